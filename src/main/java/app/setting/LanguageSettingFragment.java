/*
 * Lets the user switch the app between English and Traditional Chinese. loadData sets a back
 * action bar and attaches click handlers to the two language rows. Each handler reads the stored
 * token and calls changeLanguage through the static changeLanguageFor helper. changeLanguage shows
 * a progress dialog, sends the token and a numeric language code through
 * ApiClient.registerPushToken, and changes the locale from the callback.
 */
package app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.LocaleUtils;
import app.util.PrefsUtils;

import com.zenverex.bar_pacific.MainActivity;

import hk.com.barpacific.R;

import org.json.JSONObject;

/**
 * LanguageSettingFragment
 *
 */
public class LanguageSettingFragment extends BaseFragment {

	@Override
	public void initFields() {

	}

	@Override
	public void setupListeners() {

	}

	/**
	 * The back button in the action bar routes to the activity's onBackPressed, so it behaves like
	 * the system back key.
	 */
	@Override
	public void refreshData() {

		((MainActivity)getActivity()).setupBackActionBar(getString(R.string.setting_cap), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((MainActivity)getActivity()).onBackPressed();
			}
		});
	}

	@Override
	public void loadData() {

		// The action bar is set up here, so it is restored on each data load, not only on first
		// creation.
		refreshData();

		rootView.findViewById(R.id.ll_eng).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The token is read at click time rather than when the listener is attached, so a
				// token stored after the screen opened is still used.
				final String token = PrefsUtils.getString(getActivity(), "token");
				changeLanguageFor(LanguageSettingFragment.this, token, "en");
			}
		});

		rootView.findViewById(R.id.ll_ch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String token = PrefsUtils.getString(getActivity(), "token");
				changeLanguageFor(LanguageSettingFragment.this, token, "zh-hant");
			}
		});
	}

	/**
	 * The locale changes only when resultCode is 0. The progress dialog is dismissed in every
	 * callback.
	 */
	public final void changeLanguage(String token, final String language) {

		ActivityUtils.showProgressDialog(getActivity());

		// The server gets code 2 for zh-hant and 1 for any other language, so the English row
		// sends 1.
		ApiClient.getInstance(getActivity()).registerPushToken(token, language.equals("zh-hant") ? "2" : "1", new ApiCallback() {
			@Override
			public void ApiCallBack(int requestCode, int resultCode, JSONObject data) {

				if(resultCode == 0) {
					LocaleUtils.changeLocale(getActivity(), language);
				}
				ActivityUtils.dismissProgressDialog();
			}
		});
	}

	/**
	 * Static helper used by the click handlers; it forwards directly to the given fragment's
	 * changeLanguage.
	 */
	public static void changeLanguageFor(LanguageSettingFragment fragment, String token, String language) {

		fragment.changeLanguage(token, language);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.setting_fragment_language, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		// The language selection screen view is reported on each view creation, not on every data
		// load.
		AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenLanguageSelection);
		return rootView;
	}
}
