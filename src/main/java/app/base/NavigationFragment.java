/*
 * Acts as a container page whose screens are child fragments on its own back stack. `initFields`
 * caches the activity and the child fragment manager. When the page becomes visible, it looks up
 * the fragment at the top of the child back stack and calls its `refresh`. Its setup, listener and
 * data hooks do nothing.
 */
package app.base;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

public class NavigationFragment extends BaseFragment {
    public Context activity;
    public FragmentManager childFragmentManager;

    @Override
    public void initFields() {
        this.activity = getActivity();
        this.childFragmentManager = getChildFragmentManager();
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Refresh the top child fragment when this page becomes visible
        if (this.activity != null && visible) {
            int count = this.childFragmentManager.getBackStackEntryCount();
            if (count > 0) {
                // The back stack entry's name is used as the fragment tag. For the lookup to work,
                // each child must be added with the same string as both its tag and its back stack
                // name.
                String tag = this.getChildFragmentManager().getBackStackEntryAt(count - 1).getName();
                // The cast means every child fragment on this stack must extend `BaseFragment`.
                BaseFragment fragment = (BaseFragment) this.getChildFragmentManager().findFragmentByTag(tag);
                fragment.refresh();
            } else {
                Log.e("ERROR :", "Child Fragment Manager return 0 stack");
            }
        }
    }
}
