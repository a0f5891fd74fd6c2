/*
 * Binds SplashActivity's progress bar and two splash icons by resource id. Each lookup is required
 * and typed, so a missing or mistyped view fails during binding.
 */
package com.zenverex.bar_pacific;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar,
        "field 'progressBar'", ProgressBar.class);
    target.splash_icon_basic = Utils.findRequiredViewAsType(source, R.id.splash_icon_basic,
        "field 'splash_icon_basic'", ImageView.class);
    target.splash_icon_complete = Utils.findRequiredViewAsType(source, R.id.splash_icon_complete,
        "field 'splash_icon_complete'", ImageView.class);
  }

  /**
   * Empty: the bound fields are not cleared when this is called.
   */
  @Override
  public void unbind() {
  }
}
