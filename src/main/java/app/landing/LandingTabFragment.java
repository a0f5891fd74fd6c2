/*
 * Hosts the landing tab. It builds one LandingHomeFragment, fills it with slider images read from
 * the local database and places it in tab_landing_container. Each time the tab becomes visible
 * while the inherited activity field is set, it refreshes the inbox for logged-in users and asks
 * for the get-all API, which a preference timestamp throttles; a reply re-reads the database and
 * refreshes the home pages. Hiding the tab pops one child back-stack entry when more than one is
 * stacked.
 */
package app.landing;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.APIModel.InboxModel;
import com.zenverex.bar_pacific.APIModel.LandingModel;
import com.zenverex.bar_pacific.Landing.LandingHomeFragment;
import com.zenverex.bar_pacific.Model.LandingImageModel;

import app.base.NavigationFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class LandingTabFragment extends NavigationFragment {
    
    public LandingHomeFragment landingFragment;
    public LandingTabFragment() {
    }

    @Override
    public void initFields() {
        super.initFields();
        
        // This must be created before loadLandingData below, which hands the images to this
        // instance; loadData and every API reply reuse it.
        landingFragment = new LandingHomeFragment();
        loadLandingData();
    }
    
    @Override
    public void loadData() {
        FragmentNavigator.replaceFragmentInTab(getActivity(), getChildFragmentManager(),
                R.id.tab_landing_container, landingFragment, FragmentNavigator.ANIM_FADE_IN,
                true);
    }
    public final void refreshAllData(){
        // The API is called only when hasElapsed accepts the stored GET_ALL_LAST_CALL time with
        // the GET_ALL_BUFFER_TIME (3 minute) window.
        if(DateUtils.hasElapsed(PrefsUtils.getLong(getActivity(), "GET_ALL_LAST_CALL"), DateUtils.now(), CallAPI_General.GET_ALL_BUFFER_TIME)) {
            CallAPI_General.callGetAllApi(getActivity(), new ApiCallback() {
                @Override
                public void ApiCallBack(int requestCode, final int resultCode,final JSONObject result) {
                    // A reply that comes after the fragment left its activity is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // The database rows reach landingFragment before refreshPages is called, so
                    // refreshPages runs after the new images are set.
                    loadLandingData();
                    landingFragment.refreshPages();
                    // The time is stored whatever resultCode says, but only after a reply reaches
                    // an attached fragment. A dropped reply leaves the old time, so the next
                    // visible call asks again.
                    PrefsUtils.putLong(getActivity(),"GET_ALL_LAST_CALL",DateUtils.now());
                }
            });
        }else{
            Log.d("callGetAllApi","NOT YET 1mins");
        }
     
    }

    public final void loadInbox(){
        CallAPI_General.callInboxAPI(getActivity(),new ApiCallback() {
            @Override
            public void ApiCallBack(int requestCode, int resultCode, JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                // When the stored JUST_LOGIN value differs from "JUST_LOGIN", the reply sets
                // msg_status to 1 through updateInboxdata_read, stores the marker and hides
                // action_bar_circle_textview. Once the marker is stored, later replies take the
                // else branch and only update the unread badge.
                if(!(PrefsUtils.getString(getActivity(),"JUST_LOGIN")).equals("JUST_LOGIN") ) {
                    ContentValues values = new ContentValues();
                    values.put("msg_status", 1);
                    int result = InboxModel.updateInboxdata_read(DatabaseHelper.getInstance(getActivity()).getDatabase(), values);
                    Log.d("updateInbox", result+"1");
                    PrefsUtils.putString(getActivity(), "JUST_LOGIN", "JUST_LOGIN");
                    getActivity().findViewById(R.id.action_bar_circle_textview).setVisibility(View.GONE);
                }else{
                    landingFragment.updateUnreadBadge();
                }
            }
        });
    }

    public void loadLandingData() {
        DatabaseHelper helper = DatabaseHelper.getInstance(getActivity());
        SQLiteDatabase db = helper.getDatabase();

        ArrayList<LandingImageModel> landing_images = null;

        // Any exception from selectLandingData is swallowed, and landingFragment then receives
        // null instead of a list.
        try {
           landing_images = LandingModel.selectLandingData(db);
        } catch (Exception e) {

        }
        landingFragment.setLandingImages(landing_images);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.landing_fragment_basic, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("Landing", "setUserVisibleHint:" + isVisibleToUser);
        // Visibility changes are ignored while the inherited activity field is null.
        if (activity != null) {
            if (!isVisibleToUser) {
                // When the tab is hidden and getBackStackEntryCount() is above 1, popBackStack() runs and the home fragment's view
                // is made visible again.
                if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                    getChildFragmentManager().popBackStack();
                    // popBackStack() only enqueues the pop, so the home view is made visible
                    // before the pop has run; getView() is null when that view does not exist.
                    if(landingFragment.getView()!=null){
                        landingFragment.getView().setVisibility(View.VISIBLE);
                    }
                }
            }else {
                Log.d("callGetAllApi","callGetAllApi");
                // The inbox is loaded only when IS_LOGIN is true, which defaults to false.
                // refreshAllData runs on every visible hint and relies on its own time check.
                if(PrefsUtils.getBoolean(getActivity(), "IS_LOGIN",false))
                loadInbox();
                refreshAllData();
            }
        }
    }
}
