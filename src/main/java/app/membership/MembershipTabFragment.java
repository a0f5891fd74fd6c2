/*
 * Hosts the membership tab. Member data is read from the local database into memberModel and
 * passed to the overview fragment. For a logged-in user, initFields also fetches the profile from
 * the API, and loadData places a new MembershipOverviewFragment in tab_membership_container.
 * Showing the tab refreshes from the API or the database, depending on a stored timestamp, then
 * sets the activity background by member level; hiding it resets the background and stops the
 * overview's animations. A successful refresh compares reward points with the last seen value to
 * decide whether the overview toggles its display mode.
 */
package app.membership;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Membership.MembershipOverviewFragment;

import app.api.ApiClient;
import app.base.NavigationFragment;
import app.callback.ApiCallback;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import org.json.JSONObject;

public class MembershipTabFragment extends NavigationFragment {
    public MemberModel memberModel;
    public MembershipOverviewFragment overviewFragment;
    public static int UNSET_REWARD_POINT=-1000000;
    /**
     * Holds UNSET_REWARD_POINT until the first successful refresh has run its delayed step; after
     * that it is the baseline compared with each new reward_point.
     */
    public int lastRewardPoint=UNSET_REWARD_POINT;
    public MembershipTabFragment() {
    }

    @Override
    public void initFields() {
        super.initFields();

        // Reads memberModel from the database before any API refresh starts.
        loadMemberData();

        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)) {
                 refreshMembership();
        }
    }

    @Override
    public void setupListeners() {
    }
    
    @Override
    public void loadData() {
        // When logged out, overviewFragment is never created here. Code that calls
        // toggleDisplayMode depends on the logged-in path.
        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)) {
            overviewFragment = new MembershipOverviewFragment();
            FragmentNavigator.replaceFragmentInTab(getActivity(), childFragmentManager,
                    R.id.tab_membership_container, overviewFragment, FragmentNavigator.ANIM_FADE_IN,
                    true);
            // The pager shows this tab before it is attached (the first view after login), when
            // setUserVisibleHint finds no activity yet: its first view gets the background here.
            if (((MainActivity) getActivity()).getCurrentFragment() == this) {
                showLevelBackground();
            }
        }
    }

    public void refreshMembership() {
        ActivityUtils.showProgressDialog(getActivity());
        ApiClient.getInstance(getActivity()).fetchMemberProfile(new ApiCallback() {
            @Override
            public void ApiCallBack(int requestCode, final int resultCode, JSONObject response) {
                // The database is re-read for every reply, whatever resultCode is.
                loadMemberData();
                if (resultCode == 0) {
                    // Only resultCode 0 stores MEMBERSHIP_LAST_CALL and schedules the reward
                    // check.
                    PrefsUtils.putLong(getActivity(), "MEMBERSHIP_LAST_CALL", DateUtils.now());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtils.dismissProgressDialog();
                            // Trace: a first success with 120 points only records 120. A later
                            // success with 150 toggles the display mode and records 150, and
                            // another with 150 returns with no change.
                            if(lastRewardPoint!=UNSET_REWARD_POINT) {

                                if(lastRewardPoint!=memberModel.getReward_point()) {
                                    overviewFragment.toggleDisplayMode();
                                }else{
                                    return;
                                }
                            }

                            lastRewardPoint=memberModel.getReward_point();

                        }
                    },2000);
                }
                // This runs at once for every reply, so the dialog is dismissed before the
                // 2-second step, and the runnable dismisses it again.
                ActivityUtils.dismissProgressDialog();
            }
        });
    }

    public void loadMemberData() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
        SQLiteDatabase db = dbHelper.getDatabase();

        try {
            memberModel = new MemberModel();
            // If selectUserData throws, memberModel stays the empty MemberModel created just above
            // and overviewFragment is not updated.
            memberModel = memberModel.selectUserData(db);
            if (overviewFragment != null) {
                overviewFragment.setMember(memberModel);
            }

        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }
    
    public void showLevelBackground() {
        Log.d("Membership Level:", memberModel.getMember_level() + "");
        Drawable cover_drawable = ActivityUtils.getDrawable(getActivity(), R.drawable.membership_basic);
        // Levels 2, 3 and 4 pick the standard, premium and prestige drawables; any other level,
        // such as 1 or 0, keeps membership_basic.
        if(memberModel.getMember_level() == 2)
        {
            cover_drawable = ActivityUtils.getDrawable(getActivity(), R.drawable.membership_standard);
        }
        else if (memberModel.getMember_level() == 3)
        {
            cover_drawable = ActivityUtils.getDrawable(getActivity(), R.drawable.membership_premium);
        }
        else if (memberModel.getMember_level() == 4)
        {
            cover_drawable = ActivityUtils.getDrawable(getActivity(), R.drawable.membership_prestige);
        }

        // The background comes from memberModel as it is when this runs; the refreshMembership
        // reply does not call this again.
        getActivity().findViewById(R.id.rl_main_activity).setBackground(cover_drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.membership_fragment_basic, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("Membership Fragment", (isVisibleToUser ? "Show" : "Hide"));

        if (activity != null)
        {
            if (isVisibleToUser)
            {

                // The MEMBERSHIP_BUFFER_TIME (1 minute) window around MEMBERSHIP_LAST_CALL decides
                // between an API refresh and reading the local database.
                if (DateUtils.hasElapsed(PrefsUtils.getLong(getActivity(), "MEMBERSHIP_LAST_CALL"), DateUtils.now(), CallAPI_General.MEMBERSHIP_BUFFER_TIME)) {
                    refreshMembership();
                }else{
                    Log.d("callGetUserDataAPI","NOT YET 1mins");
                    loadMemberData();
                }

                // refreshData and the background run right after the branch above, without waiting
                // for any API reply it started.
                refreshData();

                showLevelBackground();

            }
            else
            {
                // Hiding resets the activity background to membership_basic, whatever the member
                // level.
                getActivity().findViewById(R.id.rl_main_activity).setBackground(ActivityUtils.getDrawable(getActivity(), R.drawable.membership_basic));
                if (overviewFragment != null) {
                    overviewFragment.stopAnimations();
                }
            }
        }

    }


}
