package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import hk.com.barpacific.R;

/**
 * Fills the fragment's fields from the inflated layout. Every id used here must exist in
 * redemption_record_detail_fragment, and the quoted text names the field or method it serves.
 */
public class RedemptionRecordDetailFragment_ViewBinding implements Unbinder {
  public RedemptionRecordDetailFragment_ViewBinding(final RedemptionRecordDetailFragment target,
      View source) {
    target.productImage = c_2.c(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.name = c_2.c(source, R.id.name, "field 'name'", TextView.class);
    target.pickupDetailValue = c_2.c(source, R.id.pickup_detail_value, "field 'pickupDetailValue'", TextView.class);
    target.dateRangeValue = c_2.c(source, R.id.date_range_value, "field 'dateRangeValue'", TextView.class);
    target.locationValue = c_2.c(source, R.id.location_value, "field 'locationValue'", TextView.class);
    target.locationDetailValue = c_2.c(source, R.id.location_detail_value, "field 'locationDetailValue'", TextView.class);
    target.rewardPointsValue = c_2.c(source, R.id.reward_points_value, "field 'rewardPointsValue'", TextView.class);
    target.membershipLevelValue = c_2.c(source, R.id.membership_level_value, "field 'membershipLevelValue'", TextView.class);
    target.slideToUnlock = c_2.c(source, R.id.slider, "field 'slideToUnlock'", SlideToUnlock.class);
    target.pickupDetailContainer = c_2.c(source, R.id.pickup_detail_container, "field 'pickupDetailContainer'", LinearLayout.class);
    target.rewardPointsContainer = c_2.c(source, R.id.reward_points_container, "field 'rewardPointsContainer'", LinearLayout.class);
    target.membershipLevelContainer = c_2.c(source, R.id.membership_level_container, "field 'membershipLevelContainer'", LinearLayout.class);
    target.redeemDateContainer = c_2.c(source, R.id.redeem_date_container, "field 'redeemDateContainer'", LinearLayout.class);
    target.redeemDateValue = c_2.c(source, R.id.redeem_date_value, "field 'redeemDateValue'", TextView.class);
    target.statusContainer = c_2.c(source, R.id.status_container, "field 'statusContainer'", LinearLayout.class);
    target.statusValue = c_2.c(source, R.id.status_value, "field 'statusValue'", TextView.class);
    target.pickupAlert = c_2.c(source, R.id.pickup_alert, "field 'pickupAlert'", TextView.class);
    View view;
    // terms and btn_confirm are first taken as plain views so a click listener can be attached,
    // then stored as typed fields. Clicks forward to onTermsClicked and onConfirmClicked.
    view = c_2.b(source, R.id.terms, "field 'terms' and method 'onTermsClicked'");
    target.terms = c_2.a(view, R.id.terms, "field 'terms'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onTermsClicked();
      }
    });
    view = c_2.b(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onConfirmClicked'");
    target.btn_confirm = c_2.a(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onConfirmClicked();
      }
    });
    target.memberShipTitle = c_2.c(source, R.id.memberShipTitle, "field 'memberShipTitle'", TextView.class);
  }

  /**
   * Clears nothing. The fragment's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
