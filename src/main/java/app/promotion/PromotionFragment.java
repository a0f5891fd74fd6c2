/*
 * Acts as the promotion tab's root: it inflates its container layout and, on loadData, places a
 * PromotionListFragment in the promotion tab container with a fade-in through FragmentNavigator.
 * getPromotionListFragment creates the cached instance on first call and returns the same one
 * afterwards.
 */
package app.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.NavigationFragment;
import app.util.FragmentNavigator;

import com.zenverex.bar_pacific.Promotion.PromotionListFragment;

import hk.com.barpacific.R;

/**
 * Promotion Fragment's Base Class
 *
 */
public class PromotionFragment extends NavigationFragment {

	public PromotionListFragment promotionListFragment;

	@Override
	public void initFields() {

		super.initFields();
	}

	@Override
	public void loadData() {

		if(promotionListFragment == null) {
			promotionListFragment = new PromotionListFragment();
		}
		FragmentNavigator.replaceFragmentInTab(getActivity(), childFragmentManager, R.id.tab_promotion_container,
				new PromotionListFragment(), FragmentNavigator.ANIM_FADE_IN, true);
	}

	public PromotionListFragment getPromotionListFragment() {
		if(promotionListFragment == null) {
			promotionListFragment = new PromotionListFragment();
		}
		return promotionListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		// The layout goes into rootView before the base onCreateView runs, and this method returns
		// rootView, not the base result.
		rootView = inflater.inflate(R.layout.promotion_fragment_basic, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
}
