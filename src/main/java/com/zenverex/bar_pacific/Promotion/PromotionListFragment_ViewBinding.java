/*
 * Binds the three views that PromotionListFragment uses into that fragment's public fields,
 * finding each by resource id in the view passed to the constructor.
 */
package com.zenverex.bar_pacific.Promotion;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class PromotionListFragment_ViewBinding implements Unbinder {
  public PromotionListFragment_ViewBinding(PromotionListFragment target, View source) {
    // findRequiredViewAsType throws if a view is missing or has another type, so the layout must
    // contain all three ids.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.lv_promotion_list = Utils.findRequiredViewAsType(source, R.id.lv_promotion_list, "field 'lv_promotion_list'", ListView.class);
    target.promotion_noDataLayout = Utils.findRequiredViewAsType(source, R.id.promotion_noDataLayout, "field 'promotion_noDataLayout'", RelativeLayout.class);
  }

  /**
   * unbind() clears nothing; the fields keep referring to their views.
   */
  @Override
  public void unbind() {
  }
}
