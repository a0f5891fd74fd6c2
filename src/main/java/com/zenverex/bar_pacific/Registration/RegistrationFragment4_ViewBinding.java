/*
 * Binds the GifImageView with id iv_message into the fragment's iconImage field. It throws with
 * the field named if that view is absent or has another type, and unbind leaves the field set.
 */
package com.zenverex.bar_pacific.Registration;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifImageView;

public class RegistrationFragment4_ViewBinding  implements Unbinder  {

    public RegistrationFragment4_ViewBinding (final RegistrationFragment4 target, View source) {
        target.iconImage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'iconImage'", GifImageView.class);
    }

    @Override
    public void unbind() {

    }
}
