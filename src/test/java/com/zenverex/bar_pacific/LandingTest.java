/*
 * Tests cover the landing page in the main screen's first tab: banners built from the synced
 * landing entries and what they open, the member and inbox icons in its action bar, leaving the
 * screen while replies are still on their way, and the throttled re-sync. home reaches the
 * LandingHomeFragment through the current tab, and banner finds a pager child by its tag. Both
 * therefore work only while the landing tab is current.
 */
package com.zenverex.bar_pacific;

import static com.zenverex.bar_pacific.MainShellTest.detail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenverex.bar_pacific.Landing.LandingHomeFragment;
import com.zenverex.bar_pacific.Redemption.ProductDetailFragment;
import com.zenverex.bar_pacific.Registration.LoginActivity;

import app.api.ApiClient;
import app.landing.LandingSliderFragment;
import app.landing.LandingTabFragment;
import app.util.DateUtils;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The landing page: banners from the stored landing entries, the re-sync, and its action bar. */
public class LandingTest extends AppTest {

    static LandingHomeFragment home(MainActivity main) {
        return ((LandingTabFragment) main.getCurrentFragment()).landingFragment;
    }

    /** The banner the pager shows at this position. */
    static LandingSliderFragment banner(MainActivity main, int position) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            // The pager's fragment tags end in ':' plus the position. A position not yet created
            // matches nothing, and the method returns null.
            if (f.getTag().endsWith(":" + position)) {
                return (LandingSliderFragment) f;
            }
        }
        return null;
    }

    @Test
    public void bannersOpenTheirDetailAndTheMemberIconOpensLogin() throws Exception {
        MainActivity main = startMain(null);
        // Without a login the right icon is the member icon, which starts LoginActivity.
        assertEquals(View.VISIBLE, main.actionBarRightContainer.getVisibility());
        main.actionBarRightContainer.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LandingSliderFragment first = banner(main, 0);
        // imagePath is the landing image name taken from the stored entry.
        assertEquals("news_1_landing.png", first.imagePath);
        // Picasso's threads wait on the looper clock, so the wait moves it on.
        waitFor(() -> { idle(50); return first.imageView.getDrawable() != null; });

        first.imageView.performClick();
        idle(300);
        // The first banner belongs to a promotion, so the promotion detail opens over the tab.
        assertEquals("Happy Hour Every Day", detail(main).tv_promotion_name.getText().toString());
        main.actionBarLeftContainer.performClick();
        // Back out of the detail before paging through the banners.
        idle(1000);

        // The first banner of a product entry (product 3) opens the product detail.
        int position = 0;
        while (home(main).landingImages.get(position).getType() == 2) {
            position++;
        }
        home(main).viewPager.setCurrentItem(position);
        // A second of looper time lets the pager settle and create the fragment at that position,
        // so banner can find it.
        idle(1000);
        banner(main, position).imageView.performClick();
        idle(300);
        ProductDetailFragment product = (ProductDetailFragment) main.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag("ProductDetailFragment");
        // item_id in the detail's arguments is the record id of the clicked entry.
        assertEquals("3", product.getArguments().getString("item_id"));
    }

    @Test
    public void leavingTheMainScreenRightAfterTheLandingShowsIsSafe() throws Exception {
        login();
        sync();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        main.get().btnTabPromotion.performClick();
        idle(300);
        // Gone before the banners' delayed image loads and the landing page's inbox reply.
        main.get().actionBarLeftContainer.performClick();
        // The test has no assertion: it passes if nothing throws while the late work runs.
        main.pause().stop().destroy();
        boolean[] fetched = {false};
        // A fresh inbox fetch is awaited and the looper idled, so queued replies and delayed image
        // loads run after the destroy.
        ApiClient.getInstance(context()).fetchInbox((type, status, response) -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        idle(1000);
    }

    @Test
    public void loggedInTheInboxIconShowsTheUnreadCountAndOpensTheInbox() throws Exception {
        login();
        // Fetching the inbox before the main screen starts fills the local table that the badge
        // counts from.
        boolean[] fetched = {false};
        ApiClient.getInstance(context()).fetchInbox((type, status, response) -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        MainActivity main = startMain(null);
        TextView badge = main.findViewById(R.id.action_bar_circle_textview);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        main.actionBarRightContainer.performClick();
        idle(300);
        // Index 6 is the inbox page.
        assertEquals(6, main.viewPager.getCurrentItem());
    }

    @Test
    public void shownAgainTheLandingResyncsAtMostEveryThreeMinutes() throws Exception {
        MainActivity main = startMain(null);
        backend.add("news", "{\"news_id\":\"50\",\"name\":\"New\",\"landing_image_name\":\"new_landing.png\","
                + "\"start_date\":\"2026-12-01\",\"end_date\":\"2030-12-31\",\"status\":1}");
        // The new landing row points at news 50; add returns its id, which the later touch uses to
        // hide it.
        String landing = backend.add("landing", "{\"seq\":0,\"record_id\":\"50\",\"type\":2,\"status\":1}");
        main.btnTabPromotion.performClick();
        idle(300);
        main.actionBarLeftContainer.performClick();
        // GET_ALL_LAST_CALL turns positive once the re-sync started by showing the landing again
        // has finished.
        waitFor(() -> PrefsUtils.getLong(main, "GET_ALL_LAST_CALL") > 0);
        idle(300);
        assertEquals("new_landing.png", banner(main, 0).imagePath);
        // Four indicator dots: the new banner in front plus the three already synced.
        assertEquals(4, home(main).indicator.getChildCount());

        backend.touch("landing", landing, "status", 0);
        main.btnTabPromotion.performClick();
        main.actionBarLeftContainer.performClick();
        // Less than three minutes after the last sync, showing the landing again makes no fetch,
        // so the hidden entry still counts.
        idle(1000);
        assertEquals(4, home(main).indicator.getChildCount());

        // Moving the last call back 180000 ms (three minutes) makes the next showing re-sync.
        PrefsUtils.putLong(main, "GET_ALL_LAST_CALL", DateUtils.now() - 180000L);
        main.btnTabPromotion.performClick();
        main.actionBarLeftContainer.performClick();
        // After the re-sync drops the hidden entry, three dots remain and the first banner is the
        // original one again.
        waitFor(() -> home(main).indicator.getChildCount() == 3);
        assertEquals("news_1_landing.png", banner(main, 0).imagePath);
    }
}
