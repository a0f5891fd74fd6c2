/*
 * Connects ProductListFragment's fields to the views of its layout and wires three events. Item
 * selection on the list calls onItemSelected with the position. Clicks on the filter and sort
 * buttons call btn_filter and btn_sortBy. A missing or mistyped view makes the lookup throw.
 */
package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class ProductListFragment_ViewBinding implements Unbinder {
  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rewardPoints = Utils.findRequiredViewAsType(source, R.id.reward_points, "field 'rewardPoints'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemSelected'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemSelected(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btn_filter' and method 'btn_filter'");
    target.btn_filter = Utils.castView(view, R.id.btn_filter, "field 'btn_filter'", Button.class);
    // Both buttons use DebouncingOnClickListener, so quick repeat taps do not open the same dialog
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btn_filter();
      }
    });
    // The sort button has no field, so only its click is wired.
    view = Utils.findRequiredView(source, R.id.btn_sort_by, "method 'btn_sortBy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btn_sortBy();
      }
    });
  }

  /**
   * Nothing is cleared here, so the fragment keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
