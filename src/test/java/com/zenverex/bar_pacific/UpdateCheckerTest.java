/*
 * Tests the update dialog that a reply's mobile_version brings up. Two tests go through the real
 * start and fetch paths after changing the backend's version; the other two call check, which
 * feeds an UpdateChecker a built reply directly. dialog always returns the latest AlertDialog that
 * Robolectric recorded, so the tests compare instances to tell a new dialog from one already seen.
 * The skip version and remind time that Update Later stores in prefs decide whether a later check
 * shows a dialog again.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.api.ApiClient;
import app.base.AnalyticsConstants;
import app.update.UpdateChecker;
import app.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 10: the update dialog a reply's mobile_version brings up. */
public class UpdateCheckerTest extends AppTest {

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog d, int button) {
        return d.getButton(button).getText().toString();
    }

    /** Runs the check as ApiClient does for a reply carrying this mobile_version, in English. */
    private static void check(Activity activity, String version) {
        UpdateChecker checker = new UpdateChecker(activity);
        // force_update is 0 here, so every dialog that check brings up is the optional one, with
        // an Update Later button.
        checker.setResponse("{\"mobile_version\":{\"version\":\"" + version + "\",\"force_update\":0,\"url\":\"https://x.example/\",\"message\":\"New\"}}");
        checker.setLanguage(0);
        // 86400000 ms is one day, the interval the skip assertions add to the time of the click.
        checker.setIntervalMillis(86400000L);
        checker.check();
    }

    @Test
    public void newerVersionAtStartShowsTheOptionalDialogAndUpdateLaterSkipsIt() throws Exception {
        backend.touch("mobile_version", null, "version", "1.1.0");
        PrefsUtils.putBoolean(context(), "IS_FIRST_LAUNCH", false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3100);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash itself shows no dialog even though the version is newer; the dialog appears
        // once MainActivity is built from the intent the splash started.
        assertNull(dialog());
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals("New Update Available", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().startsWith("A new version of Bar Pacific"));
        assertEquals("Update", text(d, AlertDialog.BUTTON_POSITIVE));
        assertEquals("Update Later", text(d, AlertDialog.BUTTON_NEGATIVE));

        long now = System.currentTimeMillis();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("1.1.0", PrefsUtils.getString(context(), "SP_FORCE_UPDATE_SKIP_VERSION"));
        assertTrue(PrefsUtils.getBoolean(context(), "SP_FORCE_UPDATE_REMIND", false));
        // The remind time is the click time plus one day, allowing 5000 ms for the gap between
        // reading now and the click.
        assertEquals(now + 86400000L, PrefsUtils.getLong(context(), "SP_FORCE_UPDATE_REMIND_TIME"), 5000);
    }

    @Test
    public void forcedUpdateInChineseOpensTheUrlAndStaysOpen() throws Exception {
        backend.touch("mobile_version", null, "version", "2.0");
        backend.touch("mobile_version", null, "force_update", 1);
        PrefsUtils.putString(context(), "locale", "zh-hant");
        AnalyticsConstants.trackingEnabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean[] done = {false};
        ApiClient.getInstance(main).fetchAllData((t, s, r) -> done[0] = true);
        waitFor(() -> done[0]);

        AlertDialog d = dialog();
        assertEquals("更新公告", shadowOf(d).getTitle().toString());
        assertEquals("Bar Pacific 已推出新版本，請更新以獲取最新優惠。", shadowOf(d).getMessage().toString());
        assertEquals("更新", text(d, AlertDialog.BUTTON_POSITIVE));
        // With force_update 1 the negative button is gone, so the dialog offers no way to put the
        // update off.
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=hk.com.barpacific", open.getDataString());
        // The dialog stays open after Update, unlike Update Later, which dismissed it in the first
        // test.
        assertTrue(d.isShowing());

        // A restart within the interval shows it again.
        main.finish();
        // A forced update ignores the interval: a new activity and fetch bring a new dialog, which
        // the assertion tells apart from d by identity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        done[0] = false;
        ApiClient.getInstance(again).fetchAllData((t, s, r) -> done[0] = true);
        waitFor(() -> done[0]);
        assertTrue(dialog() != d && dialog().isShowing());
    }

    @Test
    public void onlyAVersionNewerThanTheInstalledOneShowsADialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These four versions must all count as not newer than the installed one, "1.0" and ""
        // included, while 1.0.1 below counts as newer.
        for (String notNewer : new String[] {"1.0.0", "1.0", "0.9.9", ""}) {
            check(activity, notNewer);
        }
        assertNull(dialog());
        check(activity, "1.0.1");
        assertTrue(dialog().isShowing());
    }

    @Test
    public void oneDialogPerIntervalAndASkippedVersionComesBackAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        check(activity, "1.2");
        AlertDialog first = dialog();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1.2", PrefsUtils.getString(context(), "SP_FORCE_UPDATE_SKIP_VERSION"));
        // Within the interval neither the skipped 1.2 nor the newer 1.3 brings a dialog, so the
        // latest dialog is still the first one.
        check(activity, "1.2");
        check(activity, "1.3");
        assertEquals(first, dialog());

        // Setting the remind time 1 ms in the past ends the interval, so even the skipped 1.2
        // shows a dialog again.
        PrefsUtils.putLong(context(), "SP_FORCE_UPDATE_REMIND_TIME", System.currentTimeMillis() - 1);
        check(activity, "1.2");
        assertTrue(dialog() != first && dialog().isShowing());
    }
}
