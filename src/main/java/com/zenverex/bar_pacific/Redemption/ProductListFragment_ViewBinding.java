package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import hk.com.barpacific.R;

/**
 * list_view gets an item-selected listener, not a click listener. Item clicks are attached
 * separately in loadData.
 */
public class ProductListFragment_ViewBinding implements Unbinder {
  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    target.swipeRefresh = c_2.c(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rewardPoints = c_2.c(source, R.id.reward_points, "field 'rewardPoints'", TextView.class);
    View view;
    view = c_2.b(source, R.id.list_view, "field 'listView' and method 'onItemSelected'");
    target.listView = c_2.a(view, R.id.list_view, "field 'listView'", ListView.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemSelected(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = c_2.b(source, R.id.btn_filter, "field 'btn_filter' and method 'btn_filter'");
    target.btn_filter = c_2.a(view, R.id.btn_filter, "field 'btn_filter'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.btn_filter();
      }
    });
    // btn_sort_by is bound only for its click method and has no field.
    view = c_2.b(source, R.id.btn_sort_by, "method 'btn_sortBy'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.btn_sortBy();
      }
    });
  }

  /**
   * Nothing is cleared or detached here, so listeners and fields stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
