/*
 * Drives the start-up sync and the error popups against the test backend. launchSplash runs the
 * splash until it starts its next screen, and db and rows then read what that sync stored.
 * openMain opens the main screen with the fetch and push-registration times set to now, as if
 * those calls had just run. popup reads the full-screen dialog's message, which the tests poll for
 * with waitFor after each call that should fail. Several tests stop the backend, so every later
 * call in that test fails.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.zenverex.bar_pacific.APIModel.CallAPI_General;
import com.zenverex.bar_pacific.Introduction.IntroductionActivity;

import app.api.ApiClient;
import app.database.DatabaseHelper;
import app.util.DateUtils;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The data sync on start, and what the user sees when a call fails. */
public class SyncTest extends AppTest {

    /** Launches SplashActivity and returns the screen it opens once its sync is done. */
    private String launchSplash() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3100);
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName();
    }

    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance(context()).getDatabase();
    }

    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    /** Opens the landing page with products and promotions fetched and the push token registered a moment ago, as after the start. */
    private static MainActivity openMain() {
        PrefsUtils.putBoolean(context(), "IS_FIRST_LAUNCH", false);
        PrefsUtils.putLong(context(), "REG_TOKEN_LAST_CALL", DateUtils.now());
        PrefsUtils.putLong(context(), "PRODUCT_LAST_CALL", DateUtils.now());
        PrefsUtils.putLong(context(), "PROMOTION_LAST_CALL", DateUtils.now());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The message of the popup on screen, or null when none shows. */
    private static String popup(Activity activity) {
        View root = activity.findViewById(R.id.fullscreen_container);
        // A container that is not VISIBLE counts as no popup, even if its message view still holds
        // text from an earlier one.
        return root.getVisibility() != View.VISIBLE ? null
                : ((TextView) root.findViewById(R.id.tv_subtitle_message)).getText().toString();
    }

    @Test
    public void splashStoresTheBackendsContentAndItsUpdateTime() throws Exception {
        // Changes shop 1's pos_code on the backend first, so the stored "007" can only have come
        // from this sync's reply.
        backend.touch("shop", "1", "pos_code", "007");
        launchSplash();
        assertEquals("007", DatabaseUtils.stringForQuery(db(), "SELECT pos_code FROM Shop WHERE shop_id = ?", new String[]{"1"}));
        assertEquals(4, rows("Promotion"));
        assertEquals(6, rows("Shop"));
        assertEquals(6, rows("Product"));
        assertEquals(3, rows("Landing"));
        assertEquals(2, rows("SupportivePage"));
        // Joins every synced column of shop 4 into one string, so a single comparison checks the
        // whole column mapping, with latitude and longitude joined by a comma.
        Cursor shop = db().rawQuery("SELECT name_zc || '|' || address || '|' || open_hour_zc || '|' || phone || '|' || area"
                + " || '|' || pos_code || '|' || location_lat || ',' || location_long || '|' || seq || '|' || status"
                + " FROM Shop WHERE shop_id = ?", new String[]{"4"});
        shop.moveToFirst();
        assertEquals("Bar Pacific 總辦事處（領取櫃檯）|15/F, 88 Hoi Bun Road, Kwun Tong|星期一至五 上午10時至下午6時|2345 6789|2"
                + "|OFFICE|22.3110,114.2227|4|1", shop.getString(0));
        String ut = PrefsUtils.getString(context(), "UT_ALL");
        // UT_ALL is stored with a T between date and time, while the backend's ut uses a space, as
        // the replace in the next test shows.
        assertTrue(ut, ut.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(ut, PrefsUtils.getString(context(), "UT_PRODUCT"));
        assertEquals(ut, PrefsUtils.getString(context(), "UT_PROMOTION"));
    }

    @Test
    public void nextSyncBringsOnlyWhatChangedSince() throws Exception {
        launchSplash();
        // Emptying both tables makes the second sync's effect visible: only the rows it brings
        // back reappear.
        db().delete("Shop", null, null);
        db().delete("Promotion", null, null);
        String ut = backend.touch("shop", "3", "name", "Bar Pacific Mong Kok East");
        launchSplash();
        // No promotion changed since the first sync, so none come back, and of the shops only the
        // touched one does.
        assertEquals(0, rows("Promotion"));
        assertEquals("Bar Pacific Mong Kok East", DatabaseUtils.stringForQuery(db(), "SELECT group_concat(name) FROM Shop", null));
        // The stored update time is the touched ut with its space turned into a T, so the next
        // sync asks for changes from that point.
        assertEquals(ut.replace(' ', 'T'), PrefsUtils.getString(context(), "UT_ALL"));
    }

    @Test
    public void serverDownShowsTheConnectionErrorPopup() throws Exception {
        MainActivity main = openMain();
        backend.stop();
        // Back home from another tab: the landing page syncs again.
        main.findViewById(R.id.btn_tab_location).performClick();
        main.findViewById(R.id.action_bar_left_container).performClick();
        // Polls because the popup only appears once the failed call comes back.
        waitFor(() -> popup(main) != null);
        assertEquals(main.getString(R.string.connection_error), popup(main));
    }

    @Test
    public void backgroundFetchesShowTheErrorOncePerFiveMinutesOtherCallsEachTimeSplashNever() throws Exception {
        backend.stop();
        // With the backend down the splash still moves on, to the introduction since
        // IS_FIRST_LAUNCH is unset, and it leaves LAST_ERROR_TIME at 0, so no popup window has
        // started yet.
        assertEquals(IntroductionActivity.class.getName(), launchSplash());
        assertEquals(0, PrefsUtils.getLong(context(), "LAST_ERROR_TIME"));
        MainActivity main = openMain();
        // Counts callbacks, so the test can wait for a call that ends without showing any popup.
        int[] calls = {0};
        CallAPI_General.callGetAllApi(main, (api, status, response) -> calls[0]++);
        waitFor(() -> popup(main) != null);
        assertEquals(main.getString(R.string.connection_error), popup(main));
        // Dismisses the popup so that the next step can tell whether a new one appears.
        main.findViewById(R.id.bottom_button).performClick();

        // A second fetch within five minutes of the first error: its callback runs, which is what
        // calls[0] == 2 waits for, but no popup shows.
        CallAPI_General.callGetAllApi(main, (api, status, response) -> calls[0]++);
        waitFor(() -> calls[0] == 2);
        assertNull(popup(main));

        // A call other than the background fetch shows its own message every time, whatever
        // LAST_ERROR_TIME holds.
        ApiClient.getInstance(main).login("91234567", "password1", (api, status, response) -> calls[0]++);
        waitFor(() -> popup(main) != null);
        assertEquals(main.getString(R.string.tv_please_try_again), popup(main));
        main.findViewById(R.id.bottom_button).performClick();

        // Moving the last error back 300000 ms, five minutes, reopens the window, so this fetch
        // shows the connection error again.
        PrefsUtils.putLong(context(), "LAST_ERROR_TIME", DateUtils.now() - 300000);
        CallAPI_General.callGetAllApi(main, (api, status, response) -> calls[0]++);
        waitFor(() -> popup(main) != null);
        assertEquals(main.getString(R.string.connection_error), popup(main));
    }

    @Test
    public void refusedTokenShowsTheForcedLogoutPopupWhoseButtonLogsOut() throws Exception {
        PrefsUtils.putString(context(), "UID", "1");
        // A token the backend never issued makes the member call fail as unauthorised, which
        // brings up the forced-logout popup.
        PrefsUtils.putString(context(), "user_token", "a-token-the-server-never-issued");
        PrefsUtils.putBoolean(context(), "IS_LOGIN", true);
        MainActivity main = openMain();
        waitFor(() -> popup(main) != null);
        assertEquals(main.getString(R.string._401_force_logout), popup(main));
        // The button must clear the login flag and the token and finish the activity, as the three
        // asserts below check.
        main.findViewById(R.id.bottom_button).performClick();
        assertFalse(PrefsUtils.getBoolean(context(), "IS_LOGIN", false));
        assertEquals("", PrefsUtils.getString(context(), "user_token"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void issuedTokenIsAccepted() throws Exception {
        login();
        // Raises the member's points on the backend, so a stored value of 2400 proves the member
        // call went through with the issued token.
        backend.touch("mobile_user", "1", "reward_point", 2400);
        MainActivity main = openMain();
        // Waits on the stored value rather than on a popup, because a successful call leaves no
        // popup to wait for.
        waitFor(() -> DatabaseUtils.longForQuery(db(), "SELECT reward_point FROM User", null) == 2400);
        assertNull(popup(main));
    }
}
