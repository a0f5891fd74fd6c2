/*
 * Provides the shared helpers and end-to-end tests for the redemption tab: product list, product
 * detail, form, confirm, records, pickup and a product push. start logs in, syncs, builds
 * MainActivity through the static controller and opens the tab. top picks the visible screen among
 * the tab container's children, so helpers always act on whatever screen is stacked on top. popup
 * reads the full-screen message, choices and pick drive the latest chooser dialog, and slide feeds
 * touch events to SlideToUnlock. RedemptionRulesTest imports these helpers, so changing their
 * behaviour changes both test classes.
 */
package com.zenverex.bar_pacific.Redemption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;
import com.zenverex.bar_pacific.AppTest;
import com.zenverex.bar_pacific.MainActivity;

import app.database.DatabaseHelper;
import app.dialog.TermsDialog;
import app.util.ActivityUtils;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Redemption: product list, detail, form, confirm, records, pickup and a product push. */
public class RedemptionTest extends AppTest {

    /**
     * Overwritten by each start; kept so a test can drive the activity's lifecycle, as the confirm
     * test does.
     */
    static ActivityController<MainActivity> controller;

    /** Syncs content as the splash does (after logging in as the seeded member), then opens the redemption tab. */
    static MainActivity start(boolean login) throws Exception {
        if (login) {
            login();
        }
        sync();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        if (login) {
            // The member's level arrives after setup; waiting for level 2 keeps later
            // redeem-button checks from reading an unset level.
            waitFor(() -> PrefsUtils.getInt(context(), "MEMBERSHIP_LEVEL_PREF") == 2);
        }
        main.btnTabRedemption.performClick();
        // The pager tells the page it is shown on its next layout pass; the list then fetches the products.
        idle(100);
        // The wait ends once PRODUCT_LAST_CALL is above 0, after which the list is treated as
        // having fetched its products.
        waitFor(() -> PrefsUtils.getLong(context(), "PRODUCT_LAST_CALL") > 0);
        return main;
    }

    static MainActivity start() throws Exception {
        return start(true);
    }

