/*
 * Shows the member's redemption entries in a list with two tabs, a sort header and
 * pull-to-refresh. Mode 1 is the records tab and mode 2 is the history tab. onCreateView first
 * fills the list from the local database, then starts a member-profile fetch; its callback stops
 * the spinner and reads the database again. The tab buttons and the sort dialog change mode and
 * sortChoice, then reload from the database. Tapping a row opens RedemptionRecordDetailFragment
 * with the current mode and that row's record id.
 */
package com.zenverex.bar_pacific.Redemption;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;
import com.zenverex.bar_pacific.MainActivity;

import app.adapter.RedemptionRecordAdapter;
import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.AnalyticsTracker;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class RedemptionRecordListFragment extends BaseFragment {

    @BindView(R.id.empty_view)
    public LinearLayout emptyView;
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.btn_history)
    public Button btnHistory;
    @BindView(R.id.btn_records)
    public Button btnRecords;
    @BindView(R.id.list_view)
    public ListView listView;
    /**
     * Set in initFields; loadRecordsFromDb uses it to reach the database.
     */
    public Context context;
    public RedemptionRecordAdapter adapter;
    /**
     * Replaced, not refilled, on each reload, so the row click listener always reads the list the
     * adapter was last given.
     */
    public ArrayList<RedemptionRecordModel> records;
    // view
    public RelativeLayout sortByView;
    //sort mode
    public int sortChoice = 0;

    //history mode
    public int mode = 1;

    @Override
    public void initFields() {
        // init value
        sortChoice = 0;
        context = getActivity();

        records = new ArrayList<RedemptionRecordModel>();
        // Starts empty and in mode 1, matching the default mode; loadRecordsFromDb later supplies
        // the real rows.
        adapter = new RedemptionRecordAdapter(getActivity(), records,1);

    }
    @Override
    public void onPopBack() {
        super.onPopBack();

        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionRecordList);
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void refreshData() {
        // Only a logged-in member gets the back-arrow action bar; anyone else is sent back off
        // this screen.
        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false))
            ((MainActivity) getActivity()).setupBackActionBar(getString(R.string.redemption_cap), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        else
            FragmentNavigator.popBackStack(getActivity());
    }

    @Override
    public void loadData() {
        refreshData();
        // add sort
        addSortHeader();
        //init tab
        btnRecords.setSelected(true);

        // set adapter
        listView.setAdapter(adapter);
        // add on item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //analytics
                AnalyticsTracker.getInstance(getActivity()).sendEvent(AnalyticsConstants.categoryRedemption, AnalyticsConstants.eventEnterDetail,records.get(position-1).getRecord_id(),1);

                Fragment f = new RedemptionRecordDetailFragment();
                Bundle b = new Bundle();
                b.putInt("mode", mode);
                b.putString("item_id", records.get(position-1).getRecord_id());
                f.setArguments(b);
                FragmentNavigator.showTabFragment(getActivity(), f, rootView, FragmentNavigator.ANIM_RIGHT);
            }
        });

    }

    @Override
    public void refresh() {
        super.refresh();

        // Posting queues the work on the view's thread, so the spinner is switched on after the
        // current layout pass instead of during it.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                refreshRecords();
            }
        });
    }

    public final void refreshRecords() {
        // Every result, success or failure, stops the spinner and reloads the list from what the
        // fetch stored.
        ApiClient.getInstance(getActivity()).fetchMemberProfile(new ApiCallback() {
            @Override
            public void ApiCallBack(int apiId, int resultType, JSONObject response) {
                swipeRefresh.setRefreshing(false);
                loadRecordsFromDb();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.redemption_record_list_fragment, container, false);
        // swipeRefresh is used right after this call, so the bound views must be in place once
        // super returns.
        super.onCreateView(inflater, container, savedInstanceState);

        // On a pull the layout already shows its spinner, so only the fetch is started.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRecords();
            }
        });

        // Stored rows appear at once, before the network fetch finishes.
        loadRecordsFromDb();
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                refreshRecords();
            }
        });

        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionRecordList);
        // 一定要回傳
        return rootView;
    }

    @OnClick(R.id.btn_history)
    public void onHistoryClicked() {
        sortChoice = 0;
        mode = 2;
        btnRecords.setSelected(false);
        // Keeps the two tabs opposite: records is false here, so history becomes true.
        btnHistory.setSelected(!btnRecords.isSelected());

        loadRecordsFromDb();
    }

    @OnClick(R.id.btn_records)
    public void onRecordsClicked() {
        sortChoice = 0;
        mode = 1;
        btnRecords.setSelected(true);
        btnHistory.setSelected(!btnRecords.isSelected());

        loadRecordsFromDb();
    }

    public final void loadRecordsFromDb() {
        // The query takes the current tab and sort index; the adapter gets the same mode so it can
        // lay rows out for that tab.
        records = RedemptionRecordModel.getDataFromDbWithSorting(context, DatabaseHelper.getInstance(context).getDatabase(), mode, sortChoice);
        adapter.updateRecords(records, mode);

        // A size of zero shows the empty placeholder instead of a blank list.
        if (records.size() <= 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    public final void addSortHeader() {
        // The header is inflated against listView but not attached yet; addHeaderView attaches it.
        ViewGroup sortLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.btn_sort_by, listView, false);
        sortByView = (RelativeLayout) sortLayout.findViewById(R.id.btn_sort_by);
        listView.addHeaderView(sortLayout, null, false);

        sortByView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(getString(R.string.sort_by));

                // Each tab has its own option list, and the current sortChoice is shown as the
                // checked item; for example, sortChoice 2 ticks the third entry.
                if (mode == 1) {
                    alertDialog.setSingleChoiceItems(R.array.redemption_record_sorting_options, sortChoice, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sortChoice = which;
                            loadRecordsFromDb();
                            // The list is reloaded before the dialog closes, so the new order
                            // shows as soon as it disappears.
                            dialog.dismiss();
                        }
                    });
                } else {
                    alertDialog.setSingleChoiceItems(R.array.redemption_history_sorting_options, sortChoice, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sortChoice = which;
                            loadRecordsFromDb();
                            dialog.dismiss();
                        }
                    });
                }

                alertDialog.create().show();
            }
        });
    }
}
