package com.zenverex.bar_pacific.Landing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zenverex.bar_pacific.APIModel.InboxModel;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Model.LandingImageModel;
import com.zenverex.bar_pacific.Promotion.PromotionMoreDetailFragment;
import com.zenverex.bar_pacific.Redemption.ProductDetailFragment;
import com.zenverex.bar_pacific.Registration.LoginActivity;

import app.adapter.FragmentListPagerAdapter;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.database.DatabaseHelper;
import app.landing.LandingSliderFragment;
import app.util.AnalyticsTracker;
import app.util.AppUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class LandingHomeFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.indicator)
    public CircleIndicator indicator;

    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public ArrayList<LandingImageModel> landingImages;

    @Override
    public void initFields() {
        fragments = new ArrayList<>();
        refreshPages();

        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)) {
            getActivity().findViewById(R.id.action_bar_right_image).setVisibility(View.VISIBLE);
            updateUnreadBadge();
        } else {
            getActivity().findViewById(R.id.action_bar_right_image).setVisibility(View.GONE);
        }

        pagerAdapter = new FragmentListPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {
        Log.d("LandingHome", "setupActionBar");

        if (PrefsUtils.getBoolean(getActivity(), "IS_LOGIN", false)) {
            ((MainActivity) getActivity()).setupInboxActionBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).selectTab(5);
                }
            });
        } else {
            ((MainActivity) getActivity()).setupMemberActionBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("FROM", "Landing");
                    AppUtils.launchActivity(getActivity(), LoginActivity.class, FragmentNavigator.ANIM_BOTTOM, i);
                }
            });
        }
    }

    @Override
    public void loadData() {
        if (!((MainActivity) getActivity()).fromSource.equals("Membership")) {
            refreshData();
            ((MainActivity) getActivity()).fromSource = "";
        }


        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void refresh() {
        super.refresh();

        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenHome);
    }

    public void refreshPages() {
        buildPages();
        // Once the pager is shown, its adapter keeps the old pages by position in the child
        // manager: drop them and set the adapter again so the new banners and dots are shown.
        if (pagerAdapter != null && isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment page : getChildFragmentManager().getFragments()) {
                transaction.remove(page);
            }
            transaction.commitNowAllowingStateLoss();
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
        }
    }

    public void updateUnreadBadge() {
        int unreadCount;
        try {
            unreadCount = InboxModel.selectInboxData_unread(DatabaseHelper.getInstance(getActivity()).getDatabase());
        } catch (Exception e) {
            unreadCount = 0;
            Log.d("Exception", unreadCount + "");
        }

        if (unreadCount > 0) {
            Log.d("selectInboxData_unread", unreadCount + "");
            getActivity().findViewById(R.id.action_bar_circle_textview).setVisibility(View.VISIBLE);

            if (unreadCount > 99) {
                ((TextView) getActivity().findViewById(R.id.action_bar_circle_textview)).setText("99");
            }
            else {
                ((TextView) getActivity().findViewById(R.id.action_bar_circle_textview)).setText(unreadCount + "");
            }
        } else {
            getActivity().findViewById(R.id.action_bar_circle_textview).setVisibility(View.GONE);
        }
    }

    public void buildPages() {
        fragments.clear();

        if (landingImages != null && landingImages.size() > 0) {
            for (int i = 0; i < landingImages.size(); i++) {
                LandingSliderFragment slider = new LandingSliderFragment();
                slider.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String id = landingImages.get(index).getId();

                        BaseFragment f = new ProductDetailFragment();

                        Bundle b = new Bundle();
                        b.putString("item_id", id);
                        f.setArguments(b);

                        FragmentActivity c = getActivity();

                        if (landingImages.get(index).getType() == 2) {
                            PromotionMoreDetailFragment promotion = new PromotionMoreDetailFragment();
                            promotion.loadPromotionDetail(id);
                            f = promotion;
                        }
                        FragmentNavigator.showTabFragment(c, f, rootView, FragmentNavigator.ANIM_BOTTOM);
                        Log.d("getLanding_id", landingImages.get(index).getId());
                    }
                    int index;

                    public View.OnClickListener setIndex(int index){
                        this.index = index;
                        return this;
                    }
                }.setIndex(i), i);
                slider.setImagePath(AppUtils.isEmptyOrNull(landingImages.get(i).getLanding_image()) ? landingImages.get(i).getImage_path() : landingImages.get(i).getLanding_image());
                fragments.add(slider);
            }
        }
    }

    public LandingHomeFragment setLandingImages(ArrayList<LandingImageModel> landingImages) {
        this.landingImages = landingImages;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.landing_fragment_home, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenHome);

        return rootView;
    }
}
