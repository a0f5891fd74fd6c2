/*
 * Binds the six views that PromotionMoreDetailFragment uses into that fragment's public fields,
 * finding each by resource id in the view passed to the constructor. These are the scroll
 * container and its content frame, the rounded image and the three text views.
 */
package com.zenverex.bar_pacific.Promotion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import hk.com.barpacific.R;

public class PromotionMoreDetailFragment_ViewBinding implements Unbinder {
  public PromotionMoreDetailFragment_ViewBinding(PromotionMoreDetailFragment target,
      View source) {
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // finished constructor leaves no field null.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.ll_scroll_view = Utils.findRequiredViewAsType(source, R.id.ll_scroll_view, "field 'll_scroll_view'", FrameLayout.class);
    target.promotion_image = Utils.findRequiredViewAsType(source, R.id.promotion_image, "field 'promotion_image'", RoundedImageView.class);
    target.tv_promotion_name = Utils.findRequiredViewAsType(source, R.id.tv_promotion_name, "field 'tv_promotion_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_promotion_detail = Utils.findRequiredViewAsType(source, R.id.tv_promotion_detail, "field 'tv_promotion_detail'", TextView.class);
  }

  /**
   * unbind() clears nothing; the fields keep referring to their views.
   */
  @Override
  public void unbind() {
  }
}
