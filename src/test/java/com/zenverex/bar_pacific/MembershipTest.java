/*
 * Tests cover the membership tab for the seeded logged-in member: the card overview with level,
 * points and progress, the info popups, the profile with its edit, password and mobile-number
 * flows, and the transaction list, plus the rules on levels and input checks. loggedInMain starts
 * MainActivity and waits for the tab's first member refresh. openMembership builds on it to reach
 * the overview with the first-visit tip closed. Assertions read views, the shared fullscreen popup
 * container, the static views of ChangePasswordPopup and ChangeMobileDialog, and the stored User
 * row, so each test checks both what is shown and what is saved.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.Membership.MembershipOverviewFragment;

import app.changemobile.ChangeMobileDialog;
import app.changemobile.ChangePasswordPopup;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The membership tab of a logged-in member: overview, popups, profile and transaction records. */
public class MembershipTest extends AppTest {

    /**
     * Set by loggedInMain; the view helpers below read from it, so they need that call first.
     */
    protected MainActivity main;

    /** Logs the seeded member in, then starts MainActivity. */
    protected MainActivity loggedInMain() throws Exception {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's own member refresh at start is back, so the tab then shows the stored member
        // and no late reply overwrites what a test changes.
        waitFor(() -> PrefsUtils.getLong(context(), "MEMBERSHIP_LAST_CALL") > 0);
        // The activity stays on its first page; callers click the membership tab themselves.
        return main;
    }

