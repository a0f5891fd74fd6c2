/*
 * Shows shops as rows with a name and an address, each taken from the model's `_lang` getters.
 * Rows are recycled: a holder with the two text views is stored in the row's tag on first
 * inflation and read back on reuse.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.ShopModel;

import hk.com.barpacific.R;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter {
    public ArrayList<ShopModel> shops;
    public LayoutInflater inflater;

    public ShopListAdapter(Context context, ArrayList<ShopModel> shops) {
        this.shops = shops;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ShopModel getItem(int position) {
        return this.shops.get(position);
    }

    @Override
    public int getCount() {
        return this.shops.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder rowViews;
        // `findViewById` runs only when a row is first inflated, and later calls recover the views
        // from the tag.
        if(convertView == null) {
            rowViews = new ShopViewHolder();
            convertView = this.inflater.inflate(R.layout.shop_fragment_list, null);
            rowViews.nameView = (TextView)convertView.findViewById(R.id.tv_shop_name);
            rowViews.addressView = (TextView)convertView.findViewById(R.id.tv_shop_address);
            convertView.setTag(rowViews);
        }
        else {
            rowViews = (ShopViewHolder)convertView.getTag();
        }
        // Text is set on every call because a recycled row still shows the previous shop's name
        // and address.
        rowViews.nameView.setText(shops.get(position).getName_lang());
        rowViews.addressView.setText(shops.get(position).getAddress_lang());
        return convertView;
    }

    public class ShopViewHolder {
        public TextView nameView;
        public TextView addressView;
    }
}
