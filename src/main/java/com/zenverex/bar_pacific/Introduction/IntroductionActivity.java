package com.zenverex.bar_pacific.Introduction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverex.bar_pacific.Common.BarPacificActivity;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Override.SwipeableViewPager;

import app.adapter.FragmentListPagerAdapter;
import app.util.ActivityUtils;
import app.util.AppUtils;
import app.util.FragmentNavigator;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

public class IntroductionActivity extends BarPacificActivity {
    @BindView(R.id.viewpager)
    public SwipeableViewPager viewPager;
    @BindView(R.id.btn_bottom)
    public Button btn_bottom;
    @BindView(R.id.btn_bottom_background)
    public FrameLayout btn_bottom_background;
    @BindView(R.id.ll_page_index)
    public LinearLayout ll_page_index;
    @BindView(R.id.fl_introduction_activity)
    public FrameLayout fl_introduction_activity;
    @BindView(R.id.rl_skip_intro)
    public RelativeLayout rl_skip_intro;

    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction_basic);

        ButterKnife.bind(this);

        createFragments();

        initPages();

        showPage(0);
    }

    @OnClick(R.id.tv_skip_intro)
    public void tv_skip_intro() {
        finishIntroduction();
    }

    @OnClick(R.id.rl_skip_intro)
    public void rl_skip_intro() {
        finishIntroduction();
    }

    public void updatePageIndicator(int position) {
        // page indicator
        ((ImageView) ll_page_index.getChildAt(0)).setImageDrawable(ActivityUtils.getDrawable(this, R.drawable.introduction_page_index_off));
        ((ImageView) ll_page_index.getChildAt(1)).setImageDrawable(ActivityUtils.getDrawable(this, R.drawable.introduction_page_index_off));
        ((ImageView) ll_page_index.getChildAt(2)).setImageDrawable(ActivityUtils.getDrawable(this, R.drawable.introduction_page_index_off));

        ((ImageView) ll_page_index.getChildAt(position)).setImageDrawable(ActivityUtils.getDrawable(this, R.drawable.introduction_page_index_on));
    }

    @OnClick(R.id.btn_bottom)
    public void btn_bottom() {
        if (viewPager.getCurrentItem() >= fragments.size()) {
            finishIntroduction();
        } else {
            showPage(viewPager.getCurrentItem() + 1);
        }
    }

    public void showPage(int page) {
        switch (page) {
            case 0:
                fl_introduction_activity.setBackground(ActivityUtils.getDrawable(this, R.drawable.introduction_background_redemption));
                btn_bottom.setText(ActivityUtils.getStringRes(this, R.string.introduction_next));
                rl_skip_intro.setVisibility(View.VISIBLE);
                btn_bottom_background.setVisibility(View.INVISIBLE);
                break;
            case 1:
                fl_introduction_activity.setBackground(ActivityUtils.getDrawable(this, R.drawable.introduction_background_membership_upgrade));
                btn_bottom.setText(ActivityUtils.getStringRes(this, R.string.introduction_next));
                rl_skip_intro.setVisibility(View.VISIBLE);
                btn_bottom_background.setVisibility(View.INVISIBLE);
                break;
            case 2:
                btn_bottom.setText(ActivityUtils.getStringRes(this, R.string.introduction_get_started));
                fl_introduction_activity.setBackground(ActivityUtils.getDrawable(this, R.drawable.introduction_background_promotion_and_news));
                rl_skip_intro.setVisibility(View.GONE);
                btn_bottom_background.setVisibility(View.VISIBLE);
                break;
            default:
                finishIntroduction();
                return;
        }
        updatePageIndicator(page);
        viewPager.setCurrentItem(page);
    }

    public final void finishIntroduction() {
        PrefsUtils.putBoolean(this, "IS_FIRST_LAUNCH", false);
        AppUtils.startActivityAnim(this, MainActivity.class, FragmentNavigator.ANIM_FADE_IN);
        finish();
    }

    // Data & UI Setup
    public final void createFragments() {
        fragments = new ArrayList<>();

        fragments.add(new IntroductionFragment());
        fragments.add(new IntroductionFragment());
        fragments.add(new IntroductionFragment());
    }

    public void initPages() {
        setupViewPager();
    }

    public final void setupViewPager() {
        pagerAdapter = new FragmentListPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        ((IntroductionFragment) fragments.get(0)).setContent(R.drawable.introduction_background_redemption, R.drawable.introduction_icon_redemption, R.string.introduction_redemption, R.string.introduction_redemption_subtitle);
        ((IntroductionFragment) fragments.get(1)).setContent(R.drawable.introduction_background_membership_upgrade, R.drawable.introduction_icon_membership_upgrade, R.string.introduction_membership, R.string.introduction_membership_subtitle);
        ((IntroductionFragment) fragments.get(2)).setContent(R.drawable.introduction_background_promotion_and_news, R.drawable.introduction_icon_promotion_and_news, R.string.introduction_promotion, R.string.introduction_promotion_subtitle);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }
}