    /** Clicks a view and lets the main looper run the animations it starts. */
    protected void click(int id) {
        main.findViewById(id).performClick();
        // Two seconds of looper time cover the animations a click starts here, such as card flips
        // and popups.
        idle(2000);
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected String popupText(int id) {
        // Popup texts are looked up under fullscreen_container, so views with the same id
        // elsewhere do not match.
        return ((TextView) main.findViewById(R.id.fullscreen_container).findViewById(id)).getText().toString();
    }

    protected int popupVisibility() {
        // The container's visibility tells whether any popup is open.
        return main.findViewById(R.id.fullscreen_container).getVisibility();
    }

    protected MemberModel storedMember() {
        // Reads the member from the local database, not from the screen, so a test sees what a
        // save stored.
        return new MemberModel().selectUserData(DatabaseHelper.getInstance(context()).getDatabase());
    }

    /** Logs in and opens the membership tab, closing the first-visit tip. */
    protected void openMembership() throws Exception {
        loggedInMain();
        click(R.id.btn_tab_membership);
        // Here bottom_button closes the first-visit tip.
        click(R.id.bottom_button);
        // A non-empty level text shows the overview has been filled from the stored member.
        waitFor(() -> text(R.id.tv_membership_level).length() > 0);
        idle(2000);
    }

    @Test
    public void overviewShowsCardLevelAndPointsAndRefreshesAtMostOnceAMinute() throws Exception {
        loggedInMain();
        click(R.id.btn_tab_membership);
        assertEquals(View.VISIBLE, popupVisibility());
        click(R.id.bottom_button);
        assertEquals(View.GONE, popupVisibility());
        waitFor(() -> text(R.id.tv_membership_level).equals("Standard"));
        waitFor(() -> PrefsUtils.getLong(context(), "MEMBERSHIP_LAST_CALL") > 0);
        idle(2000);

        assertEquals("MEMBERSHIP", text(R.id.action_bar_title));
        assertEquals("Standard", text(R.id.title_front));
        assertEquals("Chan Tai Man", text(R.id.subtitle_front));
        // Points carry grouping separators, e.g. 2250 shows as 2,250.
        assertEquals("Reward points: 2,250", text(R.id.tv_reward_point));
        assertEquals("1,350 points to Premium", text(R.id.tv_level_point));
        // 66 equals levelProgress(2, 3650), tested below, so the bar follows a level-point figure
        // apart from the 2,250 reward points.
        assertEquals(66, main.membershipFragment.overviewFragment.progress_level.getProgress());
        // The activity background switches to the level's drawable; the shadow records the
        // resource id it was made from.
        assertEquals(R.drawable.membership_standard, shadowOf(main.rl_main_activity.getBackground()).getCreatedFromResId());

        // A click flips the card to its back, which repeats the reward points; a second click
        // flips it back.
        click(R.id.card_container);
        assertEquals("Reward points: 2,250", text(R.id.subtitle_back));
        click(R.id.card_container);
        assertEquals("Standard", text(R.id.title_front));

        // Shown again within a minute: the tip stays away and the local data is shown.
        backend.touch("mobile_user", "1", "reward_point", 3000);
        // Leaving for settings and coming back shows the tab again within the minute, so the
        // backend's 3,000 is not fetched.
        click(R.id.btn_tab_setting);
        click(R.id.btn_tab_membership);
        assertEquals(View.GONE, popupVisibility());
        assertEquals("Reward points: 2,250", text(R.id.tv_reward_point));

        // A minute after the last call the tab fetches the member again.
        PrefsUtils.putLong(context(), "MEMBERSHIP_LAST_CALL", System.currentTimeMillis() - 61000);
        click(R.id.btn_tab_setting);
        click(R.id.btn_tab_membership);
        waitFor(() -> text(R.id.tv_reward_point).equals("Reward points: 3,000"));
    }

    @Test
    public void levelAndRewardPointPopupsOpenAndClose() throws Exception {
        openMembership();
        click(R.id.tv_membership_level);
        assertEquals(View.VISIBLE, popupVisibility());
        assertEquals(context().getString(R.string.membership_level_info), popupText(R.id.tv_title_message));
        // The level popup closes by basic_layer_cross, while the reward popup below needs
        // basic_layer_cross_click_event.
        click(R.id.basic_layer_cross);
        assertEquals(View.GONE, popupVisibility());

        click(R.id.tv_reward_point);
        assertEquals(View.VISIBLE, popupVisibility());
        assertEquals("HKD 1 = 1 point", popupText(R.id.tv_subtitle_message));
        click(R.id.basic_layer_cross_click_event);
        assertEquals(View.GONE, popupVisibility());
    }

    @Test
    public void profileShowsTheMemberSavesAnEditAndBackReturnsToTheOverview() throws Exception {
        openMembership();
        click(R.id.btn_profile);
        assertEquals("PROFILE", text(R.id.action_bar_title));
        assertEquals("Chan Tai Man", text(R.id.tv_name_readmode));
        assertEquals("Standard", text(R.id.tv_membership_readmode));
        assertEquals("Male", text(R.id.tv_gender_readmode));
        assertEquals("852 - 9123 4567", text(R.id.tv_mobile_no_readmode));
        assertEquals("26–35", text(R.id.tv_range_readmode));
        assertEquals("June", text(R.id.tv_month_of_birth_readmode));
        assertEquals("taiman.chan@example.com", text(R.id.tv_email_readmode));

        // The right action button switches to edit mode; its second press below saves.
        click(R.id.action_bar_right_container);
        ((TextView) main.findViewById(R.id.et_name_editmode)).setText("Chan Siu Ming");
        ((TextView) main.findViewById(R.id.et_email_editmode)).setText("siuming@example.com");
        click(R.id.action_bar_right_container);
        // The save goes to the backend, so the read-mode name changes only after its reply.
        waitFor(() -> text(R.id.tv_name_readmode).equals("Chan Siu Ming"));
        assertEquals("siuming@example.com", text(R.id.tv_email_readmode));
        assertEquals("Chan Siu Ming", storedMember().getName());
        assertEquals("Success!", popupText(R.id.tv_title_message));
        assertEquals("Your profile has been updated.", popupText(R.id.tv_subtitle_message));

        main.onBackPressed(); // closes the popup
        // The left button leaves the profile for the overview, whose card now shows the new name.
        click(R.id.action_bar_left_container);
        assertEquals("MEMBERSHIP", text(R.id.action_bar_title));
        assertTrue(main.findViewById(R.id.card_container).isShown());
        assertEquals("Chan Siu Ming", text(R.id.subtitle_front));
    }

    @Test
    public void profileChangesPasswordAndMobileNumber() throws Exception {
        openMembership();
        click(R.id.btn_profile);

        click(R.id.btn_change_password);
        ((TextView) main.findViewById(R.id.old_password)).setText("wrongpass");
        ((TextView) main.findViewById(R.id.new_password)).setText("newpass1");
        click(R.id.bottom_button);
        // The error view appears only after the server has refused the old password, hence the
        // wait.
        waitFor(() -> ChangePasswordPopup.errorView.getVisibility() == View.VISIBLE);
        assertEquals("Current password is incorrect.",
                ((TextView) ChangePasswordPopup.errorView.findViewById(R.id.tv_subtitle_message)).getText().toString());
        main.onBackPressed(); // back to the form
        ((TextView) main.findViewById(R.id.old_password)).setText("password1");
        click(R.id.bottom_button);
        waitFor(() -> ChangePasswordPopup.successView.getVisibility() == View.VISIBLE);
        // Closes the success view so the profile buttons can be clicked again.
        main.onBackPressed();

        // The new number goes into the edit field; bottom_button then opens the warning that shows
        // old and new numbers.
        click(R.id.btn_change_mobile_no);
        ((TextView) main.findViewById(R.id.et_mobile_no_editmode)).setText("98765432");
        click(R.id.bottom_button);
        assertEquals("Your mobile number will change from 9123 4567 to 9876 5432.",
                ((TextView) ChangeMobileDialog.changeWarningView.findViewById(R.id.tv_subtitle_message)).getText().toString());
        // Confirming the warning asks the backend for an SMS code; the SMS view appears once that
        // reply is in.
        ChangeMobileDialog.changeWarningPopup.getBottomButton().performClick();
        waitFor(() -> ChangeMobileDialog.smsView.getVisibility() == View.VISIBLE);
        ((TextView) main.findViewById(R.id.et_edittext_sms)).setText(backend.lastSmsCode("98765432"));
        // The code entered just before comes from backend.lastSmsCode for the new number, so the
        // check passes as with a real SMS.
        click(R.id.bottom_button_okay);
        waitFor(() -> text(R.id.tv_mobile_no_readmode).equals("852 - 9876 5432"));
        assertEquals("98765432", storedMember().getMobile_no());
        assertEquals(View.VISIBLE, ChangeMobileDialog.successView.getVisibility());
        assertEquals("Your mobile number has been changed.",
                ((TextView) ChangeMobileDialog.successView.findViewById(R.id.tv_subtitle_message)).getText().toString());
    }

    @Test
    public void changeMobileShowsTheServersRefusalAndAFailedRequestInPlaceOfTheWarning() throws Exception {
        // A second member already holding the target number makes the backend refuse the change.
        backend.add("mobile_user", "{\"name\":\"Wong Siu Wai\",\"mobile_no\":\"98765432\",\"status\":1}");
        openMembership();
        click(R.id.btn_profile);
        click(R.id.btn_change_mobile_no);
        ((TextView) main.findViewById(R.id.et_mobile_no_editmode)).setText("98765432");
        click(R.id.bottom_button);
        ChangeMobileDialog.changeWarningPopup.getBottomButton().performClick();
        waitFor(() -> ChangeMobileDialog.codeErrorView.getVisibility() == View.VISIBLE);
        assertEquals("This mobile number is already registered.",
                ((TextView) ChangeMobileDialog.codeErrorView.findViewById(R.id.tv_subtitle_message)).getText().toString());

        ChangeMobileDialog.codeErrorPopup.getBottomButton().performClick(); // back to the warning
        // With the backend stopped the next request fails, and the dialog swaps its warning for
        // the error popup.
        backend.stop();
        ChangeMobileDialog.changeWarningPopup.getBottomButton().performClick();
        waitFor(() -> ChangeMobileDialog.errorPopupView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ChangeMobileDialog.changeWarningView.getVisibility());
        main.onBackPressed(); // back to the form: ChangeMobileDialog's static step returns to 0
        assertEquals(0, ChangeMobileDialog.step);
    }

    @Test
    public void transactionRecordsListTheStoredTransactions() throws Exception {
        openMembership();
        click(R.id.btn_transaction);
        assertEquals("TRANSACTIONS", text(R.id.action_bar_title));
        ListView list = main.findViewById(R.id.lv_tran_record);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());
        // Measuring and laying out the list by hand creates its row views, so getChildAt can read
        // a row's point text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        assertEquals("1,510 points", ((TextView) list.getChildAt(1).findViewById(R.id.tv_point_gained_value)).getText().toString());
        click(R.id.action_bar_left_container);
        assertEquals("MEMBERSHIP", text(R.id.action_bar_title));
        assertTrue(main.findViewById(R.id.card_container).isShown());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theTipShowsOnTheFirstVisitFromAnyTab() throws Exception {
        loggedInMain();
        // The tip shows on the first visit even when the tab is reached from redemption.
        click(R.id.btn_tab_redemption);
        click(R.id.btn_tab_membership);
        assertEquals(View.VISIBLE, popupVisibility());
    }

    @Test
    public void theLevelPicksCardTitleBackgroundAndTheNextLevel() throws Exception {
        openMembership();
        // The arrays are indexed by level - 1, so level 5 expects the same background and title as
        // level 1.
        int[] backgrounds = {R.drawable.membership_basic, R.drawable.membership_standard,
                R.drawable.membership_premium, R.drawable.membership_prestige, R.drawable.membership_basic};
        String[] titles = {"Welcome", "Standard", "Premium", "Prestige", "Welcome"};
        for (int level = 1; level <= 5; level++) {
            // Only the stored User row changes; leaving and reopening the tab redraws the card
            // from it.
            DatabaseHelper.getInstance(context()).getDatabase().execSQL("UPDATE User SET member_level = ?", new Object[]{level});
            click(R.id.btn_tab_setting);
            click(R.id.btn_tab_membership);
            assertEquals(backgrounds[level - 1], shadowOf(main.rl_main_activity.getBackground()).getCreatedFromResId());
            assertEquals(titles[level - 1], text(R.id.title_front));
        }
        click(R.id.btn_tab_setting);
        // Another tab puts the activity background back to the basic drawable.
        assertEquals(R.drawable.membership_basic, shadowOf(main.rl_main_activity.getBackground()).getCreatedFromResId());

        DatabaseHelper.getInstance(context()).getDatabase().execSQL("UPDATE User SET member_level = 4");
        click(R.id.btn_tab_membership);
        // At level 4 the level-point text shows the points themselves and the bar is full, as
        // levelProgress(4, 0) below also gives 100.
        assertEquals("3,650 points", text(R.id.tv_level_point));
        assertEquals(100, main.membershipFragment.overviewFragment.progress_level.getProgress());
    }

    @Test
    public void progressRunsFromTheCurrentLevelToTheNext() {
        // levelProgress(level, points) returns a whole percentage from 0 to 100. For level 1, 500
        // points give 50; level 3 with 4000 gives 0 and with 12000 gives 100.
        assertEquals(0, MembershipOverviewFragment.levelProgress(1, 0));
        assertEquals(50, MembershipOverviewFragment.levelProgress(1, 500));
        assertEquals(66, MembershipOverviewFragment.levelProgress(2, 3650));
        assertEquals(0, MembershipOverviewFragment.levelProgress(3, 4000));
        assertEquals(100, MembershipOverviewFragment.levelProgress(3, 12000));
        assertEquals(100, MembershipOverviewFragment.levelProgress(4, 0));
    }

    @Test
    public void profileRefusesAnEmptyNameABadEmailAShortPasswordAndTheSameNumber() throws Exception {
        openMembership();
        click(R.id.btn_profile);
        // The server's refusal, as the first save on the screen, shows in the error popup.
        click(R.id.action_bar_right_container);
        ((TextView) main.findViewById(R.id.et_email_editmode)).setText("");
        // The save goes to the server with an empty email, and the refusal that comes back fills
        // the popup.
        click(R.id.action_bar_right_container);
        // progressDialog returns to null once the request has ended, which marks the reply as
        // handled.
        waitFor(() -> ActivityUtils.progressDialog == null);
        assertEquals("Nothing to update.", popupText(R.id.tv_subtitle_message));
        assertEquals(View.VISIBLE, popupVisibility());
        main.onBackPressed();

        click(R.id.action_bar_right_container);
        ((TextView) main.findViewById(R.id.et_email_editmode)).setText("not-an-email");
        // A malformed email is refused on the device, and the stored email stays as it was.
        click(R.id.action_bar_right_container);
        assertEquals("Please enter a valid email address.", popupText(R.id.tv_subtitle_message));
        assertEquals("taiman.chan@example.com", storedMember().getEmail());
        main.onBackPressed();

        click(R.id.action_bar_right_container);
        ((TextView) main.findViewById(R.id.et_name_editmode)).setText("");
        // An empty name drops back to read mode and leaves the stored name unchanged.
        click(R.id.action_bar_right_container);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_name_readmode).getVisibility());
        assertEquals("Chan Tai Man", storedMember().getName());

