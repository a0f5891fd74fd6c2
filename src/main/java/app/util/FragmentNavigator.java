/*
 * Pushes fragments into the child fragment manager of MainActivity's current tab, in a container
 * chosen by the tab fragment's type. Each pushed fragment is tagged and named on the back stack by
 * its simple class name, and popBackStack relies on that to find the new top fragment by tag and
 * call its onPopBack. The three animation codes are shared with AppUtils, and setTransitionAnim
 * turns them into enter, exit and pop animations.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.inbox.InboxTabFragment;
import app.landing.LandingTabFragment;
import app.membership.MembershipTabFragment;
import app.promotion.PromotionFragment;
import app.redemption.RedemptionFragment;
import app.setting.SettingFragment;
import app.shop.ShopFragment;

import com.zenverex.bar_pacific.MainActivity;

import hk.com.barpacific.R;

public class FragmentNavigator {

	/*
	* animType -> 0 = bottom
	* animType -> 1 = right
	* */

	public static final int ANIM_BOTTOM = 0;
	public static final int ANIM_RIGHT = 1;
	public static final int ANIM_FADE_IN = 2;

	public static void showTabFragment(Activity activity, Fragment newFragment, View viewToHide, int animType) {

		if (activity instanceof MainActivity) {

			// The view is hidden before the container lookup, so it stays hidden even when no
			// container matches and nothing is committed.
			if (viewToHide != null)
				viewToHide.setVisibility(View.GONE);

			Fragment currentFragment = ((MainActivity) activity).getCurrentFragment();
			FragmentManager fm = currentFragment.getChildFragmentManager();
			int containerId = getTabContainerId(currentFragment);
			Log.d("Fragment", currentFragment.getClass().toString());
			Log.d("Fragment", newFragment.getClass().toString());
			// 0 means the current fragment is none of the seven tab types.
			if (containerId == 0) return;
			commitFragment(activity, fm, containerId, newFragment, animType);
		}
	}

	public static void commitFragment(Activity activity, FragmentManager fm, int containerId, Fragment fragment, int animType) {
		hideKeyboard(activity);
		if (fragment != null) {
			String fragmentTag = fragment.getClass().getSimpleName();
			FragmentTransaction transaction = fm.beginTransaction();
			setTransitionAnim(transaction, animType);
			// add, not replace, keeps the fragment below in place under the new one; a null
			// fragment only hides the keyboard.
			transaction.add(containerId, fragment, fragmentTag);
			transaction.addToBackStack(fragmentTag);
			transaction.commit();
		}
	}

	public static int getTabContainerId(Fragment currentFragment) {

		int containerId = 0;

		// Returns 0 when no type matches, which showTabFragment treats as nothing to do.
		if (currentFragment instanceof PromotionFragment) {
			containerId = R.id.tab_promotion_container;
		} else if (currentFragment instanceof RedemptionFragment) {
			containerId = R.id.tab_redemption_container;
		} else if (currentFragment instanceof MembershipTabFragment) {
			containerId = R.id.tab_membership_container;
		} else if (currentFragment instanceof ShopFragment) {
			containerId = R.id.tab_shop_container;
		} else if (currentFragment instanceof SettingFragment) {
			containerId = R.id.tab_setting_container;
		} else if (currentFragment instanceof LandingTabFragment) {
			containerId = R.id.tab_landing_container;
		} else if (currentFragment instanceof InboxTabFragment) {
			containerId = R.id.tab_inbox_container;
		} else
			Log.d("MyFragmentUtils", "No suitable instance");

		return containerId;
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void popBackStack(Activity activity) {
		hideKeyboard(activity);
		// Casts to MainActivity, so it works only from that activity.
		FragmentManager fm = ((MainActivity) activity).getCurrentFragment().getChildFragmentManager();
		// Pending commits run first so the pop takes the top entry, and then the fragment now on
		// top is notified.
		fm.executePendingTransactions();
		fm.popBackStackImmediate();

		if (fm.getBackStackEntryCount() > 0) {
			// Notify the fragment now on top of the back stack
			int backStackCount = fm.getBackStackEntryCount();
			FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(backStackCount - 1);
			String entryName = entry.getName();

			// Get the fragment that is on top of the backstack
			BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(entryName);

			if (fragment != null) {
				fragment.onPopBack();
			}
		}
	}

	public static void replaceFragmentInTab(
			Activity activity,
			FragmentManager fm,
			int containerId,
			Fragment newFragment,
			int animType,
			boolean needBackStack) {

		hideKeyboard(activity);

		String fragmentTag = newFragment.getClass().getSimpleName();
		FragmentTransaction transaction = fm.beginTransaction();
		setTransitionAnim(transaction, animType);
		// replace removes what the container holds; with needBackStack false the change can't be
		// popped and adds no entry for popBackStack to read.
		transaction.replace(containerId, newFragment, fragmentTag);
		if (needBackStack) transaction.addToBackStack(fragmentTag);
		transaction.commit();
	}

	public static void setTransitionAnim(FragmentTransaction transaction, int animType) {

		// Any code other than the three constants returns without custom animations, so the
		// transaction keeps its default.
		int enter = -1;
		int exit = -1;
		int popIn = -1;
		int popOut = -1;

		// Bottom: the new fragment slides in from the bottom and the old one out at the top,
		// reversed on pop; right works the same way sideways.
		if (animType == ANIM_BOTTOM) {
			enter = R.anim.bottom_slide_in;
			exit = R.anim.top_slide_out;
			popIn = R.anim.top_slide_in;
			popOut = R.anim.bottom_slide_out;
		} else if (animType == ANIM_RIGHT) {
			enter = R.anim.right_slide_in;
			exit = R.anim.left_slide_out;
			popIn = R.anim.left_slide_in;
			popOut = R.anim.right_slide_out;
		} else if (animType == ANIM_FADE_IN) {
			transaction.setCustomAnimations(
					android.R.anim.fade_in,
					android.R.anim.fade_out,
					android.R.anim.fade_in,
					android.R.anim.fade_out);
			return;
		} else
			return;

		transaction.setCustomAnimations(enter, exit, popIn, popOut);
	}
}
