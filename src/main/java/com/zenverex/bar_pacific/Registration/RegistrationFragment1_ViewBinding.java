/*
 * Attaches RegistrationFragment1 to its layout: it binds the mobile number field and the country
 * code label. Clicks on btn_send_code go to the send method and clicks on ll_country_code go to
 * the country picker. Each lookup throws when the id is absent from the layout.
 */
package com.zenverex.bar_pacific.Registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class RegistrationFragment1_ViewBinding implements Unbinder {
  public RegistrationFragment1_ViewBinding(final RegistrationFragment1 target, View source) {
    View view;
    target.et_mobile_no_editmode = Utils.findRequiredViewAsType(source, R.id.et_mobile_no_editmode, "field 'et_mobile_no_editmode'", EditText.class);
    target.tv_country_code_editmode = Utils.findRequiredViewAsType(source, R.id.tv_country_code_editmode, "field 'tv_country_code_editmode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "method 'btn_send_code_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_send_code_click();
      }
    });
    // The country code area ll_country_code opens the picker; the label inside it is bound
    // separately as tv_country_code_editmode.
    view = Utils.findRequiredView(source, R.id.ll_country_code, "method 'country_code_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.country_code_click();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