        click(R.id.btn_change_password);
        ((TextView) main.findViewById(R.id.old_password)).setText("password1");
        ((TextView) main.findViewById(R.id.new_password)).setText("abc");
        click(R.id.bottom_button);
        // The check takes 6 to 15 characters, so the 3-character password fails before any
        // request.
        assertEquals("The password must be 6 to 15 characters long.",
                ((TextView) ChangePasswordPopup.errorView.findViewById(R.id.tv_subtitle_message)).getText().toString());
        // Two Backs close the error, then the password form.
        main.onBackPressed();
        main.onBackPressed();

        click(R.id.btn_change_mobile_no);
        ((TextView) main.findViewById(R.id.et_mobile_no_editmode)).setText("91234567");
        // Entering the member's own number is refused at once, before any SMS is asked for.
        click(R.id.bottom_button);
        assertEquals("This is already your mobile number.",
                ((TextView) ChangeMobileDialog.errorPopupView.findViewById(R.id.tv_subtitle_message)).getText().toString());
        // No SMS was requested, so the backend holds no code for that number.
        assertEquals(null, backend.lastSmsCode("91234567"));
        main.onBackPressed(); // back to the form: ChangeMobileDialog's static step returns to 0
        assertEquals(0, ChangeMobileDialog.step);
        assertEquals(View.GONE, ChangeMobileDialog.errorPopupView.getVisibility());
        assertEquals(View.VISIBLE, ChangeMobileDialog.changeMobileView.getVisibility());
    }

    @Test
    public void transactionRecordsShowTheEmptyViewWithoutTransactions() throws Exception {
        openMembership();
        // Clearing the local transactions before opening the list leaves nothing to show, so the
        // empty layout appears.
        DatabaseHelper.getInstance(context()).clearTransactions();
        click(R.id.btn_transaction);
        assertEquals(View.GONE, main.findViewById(R.id.lv_tran_record).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.transaction_noDataLayout).getVisibility());
    }
}
