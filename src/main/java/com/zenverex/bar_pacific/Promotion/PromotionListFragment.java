/*
 * Lists promotions read from the local database and refreshes that table from the server when
 * asked. On each visit, refresh() checks the time of the last successful fetch, stored under
 * PROMOTION_LAST_CALL in preferences. If that time is old enough, refreshPromotions() calls the
 * API; otherwise loadPromotions() only rereads stored rows. Every path ends in loadPromotions(),
 * which swaps in a new list and adapter and switches the empty-state layout. Tapping a row opens
 * PromotionMoreDetailFragment for that row's id, and returning from it reloads the list.
 */
package com.zenverex.bar_pacific.Promotion;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.adapter.PromotionAdapter;
import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.AnalyticsTracker;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.APIModel.PromotionModel;
import com.zenverex.bar_pacific.MainActivity;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class PromotionListFragment extends BaseFragment {
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.lv_promotion_list)
    public ListView lv_promotion_list;

    @BindView(R.id.promotion_noDataLayout)
    public RelativeLayout promotion_noDataLayout;

    /**
     * Each loadPromotions() call replaces this list rather than filling it, and the adapter gets
     * this same list, so a tapped position indexes the rows on screen.
     */
    public ArrayList<PromotionModel> promotionList;

    public PromotionAdapter adapter;

    @Override
    public void initFields() {
        // Gives loadPromotions() a non-null fallback: if the first database read throws, the list
        // stays empty and the no-data layout shows.
        promotionList = new ArrayList<>();
        loadPromotions();
    }

    @Override
    public void onPopBack() {
        // Coming back from the detail page only rereads the stored rows; no network call is made
        // here.
        loadPromotions();
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenPromotionList);
        super.onPopBack();
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        ((MainActivity) getActivity()).setupHomeActionBar(getString(R.string.promotion_cap), null);
    }

    @Override
    public void loadData() {
        lv_promotion_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AnalyticsTracker.getInstance(getActivity()).sendEvent(AnalyticsConstants.promotion, AnalyticsConstants.eventEnterDetail, promotionList.get(position).getPromotion_id(), 1);
                openPromotionDetail(getActivity(), promotionList.get(position).getPromotion_id());

            }
        });
        // A pull-down always goes to the network, skipping the PROMOTION_BUFFER_TIME check that
        // refresh() applies.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPromotions();
            }

        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Posting to swipeRefresh runs the check on the UI thread once the view is attached, so
        // the spinner set by refreshPromotions() can show.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Call the API only when the last successful call is old enough; otherwise show stored data
                boolean timeOut = DateUtils.hasElapsed(PrefsUtils.getLong(getActivity(), "PROMOTION_LAST_CALL"), DateUtils.now(), CallAPI_General.PROMOTION_BUFFER_TIME);
                if (timeOut) {
                    refreshPromotions();
                } else {
                    loadPromotions();
                    Log.d("callGetPromotionApi", "NOT YET 1mins");
                }
            }
        });
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenPromotionList);
    }

    public void refreshPromotions() {
        swipeRefresh.setRefreshing(true);
        ApiClient.getInstance(getActivity()).fetchPromotions(new ApiCallback() {
            @Override
            public void ApiCallBack(int method, int status, JSONObject object) {
                // A reply that comes after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                if (object != null) {
                    if (status == 0) {
                        // The timestamp moves only on a non-null reply with status 0, so after a
                        // failed fetch the old time stays and the next refresh() goes to the
                        // network again.
                        PrefsUtils.putLong(getActivity(), "PROMOTION_LAST_CALL", DateUtils.now());
                    }
                }
                // Runs whatever the status, and also on a null response, so the list always
                // reflects the stored rows; the spinner stops with it.
                swipeRefresh.setRefreshing(false);
                loadPromotions();
            }
        });
    }

    public void openPromotionDetail(final Activity activity, String promotion_id){
        Log.d("onItemClick", "onItemClick");
        // onCreateView normally sets rootView; if it is null, the list layout is looked up in the
        // activity to anchor the transition.
        if (rootView == null) {
            rootView = activity.findViewById(R.id.promotion_fragment_list);
        }
        FragmentNavigator.showTabFragment(activity, new PromotionMoreDetailFragment().loadPromotionDetail(promotion_id), rootView, FragmentNavigator.ANIM_RIGHT);
    }

    /**
     * Example: with zero rows, promotion_noDataLayout shows, the ListView hides and the method
     * returns true; with one or more rows it does the reverse and returns false.
     */
    public boolean updateEmptyView(){
        Log.d("adapter.getItemCount()", promotionList.size() + "");
        boolean isEmpty;
        if (promotionList.size() > 0) {
            promotion_noDataLayout.setVisibility(View.GONE);
            lv_promotion_list.setVisibility(View.VISIBLE);
            isEmpty = false;
        } else {
            promotion_noDataLayout.setVisibility(View.VISIBLE);
            lv_promotion_list.setVisibility(View.GONE);
            isEmpty = true;
        }
        return isEmpty;
    }


    public void loadPromotions() {
        try {
            // If the query throws, promotionList keeps its previous contents and the adapter below
            // is rebuilt from them.
            promotionList = PromotionModel.selectPromotionData(DatabaseHelper.getInstance(getActivity()).getDatabase());
        } catch (Exception e) {
        }
        // A new adapter is created on every load rather than updating the old one, so it always
        // wraps the list just assigned.
        adapter = new PromotionAdapter(getActivity(), promotionList);
        lv_promotion_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView, so any base-class work in that call sees
        // the inflated layout.
        rootView = inflater.inflate(R.layout.promotion_fragment_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    public static ArrayList getPromotionList(PromotionListFragment pro){
        return pro.promotionList;
    }

}
