/*
 * Shows one promotion's detail page, first from the local database and again after a server call
 * for that id. A caller creates the fragment and calls loadPromotionDetail(id) before showing it.
 * That call leaves promotionModel non-null and holding the id, and loadData() depends on both.
 * loadData() renders the stored copy at once, sizes the header image from the screen width and
 * tracks scrolling. Its API callback rereads the row, leaves the page if the row has no name or
 * its status is null or "0", and renders again.
 */
package com.zenverex.bar_pacific.Promotion;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.MemoryUtils;

import com.zenverex.bar_pacific.APIModel.PromotionModel;
import com.zenverex.bar_pacific.MainActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import com.squareup.picasso.Picasso;

import hk.com.barpacific.R;

import java.util.Locale;

import org.json.JSONObject;

public class PromotionMoreDetailFragment extends BaseFragment {

    /**
     * Set in initFields; the scroll listener uses it as its guard and as the context for the
     * background drawables.
     */
    public Activity hostActivity = null;

    public PromotionModel promotionModel;

    @BindView(R.id.promotion_image)
    public RoundedImageView promotion_image;

    @BindView(R.id.scroll_view)
    public ScrollView scroll_view;

    @BindView(R.id.ll_scroll_view)
    public FrameLayout ll_scroll_view;

    @BindView(R.id.tv_promotion_name)
    public TextView tv_promotion_name;
    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.tv_promotion_detail)
    public TextView tv_promotion_detail;


    @Override
    public void initFields() {
        hostActivity = getActivity();
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        ((MainActivity) getActivity()).setupBackActionBar(getString(R.string.promotion_cap), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();

        // The callback dismisses the progress dialog before its isAdded() check, so the dialog
        // closes even when the page was left.
        ActivityUtils.showProgressDialog(hostActivity);
        ApiClient.getInstance(getActivity()).fetchNewsDetail(promotionModel.getPromotion_id(), new ApiCallback() {
            @Override
            public void ApiCallBack(int method, int status, JSONObject object) {
                ActivityUtils.dismissProgressDialog();
                // The page was left before the reply came.
                if (!isAdded()) {
                    return;
                }
                // Rereads the row from the database after the call; if it is still missing,
                // promotionModel becomes a blank model that holds only the id.
                loadPromotionDetail(promotionModel.getPromotion_id());
                // A blank model, a null status or status "0" sends the user back; refreshView()
                // below still runs, and for a blank model it sets nothing.
                if (isEmptyModel(promotionModel) || promotionModel.getStatus() == null || "0".equals(promotionModel.getStatus())) {
                    getActivity().onBackPressed();
                }
                refreshView();
            }
        });

        final DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        int dpWidth = 44;

        // Screen width minus 44dp, converted to pixels
        final int topMargin = (width - (dpWidth * metrics.densityDpi / 160));

        LinearLayout marginTopView = (LinearLayout) rootView.findViewById(R.id.image_size_margin_top);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) marginTopView.getLayoutParams();
        Log.d("topMargin", "" + topMargin);
        layoutParams.topMargin = topMargin;

        ViewGroup.MarginLayoutParams promotion_image_layoutParams = (ViewGroup.MarginLayoutParams) promotion_image.getLayoutParams();
        promotion_image_layoutParams.height = topMargin;


        // Switch the content background once the scroll passes the image height
        scroll_view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (getHostActivity(PromotionMoreDetailFragment.this) != null) {
                    // Both values are divided by the same density factor, so this is the same as
                    // comparing pixels. At factor 3.0, a 1000 px scroll is about 333 dp, past the
                    // 316 dp of a 948 px image, so the background turns white.
                    float dpCurrentScroll = scroll_view.getScrollY() / (metrics.densityDpi / 160.0F);
                    float dpImageHeight = topMargin / (metrics.densityDpi / 160.0F);

                    if (dpCurrentScroll > dpImageHeight) {
                        ll_scroll_view.setBackground(ActivityUtils.getDrawable(getHostActivity(PromotionMoreDetailFragment.this), R.drawable.img_scrollview_corners_promotion_white));
                    }
                    // When the scroll exactly equals the image height, neither branch runs and the
                    // background stays as it was.
                    if (dpCurrentScroll < dpImageHeight) {
                        ll_scroll_view.setBackground(ActivityUtils.getDrawable(getHostActivity(PromotionMoreDetailFragment.this), R.drawable.img_scrollview_corners_promotion_transparent));
                    }
                }
            }
        });

        // Renders the stored copy straight away, while the network call is still pending.
        refreshView();

    }

    public boolean isEmptyModel(PromotionModel promotionModel) {
        boolean isEmptyModel = true;
        try {
            // Only the name is tested; a null model throws inside the try and also counts as
            // empty.
            if (promotionModel.getName() == null || promotionModel.getName().equals("")) {
                isEmptyModel = true;
            } else {
                isEmptyModel = false;
            }
        } catch (Exception e) {
            isEmptyModel = true;
        }
        return isEmptyModel;
    }

    public void refreshView() {
        Log.d("!isEmpty(promotionModel", !isEmptyModel(promotionModel) + "");
        if (!isEmptyModel(promotionModel)) {
            Log.d("refreshData", "refreshData");
            tv_promotion_name.setText(promotionModel.getName());

            // The name is set before this check, so it shows even when there is no context and the
            // dates, description and image are skipped.
            Context activity = getContext();
            if (activity == null) {
                return;
            }

            String startDate = DateUtils.formatDateOnly(promotionModel.getStart_date(), activity);
            String endDate = DateUtils.formatDateOnly(promotionModel.getEnd_date(), activity);

            tv_date.setText(String.format(Locale.ENGLISH, "%s - %s", startDate, endDate));
            tv_promotion_detail.setText(Html.fromHtml(promotionModel.getDesc()));

            // With no image path, Picasso is not called and the view keeps whatever drawable it
            // already had.
            if (!AppUtils.isEmptyOrNull(promotionModel.getImage_path()) && getActivity() != null) {
                Picasso.with(getActivity())
                        .load(AppUtils.getImageUrl(getActivity(), promotionModel.getImage_path()))
                        .into(promotion_image);
            }
        }
    }

    /**
     * Returns this so a caller can create and fill the fragment in one expression; any database
     * error is swallowed and falls through to the blank-model case below.
     */
    public PromotionMoreDetailFragment loadPromotionDetail(String promotion_id) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(getActivity()).getDatabase();
            promotionModel = new PromotionModel();
            promotionModel.selectPromotionDetail(db, promotion_id);
        } catch (Exception e) {
        }
        // Example: an unknown id leaves the name empty, so the model is replaced by a new one
        // whose only value is that id.
        if (isEmptyModel(promotionModel) == true) {
            promotionModel = new PromotionModel();
            promotionModel.setPromotion_id(promotion_id);
        }
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        promotion_image.setImageDrawable(null);
        MemoryUtils.collectGarbage();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.promotion_fragment_more_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenPromotionDetail);

        return rootView;
    }

    public static PromotionModel getPromotionModel(PromotionMoreDetailFragment pro){
        return pro.promotionModel;
    }
    public static Activity getHostActivity(PromotionMoreDetailFragment pro){
        return pro.hostActivity;
    }
}
