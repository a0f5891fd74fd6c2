/*
 * Connects the views of a registration form layout to a RegistrationFragment3 instance, looking
 * each one up by resource id under the given root view and assigning it to the matching public
 * field. Every lookup is required: Butter Knife's Utils throws if an id is absent or the view has
 * another type, and the message names the field involved. The terms-and-conditions text is the
 * only view that also gets a click listener, which forwards to the fragment's
 * rb_term_and_condition method. unbind does nothing, so the fields and the listener stay attached.
 */
package com.zenverex.bar_pacific.Registration;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class RegistrationFragment3_ViewBinding  implements Unbinder {

    /**
     * Lookups run top to bottom, and the first one that throws stops the constructor, so any
     * fields after it stay unset.
     */
    public RegistrationFragment3_ViewBinding (final RegistrationFragment3 target, View source) {

        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.ll_gender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
        target.tv_gender_value = Utils.findRequiredViewAsType(source, R.id.tv_gender_value, "field 'tv_gender_value'", TextView.class);
        target.ll_age_range = Utils.findRequiredViewAsType(source, R.id.ll_age_range, "field 'll_age_range'", LinearLayout.class);
        target.tv_age_value = Utils.findRequiredViewAsType(source, R.id.tv_age_value, "field 'tv_age_value'", TextView.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.ll_month_of_birth = Utils.findRequiredViewAsType(source, R.id.ll_month_of_birth, "field 'll_month_of_birth'", LinearLayout.class);
        target.tv_month_of_birth_value = Utils.findRequiredViewAsType(source, R.id.tv_month_of_birth_value, "field 'tv_month_of_birth_value'", TextView.class);
        target.show_password = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'show_password'", TextView.class);
        // Field names and ids differ here. show_confirm_password comes from show_password2,
        // new_password from et_password and confirm_password from et_confirm_password, so a
        // renamed layout id must also be changed on these lines.
        target.show_confirm_password = Utils.findRequiredViewAsType(source, R.id.show_password2, "field 'show_confirm_password'", TextView.class);
        target.new_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'new_password'", EditText.class);
        target.confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'confirm_password'", EditText.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.rl_warning = Utils.findRequiredViewAsType(source, R.id.rl_warning, "field 'rl_warning'", RelativeLayout.class);
        // The view is fetched untyped first so the same View can be cast into the field and also
        // given the listener. The description string names both the field and the method for the
        // error message.
        View view = Utils.findRequiredView(source, R.id.tv_term_and_condition, "field 'tv_term_and_condition' and method 'rb_term_and_condition'");
        target.tv_term_and_condition = Utils.castView(view, R.id.tv_term_and_condition, "field 'tv_term_and_condition'", TextView.class);
        // The debouncing listener ignores further debounced clicks until the main thread
        // re-enables them, so a quick double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.rb_term_and_condition();
            }
        });
        target.cb_term_and_condition = Utils.findRequiredViewAsType(source, R.id.cb_term_and_condition, "field 'cb_term_and_condition'", CheckBox.class);
    }

    @Override
    public void unbind() {

    }
}
