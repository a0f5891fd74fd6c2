/*
 * Lists redeemable products from the local database, filtered by eight on/off flags and a sort
 * mode, and opens a product's detail screen on tap. Each rebuild of the list goes through
 * applyFilters, which queries the database and gives the result to the shared adapter.
 * loadProductsIfStale chooses between a network fetch and a rebuild from the database alone. The
 * fetch's success callback rebuilds the list and stores PRODUCT_LAST_CALL. The filter and sort
 * dialogs and refresh go through that check, while pull-to-refresh always fetches. The points
 * label and the action bar depend on the IS_LOGIN preference and on the member read by loadMember.
 */
package com.zenverex.bar_pacific.Redemption;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.MainActivity;

import app.adapter.ProductAdapter;
import app.api.ApiClient;
import app.base.BaseFragment;
import app.base.AnalyticsConstants;
import app.callback.ApiCallback;
import app.callback.FlagsListener;
import app.database.DatabaseHelper;
import app.dialog.RedemptionFilterDialog;
import app.util.AnalyticsTracker;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductListFragment extends BaseFragment {

    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.reward_points)
    public TextView rewardPoints;

    @BindView(R.id.list_view)
    public ListView listView;

    @BindView(R.id.btn_filter)
    public Button btn_filter;

    /**
     * Replaced in full by each applyFilters call, which hands the new list to the adapter.
     */
    public ArrayList<ProductModel> products;
    /**
     * Created once in initFields; applyFilters needs it to exist already.
     */
    public ProductAdapter adapter;
    public Context context;
    /**
     * loadMember replaces it only while IS_LOGIN is true.
     */
    public MemberModel member;

    /**
     * The order matches the applyFilters parameters: the four membership levels, then the four
     * point bands. All start false.
     */
    public boolean welcomeFilter, standardFilter, premiumFilter, prestigeFilter, lowPointFilter, normalPointFilter, highPointFilter, ultraHighPointFilter;
    /**
     * Index of the chosen entry in reward_point_sort_by; it goes straight to the database query
     * and marks the checked item in the sort dialog.
     */
    public int sortMode;

    public final void fetchProducts() {
        swipeRefresh.setRefreshing(true);

        ApiClient.getInstance(getActivity()).fetchProducts(new ApiCallback() {
            @Override
            public void ApiCallBack(int requestCode, int status, JSONObject result) {
                // Only status 0 rebuilds the list and records the call time, so after a failed
                // fetch the old list stays and the next staleness check tries again.
                if (status == 0) {
                    applyFilters(welcomeFilter, standardFilter, premiumFilter, prestigeFilter, lowPointFilter, normalPointFilter, highPointFilter, ultraHighPointFilter, sortMode);
                    PrefsUtils.putLong(getActivity(), "PRODUCT_LAST_CALL", DateUtils.now());
                }
                // The spinner is turned off when the reply comes, whatever its status.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public final void loadProductsIfStale() {
        long lastCall = PrefsUtils.getLong(getActivity(), "PRODUCT_LAST_CALL");
        // The network is used only when hasElapsed is true for the stored time against now, with
        // the PRODUCT_BUFFER_TIME (one minute) window. Otherwise the list is rebuilt from the database alone.
        if (DateUtils.hasElapsed(lastCall, DateUtils.now(), CallAPI_General.PRODUCT_BUFFER_TIME)) {
            fetchProducts();
        } else {
            applyFilters(welcomeFilter, standardFilter, premiumFilter, prestigeFilter, lowPointFilter, normalPointFilter, highPointFilter, ultraHighPointFilter, sortMode);
            Log.d("callGetProductListApi", "NOT YET 1mins");
        }
    }

    public final void applyFilters(boolean isFilterWelcome, boolean isFilterStandard, boolean isFilterPremium, boolean isFilterPrestige, boolean isFilterLowPoint, boolean isFilterNormalPoint, boolean isFilterHighPoint, boolean isFilterUltraHighPoint, int sortMode) {
        // The eight flags and sortMode go to the query in the same order as this method's
        // parameters.
        products = ProductModel.getDataFromDbWithFilterAndSorting(DatabaseHelper.getInstance(context).getDatabase(), isFilterWelcome, isFilterStandard, isFilterPremium, isFilterPrestige, isFilterLowPoint, isFilterNormalPoint, isFilterHighPoint, isFilterUltraHighPoint, sortMode);
        adapter.setProducts(products);
    }

    @Override
    public void initFields() {
        context = getActivity();
        products = new ArrayList<>();
        adapter = new ProductAdapter(getActivity(), products);
        // Index 3 is the initial sort, and it is also the item checked when the sort dialog first
        // opens.
        sortMode = 3; //For Initial load.
        member = new MemberModel();
        // Fills the list from the database before any network call, so stored products show at
        // once.
        applyFilters(welcomeFilter, standardFilter, premiumFilter, prestigeFilter, lowPointFilter, normalPointFilter, highPointFilter, ultraHighPointFilter, sortMode);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // The member is read again on return from another screen, so the label shows the points
        // now stored.
        loadMember();
        // When logged out, --- is shown in place of the points.
        rewardPoints.setText(String.format(getString(R.string.reward_points), PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false) ? member.getReward_point() + "" : "---"));
        applyFilters(welcomeFilter, standardFilter, premiumFilter, prestigeFilter, lowPointFilter, normalPointFilter, highPointFilter, ultraHighPointFilter, sortMode);
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionList);
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        rewardPoints.setText(String.format(getString(R.string.reward_points), PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false) ? "1000" : "---"));
        // Only logged-in users get the bar action that opens RedemptionRecordListFragment.
        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)) {
            ((MainActivity) context).setupHomeRedemptionActionBar(getString(R.string.redemption_cap), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ANIM_FADE_IN is used here, while openProductDetail uses ANIM_RIGHT.
                    FragmentNavigator.showTabFragment(getActivity(), new RedemptionRecordListFragment(), rootView, FragmentNavigator.ANIM_FADE_IN);
                }
            });
        } else {
            ((MainActivity) context).setupHomeActionBar(getString(R.string.redemption_cap), null);
        }
    }

    @Override
    public void loadData() {
        // The adapter set here is the same one that applyFilters keeps updating.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Log.d("onItemClick", "onItemClick");
                // The tapped row's product id becomes the item_id argument of the detail screen.
                ProductModel product = adapter.getItem(position);
                openProductDetail(getActivity(), product.getProduct_id());
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always fetches and skips the staleness check.
                fetchProducts();
            }
        });
    }

    @OnItemSelected(R.id.list_view)
    public void onItemSelected(int position) {
        Log.d("onItemClick", "onItemClick");
        FragmentNavigator.showTabFragment(getActivity(), new ProductDetailFragment(), rootView, FragmentNavigator.ANIM_FADE_IN);
    }

    @OnClick(R.id.btn_filter)
    public void btn_filter() {
        // The dialog starts from the current flags and reports all eight back together.
        new RedemptionFilterDialog(getActivity(), welcomeFilter, standardFilter, premiumFilter, prestigeFilter, lowPointFilter, normalPointFilter, highPointFilter, ultraHighPointFilter, new FlagsListener() {
            @Override
            public void onFlagsChanged(boolean isWelcome, boolean isStandard, boolean isPremium, boolean isPrestige, boolean isLowPoint, boolean isNormalPoint, boolean isHighPoint, boolean isUltraHighPoint) {
                welcomeFilter = isWelcome;
                standardFilter = isStandard;
                premiumFilter = isPremium;
                prestigeFilter = isPrestige;
                lowPointFilter = isLowPoint;
                normalPointFilter = isNormalPoint;
                highPointFilter = isHighPoint;
                ultraHighPointFilter = isUltraHighPoint;
                // The new flags take effect through a fresh fetch or straight from the database,
                // as loadProductsIfStale decides.
                loadProductsIfStale();
            }
        });
    }

    @OnClick(R.id.btn_sort_by)
    public void btn_sortBy() {
        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.sort_by));
        // sortMode marks the checked item; picking an item stores its index, re-checks staleness
        // and closes the dialog.
        b.setSingleChoiceItems(R.array.reward_point_sort_by, sortMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sortMode = which;
                loadProductsIfStale();
                dialog.dismiss();
            }
        });
        b.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.redemption_product_fragment_list, container, false);
        // The member is read after inflation and before super.onCreateView.
        loadMember();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Make a sync check and change UI based on login status
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadProductsIfStale();
            }
        });
        loadMember();
        rewardPoints.setText(String.format(getString(R.string.reward_points), PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false) ? member.getReward_point() + "" : "---"));
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenRedemptionList);
    }

    /**
     * Initialise Member information in case of any changes are made.
     */
    public final void loadMember() {
        try {
            if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)) {

                member = new MemberModel();
                member = member.selectUserData(DatabaseHelper.getInstance(context).getDatabase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Activity parameter hides the context field inside this method.
     */
    public void openProductDetail(Activity context, String productId) {
        Fragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", productId);
        fragment.setArguments(bundle);
        if (rootView == null) {
            // When no view is held yet, the list layout is looked up in the given activity, so
            // navigation still has a view to use.
            rootView = context.findViewById(R.id.redemption_product_fragment_list);
        }
        FragmentNavigator.showTabFragment(context, fragment, rootView, FragmentNavigator.ANIM_RIGHT);
    }
}
