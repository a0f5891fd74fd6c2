/*
 * ButterKnife view binding for RegistrationFragment2: it assigns the resend button to btn_resend
 * and routes taps on the resend and verify buttons to the fragment's click methods, through
 * debouncing listeners that drop rapid repeat taps.
 */
package com.zenverex.bar_pacific.Registration;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class RegistrationFragment2_ViewBinding implements Unbinder {
  public RegistrationFragment2_ViewBinding(final RegistrationFragment2 target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btn_resend' and method 'btn_resend_click'");
    target.btn_resend = Utils.castView(view, R.id.btn_resend, "field 'btn_resend'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_resend_click();
      }
    });
    // The verify button is looked up only to attach its listener; no field keeps it, and unbind
    // clears nothing.
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'btn_verify_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_verify_click();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
