/*
 * Acts as the shop tab's root: it inflates its container layout and, on loadData, places a
 * ShopMapFragment in the shop tab container with a fade-in through FragmentNavigator.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.NavigationFragment;
import app.util.FragmentNavigator;

import hk.com.barpacific.R;

/**
 * Shop Fragment's Base Class
 *
 */
public class ShopFragment extends NavigationFragment {

	@Override
	public void initFields() {

		super.initFields();
	}

	@Override
	public void setupListeners() {

	}

	@Override
	public void loadData() {

		// A new map fragment is created on every call, and its onCreateView reloads the shops from
		// the database and rebuilds the area pages.
		FragmentNavigator.replaceFragmentInTab(getActivity(), childFragmentManager, R.id.tab_shop_container,
				new ShopMapFragment(), FragmentNavigator.ANIM_FADE_IN, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.shop_fragment_basic, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
}
