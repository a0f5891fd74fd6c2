/*
 * Shows redemption records as list rows in one of two layouts chosen by `mode`. Mode 1 shows a
 * selected date range and a shop name, and any other mode shows a redeem date and a status. Each
 * `getView` call inflates a new row for its position, fills it from the record's product and shop
 * models, and picks English or Chinese names through `LocaleUtils`. `updateRecords` swaps the list
 * and the mode together, then asks the list to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LocaleUtils;

import com.squareup.picasso.Picasso;

import hk.com.barpacific.R;

import java.util.ArrayList;

public class RedemptionRecordAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<RedemptionRecordModel> records;
    public LayoutInflater inflater;
    /**
     * Value 1 selects the record cell with a location field, and any other value selects the
     * history cell with a status field.
     */
    public int mode;

    public RedemptionRecordAdapter(Context context, ArrayList<RedemptionRecordModel> records, int mode) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    public void updateRecords(ArrayList<RedemptionRecordModel> records, int mode) {
        // Both the mode and the list are assigned before `notifyDataSetChanged`, so the redraw
        // sees the new layout choice and the new rows together.
        this.mode = mode;
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RedemptionRecordModel getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end of the list gets back whatever view was passed in, which may be
        // null.
        if (position >= records.size()) {
            return convertView;
        }

        RedemptionRecordModel record = this.records.get(position);

        // A fresh holder and a fresh inflated row are made on every call, so a recycled
        // `convertView` is replaced rather than reused.
        RedemptionViewHolder rowViews = new RedemptionViewHolder();

        if (this.mode == 1) {
            convertView = this.inflater.inflate(R.layout.redemption_record_cell, null);
            rowViews.nameView = (TextView) convertView.findViewById(R.id.name);
            rowViews.dateView = (TextView) convertView.findViewById(R.id.date_value);
            rowViews.locationView = (TextView) convertView.findViewById(R.id.location_value);
        } else {
            convertView = this.inflater.inflate(R.layout.redemption_history_cell, null);
            rowViews.nameView = (TextView) convertView.findViewById(R.id.name);
            rowViews.dateView = (TextView) convertView.findViewById(R.id.date_value);
            rowViews.statusView = (TextView) convertView.findViewById(R.id.status_value);
        }
        rowViews.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnail);
        convertView.setTag(rowViews);

        // With an empty or null thumbnail path, no image is loaded and the image view keeps what
        // the layout gives it.
        if (!AppUtils.isEmptyOrNull(record.getProductModel().getThumbnail_path())) {
            Picasso.with(this.context).load(AppUtils.getImageUrl(this.context, record.getProductModel().getThumbnail_path())).into(rowViews.thumbnailView);
        }

        if (LocaleUtils.isEnglish(this.context)) {
            rowViews.nameView.setText(record.getProductModel().getName());
        } else {
            rowViews.nameView.setText(record.getProductModel().getName_zc());
        }

        if (this.mode == 1) {
            rowViews.dateView.setText(record.getSelected_date_range(this.context));
        } else {
            // An empty or null redeem date shows "---" instead of a formatted date.
            if (AppUtils.isEmptyOrNull(record.getRedeem_date())) {
                rowViews.dateView.setText("---");
            } else {
                rowViews.dateView.setText(DateUtils.formatDateTime(record.getRedeem_date(), rowViews.dateView.getContext()));
            }
        }
        // `locationView` exists only in the mode 1 layout and `statusView` only in the other, so
        // this branch must test the same mode as the inflate branch above.
        if (this.mode == 1) {
            rowViews.locationView.setText(LocaleUtils.isEnglish(this.context) ? record.getShopModel().getName() : record.getShopModel().getName_zc());
        } else {
            rowViews.statusView.setText(record.getStatusStr(this.context));
        }
        return convertView;
    }

    public class RedemptionViewHolder {
        public ImageView thumbnailView;
        public TextView nameView;
        public TextView dateView;
        public TextView statusView;
        public TextView locationView;
    }
}
