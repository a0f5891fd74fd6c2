/*
 * Acts as the redemption tab's root: it inflates its container layout and, on loadData, places a
 * ProductListFragment in the redemption tab container with a fade-in through FragmentNavigator.
 * getProductListFragment creates the cached instance on first call and returns that same instance
 * afterwards.
 */
package app.redemption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.NavigationFragment;
import app.util.FragmentNavigator;

import com.zenverex.bar_pacific.Redemption.ProductListFragment;

import hk.com.barpacific.R;

/**
 * Redemption Fragment's Base Class
 *
 */
public class RedemptionFragment extends NavigationFragment {

	// Fragments
	public ProductListFragment productListFragment;

	@Override
	public void initFields() {

		super.initFields();
	}

	@Override
	public void setupListeners() {


	}

	@Override
	public void loadData() {

		if(productListFragment == null) {
			productListFragment = new ProductListFragment();
		}
		FragmentNavigator.replaceFragmentInTab(getActivity(), childFragmentManager, R.id.tab_redemption_container,
				new ProductListFragment(), FragmentNavigator.ANIM_FADE_IN, true);
	}

	/**
	 * Lazy creation means the first caller of this getter, or loadData, decides when the instance
	 * exists.
	 */
	public ProductListFragment getProductListFragment() {
		if(productListFragment == null) {
			productListFragment = new ProductListFragment();
		}
		return productListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		// rootView is assigned before the base onCreateView runs, and this method returns rootView
		// rather than the base result.
		rootView = inflater.inflate(R.layout.redemption_fragment_basic, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
}
