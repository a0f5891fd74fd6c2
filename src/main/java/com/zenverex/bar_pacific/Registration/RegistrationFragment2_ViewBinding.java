package com.zenverex.bar_pacific.Registration;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import hk.com.barpacific.R;

/**
 * Binds the resend button to both its field and its click handler; the verify button gets only a
 * click handler, and no field is kept for it.
 */
public class RegistrationFragment2_ViewBinding implements Unbinder {
  public RegistrationFragment2_ViewBinding(final RegistrationFragment2 target, View source) {
    View view;
    view = c_2.b(source, R.id.btn_resend, "field 'btn_resend' and method 'btn_resend_click'");
    target.btn_resend = c_2.a(view, R.id.btn_resend, "field 'btn_resend'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.btn_resend_click();
      }
    });
    view = c_2.b(source, R.id.btn_verify, "method 'btn_verify_click'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.btn_verify_click();
      }
    });
  }

  /**
   * Releases nothing, so the target keeps its button reference after unbinding.
   */
  @Override
  public void unbind() {
  }
}
