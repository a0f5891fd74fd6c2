/*
 * Shows the privacy policy stored in the local SQLite database inside a WebView, under a back
 * action bar. loadData sets the title, makes the WebView transparent without scroll bars, selects
 * the support page keyed "privacy" and picks its English content or its content_zc text by locale,
 * wrapping it as HTML before loading. Any exception while reading or loading is swallowed, which
 * leaves the WebView blank. A screen-view analytics event is sent each time the view is created.
 */
package com.zenverex.bar_pacific.Setting;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.zenverex.bar_pacific.APIModel.SupportPageModel;
import com.zenverex.bar_pacific.MainActivity;

import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.database.DatabaseHelper;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.LocaleUtils;

import hk.com.barpacific.R;

public class SettingPrivacyPolicyFragment extends BaseFragment {
    @BindView(R.id.webview)
    public WebView webview ;

    @Override
    public void initFields() {
    }


    @Override
    public void setupListeners() {

    }

    /**
     * The action bar's back button calls the activity's onBackPressed, so it behaves like the
     * system back key.
     */
    @Override
    public void refreshData() {
        ((MainActivity)getActivity()).setupBackActionBar(getString(R.string.setting_privacy_cap),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity)getActivity()).onBackPressed();
                    }
                });
    }

    @Override
    public void loadData() {
        // loadData sets the title itself, so the action bar is correct on first display as well as
        // on refresh.
        refreshData();

        // Transparent, so the layout background shows behind the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webview.getSettings();
        // The stored HTML is rendered with JavaScript and DOM storage on. Size 11 applies to text
        // that sets no size of its own.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(11);


        SQLiteDatabase readableDatabase = DatabaseHelper.getInstance(
                getActivity()).getDatabase() ;
        SupportPageModel supportPageModel = new SupportPageModel();

        String dataStr = "" ;
        try {

            SupportPageModel data = supportPageModel.selectSupportPage(readableDatabase,
                    "privacy") ;

            // Any locale that LocaleUtils does not report as English gets the content_zc text.
            if(LocaleUtils.isEnglish(getActivity())){
                dataStr = AppUtils.wrapHtml(data.getContent()) ;
            }else{
                dataStr = AppUtils.wrapHtml(data.getContent_zc()) ;
            }


            // An empty base URL and history URL are passed, and the wrapped string is loaded as
            // UTF-8 HTML.
            webview.loadDataWithBaseURL("",dataStr,
                    "text/html","UTF-8","");
        }catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_fragment_privacy_policy, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        // Sent from onCreateView rather than loadData, so it fires once per view creation.
        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenSettingsPrivacy);


        return rootView;
    }
}
