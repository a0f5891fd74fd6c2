/*
 * Connects the views in the detail layout to the fields of RedemptionRecordDetailFragment. The
 * constructor finds each view by id in source, checks its type and assigns it to the matching
 * field, using the quoted description in the error when a view is missing or of the wrong type.
 * The terms text and the confirm button are found once each, stored, and given click listeners
 * that call onTermsClicked and onConfirmClicked.
 */
package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class RedemptionRecordDetailFragment_ViewBinding implements Unbinder {
  /**
   * target is the fragment being filled; source is the root view to search, normally the
   * fragment's inflated layout.
   */
  public RedemptionRecordDetailFragment_ViewBinding(final RedemptionRecordDetailFragment target,
      View source) {
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.pickupDetailValue = Utils.findRequiredViewAsType(source, R.id.pickup_detail_value, "field 'pickupDetailValue'", TextView.class);
    target.dateRangeValue = Utils.findRequiredViewAsType(source, R.id.date_range_value, "field 'dateRangeValue'", TextView.class);
    target.locationValue = Utils.findRequiredViewAsType(source, R.id.location_value, "field 'locationValue'", TextView.class);
    target.locationDetailValue = Utils.findRequiredViewAsType(source, R.id.location_detail_value, "field 'locationDetailValue'", TextView.class);
    target.rewardPointsValue = Utils.findRequiredViewAsType(source, R.id.reward_points_value, "field 'rewardPointsValue'", TextView.class);
    target.membershipLevelValue = Utils.findRequiredViewAsType(source, R.id.membership_level_value, "field 'membershipLevelValue'", TextView.class);
    target.slideToUnlock = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideToUnlock'", SlideToUnlock.class);
    target.pickupDetailContainer = Utils.findRequiredViewAsType(source, R.id.pickup_detail_container, "field 'pickupDetailContainer'", LinearLayout.class);
    target.rewardPointsContainer = Utils.findRequiredViewAsType(source, R.id.reward_points_container, "field 'rewardPointsContainer'", LinearLayout.class);
    target.membershipLevelContainer = Utils.findRequiredViewAsType(source, R.id.membership_level_container, "field 'membershipLevelContainer'", LinearLayout.class);
    target.redeemDateContainer = Utils.findRequiredViewAsType(source, R.id.redeem_date_container, "field 'redeemDateContainer'", LinearLayout.class);
    target.redeemDateValue = Utils.findRequiredViewAsType(source, R.id.redeem_date_value, "field 'redeemDateValue'", TextView.class);
    target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", LinearLayout.class);
    target.statusValue = Utils.findRequiredViewAsType(source, R.id.status_value, "field 'statusValue'", TextView.class);
    target.pickupAlert = Utils.findRequiredViewAsType(source, R.id.pickup_alert, "field 'pickupAlert'", TextView.class);
    // One local holds each clickable view, so it is looked up once for both the field cast and the
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.terms, "field 'terms' and method 'onTermsClicked'");
    target.terms = Utils.castView(view, R.id.terms, "field 'terms'", TextView.class);
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the terms
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onConfirmClicked'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    // The same debouncing keeps a double tap on confirm from sending two submitRedemption
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    // This lookup runs last, so if it fails the earlier fields and both listeners are already set.
    target.memberShipTitle = Utils.findRequiredViewAsType(source, R.id.memberShipTitle, "field 'memberShipTitle'", TextView.class);
  }

  /**
   * Does nothing: the fields keep their view references and the listeners stay attached after
   * unbind.
   */
  @Override
  public void unbind() {
  }
}
