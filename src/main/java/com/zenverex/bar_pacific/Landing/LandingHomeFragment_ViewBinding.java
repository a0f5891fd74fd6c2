package com.zenverex.bar_pacific.Landing;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

import me.relex.circleindicator.CircleIndicator;

public class LandingHomeFragment_ViewBinding implements Unbinder {
    public LandingHomeFragment_ViewBinding(LandingHomeFragment target, View source) {
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    }

    @Override
    public void unbind() {
    }
}
