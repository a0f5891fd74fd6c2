/*
 * Binds MainActivity's views through ButterKnife. Each view is looked up by resource id in the
 * given root view and assigned to the matching field on the activity. The five bottom-tab buttons
 * are also wired to the activity's click methods through debouncing listeners. Every lookup is
 * required, so a layout that lacks any of these ids fails during binding, with the description
 * string naming the field. unbind is empty, so fields and listeners stay attached after it is
 * called.
 */
package com.zenverex.bar_pacific;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.bar_pacific.Override.NonSwipeableViewPager;

import hk.com.barpacific.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Must run after the activity's layout is inflated into source, because every view is looked up
   * there.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container,
        "field 'tabContainer'", LinearLayout.class);
    // A single local is reused for each tab: the raw view is found once, cast into the field, and
    // then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_tab_promotion, "field 'btnTabPromotion' and method 'ClickTabPromotion'");
    target.btnTabPromotion = Utils.castView(view, R.id.btn_tab_promotion, "field 'btnTabPromotion'", RelativeLayout.class);
    // The debouncing listener collapses rapid repeat taps into one call, so a double tap does not
    // switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickTabPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_redemption, "field 'btnTabRedemption' and method 'ClickTabRedemption'");
    target.btnTabRedemption = Utils.castView(view, R.id.btn_tab_redemption, "field 'btnTabRedemption'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickTabRedemption();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_membership, "field 'btnTabMembership' and method 'ClickTabMembership'");
    target.btnTabMembership = Utils.castView(view, R.id.btn_tab_membership, "field 'btnTabMembership'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickTabMembership();
      }
    });
    // The location tab's field is btnTabLocation, but its click goes to ClickTabShop.
    view = Utils.findRequiredView(source, R.id.btn_tab_location, "field 'btnTabLocation' and method 'ClickTabShop'");
    target.btnTabLocation = Utils.castView(view, R.id.btn_tab_location, "field 'btnTabLocation'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickTabShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_setting, "field 'btnTabSetting' and method 'ClickTabSetting'");
    target.btnTabSetting = Utils.castView(view, R.id.btn_tab_setting, "field 'btnTabSetting'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickTabSetting();
      }
    });
    // The remaining views are field-only bindings with no listeners; the description string
    // appears in the error if the id is missing or has the wrong type.
    target.actionBarContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_container,
        "field 'actionBarContainer'", RelativeLayout.class);
    target.actionBarLeftContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_left_container,
        "field 'actionBarLeftContainer'", RelativeLayout.class);
    target.actionBarLeftImage = Utils.findRequiredViewAsType(source, R.id.action_bar_left_image,
        "field 'actionBarLeftImage'", ImageView.class);
    target.actionBarRightContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_right_container,
        "field 'actionBarRightContainer'", RelativeLayout.class);
    target.actionBarRightImage = Utils.findRequiredViewAsType(source, R.id.action_bar_right_image,
        "field 'actionBarRightImage'", ImageView.class);
    target.actionBarRightText = Utils.findRequiredViewAsType(source, R.id.action_bar_right_text,
        "field 'actionBarRightText'", TextView.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title,
        "field 'actionbarTitle'", TextView.class);
    // This container is bound as an ImageView, so the layout element with this id must be one.
    target.actionBarAppIconContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_app_icon_container,
        "field 'actionBarAppIconContainer'", ImageView.class);
    // The pager is bound as the app's NonSwipeableViewPager type, so the layout must declare that
    // class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager,
        "field 'viewPager'", NonSwipeableViewPager.class);
    target.rl_main_activity = Utils.findRequiredViewAsType(source, R.id.rl_main_activity,
        "field 'rl_main_activity'", RelativeLayout.class);
  }

  /**
   * Does nothing, so references and click listeners set in the constructor are not released.
   */
  @Override
  public void unbind() {
  }
}
