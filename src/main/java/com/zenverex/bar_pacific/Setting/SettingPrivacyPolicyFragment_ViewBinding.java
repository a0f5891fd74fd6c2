/*
 * Binds the WebView with id webview into the privacy fragment's field. It throws with the field
 * named if the view is absent or not a WebView, and unbind leaves the field set.
 */
package com.zenverex.bar_pacific.Setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.com.barpacific.R;

public class SettingPrivacyPolicyFragment_ViewBinding  implements Unbinder  {

    public SettingPrivacyPolicyFragment_ViewBinding (final SettingPrivacyPolicyFragment target, View source) {

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {

    }
}
