package app.callback;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

/**
 * Passes back presses to the child fragment found by the name of entry g()-1 in the wrapped
 * fragment's child manager.
 */
public class FragmentBackHandler implements BackHandler {

    public Fragment fragment;
    
    public FragmentBackHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed2() {
        if (fragment == null) {
            return false;
        }
        // With no fragment, or when g() is 0, it returns false and the caller handles the press.
        if (fragment.getChildFragmentManager().g() == 0) {
            return false;
        }
        b.j.a.f_2 fm = fragment.getChildFragmentManager();
        // The fragment found by that name must exist and must implement BackHandler.
        BackHandler handler =(BackHandler)fm.e(fm.f(fm.g()-1).getName());
        // If the child does not consume the press, l() runs and the fragment then at g()-1 gets
        // onPopBack. True is returned in both cases.
        if (!handler.onBackPressed2()) {
            fm.l();
            ((BaseFragment)fm.e(fm.f(fm.g()-1).getName())).onPopBack();
        }
        return true;
    }
}
