package com.zenverex.bar_pacific.Registration;

import android.view.View;

import butterknife.Unbinder;

import c.b.c_2;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the iv_message GifImageView to iconImage. unbind does nothing.
 */
public class RegistrationFragment4_ViewBinding  implements Unbinder  {

    public RegistrationFragment4_ViewBinding (final RegistrationFragment4 target, View source) {
        target.iconImage = c_2.c(source, R.id.iv_message, "field 'iconImage'", GifImageView.class);
    }

    @Override
    public void unbind() {

    }
}