    /** The screen on top of the redemption tab. */
    static View top(MainActivity main) {
        // The loop keeps the last visible child, so the screen added last wins; it returns null
        // when none is visible.
        ViewGroup tab = main.findViewById(R.id.tab_redemption_container);
        View shown = null;
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i).getVisibility() == View.VISIBLE) shown = tab.getChildAt(i);
        }
        return shown;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String popup(MainActivity main) {
        // Null while the full-screen container is hidden, which tests use as "no message yet".
        return main.findViewById(R.id.fullscreen_container).getVisibility() == View.VISIBLE ? text(main.findViewById(R.id.fullscreen_container), R.id.tv_subtitle_message) : null;
    }

    static void closePopup(MainActivity main) {
        main.findViewById(R.id.bottom_button).performClick();
        idle();
    }

    static ListView choices() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is either a platform or an AndroidX AlertDialog, and both expose
        // getListView; any other dialog type fails the cast.
        return d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : ((androidx.appcompat.app.AlertDialog) d).getListView();
    }

    /** Picks an entry of the dialog the last click opened. */
    static void pick(int which) {
        // Idling first makes sure the dialog the previous click opens exists before choices reads
        // it.
        idle();
        choices().performItemClick(null, which, which);
        idle();
    }

    static void tapRow(ListView list, int position) {
        // Clicks with no view and the position as id.
        list.performItemClick(null, position, position);
        idle();
    }

    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Same reflection as PromotionTest.pull.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    static List<String> names(MainActivity main) {
        ListView list = top(main).findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Casts adapter items to ProductModel, so this only works while the product list is on
            // top.
            names.add(((ProductModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Opens the detail of the product at that row of the list (oldest first: ids 1 to 5) once its fetch is back. */
    static View openProduct(MainActivity main, int row) throws Exception {
        tapRow(top(main).findViewById(R.id.list_view), row);
        // The wait ends when ActivityUtils.progressDialog is null again, after the detail's fetch.
        waitFor(() -> ActivityUtils.progressDialog == null);
        return top(main);
    }

    /** From the list: product 3 (1,500 points), Redeem, then the form filled with shop 1, week 2 and the terms. */
    static View fillForm(MainActivity main) throws Exception {
        // pick(0) is the first shop, which the confirm test shows as Wan Chai, and pick(1) is the
        // second pickup week.
        openProduct(main, 2).findViewById(R.id.btn_redeem).performClick();
        idle();
        View form = top(main);
        form.findViewById(R.id.btn_location_selection).performClick();
        pick(0);
        form.findViewById(R.id.btn_date_selection).performClick();
        pick(1);
        ((CheckBox) form.findViewById(R.id.checkbox_terms)).setChecked(true);
        return form;
    }

    static int points() {
        // Reads the balance from the locally stored member, not from the backend.
        return new MemberModel().selectUserData(DatabaseHelper.getInstance(context()).getDatabase()).getReward_point();
    }

    @Test
    public void productListShowsPointsAndFiltersSortsAndRefreshes() throws Exception {
        MainActivity main = start();
        View list = top(main);
        assertEquals("Reward points: 2250", text(list, R.id.reward_points));
        assertEquals(List.of("Draft Beer Voucher", "Bar Pacific T-shirt", "Bucket of Five Beers", "Single Malt Whisky (700ml)", "VIP Party Package"), names(main));
        // The row is built straight from the adapter with no parent; the points show with a
        // thousands separator.
        View row = ((ListView) list.findViewById(R.id.list_view)).getAdapter().getView(2, null, null);
        assertEquals("1,500", text(row, R.id.point));
        assertEquals("Standard", text(row, R.id.require_level));

        list.findViewById(R.id.btn_sort_by).performClick();
        // Sort choice 1 puts the costliest product first.
        pick(1);
        assertEquals("VIP Party Package", names(main).get(0));

        list.findViewById(R.id.btn_filter).performClick();
        idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.cb_welcome)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cb_s1)).setChecked(true);
        filter.findViewById(R.id.btn_okay).performClick();
        idle();
        // The two checked boxes narrow five products to two.
        assertEquals(List.of("Bar Pacific T-shirt", "Draft Beer Voucher"), names(main));

        backend.touch("product", "2", "name", "Bar Pacific Polo");
        // The renamed product appears only if the pull fetches again.
        pull(list.findViewById(R.id.swipeRefresh));
        waitFor(() -> names(main).contains("Bar Pacific Polo"));
    }

    @Test
    public void productDetailShowsTheProductAndARedeemButton() throws Exception {
        MainActivity main = start();
        // The description changes after the sync, so it shows only if opening the detail fetches
        // the product.
        backend.touch("product", "3", "description", "Now six bottles.");
        View detail = openProduct(main, 2);
        assertEquals("Bucket of Five Beers", text(detail, R.id.name));
        assertEquals("1,500 points", text(detail, R.id.required_points));
        assertEquals("Standard", text(detail, R.id.required_level));
        assertEquals("Now six bottles.", text(detail, R.id.product_description));
        assertTrue(detail.findViewById(R.id.btn_redeem).isEnabled());
    }

    @Test
    public void formOffersTheProductsShopsAndFourWeeksAndNeedsEveryChoice() throws Exception {
        MainActivity main = start();
        openProduct(main, 2).findViewById(R.id.btn_redeem).performClick();
        idle();
        View form = top(main);
        assertEquals("Bucket of Five Beers", text(form, R.id.product_name));

        form.findViewById(R.id.btn_confirm).performClick();
        // With nothing chosen, the message lists date, location and terms in that order, each line
        // ending in a newline.
        assertEquals("Please choose a pickup date.\nPlease choose a pickup location.\nPlease accept the terms and conditions.\n", popup(main));
        closePopup(main);

        form.findViewById(R.id.btn_location_selection).performClick();
        idle();
        // Product 3 is not picked up at the office (allow_shop 2): the five bars.
        assertEquals(5, choices().getAdapter().getCount());
        // Entry 2 of the five bars.
        pick(2);
        assertEquals("Bar Pacific Mong Kok", text(form, R.id.shop_name));
        form.findViewById(R.id.btn_date_selection).performClick();
        idle();
        assertEquals(4, choices().getAdapter().getCount());
        pick(0);

        TextView terms = form.findViewById(R.id.tv_terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TermsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) form.findViewById(R.id.checkbox_terms)).setChecked(true);
        form.findViewById(R.id.btn_confirm).performClick();
        idle();
        View confirm = top(main);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btn_confirm).getVisibility());
        // The confirm screen repeats the form's date text; its points have no thousands separator,
        // unlike the detail's "1,500 points".
        assertEquals(text(form, R.id.pickup_date), text(confirm, R.id.date_range_value));
        assertEquals("Bar Pacific Mong Kok", text(confirm, R.id.location_value));
        assertEquals("1500 points", text(confirm, R.id.reward_points_value));
    }

    @Test
    public void confirmStoresTheRecordAndTakesThePoints() throws Exception {
        MainActivity main = start();
        fillForm(main).findViewById(R.id.btn_confirm).performClick();
        idle();
        // Leaving the app here saves the screen's arguments, the form's record among them.
        Bundle saved = new Bundle();
        // Pausing, stopping and saving state stores the screen's arguments. Writing the bundle to
        // a Parcel fails if anything in it cannot be parcelled.
        controller.pause().stop().saveInstanceState(saved).start().resume();
        Parcel.obtain().writeBundle(saved);

        top(main).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> popup(main) != null);
        assertEquals("Your redemption was successful.", popup(main));
        // 2250 minus product 3's 1500 points leaves 750.
        assertEquals(750, points());
        List<RedemptionRecordModel> records = RedemptionRecordModel.getDataFromDbWithSorting(context(), DatabaseHelper.getInstance(context()).getDatabase(), 1, 0);
        // The new record for product 3 comes before the seeded record for product 1, and it keeps
        // the shop picked in the form.
        assertEquals(List.of("3", "1"), List.of(records.get(0).getProductModel().getProduct_id(), records.get(1).getProductModel().getProduct_id()));
        assertEquals("Bar Pacific Wan Chai", records.get(0).getShopModel().getName());
        closePopup(main);
        main.onBackPressed();
        idle();
        // The list header shows the reduced balance after back.
        assertEquals("Reward points: 750", text(top(main), R.id.reward_points));
    }

    @Test
    public void recordsListsRecordsAndHistoryAndOpensOne() throws Exception {
        MainActivity main = start();
        main.actionBarRightContainer.performClick();
        idle();
        View records = top(main);
        SwipeRefreshLayout swipe = records.findViewById(R.id.swipeRefresh);
        waitFor(() -> !swipe.isRefreshing());
        ListView list = records.findViewById(R.id.list_view);
        // The sort header is row 0.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the seeded record for product 1.
        assertEquals("Draft Beer Voucher", text(list.getAdapter().getView(1, null, list), R.id.name));

        records.findViewById(R.id.btn_history).performClick();
        assertTrue(records.findViewById(R.id.btn_history).isSelected());
        records.findViewById(R.id.btn_sort_by).performClick();
        // In history, after sort choice 2, the header is followed by two records, the first of
        // them the T-shirt.
        pick(2);
        assertEquals(3, list.getAdapter().getCount());
        tapRow(list, 1);
        View detail = top(main);
        assertEquals("Bar Pacific T-shirt", text(detail, R.id.name));
        assertEquals("Redeemed", text(detail, R.id.status_value));
        assertEquals("12 NOV 2026 14:20", text(detail, R.id.redeem_date_value));

        main.onBackPressed();
        idle();
        records.findViewById(R.id.btn_records).performClick();
        // A new status-1 record for member 1 is added on the backend; after the pull the list
        // holds the header and two records.
        backend.add("redemption", "{\"mobile_user_id\":\"1\",\"product_id\":\"2\",\"shop_id\":\"4\",\"request_date_start\":\"2027-01-04\",\"redeem_date\":\"\",\"point_spent\":800,\"status\":1}");
        pull(swipe);
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void slidingToTheEndPicksTheRecordUp() throws Exception {
        MainActivity main = start();
        main.actionBarRightContainer.performClick();
        idle();
        View records = top(main);
        tapRow(records.findViewById(R.id.list_view), 1);
        View detail = top(main);
        SlideToUnlock slider = detail.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());

        // A half slide is not enough: the thumb returns to 0.
        slide(slider, 0.5f);
        assertEquals(0, slider.getProgress());
        slide(slider, 1f);
        waitFor(() -> popup(main) != null);
        assertEquals("Pickup confirmed. Enjoy!", popup(main));
        assertEquals("Redeemed", text(detail, R.id.status_value));
        // The shown redeem date must match the stored one, which is formatted the same way; the
        // next line checks that it is not the 1970 epoch.
        assertEquals(app.util.DateUtils.formatDateTime(RedemptionRecordModel.getRedemptionRecordById("3", DatabaseHelper.getInstance(context()).getDatabase()).getRedeem_date(), main), text(detail, R.id.redeem_date_value));
        assertFalse(text(detail, R.id.redeem_date_value).contains("1970"));
        closePopup(main);
        main.onBackPressed();
        idle();
        // After back the records screen is on history, holding the header and three records.
        assertTrue(records.findViewById(R.id.btn_history).isSelected());
        assertEquals(4, ((ListView) records.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /** Drags the thumb from the start to that fraction of the bar and lets go. */
    static void slide(SlideToUnlock slider, float to) {
        // All events share down time t; the ten moves are 10 ms apart and the release comes at t
        // plus 200.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getPaddingLeft(), y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move advances a tenth of the way across the track between the paddings. With
            // width 500, paddings of 20 and to 0.5, the last move is at 20 + 460 × 0.5 = 250.
            float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * to * i / 10f;
            // For a full slide, moves and release go 50 pixels past the end, so the thumb surely
            // reaches it.
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + (to >= 1 ? 50 : 0), y, 0));
        }
        // The release is at width times to, with no padding added: 250 in the example above.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth() * to + (to >= 1 ? 50 : 0), y, 0));
        idle();
    }

    @Test
    public void productPushOpensAProductAddedAfterTheLastSyncAndAWithdrawnOneIsNotAvailable() throws Exception {
        // Syncing first means the product added next is not in the local database when the push
        // arrives.
        sync();
        String id = backend.add("product", "{\"name\":\"Wine Tasting Pass\",\"name_zc\":\"品酒證\",\"point\":900,"
                + "\"allow_level\":1,\"start_date\":\"2026-01-01\",\"end_date\":\"2030-12-31\",\"status\":1}");
        Intent push = new Intent(context(), MainActivity.class).putExtra("PUSH", true).putExtra("SID", "102").putExtra("RID", id).putExtra("PID", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        idle(300);
        waitFor(() -> ActivityUtils.progressDialog == null);
        // Page 2 is the redemption tab, opened on the new product's detail with no message.
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("Wine Tasting Pass", text(top(main), R.id.name));
        assertEquals("900 points", text(top(main), R.id.required_points));
        assertEquals(null, popup(main));

        // The same push for product 6, which is withdrawn, must show the unavailable message
        // instead.
        push.putExtra("RID", "6");
        MainActivity withdrawn = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        idle(300);
        waitFor(() -> ActivityUtils.progressDialog == null);
        assertEquals("This item is no longer available.", popup(withdrawn));
    }
}
