/*
 * Hosts the main tabbed screen: seven fragments sit in a non-swipeable view pager, and a row of
 * tab buttons switches between them. Page 0 is the landing fragment, so each tab button index maps
 * to the pager page one higher. onCreate must bind views, then build the fragment list, then
 * attach the adapter that takes that list, before any intent handling can switch tabs. Fragments
 * style the shared action bar through the setup helpers, push intents are routed once the inbox
 * fragment exists, and the back button passes through popups, the full-screen overlay, the current
 * page's child back stack and finally a quit confirmation.
 */
package com.zenverex.bar_pacific;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.Common.BarPacificActivity;
import com.zenverex.bar_pacific.Override.NonSwipeableViewPager;
import com.zenverex.bar_pacific.Registration.LoginActivity;

import app.adapter.FragmentListPagerAdapter;
import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.callback.ApiCallback;
import app.callback.PairListener;
import app.changemobile.BasePopup;
import app.changemobile.ChangeMobileDialog;
import app.changemobile.ChangePasswordPopup;
import app.changemobile.TabToViewPopup;
import app.inbox.InboxTabFragment;
import app.landing.LandingTabFragment;
import app.membership.MembershipTabFragment;
import app.promotion.PromotionFragment;
import app.redemption.RedemptionFragment;
import app.setting.SettingFragment;
import app.shop.ShopFragment;
import app.update.UpdateChecker;
import app.util.ActivityUtils;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.LocaleUtils;
import app.util.PrefsUtils;

