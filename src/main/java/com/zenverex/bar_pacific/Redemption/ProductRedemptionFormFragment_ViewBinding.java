/*
 * Connects the fragment's fields and click handlers to views in its inflated layout. Seven
 * TextView and CheckBox fields are looked up by id and cast, and the confirm, location and date
 * buttons get listeners that call the fragment's handler methods. The description string passed
 * with each lookup names the field or method in the error raised when a required view is absent
 * from the layout.
 */
package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class ProductRedemptionFormFragment_ViewBinding implements Unbinder {
  public ProductRedemptionFormFragment_ViewBinding(final ProductRedemptionFormFragment target,
      View source) {
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'productDate'", TextView.class);
    target.productPoints = Utils.findRequiredViewAsType(source, R.id.product_points, "field 'productPoints'", TextView.class);
    target.checkBoxTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'checkBoxTerms'", CheckBox.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.shop_name = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shop_name'", TextView.class);
    target.pickUpDate = Utils.findRequiredViewAsType(source, R.id.pickup_date, "field 'pickUpDate'", TextView.class);
    // view is reused for each button; btn_confirm is both stored in a field and given the confirm
    // handler.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_selection, "method 'onLocationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_selection, "method 'onPickUpDateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onPickUpDateClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
