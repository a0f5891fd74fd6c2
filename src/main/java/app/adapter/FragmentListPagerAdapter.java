/*
 * Supplies a fixed list of fragments to a ViewPager and keeps a lookup from page position to the
 * fragment actually attached there. The base FragmentPagerAdapter calls getItem only when it has
 * no fragment for a position. instantiateItem records whatever the base class returns, and
 * getCachedFragment reads that record back.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.landing.LandingTabFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;
    /**
     * Holds the last fragment returned by instantiateItem for each position. Entries are overwritten but never
     * removed.
     */
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public FragmentListPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentListPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // A LandingTabFragment entry is not handed out itself: a fresh instance is created each
        // time the base class asks for this position, and the listed instance is only tested for
        // its type here.
        if (fragments.get(position) instanceof LandingTabFragment) {
            return new LandingTabFragment();
        } else {
            return fragments.get(position);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment result = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, result);

        return result;
    }

    /**
     * Does nothing, so a page's fragment stays in the FragmentManager after it scrolls away, and
     * its fragmentCache entry keeps pointing at it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // NO SUPER
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }
}
