/*
 * Connects RedemptionRecordListFragment to its inflated layout. Each required view is looked up by
 * id and cast to its field's type. Both tab buttons also get click listeners that call the
 * fragment's tab handlers. unbind leaves every field and listener as it was set.
 */
package com.zenverex.bar_pacific.Redemption;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class RedemptionRecordListFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup passes a description naming the field, and the method where there is one; this
   * text identifies the binding when a lookup or cast fails.
   */
  public RedemptionRecordListFragment_ViewBinding(final RedemptionRecordListFragment target,
      View source) {
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The button is looked up once as a plain View, so the same instance is both cast into the
    // field and given the listener.
    View historyView = Utils.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onHistoryClicked'");
    target.btnHistory = Utils.castView(historyView, R.id.btn_history, "field 'btnHistory'", Button.class);
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not switch tabs twice.
    historyView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onHistoryClicked();
          }
        });
    View recordsView = Utils.findRequiredView(source, R.id.btn_records, "field 'btnRecords' and method 'onRecordsClicked'");
    target.btnRecords = Utils.castView(recordsView, R.id.btn_records, "field 'btnRecords'", Button.class);
    recordsView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onRecordsClicked();
          }
        });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  /**
   * The body is empty, so fields and listeners stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
