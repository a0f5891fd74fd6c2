/*
 * Lists transactions as rows with a date, a total and the points gained, and draws a thin divider
 * under every row except the last. Rows are recycled through a holder kept in the view tag. The
 * date text is formatted by `DateUtils` with the context of the row's own text view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.TransactionRecordModel;

import app.util.DateUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

public class TransactionRecordAdapter extends BaseAdapter {
    public ArrayList<TransactionRecordModel> transactions;
    public LayoutInflater inflater;

    public TransactionRecordAdapter(Context context, ArrayList<TransactionRecordModel> transactions) {
        this.transactions = transactions;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public TransactionRecordModel getItem(int position) {
        return this.transactions.get(position);
    }

    @Override
    public int getCount() {
        return this.transactions.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder rowViews;
        // The row is inflated and its four views looked up only when no recycled view is supplied.
        // Reused rows get them back from the tag.
        if(convertView == null) {
            rowViews = new TransactionViewHolder();
            convertView = this.inflater.inflate(R.layout.membership_fragement_tran_record_cell, null);
            rowViews.dateView = (TextView)convertView.findViewById(R.id.tv_date);
            rowViews.totalView = (TextView)convertView.findViewById(R.id.tv_total_value);
            rowViews.pointsView = (TextView)convertView.findViewById(R.id.tv_point_gained_value);
            rowViews.divider = (View)convertView.findViewById(R.id.hr_line_thin_dp);
            convertView.setTag(rowViews);
        }
        else {
            rowViews = (TransactionViewHolder)convertView.getTag();
        }
        // The model's transaction date is formatted for display with the date view's context.
        rowViews.dateView.setText(DateUtils.formatDateTime(this.transactions.get(position).getTransaction_date(), rowViews.dateView.getContext()));
        rowViews.totalView.setText(this.transactions.get(position).getTotal());
        rowViews.pointsView.setText(this.transactions.get(position).getPoint_gained());
        // The divider under the final row is hidden. With 3 transactions, only position 2 hides
        // it, and positions 0 and 1 show it.
        if (position == getCount() - 1) {
            rowViews.divider.setVisibility(View.GONE);
        } else {
            // Recycled rows may come from the last row
            rowViews.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class TransactionViewHolder {
        public TextView dateView;
        public TextView totalView;
        public TextView pointsView;
        public View divider;
    }
}
