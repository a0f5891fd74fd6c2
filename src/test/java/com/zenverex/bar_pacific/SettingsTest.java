/*
 * Covers the first-launch path from SplashActivity through IntroductionActivity into MainActivity,
 * the settings tab's version line and stored web pages, and the language switch. settingsTab waits
 * for fetchAllData before opening the tab, so the pages it shows have stored content.
 * switchLanguage follows the restart intent into a fresh MainActivity. The IS_FIRST_LAUNCH
 * preference, written when the introduction is left, decides which activity the splash opens on
 * the next start.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverex.bar_pacific.Introduction.IntroductionActivity;

import app.api.ApiClient;
import app.util.LocaleUtils;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 10: the introduction, the settings tab and the language switch. */
public class SettingsTest extends AppTest {

    /** The index of the page dot that shows the "on" drawable. */
    private static int dotOn(IntroductionActivity intro) {
        // Only the first three dots are scanned, one per introduction page; -1 means none shows
        // the on drawable.
        for (int i = 0; i < 3; i++) {
            ImageView dot = (ImageView) intro.ll_page_index.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.introduction_page_index_on) return i;
        }
        return -1;
    }

    /** The activity the launcher's SplashActivity goes on to after its animation and the get-all call. */
    private Class<?> nextAfterSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing 3100 ms runs the splash animation out, then the wait covers the get-all call
        // that follows it.
        idle(3100);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Class.forName turns the started component's name into a Class, so callers compare
        // classes directly.
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** MainActivity with the get-all data stored, on the settings tab. */
    private MainActivity settingsTab(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        boolean[] done = {false};
        // The callback only sets the flag; its three arguments are ignored.
        ApiClient.getInstance(main).fetchAllData((t, s, r) -> done[0] = true);
        waitFor(() -> done[0]);
        // A bare performClick followed by idle, without AccountTest's click helper.
        main.btnTabSetting.performClick();
        idle();
        return main;
    }

    private static String webPage(MainActivity main) {
        // Reads the HTML from the last loadDataWithBaseURL call on the settings WebView.
        return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void introductionPagesThenGetStartedOpenMainAndTheNextStartSkipsIt() throws Exception {
        // On a first start the splash opens the introduction.
        assertEquals(IntroductionActivity.class, nextAfterSplash());
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        assertEquals(3, intro.pagerAdapter.getCount());
        assertEquals(0, dotOn(intro));
        intro.btn_bottom.performClick();
        idle();
        assertEquals(1, dotOn(intro));
        intro.btn_bottom.performClick();
        idle();
        assertEquals(2, dotOn(intro));
        assertEquals("Get Started", intro.btn_bottom.getText().toString());
        // The skip control hides on the last page.
        assertEquals(View.GONE, intro.rl_skip_intro.getVisibility());
        // Swiping back reads Next again and moves on one page.
        intro.viewPager.setCurrentItem(1);
        idle();
        assertEquals("Next", intro.btn_bottom.getText().toString());
        intro.btn_bottom.performClick();
        idle();
        // The dot tracks the pager, so after swiping back one Next reaches page 2 again.
        assertEquals(2, dotOn(intro));

        intro.btn_bottom.performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Get Started finishes the introduction as it opens MainActivity.
        assertTrue(intro.isFinishing());
        // A second splash goes straight to MainActivity because leaving the introduction cleared
        // IS_FIRST_LAUNCH.
        assertEquals(MainActivity.class, nextAfterSplash());
    }

    @Test
    public void skipOnTheFirstPageOpensMain() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        intro.findViewById(R.id.tv_skip_intro).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Reading with default true and getting false shows that skipping wrote the flag.
        assertFalse(PrefsUtils.getBoolean(context(), "IS_FIRST_LAUNCH", true));
    }

    @Test
    public void settingsShowTheVersionAndTheStoredTermsAndPrivacyPages() throws Exception {
        MainActivity main = settingsTab(null);
        // The version line is shown in the view with id tv_mobile_no_readmode.
        assertEquals("Version 1.0.0 (1)", ((TextView) main.findViewById(R.id.tv_mobile_no_readmode)).getText().toString());

        main.findViewById(R.id.ll_term_and_condition).performClick();
        idle();
        assertEquals("TERMS AND CONDITIONS", main.actionbarTitle.getText().toString());
        assertTrue(webPage(main).contains("<h3>Terms and Conditions</h3>"));

        // Back returns from the web page to the settings list before the privacy row is tapped.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.ll_privacy_policy).performClick();
        idle();
        assertEquals("PRIVACY POLICY", main.actionbarTitle.getText().toString());
        assertTrue(webPage(main).contains("<h3>Privacy Policy</h3>"));
    }

    /** Picks a language on the settings tab and returns the main screen that it restarts. */
    private MainActivity switchLanguage(MainActivity main, int row, String locale) throws Exception {
        main.findViewById(R.id.ll_language).performClick();
        idle();
        main.findViewById(row).performClick();
        // The restart intent is started through the application, so it is read from the
        // application's shadow rather than the activity's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(locale, PrefsUtils.getString(context(), "locale"));
        // The old screen is finished before the restarted one is built.
        main.finish();
        return settingsTab(restart);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void languageSwitchesToChineseAndBackWithTheTabsRowsAndContent() throws Exception {
        MainActivity chinese = switchLanguage(settingsTab(null), R.id.ll_ch, "zh-hant");
        // The activity's locale is no longer English after the switch.
        assertFalse(LocaleUtils.isEnglish(chinese));
        assertEquals("設定", chinese.actionbarTitle.getText().toString());
        assertEquals("會員", text(((ViewGroup) chinese.btnTabMembership).getChildAt(0)));
        assertEquals("語言", text(((ViewGroup) chinese.findViewById(R.id.ll_language)).getChildAt(0)));
        assertEquals("版本 1.0.0 (1)", text(chinese.findViewById(R.id.tv_mobile_no_readmode)));
        chinese.findViewById(R.id.ll_term_and_condition).performClick();
        idle();
        assertEquals("條款及細則", chinese.actionbarTitle.getText().toString());
        assertTrue(webPage(chinese).contains("<h3>條款及細則</h3>"));
        chinese.onBackPressed();
        idle();
        chinese.btnTabPromotion.performClick();
        // The tab switch is given 300 ms to run before the list is read.
        idle(300);
        // Promotion content is read in the chosen language, not only the labels.
        assertEquals("星期三女士之夜", PromotionTest.row(chinese.findViewById(R.id.lv_promotion_list), 0, R.id.tv_promotion_name));
        chinese.btnTabSetting.performClick();
        idle();

        MainActivity english = switchLanguage(chinese, R.id.ll_eng, "en");
        assertTrue(LocaleUtils.isEnglish(english));
        // After switching back, the application context reads English as well as the activity.
        assertTrue(LocaleUtils.isEnglish(context()));
        assertEquals("SETTING", english.actionbarTitle.getText().toString());
        assertEquals("MEMBERSHIP", text(((ViewGroup) english.btnTabMembership).getChildAt(0)));
        assertEquals("Language", text(((ViewGroup) english.findViewById(R.id.ll_language)).getChildAt(0)));
        english.btnTabPromotion.performClick();
        idle(300);
        assertEquals("Ladies' Night Wednesdays", PromotionTest.row(english.findViewById(R.id.lv_promotion_list), 0, R.id.tv_promotion_name));
        // A relaunch keeps English.
        english.finish();
        // A relaunch with no intent reads the stored locale preference and stays in English.
        assertEquals("SETTING", settingsTab(null).actionbarTitle.getText().toString());
    }
}
