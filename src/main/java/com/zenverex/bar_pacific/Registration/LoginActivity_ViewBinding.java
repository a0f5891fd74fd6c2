/*
 * Connects LoginActivity to its inflated layout. Each required view is looked up by id, the four
 * field views are cast and stored on the target, and each clickable id gets a listener that calls
 * the matching click method. Both ib_cross_click_event and ib_cross end in finish(), so either
 * close control leaves the screen.
 */
package com.zenverex.bar_pacific.Registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * findRequiredView throws with the given description when an id is absent from the layout, so a
   * layout error fails at bind time and not at first use.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    View view;
    // One lookup both stores show_password as a field and wires it to Click_show_password.
    view = Utils.findRequiredView(source, R.id.show_password, "field 'show_password' and method 'Click_show_password'");
    target.show_password = Utils.castView(view, R.id.show_password, "field 'show_password'", TextView.class);
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeat clicks before they
    // reach the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_show_password();
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password_editmode, "field 'password'", EditText.class);
    target.tv_country_code_editmode = Utils.findRequiredViewAsType(source, R.id.tv_country_code_editmode, "field 'tv_country_code_editmode'", TextView.class);
    target.et_mobile_no_editmode = Utils.findRequiredViewAsType(source, R.id.et_mobile_no_editmode, "field 'et_mobile_no_editmode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'Click_forgot_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_forgot_password();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_country_code, "method 'Click_ll_country_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_ll_country_code();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'Click_btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_btn_register();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cross_click_event, "method 'Click_ib_cross'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_ib_cross();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cross, "method 'ib_cross_Click_ib_cross'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ib_cross_Click_ib_cross();
      }
    });
    // A login tap reaches Click_btn_login, which validates the input before any network call.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'Click_btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_btn_login();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
