/*
 * Lists the member's transaction records read from the local database, or shows a no-data layout
 * when there are none. onCreateView binds the views and stores the activity as the context.
 * loadData then puts up a back-only action bar and loads rows through
 * TransactionRecordModel.selectTransactionData into a TransactionRecordAdapter. No server request
 * is made here, and the callback method does nothing.
 */
package com.zenverex.bar_pacific.Membership;

import android.app.FragmentManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverex.bar_pacific.APIModel.TransactionRecordModel;
import com.zenverex.bar_pacific.MainActivity;

import app.adapter.TransactionRecordAdapter;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.AnalyticsTracker;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MembershipTranRecordFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener, ApiCallback {
    @BindView(R.id.lv_tran_record)
    ListView lv_tran_record;

    /**
     * initFields sets this to the activity, and the back button casts it to MainActivity.
     */
    Context context;
    @BindView(R.id.transaction_noDataLayout)
    RelativeLayout transaction_noDataLayout;

    TransactionRecordAdapter adapter;
    ArrayList<TransactionRecordModel> transactions;
    /**
     * Kept from onCreateView to inflate the list header in loadRecords.
     */
    private LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.membership_fragement_tran_record, container, false);
        ButterKnife.bind(this, rootView);

        initFields();
        setupListeners();
        loadData();

        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenMembershipTransactionRecord);
        return rootView;
    }

    @Override
    public void initFields() {
        transactions = new ArrayList<>();
        context = getActivity();
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        String titleText = getString(R.string.transaction_cap);
        ((MainActivity) getActivity()).setupBackActionBar(titleText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) context).onBackPressed();
                    }
                });
    }

    @Override
    public void loadData() {
        refreshData();
        loadRecords();
    }

    /**
     * Shows the list when there is at least one record and the no-data layout otherwise, and
     * returns whether records exist.
     */
    public boolean updateEmptyState() {
        boolean hasRecords;
        Log.d("adapter.getItemCount()", "" + transactions.size());
        if (transactions == null || transactions.size() < 1) {
            lv_tran_record.setVisibility(View.GONE);
            transaction_noDataLayout.setVisibility(View.VISIBLE);
            hasRecords = false;
        } else {
            lv_tran_record.setVisibility(View.VISIBLE);
            transaction_noDataLayout.setVisibility(View.GONE);
            hasRecords = true;
        }
        return hasRecords;
    }

    @Override
    public void onBackStackChanged() {
    }

    public void loadRecords() {
        SQLiteDatabase db = DatabaseHelper.getInstance(getActivity()).getDatabase();


        // If the query throws, the error is logged and transactions keeps the empty list made just
        // before. The adapter still gets a list, and the no-data layout is shown.
        try {
            transactions = new ArrayList<>();
            transactions = TransactionRecordModel.selectTransactionData(db);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        adapter = new TransactionRecordAdapter(getActivity(), transactions);
        lv_tran_record.setAdapter(adapter);


        // The thick line is added as a header with isSelectable set to false, so tapping it does
        // nothing.
        View rowView = layoutInflater.inflate(R.layout.hr_line_thick_dp, lv_tran_record, false);
        lv_tran_record.addHeaderView(rowView, null, false);
        adapter.notifyDataSetChanged();

        // Runs after the adapter is set, so the empty check sees the list just loaded.
        updateEmptyState();
    }

    @Override

    public void ApiCallBack(int requestCode, int status, JSONObject res) {

    }
}
