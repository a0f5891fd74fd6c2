/*
 * Settings menu screen: its rows open the language, terms and privacy pages as tab fragments, it
 * shows the app version, and it offers logout only when the saved login flag is true. Logout opens
 * a confirmation popup. The popup's bottom button shows a progress dialog and sends the logout
 * request with this fragment as the callback. ApiCallBack dismisses the dialog, and on status 0 it
 * logs out locally and hides the popup. The home action bar title is set in refreshData and again
 * whenever a page opened on top is popped.
 */
package com.zenverex.bar_pacific.Setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.bar_pacific.MainActivity;

import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.changemobile.MessagePopup;
import app.setting.LanguageSettingFragment;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import org.json.JSONObject;

/**
 * Implements ApiCallback so the logout request reports back to ApiCallBack on this same instance.
 */
public class SettingListFragment extends BaseFragment implements ApiCallback {

    @BindView(R.id.ll_language)
    public LinearLayout ll_language;

    @BindView(R.id.ll_term_and_condition)
    public LinearLayout ll_term_and_condition;

    @BindView(R.id.ll_privacy_policy)
    public LinearLayout ll_privacy_policy;

    @BindView(R.id.ll_logout)
    public LinearLayout ll_logout ;

    @BindView(R.id.tv_mobile_no_readmode)
    public TextView versionText ;

    @BindView(R.id.view_logout_hr)
    public View view_logout_hr ;

    /**
     * Held as a field so ApiCallBack can hide the popup after the request returns. A new popup
     * replaces it on each tap of the logout row.
     */
    public MessagePopup confirmDialog ;

    @Override
    public void initFields() {

    }
    /**
     * refreshData runs when a page opened over this one is popped, so the action bar title is set
     * again whenever this screen comes back.
     */
    @Override
    public void onPopBack(){
        super.onPopBack();
        refreshData();
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        // The cast assumes the host activity is MainActivity and throws ClassCastException
        // otherwise.
        MainActivity activity = (MainActivity)getActivity() ;

        activity.setupHomeActionBar(
                getString(R.string.setting_cap),
                null) ;


    }

    @Override
    public void loadData() {
        // IS_LOGIN defaults to false, so with no saved value the logout row and its divider are
        // GONE and take no layout space.
        if(PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)){
            ll_logout.setVisibility(View.VISIBLE);
            view_logout_hr.setVisibility(View.VISIBLE);
        }else{
            ll_logout.setVisibility(View.GONE);
            view_logout_hr.setVisibility(View.GONE);
        }

        try {
            // Flags 0 ask for no extra package data. Only versionName and versionCode are read.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            // The format string gets versionName then versionCode, so its first placeholder takes
            // a string and its second must accept an int.
            versionText.setText( String.format(getString(R.string.setting_version_str),info.versionName,info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure a short toast shows the exception name and the version text keeps
            // its layout value.
            Toast.makeText(getActivity(),"PackageManager.NameNotFoundException",Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void refresh() {
        super.refresh();
        // super.refresh runs first, then the settings screen view is sent to analytics each time
        // this screen refreshes.
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenSetting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_fragment_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @OnClick(R.id.ll_language)
    public void ll_language(View view){
        // Each row pushes its page with the right-slide animation, using this fragment's rootView.
        FragmentNavigator.showTabFragment(getActivity(), new LanguageSettingFragment(), this.rootView, FragmentNavigator.ANIM_RIGHT);
    }

    @OnClick(R.id.ll_term_and_condition)
    public void ll_term_and_condition(View view){
        FragmentNavigator.showTabFragment(getActivity(), new SettingTermAndConditionFragment(), this.rootView, FragmentNavigator.ANIM_RIGHT);
    }

    @OnClick(R.id.ll_privacy_policy)
    public void ll_privacy_policy(View view){
        FragmentNavigator.showTabFragment(getActivity(), new SettingPrivacyPolicyFragment(), this.rootView, FragmentNavigator.ANIM_RIGHT);
    }

    @OnClick(R.id.ll_logout)
    public void ll_logout(View view){
        confirmDialog = new MessagePopup(getActivity());

        confirmDialog.showMessage(
                0,
                R.string.setting_Log_Out,
                R.string.setting_are_you_sure_to_logout,
                R.string.setting_yes) ;

        // The Yes button only starts the request. The popup stays open until ApiCallBack hides it
        // on success.
        confirmDialog.setBottomButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the request and dismissed in ApiCallBack
                // whatever status comes back.
                ActivityUtils.showProgressDialog(getActivity()) ;
                ApiClient.getInstance(getActivity()).logout(SettingListFragment.this);

            }
        });

        confirmDialog.show();


    }

    @OnClick(R.id.ll_version)
    public void ll_version(View view){
    }

    @Override
    public void ApiCallBack(int requestCode, int statusCode, JSONObject response) {
        // Dismissal happens on every response. Any statusCode other than 0 leaves the user logged
        // in and the popup still showing.
        ActivityUtils.dismissProgressDialog();
        if(statusCode == 0){
            // The local logout runs before the popup is hidden.
            ActivityUtils.logout(getActivity());
            confirmDialog.hide();

        }
    }
}
