/*
 * Tests cover the inbox page of the main screen against the replacement backend: list order and
 * unread markers, the empty view, opening promotion, product and plain messages, swipe-to-delete,
 * and a push followed from its notification through the splash into the inbox. The helpers read
 * state straight off the views (rows, badge, shownIn) and off the local Inbox table (msgStatus),
 * so the assertions check both what is drawn and what is stored. Most tests call loginInboxLoaded,
 * then openInbox, then wait for the list to fill, because the inbox fetch answers on Volley
 * threads.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.zenverex.bar_pacific.Inbox.InboxListFragment;

import app.database.DatabaseHelper;
import app.notification.PushMessagingService;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The inbox: list, open, delete, and pushes from their arrival to the message in the inbox. */
public class InboxTest extends AppTest {

    /** Logs the seeded member in, with the landing page's first inbox load after login already done. */
    private static void loginInboxLoaded() throws Exception {
        login();
        // The first test waits for exactly this JUST_LOGIN value once the landing page has done
        // its first load after login.
        PrefsUtils.putString(context(), "JUST_LOGIN", "JUST_LOGIN");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 500 ms of looper time lets the click's delayed work and fragment transactions finish
        // before the next step.
        idle(500);
    }

    /** Back on the landing page (a tab, then its home icon), then the landing inbox icon. */
    private MainActivity openInbox() throws Exception {
        // The activity opens on the landing page. The detour through the promotion tab and back by
        // the home icon shows the landing again, and its action bar then carries the inbox icon.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        click(main, R.id.btn_tab_promotion);
        click(main, R.id.action_bar_left_container);
        // The wait makes sure the inbox icon is on screen before it is clicked.
        waitFor(() -> main.findViewById(R.id.action_bar_right_image).getVisibility() == View.VISIBLE);
        click(main, R.id.action_bar_right_container);
        return main;
    }

