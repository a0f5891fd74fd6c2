/*
 * Checks where the app's start leads. launch resolves the package's launcher intent, builds that
 * activity and waits for it to start another one, then builds and returns the started activity for
 * the tests to inspect. On a first launch that must be the introduction; with IS_FIRST_LAUNCH
 * stored as false it must be the main screen with five visible tabs.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverex.bar_pacific.Introduction.IntroductionActivity;

import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher activity, its animation, then the introduction or the main screen. */
public class StartTest extends AppTest {

    /** Launches the manifest's launcher activity and returns the activity it goes on to. */
    private Activity launch() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Lets the splash's animation time pass, then polls until the splash has started its next
        // activity, since getNextStartedActivity would otherwise give null.
        idle(3100);
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("SplashActivity shows " + next.getComponent().getShortClassName());
        // Loads whichever class the started intent names, so the test follows the splash's own
        // choice instead of assuming it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void firstLaunchShowsTheIntroduction() throws Exception {
        assertEquals(IntroductionActivity.class, launch().getClass());
    }

    @Test
    public void laterLaunchShowsTheLandingPageWithFiveTabs() throws Exception {
        // Stored before launch so that the splash routes past the introduction.
        PrefsUtils.putBoolean(context(), "IS_FIRST_LAUNCH", false);
        MainActivity main = (MainActivity) launch();
        idle();
        assertEquals(0, main.viewPager.getCurrentItem());
        LinearLayout tabs = main.findViewById(R.id.tab_container);
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, tabs.getChildAt(i).getVisibility());
        }
        System.out.println("MainActivity shows page " + main.viewPager.getCurrentItem());
    }
}
