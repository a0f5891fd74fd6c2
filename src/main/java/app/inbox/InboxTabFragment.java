/*
 * Holds the inbox tab: its view is inflated from inbox_fragment_basic, and loadData puts a newly
 * built InboxListFragment into tab_inbox_container through FragmentNavigator with a fade-in. The
 * inboxFragment field is filled on its own by getInboxFragment, so it is not the instance that
 * loadData places in the tab.
 */
package app.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.bar_pacific.Inbox.InboxListFragment;

import app.base.NavigationFragment;
import app.util.FragmentNavigator;

import hk.com.barpacific.R;

public class InboxTabFragment extends NavigationFragment {
    
    public InboxListFragment inboxFragment;

    public InboxTabFragment() {
    }

    @Override
    public void initFields() {
        super.initFields();
    }

    @Override
    public void setupListeners() {
    }
    
    @Override
    public void loadData() {
        FragmentNavigator.replaceFragmentInTab(getActivity(), childFragmentManager,
                R.id.tab_inbox_container, new InboxListFragment(), FragmentNavigator.ANIM_FADE_IN,
                true);
    }

    /**
     * Creates the list fragment on the first call and returns that same instance afterwards; this
     * method does not attach it.
     */
    public InboxListFragment getInboxFragment() {
        if (inboxFragment == null) {
            inboxFragment = new InboxListFragment();
        }

        return inboxFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView, a field shared with the base class, is set before super.onCreateView runs, and
        // that same view is returned.
        rootView = inflater.inflate(R.layout.inbox_fragment_basic, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
