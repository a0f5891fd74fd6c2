/*
 * Tests cover the main activity's shell. Each bottom tab moves the pager and marks only its own
 * button selected. Back inside the promotion tab closes the detail first. Back at the top opens a
 * quit dialog whose buttons keep or finish the activity. detail is shared with LandingTest.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.zenverex.bar_pacific.Promotion.PromotionMoreDetailFragment;

import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: the five bottom tabs, Back inside a tab and the quit prompt. */
public class MainShellTest extends AppTest {

    /** The promotion detail on top of the current tab, or null. */
    static PromotionMoreDetailFragment detail(MainActivity main) {
        // Without running pending transactions, a fragment added or popped by the last click may
        // not be findable yet.
        main.getCurrentFragment().getChildFragmentManager().executePendingTransactions();
        return (PromotionMoreDetailFragment) main.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag("PromotionMoreDetailFragment");
    }

    @Test
    public void eachTabOpensItsPageAndShowsSelected() throws Exception {
        login();
        MainActivity main = startMain(null);
        View[] tabs = {main.btnTabPromotion, main.btnTabRedemption, main.btnTabMembership, main.btnTabLocation, main.btnTabSetting};
        // null skips the title check for the membership tab.
        String[] titles = {"PROMOTION", "REDEMPTION", null, "LOCATION", "SETTING"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            idle(300);
            // Tab i shows pager page i + 1, so the five tabs cover pages 1 to 5.
            assertEquals(i + 1, main.viewPager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) {
                // Exactly one child of the tab container is selected: the one just clicked.
                assertEquals(i == j, main.tabContainer.getChildAt(j).isSelected());
            }
            if (titles[i] != null) {
                assertEquals(titles[i], main.actionbarTitle.getText().toString());
            }
        }
    }

    @Test
    public void backReturnsToTheScreenBeforeThenAsksToQuit() throws Exception {
        MainActivity main = startMain(null);
        main.btnTabPromotion.performClick();
        idle(300);
        ListView list = main.findViewById(R.id.lv_promotion_list);
        // Clicking position 0 opens the first promotion in the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(300);
        assertEquals("Ladies' Night Wednesdays", detail(main).tv_promotion_name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.promotion_fragment_list).getVisibility());

        main.onBackPressed();
        // A second of looper time lets the detail's pop and its transition finish.
        idle(1000);
        assertNull(detail(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.promotion_fragment_list).getVisibility());
        assertEquals("PROMOTION", main.actionbarTitle.getText().toString());

        main.onBackPressed();
        idle(300);
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.quit_app_alert), shadowOf(quit).getMessage().toString());
        // The negative button dismisses and leaves the activity running; the positive one below
        // finishes it.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }
}
