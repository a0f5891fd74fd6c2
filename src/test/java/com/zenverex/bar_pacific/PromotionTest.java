/*
 * Drives the promotions tab of MainActivity under Robolectric against the test backend. Tests
 * change backend news records, either before the tab opens or while it is open, and then check
 * several things: the list, the empty view, the detail fragment reached by a row click or a push
 * intent, and where back leads. openPromotions starts the activity on that tab, row reads a field
 * from a laid-out list row, and pull runs the refresh listener without a gesture. Replies arrive
 * asynchronously, so each assertion on fetched data follows a waitFor loop that idles the main
 * looper.
 */
package com.zenverex.bar_pacific;

import static com.zenverex.bar_pacific.MainShellTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenverex.bar_pacific.Promotion.PromotionMoreDetailFragment;

import app.database.DatabaseHelper;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The promotions tab, the promotion detail and a promotion push. */
public class PromotionTest extends AppTest {

    /**
     * startMain(null) launches without a push intent; the 300 ms idle lets the tab switch and the
     * list's first load finish before callers read rows.
     */
    static MainActivity openPromotions() throws Exception {
        MainActivity main = startMain(null);
        main.btnTabPromotion.performClick();
        idle(300);
        return main;
    }

    /**
     * getChildAt counts only laid-out children, so position is relative to the first visible row,
     * which is item 0 in these short lists.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Runs what a pull on the layout runs (the spinner's end animation, which calls it, is not drawn here). */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so it is read by reflection; calling
        // onRefresh on it runs the tab's reload directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listShowsActivePromotionsNewestFirstAndPullRefreshes() throws Exception {
        // Clearing the thumbnail of news 8, which shows as row 1, sets up the row-reuse check at
        // the end of the test.
        backend.touch("news", "8", "thumbnail_image_name", "");
        MainActivity main = openPromotions();
        ListView list = main.findViewById(R.id.lv_promotion_list);
        // Three active promotions; the newest, news 9, is row 0.
        assertEquals(3, list.getCount());
        assertEquals("Ladies' Night Wednesdays", row(list, 0, R.id.tv_promotion_name));
        assertEquals("01 SEP 2026 - 31 DEC 2030", row(list, 0, R.id.tv_date));
        assertEquals("Live Football Nights", row(list, 1, R.id.tv_promotion_name));
        // The thumbnail loads asynchronously, so the loop idles until row 0's image view has a
        // drawable.
        waitFor(() -> { idle(50); return ((ImageView) list.getChildAt(0).findViewById(R.id.promotion_image)).getDrawable() != null; });

        backend.touch("news", "8", "name", "Live Football Finals");
        // The name was changed after the list loaded, so it only appears if the pull really
        // fetches again.
        pull(main.findViewById(R.id.swipeRefresh));
        waitFor(() -> { idle(50); return row(list, 1, R.id.tv_promotion_name).equals("Live Football Finals"); });

        // A row reused at once for a promotion without a thumbnail stays without a picture.
        View reused = list.getAdapter().getView(0, null, list);
        // The detached row is measured and laid out 1000 pixels wide, so it has a size as an
        // attached row would.
        reused.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        reused.layout(0, 0, 1000, reused.getMeasuredHeight());
        // Binding position 1 into the view that just started loading row 0's picture; the
        // idle-and-sleep loop gives any late load time to land, so the null drawable proves the
        // earlier load was dropped.
        list.getAdapter().getView(1, reused, list);
        // Thread.sleep lets work on other threads progress between looper idles.
        for (int i = 0; i < 20; i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertNull(((ImageView) reused.findViewById(R.id.promotion_image)).getDrawable());
    }

    @Test
    public void withNoActivePromotionsTheEmptyViewShows() throws Exception {
        // Status 0 on news 7, 8 and 9 leaves no active promotion.
        for (String id : new String[]{"7", "8", "9"}) {
            backend.touch("news", id, "status", 0);
        }
        MainActivity main = openPromotions();
        assertEquals(View.VISIBLE, main.findViewById(R.id.promotion_noDataLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_promotion_list).getVisibility());
    }

    @Test
    public void detailShowsTheStoredItemThenTheUpdateAndBackReturnsToTheList() throws Exception {
        MainActivity main = openPromotions();
        // The backend changes news 9 after the list has loaded, so the detail first shows the
        // stored name and only later the fetched one.
        backend.touch("news", "9", "name", "Ladies' Night Thursdays");
        ListView list = main.findViewById(R.id.lv_promotion_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PromotionMoreDetailFragment detail = detail(main);
        assertEquals("Ladies' Night Wednesdays", detail.tv_promotion_name.getText().toString());
        waitFor(() -> detail.tv_promotion_name.getText().toString().equals("Ladies' Night Thursdays"));
        assertEquals("01 SEP 2026 - 31 DEC 2030", detail.tv_date.getText().toString());

        // actionBarLeftContainer acts as back from the detail.
        main.actionBarLeftContainer.performClick();
        idle(1000);
        assertNull(detail(main));
        // The list row shows the name the detail's fetch stored.
        assertEquals("Ladies' Night Thursdays", row(list, 0, R.id.tv_promotion_name));
    }

    @Test
    public void aPromotionWithdrawnMeanwhileLeavesItsDetail() throws Exception {
        MainActivity main = openPromotions();
        // News 9 is withdrawn on the backend only; the app still lists it.
        backend.touch("news", "9", "status", 0);
        ListView list = main.findViewById(R.id.lv_promotion_list);

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(300);
        // Opening it fetches it, finds it withdrawn and closes the detail, leaving two rows.
        waitFor(() -> { idle(50); return detail(main) == null; });
        assertEquals(2, list.getCount());

        // Left before the reply comes: the reply leaves no page besides.
        backend.touch("news", "8", "status", 0);
        // With news 9 gone, row 0 is now news 8.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The detail shows the stored name at once, before the reply.
        assertEquals("Live Football Nights", detail(main).tv_promotion_name.getText().toString());
        main.actionBarLeftContainer.performClick();
        // The wait ends when the reply has stored status 0 for promotion 8 in the local Promotion
        // table, so the reply arrived after back was pressed.
        waitFor(() -> DatabaseUtils.longForQuery(DatabaseHelper.getInstance(context()).getDatabase(),
                "SELECT status FROM Promotion WHERE promotion_id = ?", new String[]{"8"}) == 0);
        idle(1000);
        assertNull(detail(main));
        // Page 1 is the promotions tab; the late reply must neither move the pager nor leave a
        // dialog showing.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPromotionPushOpensItsDetailWhenLoggedOut() throws Exception {
        // A push with RID 8, sent without logging in first, must land on page 1 with the detail of
        // promotion 8.
        Intent push = new Intent(context(), MainActivity.class).putExtra("PUSH", true)
                .putExtra("SID", "25").putExtra("RID", "8").putExtra("PID", "2");
        MainActivity main = startMain(push);
        waitFor(() -> { idle(50); return detail(main) != null; });
        assertEquals(1, main.viewPager.getCurrentItem());
        // The name fills in once the detail's fetch is back.
        waitFor(() -> detail(main).tv_promotion_name.getText().toString().equals("Live Football Nights"));
    }
}
