/*
 * Links SettingListFragment's fields and click handlers to its inflated layout. Four rows
 * (language, terms, privacy and logout) are each looked up once, cast into their LinearLayout
 * field and given a debounced listener that calls the handler of the same name with the clicked
 * view. The version label and the logout divider are bound as plain fields. The version row gets a
 * listener but no field. A missing id or wrong type throws with the field or method named, and
 * unbind does nothing.
 */
package com.zenverex.bar_pacific.Setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class SettingListFragment_ViewBinding  implements Unbinder  {

    public SettingListFragment_ViewBinding (final SettingListFragment target, View source) {


        // The untyped lookup lets one View serve both the field cast and the listener.
        View ll_language = Utils.findRequiredView(source, R.id.ll_language, "field 'll_language' and method 'll_language'");
        target.ll_language = Utils.castView(ll_language, R.id.ll_language, "field 'll_language'", LinearLayout.class);
        ll_language.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.ll_language(v);
            }
        });
        View ll_term_and_condition = Utils.findRequiredView(source, R.id.ll_term_and_condition, "field \'ll_term_and_condition\' and method \'ll_term_and_condition\'");
        target.ll_term_and_condition = Utils.castView(ll_term_and_condition, R.id.ll_term_and_condition, "field \'ll_term_and_condition\'", LinearLayout.class);
        ll_term_and_condition.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.ll_term_and_condition(v);
            }
        });
        View ll_privacy_policy = Utils.findRequiredView(source, R.id.ll_privacy_policy, "field \'ll_privacy_policy\' and method \'ll_privacy_policy\'");
        target.ll_privacy_policy = Utils.castView(ll_privacy_policy, R.id.ll_privacy_policy, "field \'ll_privacy_policy\'", LinearLayout.class);
        ll_privacy_policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.ll_privacy_policy(v);
            }
        });
        View ll_logout = Utils.findRequiredView(source, R.id.ll_logout, "field \'ll_logout\' and method \'ll_logout\'");
        target.ll_logout = Utils.castView(ll_logout, R.id.ll_logout, "field \'ll_logout\'", LinearLayout.class);
        ll_logout.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.ll_logout(v);
            }
        });
        // versionText is bound to tv_mobile_no_readmode, so the field name and the id do not
        // match.
        target.versionText = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no_readmode, "field 'versionText'", TextView.class);
        // The divider is kept as a plain View, so no cast is needed.
        target.view_logout_hr = Utils.findRequiredView(source, R.id.view_logout_hr, "field 'view_logout_hr'");
        // Only the method is named in the description because no field holds this row.
        View ll_version = Utils.findRequiredView(source, R.id.ll_version, "method \'ll_version\'");
        ll_version.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.ll_version(v);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
