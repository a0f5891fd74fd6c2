/*
 * Acts as the settings tab's root: it inflates its container layout and, on loadData, places a new
 * SettingListFragment in the settings tab container with a fade-in through FragmentNavigator. Each
 * visibility hint change is logged under the Setting tag.
 */
package app.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.NavigationFragment;
import app.util.FragmentNavigator;

import com.zenverex.bar_pacific.Setting.SettingListFragment;

import hk.com.barpacific.R;

/**
 * Setting Fragment's Base Class
 *
 */
public class SettingFragment extends NavigationFragment {

	@Override
	public void initFields() {

		super.initFields();
	}

	@Override
	public void setupListeners() {
	}

	@Override
	public void loadData() {

		// A new SettingListFragment is created on every loadData call, so no earlier list instance
		// is reused.
		FragmentNavigator.replaceFragmentInTab(getActivity(), childFragmentManager, R.id.tab_setting_container,
				new SettingListFragment(), FragmentNavigator.ANIM_FADE_IN, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.setting_fragment_basic, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("Setting", "setUserVisibleHint" + isVisibleToUser);
	}
}