import hk.com.barpacific.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends BarPacificActivity {

    @BindView(R.id.tabContainer)
    public LinearLayout tabContainer;
    @BindView(R.id.btnTabPromotion)
    public RelativeLayout btnTabPromotion;
    @BindView(R.id.btnTabRedemption)
    public RelativeLayout btnTabRedemption;
    @BindView(R.id.btnTabLocation)
    public RelativeLayout btnTabLocation;
    @BindView(R.id.btnTabMembership)
    public RelativeLayout btnTabMembership;
    @BindView(R.id.btnTabSetting)
    public RelativeLayout btnTabSetting;

    //ActionBar views
    @BindView(R.id.actionBarContainer)
    public RelativeLayout actionBarContainer;
    @BindView(R.id.actionBarLeftContainer)
    public RelativeLayout actionBarLeftContainer;
    @BindView(R.id.actionBarLeftImage)
    public ImageView actionBarLeftImage;
    @BindView(R.id.actionBarRightContainer)
    public RelativeLayout actionBarRightContainer;
    @BindView(R.id.actionBarRightImage)
    public ImageView actionBarRightImage;
    @BindView(R.id.actionBarRightText)
    public TextView actionBarRightText;
    @BindView(R.id.actionBarAppIconContainer)
    public ImageView actionBarAppIconContainer;
    @BindView(R.id.actionbarTitle)
    public TextView actionbarTitle;
    @BindView(R.id.viewPager)
    public NonSwipeableViewPager viewPager;
    @BindView(R.id.rl_main_activity)
    public RelativeLayout rl_main_activity;
    public LandingTabFragment homeFragment;
    public PromotionFragment promotionFragment;
    public RedemptionFragment redemptionFragment;
    public MembershipTabFragment membershipFragment;
    public ShopFragment shopFragment;
    public SettingFragment settingFragment;
    public InboxTabFragment inboxFragment;
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * Holds the FROM extra read by handleFromIntent and stays empty when the launching intent has
     * none.
     */
    public String fromSource = "";

    /**
     * Once created, the tip is kept, so the null check below stops a second tip for the life of
     * this activity instance.
     */
    public TabToViewPopup membershipTip = null;
    /**
     * Pager pages in order, where list index equals page number; selectTab(2), for example, shows
     * page 3, the membership fragment.
     */
    public ArrayList<Fragment> fragments;

    /**
     * Popup that backs the full-screen overlay; onBackPressed hides it and replaces it with a
     * fresh ChangePasswordPopup two seconds later.
     */
    public BasePopup fullScreenView;

    /**
     * Returns the popup it was given so callers can assign and use it in one expression.
     */
    public static BasePopup setFullScreenView(MainActivity activity, BasePopup fullScreenView) {
        activity.fullScreenView = fullScreenView;
        return fullScreenView;
    }

    public static InboxTabFragment getInboxFragment(MainActivity activity) {
        return activity.inboxFragment;
    }

    /**
     * Page 0 is the landing page, which has no tab button, so index -1 matches no child and clears
     * every button's selected state.
     */
    public void resetToHome() {
        viewPager.setCurrentItem(0, false);
        updateTabSelection(-1);
    }

    @OnClick(R.id.btnTabMembership)
    public void ClickTabMembership() {
        // Only a logged-in user may open the membership tab; otherwise the login screen opens with
        // FROM set to "Membership", the same value handleFromIntent routes back to this method.
        final boolean isLogon = PrefsUtils.getBoolean(this, "IS_LOGIN", false);
        if (isLogon) {
            // The marker is written before the page and tip checks, so the tip is offered at most
            // once per install; if the user is already on page 3 at that moment, it is never
            // shown.
            if (!PrefsUtils.getString(this, "TAG_IS_FIRST_TAB_SCREEN").equals("TAG_IS_FIRST_TAB_SCREEN")) {
                PrefsUtils.putString(this, "TAG_IS_FIRST_TAB_SCREEN", "TAG_IS_FIRST_TAB_SCREEN");
                if (viewPager.getCurrentItem() != 3 && membershipTip == null) {
                    membershipTip = new TabToViewPopup(this);
                    membershipTip.inflateBasicLayout();
                    membershipTip.show();
                }
            }
            // Tab index 2 is pager page 3, the membership fragment, which is why the check above
            // compares against 3.
            selectTab(2);
        } else {
            Intent loginIntent = new Intent(MainActivity.this,
                    LoginActivity.class);
            loginIntent.putExtra("FROM", "Membership");
            AppUtils.launchActivity(MainActivity.this, LoginActivity.class, FragmentNavigator.ANIM_BOTTOM, loginIntent);
        }

    }

    @OnClick(R.id.btnTabPromotion)
    public void ClickTabPromotion() {
        selectTab(0);
    }

    @OnClick(R.id.btnTabRedemption)
    public void ClickTabRedemption() {
        selectTab(1);
    }

    /**
     * The location button opens the shop page, pager page 4.
     */
    @OnClick(R.id.btnTabLocation)
    public void ClickTabShop() {
        selectTab(3);
    }

    @OnClick(R.id.btnTabSetting)
    public void ClickTabSetting() {
        selectTab(4);
    }

    /**
     * idx is a tab button index; the pager page is idx + 1 because page 0 is the landing fragment.
     * selectTab(5), for example, shows page 6, the inbox.
     */
    public void selectTab(int idx) {
        viewPager.setCurrentItem(idx + 1, false);
        updateTabSelection(idx);
    }

    public Fragment getCurrentFragment() {
        return pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
    }

    /**
     * List order fixes the page numbers used by selectTab and the page checks, so reordering these
     * adds shifts every tab. This must run before setupViewPager, which hands the list to the
     * adapter.
     */
    public final void initFragments() {
        homeFragment = new LandingTabFragment();
        promotionFragment = new PromotionFragment();
        redemptionFragment = new RedemptionFragment();
        membershipFragment = new MembershipTabFragment();
        shopFragment = new ShopFragment();
        settingFragment = new SettingFragment();
        inboxFragment = new InboxTabFragment();

        // Set up fragments for each pager page
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(promotionFragment);
        fragments.add(redemptionFragment);
        fragments.add(membershipFragment);
        fragments.add(shopFragment);
        fragments.add(settingFragment);
        fragments.add(inboxFragment);

        fullScreenView = new ChangePasswordPopup(this);
    }

    /**
     * Marks the child at idx as selected and every other child as not selected; an index with no
     * matching child, such as -1, leaves none selected.
     */
    public final void updateTabSelection(int idx) {
        Log.d("Main Activity", "Current Pos:" + viewPager.getCurrentItem());
        int count = tabContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = tabContainer.getChildAt(i);
            if (i != idx) {
                view.setSelected(false);
            } else {
                view.setSelected(true);
            }
        }
    }

    /**
     * Only the "Membership" value triggers an action; any other FROM value is just stored in
     * fromSource.
     */
    public void handleFromIntent() {
        Intent intent = getIntent();
        Log.d("receiveIntent", "receiveIntent");
        if (intent.hasExtra("FROM")) {
            Bundle bundle = intent.getExtras();
            fromSource = bundle.getString("FROM");
            switch (fromSource) {
                case "Membership":
                    ClickTabMembership();
                    break;
            }
        }
    }

    /**
     * Missing SID, RID or PID extras become empty strings, so openPushTarget never receives null
     * and its switch on source cannot fail on null.
     */
    public void handlePushIntent() {

        Intent intent = getIntent();
        Log.d("MainActivity", "getIntent()");
        if (intent != null) {
            if (intent.hasExtra("PUSH")) {
                Log.d("MainActivity", "RECEIVIE PUSH");
                String source = intent.getStringExtra("SID");
                String itemID = intent.getStringExtra("RID");
                String messageID = intent.getStringExtra("PID");
                if (source == null) {
                    source = "";
                }
                if (itemID == null) {
                    itemID = "";
                }
                if (messageID == null) {
                    messageID = "";
                }
                openPushTarget(source, itemID, messageID);
            }
        }

    }

    // Waits for the inbox fragment before handling a push, retrying up to 5 times
    public void retryPushIntent(final int retryCount) {
        // Each attempt runs 100 ms after the previous one on this thread's looper. Starting from
        // 0, the count allows six checks, about 600 ms in all, before it gives up silently.
        // Because onCreate calls initFragments first, the first check normally succeeds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.getInboxFragment(MainActivity.this) != null) {
                    handlePushIntent();
                } else {
                    if (retryCount < 5) {
                        retryPushIntent(retryCount + 1);
                    }
                }
            }
        }, 100);
    }

    /**
     * A logged-in user goes to the inbox page (tab 5, page 6), and the message opens with all
     * three IDs. A logged-out user only reaches a detail screen for source "25" (promotion) or
     * "102" (redemption product); any other source does nothing.
     */
    public void openPushTarget(String source, String targetID, String messageID) {
        {
            boolean isLogon = PrefsUtils.getBoolean(this, "IS_LOGIN", false);
            if (isLogon) {
                selectTab(5);
                inboxFragment.getInboxFragment().openInboxMessage(this, source, messageID, targetID);
            } else {
                switch (source) {
                    case "25": {
                        selectTab(0);
                        promotionFragment.getPromotionListFragment().openPromotionDetail(this, targetID);
                        break;
                    }
                    case "102": {
                        selectTab(1);
                        redemptionFragment.getProductListFragment().openProductDetail(this, targetID);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Central action bar setup used by every helper below. A zero icon id or an empty text counts
     * as absent.
     */
    public final void setupActionBar(String titleString, int leftIcon, int rightIcon, String rightText,
                                     View.OnClickListener leftOnClickListener,
                                     View.OnClickListener rightOnClickListener) {
        // The badge is hidden only when the right icon is not the inbox icon; with the inbox icon,
        // this method leaves the badge's visibility unchanged.
        if (rightIcon != R.drawable.action_bar_ic_inbox) {
            TextView circleTextView = findViewById(R.id.action_bar_circle_textview);
            circleTextView.setVisibility(View.GONE);
        }

        actionBarContainer.setVisibility(View.VISIBLE);
        // With no title, the app icon takes the title's place; INVISIBLE keeps the title's space
        // in the layout.
        if (AppUtils.isEmptyOrNull(titleString)) {
            actionbarTitle.setVisibility(View.INVISIBLE);
            actionBarAppIconContainer.setVisibility(View.VISIBLE);
        } else {
            actionbarTitle.setVisibility(View.VISIBLE);
            titleString = ActivityUtils.interleave(titleString, "");
            actionbarTitle.setText(titleString);
            actionBarAppIconContainer.setVisibility(View.GONE);
        }

        // When both an icon and text are given, the icon wins and the text is hidden.
        // setupBackDoneActionBar passes icon 0 and the Done string, so it shows the text.
        if (rightIcon == 0 && AppUtils.isEmptyOrNull(rightText)) {
            actionBarRightContainer.setVisibility(View.INVISIBLE);
        } else {
            actionBarRightContainer.setVisibility(View.VISIBLE);
            if (rightIcon != 0) {
                actionBarRightText.setVisibility(View.GONE);
                actionBarRightImage.setVisibility(View.VISIBLE);
                actionBarRightImage.setImageDrawable(ContextCompat.getDrawable(this, rightIcon));
            } else {
                actionBarRightText.setText(rightText);
                actionBarRightText.setVisibility(View.VISIBLE);
                actionBarRightImage.setVisibility(View.INVISIBLE);
            }
        }

        if (leftIcon != 0) {
            actionBarLeftContainer.setVisibility(View.VISIBLE);
            actionBarLeftImage.setImageDrawable(ContextCompat.getDrawable(this, leftIcon));
        } else {
            actionBarLeftContainer.setVisibility(View.INVISIBLE);
        }

        // Without a listener, the left button returns to the landing page; this default is
        // installed even when the left container is hidden.
        if (leftOnClickListener != null) {
            actionBarLeftContainer.setOnClickListener(leftOnClickListener);
        } else {
            actionBarLeftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToHome();
                }
            });
        }
        // Set even when null, so a listener from an earlier screen is cleared rather than left on
        // the right button.
        actionBarRightContainer.setOnClickListener(rightOnClickListener);
    }

    public final void setupViewPager() {
        pagerAdapter = new FragmentListPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 7 is at least the six pages beside the current one, so all seven fragments
        // are kept alive rather than destroyed when off screen.
        viewPager.setOffscreenPageLimit(7);
    }

    /**
     * setupViewPager needs the fragment list, so initFragments must run first.
     */
    public final void initLayout() {
        setupViewPager();
        rl_main_activity.setBackground(ContextCompat.getDrawable(this, R.drawable.membership_basic));
    }

    public void setupBackActionBar(String titleString,
                                   View.OnClickListener leftOnClickListener) {
        setupActionBar(titleString, R.drawable.action_bar_ic_back, 0, null, leftOnClickListener, null);
    }

    public void setupBackDoneActionBar(String titleString,
                                       View.OnClickListener leftOnClickListener,
                                       View.OnClickListener rightOnClickListener) {
        setupActionBar(titleString, R.drawable.action_bar_ic_back, 0, getString(R.string.done), leftOnClickListener, rightOnClickListener);
    }

    public void setupBackEditActionBar(String titleString,
                                       View.OnClickListener leftOnClickListener,
                                       View.OnClickListener rightOnClickListener) {
        setupActionBar(titleString, R.drawable.action_bar_ic_back, R.drawable.action_bar_ic_edit, null, leftOnClickListener, rightOnClickListener);
    }

    public void setupHomeActionBar(String titleString,
                                   View.OnClickListener leftOnClickListener) {
        setupActionBar(titleString, R.drawable.action_bar_ic_home, 0, null, leftOnClickListener, null);
    }

    public void setupHomeInboxActionBar(String titleString,
                                        View.OnClickListener leftOnClickListener,
                                        View.OnClickListener rightOnClickListener) {
        setupActionBar(titleString, R.drawable.action_bar_ic_home, R.drawable.action_bar_ic_inbox, null, leftOnClickListener, rightOnClickListener);
    }

    public void setupHomeRedemptionActionBar(String titleString,
                                             View.OnClickListener leftOnClickListener,
                                             View.OnClickListener rightOnClickListener) {
        setupActionBar(titleString, R.drawable.action_bar_ic_home, R.drawable.action_bar_ic_redemption_detail, null, leftOnClickListener, rightOnClickListener);
    }

    public void setupInboxActionBar(View.OnClickListener rightOnClickListener) {
        setupActionBar(null, 0, R.drawable.action_bar_ic_inbox, null, null, rightOnClickListener);
    }

    public void setupMemberActionBar(View.OnClickListener rightOnClickListener) {
        setupActionBar(null, 0, R.drawable.action_bar_ic_member, null, null, rightOnClickListener);
    }

    /**
     * Each stage below consumes the press and returns, in this order: a shown password error, the
     * change-mobile dialog, a visible full-screen overlay, then the current page's child back
     * stack. Only when none applies does the quit confirmation appear.
     */
    @Override
    public synchronized void onBackPressed() {
        Fragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();

        // A fresh popup is created for the check on every press; the press is consumed only when
        // dismissErrorIfShown returns true.
        ChangePasswordPopup passwordView = new ChangePasswordPopup(this);
        if (passwordView.dismissErrorIfShown()) {
            return;
        }

        ChangeMobileDialog changeMobile = new ChangeMobileDialog(this);
        if (changeMobile.handleBack()) {
            return;
        }

        View overlayer = findViewById(R.id.fullscreen_container);
        // The overlay is hidden if still showing, then fullScreenView is reset to a new
        // ChangePasswordPopup after 2000 ms, so a popup set in the meantime through
        // setFullScreenView is replaced.
        if (overlayer.getVisibility() == View.VISIBLE) {
            Log.d("afsb.fadeOut", "" + fullScreenView.hidden);
            if (null != fullScreenView) {
                if (!fullScreenView.hidden) {
                    fullScreenView.hide();
                }
            }

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullScreenView = new ChangePasswordPopup(MainActivity.this);
                }
            }, 2000);
            return;
        }

        // One entry is taken as the page's root screen, so only deeper stacks are popped by the
        // fragment; the cast assumes every page fragment extends BaseFragment.
        if (childFragmentManager.getBackStackEntryCount() > 1) {
            ((BaseFragment) fragment).onBackPressed();
            return;
        }

        //Quit Alert
        Log.d("MainAct", "childFragmentManager return 0 stack ");
        AppUtils.showDialog(MainActivity.this,
                0,
                getString(R.string.app_name),
                getString(R.string.quit_app_alert),
                getString(R.string.setting_yes),
                getString(R.string.setting_no),
                new PairListener() {
                    @Override
                    public void onPairChanged(int flag, int response) {
                        // Response 1 is taken as the yes choice; any other response keeps the
                        // activity open.
                        if (response == 1) {
                            finish();
                        }
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initLayout touches the pager and background,
        // and the pager must exist before handleFromIntent can switch tabs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        initFragments();
        initLayout();
        handleFromIntent();

        retryPushIntent(0);

        // The flag is a static field cleared here, so the update check runs at most once per
        // process even when this activity is recreated.
        if (AnalyticsConstants.trackingEnabled) {
            AnalyticsConstants.trackingEnabled = false;

            String savedResponse = PrefsUtils.getString(this, "SP_FORCE_UPDATE_SAVE_RESPONSE");

            UpdateChecker checker = new UpdateChecker(this);
            checker.setSavedResponse(savedResponse);

            // Flag 0 is sent for an English locale and 1 for any other.
            int flag = 0;
            if (!LocaleUtils.isEnglish(this)) {
                flag = 1;
            }
            checker.setFlag(flag);

            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
            checker.setIntervalMillis(24 * 60 * 60 * 1000);
            checker.check();

            // The saved response is cleared after check() returns, so the next run starts without
            // it.
            PrefsUtils.putString(MainActivity.this, "SP_FORCE_UPDATE_SAVE_RESPONSE", "");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleFromIntent and handlePushIntent, which read
        // getIntent(), see the new extras after the restart.
        setIntent(intent);
        ActivityUtils.restartActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // REG_TOKEN_BUFFER_TIME is one hour.
        if (DateUtils.hasElapsed(PrefsUtils.getLong(this, "REG_TOKEN_LAST_CALL"), DateUtils.now(), CallAPI_General.REG_TOKEN_BUFFER_TIME)) {
            String token = PrefsUtils.getString(this, "token");
            ApiClient.getInstance(this).registerPush(token, new ApiCallback() {
                @Override
                public void ApiCallBack(int tag, int status, JSONObject response) {
                    if (status == 0) {
                        PrefsUtils.putLong(MainActivity.this, "REG_TOKEN_LAST_CALL", DateUtils.now());
                    }
                }

            });
        }

    }
}
