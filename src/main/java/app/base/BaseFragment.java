/*
 * Gives fragments a fixed setup sequence. `onCreateView` binds ButterKnife views against
 * `rootView`, then runs `initFields`, `setupListeners` and `loadData` in that order. `rootView` is
 * never inflated here, so a subclass must assign it before this `onCreateView` runs, and `getView`
 * returns that same field. Returning to the fragment fades the root view in and refreshes its
 * data. Back presses are handed to `FragmentBackHandler`.
 */
package app.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.callback.BackHandler;
import app.callback.FragmentBackHandler;
import app.util.ViewAnimUtils;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment implements BackHandler {
    public View rootView;

    @Override
    public boolean onBackPressed() {
        return new FragmentBackHandler(this).onBackPressed();
    }

    public void setupAll() {
        // `loadData` runs last, so it can rely on the fields and listeners set up by the two calls
        // before it.
        initFields();
        setupListeners();
        loadData();
    }

    public abstract void initFields();

    public abstract void setupListeners();

    public void onPopBack() {
        Log.d("ExampleVenueFragment", "On pop back");
        // The fade is skipped when no view exists yet, but the data refresh still runs.
        if (rootView != null) {
            ViewAnimUtils.fadeIn(getActivity(), rootView);
        }
        refreshData();
    }

    public abstract void loadData();

    public abstract void refreshData();

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * This is a public entry point to `refreshData`. `NavigationFragment` calls it on the top
     * child fragment.
     */
    public void refresh() {
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, this.rootView);
        setupAll();
        return this.rootView;
    }
}
