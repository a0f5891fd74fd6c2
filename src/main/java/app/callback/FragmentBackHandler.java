package app.callback;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

/**
 * Passes back presses to the child fragment found by the name of entry getBackStackEntryCount()-1
 * in the wrapped fragment's child manager.
 */
public class FragmentBackHandler implements BackHandler {

    public Fragment fragment;
    
    public FragmentBackHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        if (fragment == null) {
            return false;
        }
        // With no fragment, or when getBackStackEntryCount() is 0, it returns false and the caller handles the press.
        if (fragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        androidx.fragment.app.FragmentManager fm = fragment.getChildFragmentManager();
        // The fragment found by that name must exist and must implement BackHandler.
        BackHandler handler =(BackHandler)fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getName());
        // If the child does not consume the press, popBackStackImmediate() runs and the fragment then at getBackStackEntryCount()-1 gets
        // onPopBack. True is returned in both cases.
        if (!handler.onBackPressed()) {
            fm.popBackStackImmediate();
            ((BaseFragment)fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getName())).onPopBack();
        }
        return true;
    }
}
