/*
 * Finds the three views the inbox fragment uses in its inflated layout and assigns them to its
 * public fields. findRequiredViewAsType throws if an id is missing or names a view of another
 * type.
 */
package com.zenverex.bar_pacific.Inbox;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class InboxListFragment_ViewBinding implements Unbinder {
  public InboxListFragment_ViewBinding(InboxListFragment target, View source) {
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rv_inbox_list = Utils.findRequiredViewAsType(source, R.id.rv_inbox_list, "field 'rv_inbox_list'", RecyclerView.class);
    target.inbox_noDataLayout = Utils.findRequiredViewAsType(source, R.id.inbox_noDataLayout, "field 'inbox_noDataLayout'", RelativeLayout.class);
  }

  /**
   * Nothing is cleared here, so after unbinding the fields still point at the old views.
   */
  @Override
  public void unbind() {
  }
}
