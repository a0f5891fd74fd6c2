package com.zenverex.bar_pacific.Introduction;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.bar_pacific.Override.SwipeableViewPager;

import hk.com.barpacific.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
    public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", SwipeableViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btn_bottom' and method 'btn_bottom'");
        target.btn_bottom = Utils.castView(view, R.id.btn_bottom, "field 'btn_bottom'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_bottom();
            }
        });
        target.btn_bottom_background = Utils.findRequiredViewAsType(source, R.id.btn_bottom_background, "field 'btn_bottom_background'", FrameLayout.class);
        target.ll_page_index = Utils.findRequiredViewAsType(source, R.id.ll_page_index, "field 'll_page_index'", LinearLayout.class);
        target.fl_introduction_activity = Utils.findRequiredViewAsType(source, R.id.fl_introduction_activity, "field 'fl_introduction_activity'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_skip_intro, "field 'rl_skip_intro' and method 'rl_skip_intro'");
        target.rl_skip_intro = Utils.castView(view, R.id.rl_skip_intro, "field 'rl_skip_intro'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rl_skip_intro();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip_intro, "method 'tv_skip_intro'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_skip_intro();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
