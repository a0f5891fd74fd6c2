/*
 * Drives the account screens end to end under Robolectric against the backend double that AppTest
 * provides. Each test builds one activity, feeds it input through the static helpers, then builds
 * the next activity from the intent the last one started. Results are checked in three places: the
 * shared preferences (UID, user_token, IS_LOGIN), the local User table read through member(), and
 * the texts of the popups and pages on screen. Backend replies arrive later, so every step that
 * calls the backend is followed by waitFor on a visible effect before anything is asserted.
 * Backend rows are changed with backend.touch before the activity that reads them is built.
 */
package com.zenverex.bar_pacific.Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.AppTest;
import com.zenverex.bar_pacific.MainActivity;

import app.api.ApiClient;
import app.changemobile.ForgotPasswordPopup;
import app.database.DatabaseHelper;
import app.dialog.TermsDialog;
import app.util.ActivityUtils;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register with an SMS code, forgot password and log out, each from its own screen. */
public class AccountTest extends AppTest {

    /** Clicks with the main looper idle around it, as ButterKnife's debounce needs between clicks. */
    static void click(View view) {
        // Idling first runs anything an earlier step queued, so the click lands on a settled view.
        idle();
        view.performClick();
        // Idling after runs the handlers the click posted, so callers can assert straight away
        // without their own idle.
        idle();
    }

