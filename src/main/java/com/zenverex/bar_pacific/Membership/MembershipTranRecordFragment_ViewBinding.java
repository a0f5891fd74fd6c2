/*
 * Binds the transaction list and its no-data layout into MembershipTranRecordFragment by id.
 * Binding fails if either view is missing or has a different type, and unbind leaves both fields
 * set.
 */
package com.zenverex.bar_pacific.Membership;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class MembershipTranRecordFragment_ViewBinding implements Unbinder {
    public MembershipTranRecordFragment_ViewBinding(MembershipTranRecordFragment membershipTranRecordFragment, View view) {
        membershipTranRecordFragment.lv_tran_record = Utils.findRequiredViewAsType(view, R.id.lv_tran_record, "field 'lv_tran_record'", ListView.class);
        membershipTranRecordFragment.transaction_noDataLayout = Utils.findRequiredViewAsType(view, R.id.transaction_noDataLayout, "field 'transaction_noDataLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
