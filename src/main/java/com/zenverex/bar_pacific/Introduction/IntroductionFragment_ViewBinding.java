package com.zenverex.bar_pacific.Introduction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
    public IntroductionFragment_ViewBinding(IntroductionFragment target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'imageView'", ImageView.class);
        target.tv_title_message = Utils.findRequiredViewAsType(source, R.id.tv_title_message, "field 'tv_title_message'", TextView.class);
        target.tv_subtitle_message = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_message, "field 'tv_subtitle_message'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