    /** Types one key at a time, so the number field's spacing watcher formats it as the user sees it. */
    static void type(EditText field, String text) {
        // EditText.append keeps the existing text, so retyping a number needs the field cleared
        // first, as the registration warnings test does with setText("").
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Taps a row that opens a list dialog and picks entry which. */
    static void pick(View row, int which) {
        click(row);
        // The click opened a list dialog, which is the latest dialog; its ListView supplies the
        // row view for the item click.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id are both passed as which, and performItemClick fires the dialog's item
        // listener as a tap would. For example, pick(ll_country_code, 1) leaves "+86" on the login
        // screen.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    /** The subtitle of the message popup shown in the activity's fullscreen container. */
    static String popupMessage(android.app.Activity a) {
        // The message popups are laid out inside R.id.fullscreen_container, so the text is looked
        // up there rather than through a dialog.
        return subtitle(a.findViewById(R.id.fullscreen_container));
    }

    /**
     * Works on any view holding tv_subtitle_message, which covers both the container popup and the
     * static views of ForgotPasswordPopup.
     */
    static String subtitle(View popup) {
        return ((TextView) popup.findViewById(R.id.tv_subtitle_message)).getText().toString();
    }

    /**
     * Builds a new MemberModel from the app's database on every call, so the asserts see what the
     * app stored locally rather than the server reply.
     */
    static MemberModel member() {
        return new MemberModel().selectUserData(DatabaseHelper.getInstance(context()).getDatabase());
    }

    @Test
    public void membershipTabLogsInAndComesBackToTheTab() throws Exception {
        // Member level 3 on user 1 is what makes the background checked after login the
        // membership_premium drawable.
        backend.touch("mobile_user", "1", "member_level", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_tab_membership));
        // The tab click only records an intent; building LoginActivity from that intent carries
        // its extras, which decide where login returns.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(login.et_mobile_no_editmode, "91234567");
        // Eight digits typed one at a time come out grouped four and four.
        assertEquals("9123 4567", login.et_mobile_no_editmode.getText().toString());
        login.password.setText("password1");
        click(login.show_password);
        // One click on show_password flips its label to Hide.
        assertEquals("Hide", login.show_password.getText().toString());
        click(login.findViewById(R.id.btn_login));
        // peek rather than get leaves the intent in place for the getNextStartedActivity call
        // further down.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals("1", PrefsUtils.getString(context(), "UID"));
        // Only the length is checked, because the token differs on every login.
        assertEquals(32, PrefsUtils.getString(context(), "user_token").length());
        assertTrue(PrefsUtils.getBoolean(context(), "IS_LOGIN", false));
        assertEquals("Chan Tai Man", member().getName());
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The return trip opens MainActivity on page 3, the membership tab.
        assertEquals(3, back.viewPager.getCurrentItem());
        // The first view shows the title, the home icon and the level's background at once.
        idle(300);
        assertEquals("MEMBERSHIP", back.actionbarTitle.getText().toString());
        assertEquals(R.drawable.membership_premium, shadowOf(back.rl_main_activity.getBackground()).getCreatedFromResId());
        // The left action bar container takes the user back to page 0.
        click(back.actionBarLeftContainer);
        assertEquals(0, back.viewPager.getCurrentItem());
    }

    /** Goes from the login screen to registration page 2 (the code) for the given number. */
    RegistrationActivity registrationUpToTheCode(String phone) throws Exception {
        // The FROM extra set to Membership is passed in as MainActivity's tab would pass it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("FROM", "Membership")).setup().get();
        click(login.findViewById(R.id.btn_register));
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("Enter your mobile number to receive a verification code.", reg.tv_instruction.getText().toString());
        RegistrationFragment1 page1 = (RegistrationFragment1) reg.fragments.get(0);
        type(page1.et_mobile_no_editmode, phone);
        click(page1.rootView.findViewById(R.id.btn_send_code));
        // && binds tighter than ||, so the wait ends either when page 1 shows (the code was sent)
        // or when no code was recorded and the progress dialog has closed (the request was
        // refused, as for an already registered number).
        waitFor(() -> reg.viewPager.getCurrentItem() == 1 || backend.lastSmsCode(phone) == null && ActivityUtils.progressDialog == null);
        return reg;
    }

    @Test
    public void registrationTakesTheSmsCodeAndTheDetailsAndEndsLoggedIn() throws Exception {
        // A stale level is stored first; after registration it must read 0.
        PrefsUtils.putInt(context(), "MEMBERSHIP_LEVEL_PREF", 4); // left by an earlier member
        sync();
        RegistrationActivity reg = registrationUpToTheCode("98765432");
        assertEquals(1, reg.viewPager.getCurrentItem());
        assertEquals("Enter the 6-digit code we sent you by SMS.", reg.tv_instruction.getText().toString());
        RegistrationFragment2 page2 = (RegistrationFragment2) reg.fragments.get(1);
        // The countdown text starts in the thirty-second range and the resend button is not
        // clickable while it runs.
        assertTrue(page2.resendText.getText().toString().startsWith("Resend code in 0:3"));
        assertFalse(page2.btn_resend.isClickable());
        // Advancing the clock 32000 ms runs the countdown out, after which resend is clickable
        // again.
        idle(32000);
        assertTrue(page2.btn_resend.isClickable());
        // Resends until a code with a leading zero comes, which must reach the server as typed.
        String code = backend.lastSmsCode("98765432");
        for (int i = 0; !code.startsWith("0"); i++) {
            // At most 300 resends are tried before the test fails.
            assertTrue(i < 300);
            String previous = code;
            click(page2.btn_resend);
            // Each resend must record a code different from the previous one before the loop reads
            // it.
            waitFor(() -> !backend.lastSmsCode("98765432").equals(previous));
            code = backend.lastSmsCode("98765432");
        }
        type(page2.smsEditText, code);
        // For a six-digit code, substring(5) is the last digit, which the sixth digit box must
        // show.
        assertEquals(code.substring(5), page2.codeDigitViews[5].getText().toString());
        click(page2.rootView.findViewById(R.id.btn_verify));
        waitFor(() -> reg.viewPager.getCurrentItem() == 2);

        assertEquals("Fill in your details to finish.", reg.tv_instruction.getText().toString());
        RegistrationFragment3 page3 = (RegistrationFragment3) reg.fragments.get(2);
        page3.et_name.setText("Amy Wong");
        // Indices are zero based while stored values are one based: gender index 1 is stored as 2,
        // and month index 2 below is stored as 3.
        pick(page3.ll_gender, 1);
        pick(page3.ll_age_range, 1);
        pick(page3.ll_month_of_birth, 2);
        page3.new_password.setText("secret12");
        page3.confirm_password.setText("secret12");
        // Tapping the terms text opens TermsDialog with its HTML loaded into a WebView; accepting
        // is a separate tap on the checkbox.
        click(page3.tv_term_and_condition);
        TermsDialog terms = (TermsDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(shadowOf(terms.webView).getLastLoadDataWithBaseURL().data.contains("Membership is free"));
        click(page3.cb_term_and_condition);
        click(page3.btn_submit);
        waitFor(() -> reg.viewPager.getCurrentItem() == 3);

        // Page index 3 is the finished page, which has no instruction text.
        assertEquals("", reg.tv_instruction.getText().toString());
        // The new member gets UID 2, after user 1 already held by the backend.
        assertEquals("2", PrefsUtils.getString(context(), "UID"));
        assertTrue(PrefsUtils.getBoolean(context(), "IS_LOGIN", false));
        // The stale level stored at the start is reset to 0 by registration.
        assertEquals(0, PrefsUtils.getInt(context(), "MEMBERSHIP_LEVEL_PREF"));
        assertEquals("Amy Wong", member().getName());
        assertEquals(2, member().getGender());
        assertEquals(3, member().getMonth_of_birth());
        // The cross leaves registration for MainActivity on tab 3.
        click(reg.basic_layer_cross);
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, Robolectric.buildActivity(MainActivity.class, next).setup().get().viewPager.getCurrentItem());
    }

    @Test
    public void forgotPasswordSendsANewPasswordThatLogsInOnTheSameScreen() throws Exception {
        // User 1 is moved to area code 86 with an eleven-digit number, so a +86 request finds it.
        backend.touch("mobile_user", "1", "area_code", "86");
        backend.touch("mobile_user", "1", "mobile_no", "13800138000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forgot_password));
        // ForgotPasswordPopup keeps its views in static fields, so the test reaches them without
        // going through the activity.
        pick(ForgotPasswordPopup.forgotView.findViewById(R.id.ll_country_code), 1);
        type((EditText) ForgotPasswordPopup.forgotView.findViewById(R.id.et_mobile_no_editmode), "13800138000");
        click(ForgotPasswordPopup.forgotView.findViewById(R.id.bottom_button_submit));
        waitFor(() -> ForgotPasswordPopup.successView.getVisibility() == View.VISIBLE);

        assertEquals("We have sent your new password by SMS.", subtitle(ForgotPasswordPopup.successView));
        // On success the form view is hidden and only the success view shows.
        assertEquals(View.GONE, ForgotPasswordPopup.forgotView.getVisibility());
        click(ForgotPasswordPopup.successView.findViewById(R.id.bottom_button));
        // Dismissing the success view also hides the login screen's fullscreen container.
        assertEquals(View.GONE, login.findViewById(R.id.fullscreen_container).getVisibility());
        // The popup's number field formats with its own watchers, the login field keeps its own.
        pick(login.findViewById(R.id.ll_country_code), 1);
        type(login.et_mobile_no_editmode, "13800138000");
        // With +86 an eleven-digit number is grouped three, four, four.
        assertEquals("138 0013 8000", login.et_mobile_no_editmode.getText().toString());
        // The backend double keeps the password it sent by SMS, so the test logs in with it.
        login.password.setText(backend.lastPassword("13800138000"));
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> PrefsUtils.getBoolean(context(), "IS_LOGIN", false));
    }

    @Test
    public void settingsLogoutClearsTheSessionAndTheMembershipTabAsksToLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in through ApiClient directly, with the activity as callback, skipping the form.
        ApiClient.getInstance(login).login("91234567", "password1", login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for MainActivity's own progress dialog to close before tapping the tab.
        waitFor(() -> ActivityUtils.progressDialog == null);
        click(main.findViewById(R.id.btn_tab_setting));
        View logout = main.findViewById(R.id.ll_logout);
        // The logout row shows only while logged in; the restarted screen below hides it.
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        assertEquals("Are you sure you want to log out?", popupMessage(main));
        // The popup's bottom button confirms the logout.
        click(main.findViewById(R.id.fullscreen_container).findViewById(R.id.bottom_button));
        waitFor(() -> !PrefsUtils.getBoolean(context(), "IS_LOGIN", false));

        assertEquals("", PrefsUtils.getString(context(), "UID"));
        assertEquals("", PrefsUtils.getString(context(), "user_token"));
        // Logout empties the User table as well as the preferences.
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(context()).getDatabase(), "User"));
        // Logout starts a new MainActivity, which now treats the user as logged out.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_logout).getVisibility());
        click(again.findViewById(R.id.btn_tab_membership));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginShowsTheValidationMessagesThenTheServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_login));
        // With both fields empty, the two messages are joined by a newline in one popup.
        assertEquals("Please enter a valid mobile number.\nThe password must be 6 to 15 characters long.", popupMessage(login));

        pick(login.findViewById(R.id.ll_country_code), 1);
        assertEquals("+86", login.tv_country_code_editmode.getText().toString());
        type(login.et_mobile_no_editmode, "91234567");
        login.password.setText("password1");
        click(login.findViewById(R.id.btn_login));
        // With +86 an eight-digit number is rejected locally: the popup shows without waiting for
        // the backend.
        assertEquals("Please enter a valid mobile number.", popupMessage(login));

        pick(login.findViewById(R.id.ll_country_code), 0);
        type(login.et_mobile_no_editmode, "91234567");
        login.password.setText("password2");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> ActivityUtils.progressDialog == null);
        // The backend rejects the wrong password, and the session flag stays false.
        assertEquals("Incorrect mobile number or password.", popupMessage(login));
        assertFalse(PrefsUtils.getBoolean(context(), "IS_LOGIN", false));
    }

    @Test
    public void registrationShowsTheServerMessagesAndTheWarnings() throws Exception {
        RegistrationActivity reg = registrationUpToTheCode("91234567");
        // 91234567 is user 1's number, so sending a code is refused and the pager stays on page 0.
        assertEquals(0, reg.viewPager.getCurrentItem());
        assertEquals("This mobile number is already registered.", popupMessage(reg));
        RegistrationFragment1 page1 = (RegistrationFragment1) reg.fragments.get(0);
        page1.et_mobile_no_editmode.setText("");
        type(page1.et_mobile_no_editmode, "98765432");
        click(page1.rootView.findViewById(R.id.btn_send_code));
        waitFor(() -> reg.viewPager.getCurrentItem() == 1);

        RegistrationFragment2 page2 = (RegistrationFragment2) reg.fragments.get(1);
        // Five digits are rejected locally with a generic message, before any call.
        type(page2.smsEditText, "12345");
        click(page2.rootView.findViewById(R.id.btn_verify));
        assertEquals("Something went wrong. Please try again.", popupMessage(reg));
        String code = backend.lastSmsCode("98765432");
        // Picks a six-digit code that is sure to differ from the real one, so the backend rejects
        // it.
        page2.smsEditText.setText(code.equals("111111") ? "222222" : "111111");
        click(page2.rootView.findViewById(R.id.btn_verify));
        waitFor(() -> ActivityUtils.progressDialog == null);
        assertEquals("Invalid or expired verification code.", popupMessage(reg));
        assertEquals(1, reg.viewPager.getCurrentItem());
        page2.smsEditText.setText(code);
        click(page2.rootView.findViewById(R.id.btn_verify));
        waitFor(() -> reg.viewPager.getCurrentItem() == 2);

        RegistrationFragment3 page3 = (RegistrationFragment3) reg.fragments.get(2);
        click(page3.btn_submit);
        // An empty submit shows the rl_warning banner; editing the fields hides it again, as
        // asserted before the next submit.
        assertEquals(View.VISIBLE, page3.rl_warning.getVisibility());
        page3.et_name.setText("Amy Wong");
        pick(page3.ll_gender, 0);
        pick(page3.ll_age_range, 0);
        pick(page3.ll_month_of_birth, 0);
        page3.new_password.setText("secret12");
        page3.confirm_password.setText("secret13");
        assertEquals(View.GONE, page3.rl_warning.getVisibility());
        page3.et_email.setText("amy@");
        click(page3.btn_submit);
        // All three checks run locally and their messages are joined in order: email, password
        // match, terms. The pager stays on page 2.
        assertEquals("Please enter a valid email address.\nThe passwords do not match.\nPlease accept the terms and conditions.", popupMessage(reg));
        assertEquals(2, reg.viewPager.getCurrentItem());
    }

    @Test
    public void forgotPasswordShowsTheErrorViewForAShortOrUnknownNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forgot_password));
        // Each message view lays out its own block: the error's is 200dp high, the success's is not.
        assertEquals((int) ActivityUtils.dpToPx(200.0f, login), ForgotPasswordPopup.errorView.findViewById(R.id.ll_message).getLayoutParams().height);
        // The error view's block is a fixed 200dp converted to pixels and truncated to int.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ForgotPasswordPopup.successView.findViewById(R.id.ll_message).getLayoutParams().height);
        EditText number = ForgotPasswordPopup.forgotView.findViewById(R.id.et_mobile_no_editmode);
        type(number, "9888");
        click(ForgotPasswordPopup.forgotView.findViewById(R.id.bottom_button_submit));
        // Four digits fail the local check, so the error view shows with no backend call.
        assertEquals(View.VISIBLE, ForgotPasswordPopup.errorView.getVisibility());
        assertEquals("Please enter a valid mobile number.", subtitle(ForgotPasswordPopup.errorView));

        click(ForgotPasswordPopup.errorView.findViewById(R.id.bottom_button));
        // The error view's button returns to the form, and the field still holds 9888.
        assertEquals(View.VISIBLE, ForgotPasswordPopup.forgotView.getVisibility());
        // Appending 7777 to the kept 9888 gives eight digits, which pass the local check and reach
        // the backend, where no member has that number.
        type(number, "7777");
        click(ForgotPasswordPopup.forgotView.findViewById(R.id.bottom_button_submit));
        waitFor(() -> ActivityUtils.progressDialog == null);
        assertEquals(View.VISIBLE, ForgotPasswordPopup.errorView.getVisibility());
        assertEquals("This mobile number is not registered.", subtitle(ForgotPasswordPopup.errorView));
    }
}
