/*
 * Fills a list view with redemption products, one row each showing name, required points, required
 * level, post date and a thumbnail. getView reuses rows through a ProductViewHolder stored in the
 * view's tag, so view lookups run only when a row is first inflated. setProducts swaps the backing
 * list and notifies the list to redraw.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.ProductModel;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LocaleUtils;

import com.squareup.picasso.Picasso;

import hk.com.barpacific.R;

import java.util.ArrayList;

/**
 * Redemption product adapter
 */

public class ProductAdapter extends BaseAdapter {
    public ArrayList<ProductModel> products;
    public Context context;
    public LayoutInflater inflater;

    public ProductAdapter(Context _context, ArrayList<ProductModel> _products) {
        this.context = _context;
        this.products = _products;
        this.inflater = LayoutInflater.from(context);
    }

    public void setProducts(ArrayList<ProductModel> products) {
        this.products = products;
        this.notifyDataSetChanged();
    }

    @Override
    public ProductModel getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not tied to a product and change when the
        // list order changes.
        return position;
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        View v = convertView;
        ProductModel product = products.get(position);
        ProductViewHolder holder;
        // A null convertView means there is no row to reuse. The layout is inflated without a
        // parent, which the lint suppression above covers, and its holder is attached as the tag
        // that later calls read back.
        if (v == null) {
            holder = new ProductViewHolder();
            v = inflater.inflate(R.layout.redemption_product_cell, null);
            holder.name = v.findViewById(R.id.name);
            holder.point = v.findViewById(R.id.point);
            holder.requireLevel = v.findViewById(R.id.require_level);
            holder.transactionDate = v.findViewById(R.id.transaction_date);
            holder.thumbnail = v.findViewById(R.id.thumbnail);
            v.setTag(holder);
        } else {
            holder = (ProductViewHolder) v.getTag();
        }
        // The image request is made only when the thumbnail path is not empty or null; otherwise
        // a reused row's image is cleared.
        if (!AppUtils.isEmptyOrNull(product.getThumbnail_path())) {
            Picasso.with(context).load(AppUtils.getImageUrl(context, product.getThumbnail_path())).into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
        // The English name is used when LocaleUtils reports an English locale; every other locale
        // shows name_zc.
        holder.name.setText(LocaleUtils.isEnglish(context) ? product.getName() : product.getName_zc());
        holder.point.setText(AppUtils.formatNumber(product.getRequire_point()));
        holder.requireLevel.setText(product.getRequire_level_name(context));
        // The date text is formatted with the TextView's own context rather than the adapter's.
        holder.transactionDate.setText(DateUtils.formatDateOnly(product.getPost_date(), holder.transactionDate.getContext()));

        return v;
    }

    public class ProductViewHolder {
        public TextView name;
        public TextView point;
        public TextView requireLevel;
        public TextView transactionDate;
        public ImageView thumbnail;
    }
}
