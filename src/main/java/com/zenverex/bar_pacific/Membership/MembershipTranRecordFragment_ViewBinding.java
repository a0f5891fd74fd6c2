package com.zenverex.bar_pacific.Membership;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import c.b.c_2;

import hk.com.barpacific.R;

public class MembershipTranRecordFragment_ViewBinding implements Unbinder {
    public MembershipTranRecordFragment_ViewBinding(MembershipTranRecordFragment membershipTranRecordFragment, View view) {
        membershipTranRecordFragment.lv_tran_record = (ListView) c_2.c(view, R.id.lv_tran_record, "field 'lv_tran_record'", ListView.class);
        membershipTranRecordFragment.transaction_noDataLayout = (RelativeLayout) c_2.c(view, R.id.transaction_noDataLayout, "field 'transaction_noDataLayout'", RelativeLayout.class);
    }
}
