/*
 * Connects ProductDetailFragment's bound fields and its redeem click handler to views in the
 * inflated layout. findRequiredView and its typed form throw when an id is missing or the view has
 * the wrong type.
 */
package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

/**
 * Looks up each view by id in source and assigns it to the target field. A click on btn_redeem
 * calls onRedeemClicked.
 */
public class ProductDetailFragment_ViewBinding implements Unbinder {
  public ProductDetailFragment_ViewBinding(ProductDetailFragment target, View source) {
    target.productName = Utils.findRequiredViewAsType(source, R.id.name, "field 'productName'", TextView.class);
    target.requiredPoints = Utils.findRequiredViewAsType(source, R.id.required_points, "field 'requiredPoints'", TextView.class);
    target.requiredLevel = Utils.findRequiredViewAsType(source, R.id.required_level, "field 'requiredLevel'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDesc'", TextView.class);
    View view;
    // The redeem button is looked up once, then used both for the field, through castView, and for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_redeem, "field 'btnRedeem' and method 'onRedeemClicked'");
    target.btnRedeem = Utils.castView(view, R.id.btn_redeem, "field 'btnRedeem'", Button.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // opens the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRedeemClicked();
      }
    });
  }

  /**
   * Nothing is released here, so the target keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
