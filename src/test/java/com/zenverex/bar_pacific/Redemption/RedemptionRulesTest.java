/*
 * Checks the rules behind redemption, reusing RedemptionTest's helpers. The product filter and
 * sort are called directly on the local database after sync. Eligibility, pickup weeks and server
 * refusals are checked through the screens opened by start and openProduct. Each test changes
 * backend records first and then either syncs or opens a screen so the change reaches the app,
 * which is why the order of touch, sync and open matters.
 */
package com.zenverex.bar_pacific.Redemption;

import static com.zenverex.bar_pacific.Redemption.RedemptionTest.choices;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.closePopup;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.fillForm;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.openProduct;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.points;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.popup;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.slide;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.start;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.tapRow;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.text;
import static com.zenverex.bar_pacific.Redemption.RedemptionTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;
import com.zenverex.bar_pacific.AppTest;
import com.zenverex.bar_pacific.MainActivity;

import app.database.DatabaseHelper;
import hk.com.barpacific.R;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rules the redemption screens rest on: filter and sort, who may redeem, pickup weeks, refusals. */
public class RedemptionRulesTest extends AppTest {

    /**
     * Runs ProductModel's filtered query on the app database and keeps only the product ids in
     * result order; the four level flags, four point-band flags and sort code are passed through
     * unchanged.
     */
    static List<String> ids(boolean l1, boolean l2, boolean l3, boolean l4, boolean low, boolean normal, boolean high, boolean ultra, int sort) {
        List<String> ids = new ArrayList<>();
        for (ProductModel p : ProductModel.getDataFromDbWithFilterAndSorting(DatabaseHelper.getInstance(context()).getDatabase(), l1, l2, l3, l4, low, normal, high, ultra, sort)) {
            ids.add(p.getProduct_id());
        }
        return ids;
    }

    @Test
    public void filterByLevelAndPointBandAndSort() throws Exception {
        // Products 1 to 5 get 1000, 1001, 3000, 5000 and 5001 points, straddling the band limits.
        // The assertions below put 1000 in low, 1001 and 3000 in normal, 5000 in high and 5001 in
        // ultra.
        int[] points = {1000, 1001, 3000, 5000, 5001};
        for (int i = 0; i < 5; i++) {
            backend.touch("product", "" + (i + 1), "point", points[i]);
        }
        // Changing product 2's start date moves it under sorts 2 and 3: first under 2, last under
        // 3, with the others in id order.
        backend.touch("product", "2", "start_date", "2026-02-01");
        // Sync brings the touched records into the local database, which ids queries directly.
        sync();

        // Nothing or everything checked in a group filters nothing; withdrawn product 6 never shows.
        assertEquals(List.of("1", "3", "4", "5", "2"), ids(false, false, false, false, false, false, false, false, 3));
        assertEquals(List.of("1", "3", "4", "5", "2"), ids(true, true, true, true, true, true, true, true, 3));
        // Flags within one group combine as alternatives: normal plus ultra gives the union 2, 3
        // and 5. The two groups must both match: level 3 with high leaves only product 4.
        assertEquals(List.of("1", "2", "4"), ids(true, false, true, false, false, false, false, false, 0));
        assertEquals(List.of("1"), ids(false, false, false, false, true, false, false, false, 0));
        assertEquals(List.of("2", "3", "5"), ids(false, false, false, false, false, true, false, true, 0));
        assertEquals(List.of("4"), ids(false, false, true, false, false, false, true, false, 0));
        // Sort 1 gives ids 5 down to 1, the reverse of their point order.
        assertEquals(List.of("5", "4", "3", "2", "1"), ids(false, false, false, false, false, false, false, false, 1));
        assertEquals(List.of("2", "1", "3", "4", "5"), ids(false, false, false, false, false, false, false, false, 2));
    }

    @Test
    public void redeemNeedsEnoughPointsAndLevel() throws Exception {
        // Product 4 (level 3) made cheap enough: the seeded member (level 2, 2250 points) still may not.
        backend.touch("product", "4", "point", 100);
        // Rows count from 0 in id order: row 1 is product 2, which the member may redeem; row 3 is
        // the cheapened product 4, refused for its level; row 4 is product 5.
        MainActivity main = start();
        assertTrue(openProduct(main, 1).findViewById(R.id.btn_redeem).isEnabled());
        main.onBackPressed();
        idle();
        assertFalse(openProduct(main, 3).findViewById(R.id.btn_redeem).isEnabled());
        main.onBackPressed();
        idle();
        assertFalse(openProduct(main, 4).findViewById(R.id.btn_redeem).isEnabled());
    }