    /** The rows on screen: name, and "*" when drawn unread. */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_inbox_list);
        List<String> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so rows outside the visible area
        // never appear in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean unread = row.findViewById(R.id.iv_inbox_read__unread_icon).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(R.id.tv_inbox_name)).getText() + (unread ? "*" : ""));
        }
        return rows;
    }

    private static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.action_bar_circle_textview);
        // A hidden badge reads as the empty string, so callers can compare with a count such as
        // "3" without a null check.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static int msgStatus(String inboxId) {
        try (Cursor c = DatabaseHelper.getInstance(context()).getDatabase()
                .rawQuery("SELECT msg_status FROM Inbox WHERE inbox_id = ?", new String[]{inboxId})) {
            // -1 means no stored row has that inbox_id. Other values are msg_status as stored,
            // e.g. 1 after opening and 9 after deleting in the tests below.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private static String shownIn(MainActivity main, int id) {
        // Searching only under tab_inbox_container keeps views with the same id in other tabs from
        // matching.
        TextView view = main.findViewById(R.id.tab_inbox_container).findViewById(id);
        // null covers both a missing view and one not shown, so waitFor callers put the expected
        // string first in equals.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }

    @Test
    public void inboxIconListsFetchedMessagesNewestFirstWithUnreadApart() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // The landing page's first inbox load after login marks what is there as read.
        click(main, R.id.btn_tab_promotion);
        click(main, R.id.action_bar_left_container);
        // Only after the landing's first load is done is the new push added, so the inbox fetch
        // below brings it unread.
        waitFor(() -> PrefsUtils.getString(context(), "JUST_LOGIN").equals("JUST_LOGIN"));
        backend.add("bp_push", "{\"name\":\"Quiz night\",\"message\":\"Friday 8pm\",\"publish_date\":\"2026-12-01 10:00:00\",\"module\":0,\"status\":1}");

        click(main, R.id.action_bar_right_container);
        // Only three rows are needed, as subList(0, 3) below compares just the top three.
        waitFor(() -> rows(main).size() >= 3);

        // Page 6 of the main pager is the inbox page.
        assertEquals(6, main.viewPager.getCurrentItem());
        assertEquals("INBOX", ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
        // The push added last comes first and alone carries the star; the seeded messages that the
        // landing load marked read follow it.
        assertEquals(Arrays.asList("Quiz night*", "New reward: Bucket of Five Beers", "Happy Hour is on"), rows(main).subList(0, 3));
        assertEquals(View.GONE, main.findViewById(R.id.inbox_noDataLayout).getVisibility());
    }

    @Test
    public void noMessagesShowTheEmptyView() throws Exception {
        for (String id : new String[]{"1", "2", "3"}) {
            // Setting status 0 on each seeded push (ids 1 to 3) leaves the backend no message to
            // return.
            backend.touch("bp_push", id, "status", 0);
        }
        loginInboxLoaded();
        MainActivity main = openInbox();
        idle(1000);
        // INBOX_LAST_CALL turns positive once an inbox fetch has been recorded, so the empty view
        // is judged after the reply, not before it.
        waitFor(() -> PrefsUtils.getLong(context(), "INBOX_LAST_CALL") > 0);
        idle(100);

        assertEquals(View.VISIBLE, main.findViewById(R.id.inbox_noDataLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_inbox_list).getVisibility());
    }

    @Test
    public void tappingAPromotionMessageMarksItReadAndOpensThePromotion() throws Exception {
        loginInboxLoaded();
        MainActivity main = openInbox();
        waitFor(() -> rows(main).size() >= 3);
        // Back on the landing page the badge first shows all three unread messages.
        click(main, R.id.action_bar_left_container);
        waitFor(() -> badge(main).equals("3"));
        // The inbox is opened again, and its row 1, the promotion message, is clicked through its
        // ll_inbox content, not the swipe layout around it.
        click(main, R.id.action_bar_right_container);

        ((RecyclerView) main.findViewById(R.id.rv_inbox_list)).getChildAt(1).findViewById(R.id.ll_inbox).performClick();
        idle(500);

        assertEquals("Happy Hour Every Day", shownIn(main, R.id.tv_promotion_name));
        // Status 1 in the Inbox table is the read state the click writes.
        assertEquals(1, msgStatus("2"));
        click(main, R.id.action_bar_left_container);
        click(main, R.id.action_bar_left_container);
        // Two Backs (detail, then inbox) return to the landing, whose badge falls from 3 to 2
        // after the one opened message.
        waitFor(() -> badge(main).equals("2"));
    }

    @Test
    public void aProductMessageOpensTheProductAndAPlainOneShowsItself() throws Exception {
        loginInboxLoaded();
        MainActivity main = openInbox();
        waitFor(() -> rows(main).size() >= 3);
        RecyclerView list = main.findViewById(R.id.rv_inbox_list);

        // Row 0 is the product message.
        list.getChildAt(0).findViewById(R.id.ll_inbox).performClick();
        // The product is not stored yet: the detail shows it once its fetch is back.
        waitFor(() -> "Bucket of Five Beers".equals(shownIn(main, R.id.name)));

        main.onBackPressed();
        idle(500);
        // The list must be shown and laid out again before its children can be read.
        waitFor(() -> list.isShown() && list.getChildCount() >= 3);
        assertEquals("New reward: Bucket of Five Beers", rows(main).get(0));
        list.getChildAt(2).findViewById(R.id.ll_inbox).performClick();
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for joining. Show your membership card at the bar to earn points.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The plain message keeps its third place and loses its unread star once opened.
        assertEquals("Welcome to Bar Pacific", rows(main).get(2));
    }

    @Test
    public void swipingShowsDeleteAndDeletedMessagesStayGoneAfterARefresh() throws Exception {
        loginInboxLoaded();
        MainActivity main = openInbox();
        waitFor(() -> rows(main).size() >= 3);
        RecyclerView list = main.findViewById(R.id.rv_inbox_list);

        // Twice the top row: the second is the row that moved up into the first one's place.
        for (int i = 0; i < 2; i++) {
            SwipeLayout row = (SwipeLayout) list.getChildAt(0);
            assertFalse(row.findViewById(R.id.delete_icon).isShown());
            // The swipe uncovers the delete icon lying under the row's surface.
            swipeLeft(row);
            assertTrue(row.findViewById(R.id.delete_icon).isShown());
            row.findViewById(R.id.delete_icon).performClick();
            // A second of looper time lets the removal finish, so the next message has moved into
            // position 0 before the loop reads it.
            idle(1000);
        }
        assertEquals(Arrays.asList("Welcome to Bar Pacific*"), rows(main));
        // Status 9 is what deleting leaves in the local row of message 3.
        assertEquals(9, msgStatus("3"));

        // The server sends the deleted message again; pulling the list down fetches it.
        backend.touch("bp_push", "3", null, null);
        InboxListFragment fragment = (InboxListFragment) main.inboxFragment.getChildFragmentManager().findFragmentByTag("InboxListFragment");
        // refreshInbox is the fragment's own refresh entry; the wait ends when its spinner stops.
        fragment.refreshInbox();
        waitFor(() -> !fragment.swipeRefresh.isRefreshing());
        // The locally deleted status outlasts the message the server sent again, so the list is
        // unchanged.
        assertEquals(Arrays.asList("Welcome to Bar Pacific*"), rows(main));
    }

    private static void swipeLeft(View row) {
        // All events share the down time t and advance 10 ms apart, in the order a real drag has.
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 px inside the right edge at half height. Ten moves of 30 px take it
        // 300 px left, e.g. on a 1000 px row from x 980 to 680.
        int y = row.getHeight() / 2, x = row.getWidth() - 20;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // ACTION_UP lands where the last move was, 120 ms after the down, so the row is left open
        // on the delete icon.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        idle(1000);
    }

    @Test
    public void aPushPostsANotificationWhoseTapOpensTheMessageInTheInbox() throws Exception {
        loginInboxLoaded();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        // The new token goes to the backend; the last wait of the test checks that it arrived.
        service.onNewToken("device-token-1");
        // The backend holds the message first, so the inbox fetch that follows the tap can store
        // it.
        backend.add("bp_push", "{\"bp_push_id\":\"7\",\"name\":\"Happy Hour tonight\",\"message\":\"Two for one\",\"publish_date\":\"2026-12-02 17:00:00\",\"module\":25,\"record_id\":\"7\",\"status\":1}");
        // The extras carry the same id, module, record, title and text as the message just added
        // to the backend.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("bp_push_id", "7")
                .putExtra("module", "25").putExtra("record_id", "7").putExtra("name", "Happy Hour tonight").putExtra("message", "Two for one");
        service.handleIntent(received);

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification posted in the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Happy Hour tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two for one", notification.extras.getString(Notification.EXTRA_TEXT));
        notification.contentIntent.send();
        // The PendingIntent's start is only recorded by the application shadow, so the test builds
        // the splash from it by hand.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // 3.1 s of looper time lets the splash run its delayed start of the next activity.
        idle(3100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Passing on the splash's intent carries the message target into MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        waitFor(() -> "Happy Hour Every Day".equals(shownIn(main, R.id.tv_promotion_name)));

        assertEquals(6, main.viewPager.getCurrentItem());
        // The message reached from the notification is stored and marked read.
        assertEquals(1, msgStatus("7"));
        waitFor(() -> backend.pushTokens().contains("device-token-1"));
    }
}
