/*
 * Attaches RegistrationActivity to its layout: it binds the pager, the instruction text and the
 * two close controls. Clicks on either close control go to Click_Cross, one directly and one
 * through basic_layer_cross_Click_Cross. goToPage(3) later replaces both listeners with ones that
 * call navigateToMain.
 */
package com.zenverex.bar_pacific.Registration;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.bar_pacific.Override.NonSwipeableViewPager;

import hk.com.barpacific.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.tv_instruction = Utils.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tv_instruction'", TextView.class);
    // The click area is stored as a field and given its listener from the same lookup; an absent
    // id throws at bind time.
    view = Utils.findRequiredView(source, R.id.basic_layer_cross_click_event, "field 'basic_layer_cross_click_event' and method 'Click_Cross'");
    target.basic_layer_cross_click_event = Utils.castView(view, R.id.basic_layer_cross_click_event, "field 'basic_layer_cross_click_event'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click_Cross();
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_layer_cross, "field 'basic_layer_cross' and method 'basic_layer_cross_Click_Cross'");
    target.basic_layer_cross = Utils.castView(view, R.id.basic_layer_cross, "field 'basic_layer_cross'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.basic_layer_cross_Click_Cross();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