    @Test
    public void loggedOutSeesNoPointsAndCannotRedeem() throws Exception {
        // start(false) skips login, so no member points are shown and even product 1, at row 0,
        // cannot be redeemed.
        MainActivity main = start(false);
        assertEquals("Reward points: ---", text(top(main), R.id.reward_points));
        assertFalse(openProduct(main, 0).findViewById(R.id.btn_redeem).isEnabled());
    }

    @Test
    public void pickupWeeksAreFourWeeksFromTheFirstMondayEightDaysAhead() throws Exception {
        MainActivity main = start();
        openProduct(main, 2).findViewById(R.id.btn_redeem).performClick();
        idle();
        top(main).findViewById(R.id.btn_date_selection).performClick();
        idle();
        // The first offered week starts on the first Monday at least eight days ahead. If today is
        // a Monday, today plus 8 is a Tuesday, and the loop walks six more days to the Monday 14
        // days ahead.
        LocalDate monday = LocalDate.now().plusDays(8);
        while (monday.getDayOfWeek() != DayOfWeek.MONDAY) {
            monday = monday.plusDays(1);
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        ListView weeks = choices();
        assertEquals(4, weeks.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            LocalDate from = monday.plusWeeks(i);
            // Each entry runs Monday to Sunday as "dd MMM yyyy - dd MMM yyyy", upper-cased, one
            // week later per row.
            assertEquals((from.format(f) + " - " + from.plusDays(6).format(f)).toUpperCase(), weeks.getAdapter().getItem(i));
        }
    }

    @Test
    public void aProductTheServerWithdrewShowsTheErrorAndGoesBack() throws Exception {
        MainActivity main = start();
        // Product 3 is withdrawn after the list loaded, so only opening it (row 2) fetches the new
        // status.
        backend.touch("product", "3", "status", 0);
        openProduct(main, 2);
        assertEquals("This item is no longer available.", popup(main));
        closePopup(main);
        // Back on the list, identified by its sort button, with product 3 dropped from five to
        // four.
        assertTrue(top(main).findViewById(R.id.btn_sort_by) != null);
        assertEquals(4, ((ListView) top(main).findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void theServersRefusalsAreShown() throws Exception {
        MainActivity main = start();
        // Only the backend's balance drops to 100; the local 2250 still passes the app's own
        // check, so the server is the one to refuse.
        backend.touch("mobile_user", "1", "reward_point", 100);
        fillForm(main).findViewById(R.id.btn_confirm).performClick();
        idle();
        top(main).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> popup(main) != null);
        assertEquals("You do not have enough reward points.", popup(main));
        // The refusal changes nothing locally: the points stay and the record list still has one
        // entry.
        assertEquals(2250, points());
        assertEquals(1, RedemptionRecordModel.getDataFromDbWithSorting(context(), DatabaseHelper.getInstance(context()).getDatabase(), 1, 0).size());
        closePopup(main);

        // Three backs lead from confirm to form, to detail, to the list, from where
        // actionBarRightContainer opens the records.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        idle();
        main.actionBarRightContainer.performClick();
        idle();
        SwipeRefreshLayout swipe = top(main).findViewById(R.id.swipeRefresh);
        waitFor(() -> !swipe.isRefreshing());
        // Row 0 is the sort header, so row 1 is the first record.
        tapRow(top(main).findViewById(R.id.list_view), 1);
        // Record 3 picked up elsewhere meanwhile: the slider comes back for another try.
        backend.touch("redemption", "3", "status", 8);
        SlideToUnlock slider = top(main).findViewById(R.id.slider);
        slide(slider, 1f);
        waitFor(() -> popup(main) != null);
        assertEquals("This item has already been picked up or has expired.", popup(main));
        // After the refusal the slider is back at 0 and enabled.
        assertEquals(0, slider.getProgress());
        assertTrue(slider.isEnabled());
    }
}
