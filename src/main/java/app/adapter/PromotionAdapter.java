/*
 * Lists promotions, each row showing a date range, name, short description and rounded thumbnail,
 * with a divider under every row except the last. Rows are reused through a PromotionViewHolder
 * kept in the view's tag. The holder also owns its pending image-load Runnable, so a rebind can
 * cancel it on the adapter's single Handler before posting a new one. Text is set at once, while
 * the image request waits for layout.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.PromotionModel;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.AppUtils;
import app.util.DateUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hk.com.barpacific.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Promotion list adapter
 */

public class PromotionAdapter extends BaseAdapter {
    public ArrayList<PromotionModel> promotions;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Created along with the adapter, so the adapter must be built on a thread with a Looper, and
     * every delayed image load runs on that thread.
     */
    public Handler handler = new Handler();

    public PromotionAdapter(Context context, ArrayList<PromotionModel> promotions) {
        this.context = context;
        this.promotions = promotions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public PromotionModel getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        PromotionViewHolder promotionViewHolder;

        if (convertView == null) {
            promotionViewHolder = new PromotionViewHolder();
            vi = inflater.inflate(R.layout.promotion_fragment_list_cell, null);
            promotionViewHolder.date = vi.findViewById(R.id.tv_date);
            promotionViewHolder.detail = vi.findViewById(R.id.tv_promotion_detail);
            promotionViewHolder.name = vi.findViewById(R.id.tv_promotion_name);
            promotionViewHolder.image = vi.findViewById(R.id.promotion_image);
            promotionViewHolder.divider = vi.findViewById(R.id.hr_line_thin_dp);
            vi.setTag(promotionViewHolder);
        } else {
            promotionViewHolder = (PromotionViewHolder) convertView.getTag();
            vi = convertView;
        }

        // This local shadows the context field. Date formatting uses the parent's context, while
        // the runnable below names PromotionAdapter.this.context to reach the field.
        Context context = parent.getContext();
        String startDate = DateUtils.formatDateOnly(promotions.get(position).getStart_date(), context);
        String endDate = DateUtils.formatDateOnly(promotions.get(position).getEnd_date(), context);
        // Locale.ENGLISH fixes the pattern as "start - end", for example "A - B" for dates
        // formatted as A and B.
        promotionViewHolder.date.setText(String.format(Locale.ENGLISH, "%s - %s", startDate, endDate));
        promotionViewHolder.detail.setText(promotions.get(position).getShort_desc());
        promotionViewHolder.name.setText(promotions.get(position).getName());
        // A reused row drops the image load still pending for the promotion it showed before.
        handler.removeCallbacks(promotionViewHolder.imageLoad);
        if(!AppUtils.isEmptyOrNull(promotions.get(position).getThumbnail_image())) {
            // The request is deferred by 500 ms because the image view's width and height, which
            // are passed to the request, read 0 until the view has been laid out. The Handler
            // posts to the looper of the thread that created the adapter. The runnable reads
            // promotions and the holder when it runs, not at bind time.
            promotionViewHolder.imageLoad = new Runnable() {
                @Override
                public void run() {
                    RequestCreator request = Picasso.with(PromotionAdapter.this.context)
                            .load(AppUtils.getImageUrl(PromotionAdapter.this.context, promotions.get(position).getThumbnail_image()));
                    // The width and height are read when the runnable runs, and Picasso resizes
                    // the image to exactly that size.
                    request.resize(promotionViewHolder.image.getWidth(),
                            promotionViewHolder.image.getHeight());
                    request.into(promotionViewHolder.image);
                }
            };
            handler.postDelayed(promotionViewHolder.imageLoad, 500);
        } else {
            // With no thumbnail, any image left on this reused row from a previous promotion is
            // cleared.
            promotionViewHolder.image.setImageDrawable(null);
        }
        // Only the last row hides its divider; every other row sets it visible again, since a
        // reused view may come from the former last row.
        if (position == getCount() - 1) {
            promotionViewHolder.divider.setVisibility(View.GONE);
        } else {
            promotionViewHolder.divider.setVisibility(View.VISIBLE);
        }
        return vi;
    }

    public class PromotionViewHolder {
        public TextView date;
        public RoundedImageView image;
        public TextView detail;
        public TextView name;
        public View divider;
        /**
         * Holds the load posted by this holder's latest bind that had a thumbnail, or null before
         * the first one.
         */
        public Runnable imageLoad;
    }
}
