/*
 * Opens the Location tab on synced backend data and checks the shop map fragment: one marker per
 * shop, and for each area tab a shop list and a camera target. The @Before method keeps the
 * ShopMapFragment found in the shop fragment's child manager, and the tests read its googleMap,
 * pagerAdapter and viewPager fields directly.
 */
package com.zenverex.bar_pacific;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.zenverex.bar_pacific.ShopLocation.Shop_Abstract_Fragment;

import app.shop.ShopMapFragment;
import app.util.PrefsUtils;
import hk.com.barpacific.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The Location tab: the shops synced from the backend on the map and in the three area lists. */
public class ShopTest extends AppTest {
    private ShopMapFragment map;

    @Before
    public void openLocationTab() throws Exception {
        sync();
        PrefsUtils.putBoolean(context(), "IS_FIRST_LAUNCH", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click is followed by idle so the map fragment is attached before it is looked
        // up.
        main.findViewById(R.id.btn_tab_location).performClick();
        idle();
        // The map fragment lives in shopFragment's own child fragment manager, not in the
        // activity's manager.
        map = (ShopMapFragment) main.shopFragment.getChildFragmentManager().findFragmentById(R.id.tab_shop_container);
    }

    @Test
    public void mapHasOnePinPerShopTitledWithItsName() {
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : map.googleMap.getMarkers()) {
            assertEquals(R.drawable.location_pin, marker.getIcon().getResourceId());
            // Coordinates are cast to float, so they print short, for example 22.2783 rather than
            // a longer double.
            titles.add(marker.getTitle() + " " + (float) marker.getPosition().latitude + "," + (float) marker.getPosition().longitude);
        }
        // The office pick-up counter is no shop to visit: it has no pin.
        assertEquals("[Bar Pacific Wan Chai 22.2783,114.1722, Bar Pacific Causeway Bay 22.2799,114.183,"
                + " Bar Pacific Mong Kok 22.3193,114.1707, Bar Pacific Sha Tin 22.3817,114.188,"
                + " Bar Pacific Tsuen Wan 22.3713,114.1142]", titles.toString());
    }

    @Test
    public void eachAreaTabListsItsShopsAndMovesTheCamera() {
        TabLayout tabs = map.getView().findViewById(R.id.tableLayout_shop);
        GoogleMap googleMap = map.googleMap;
        List<String> seen = new ArrayList<>();
        // Walks the tabs from index 2 down to 0, so the recorded pages appear in that order and
        // each click moves away from the tab clicked before it.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            idle();
            // The fragment cached for the pager's current item is the shown area list; only rows
            // laid out as its children are read.
            ListView list = ((Shop_Abstract_Fragment) map.pagerAdapter.getCachedFragment(map.viewPager.getCurrentItem())).listView;
            // Each entry starts with the tab title and the camera target the tab moved to.
            StringBuilder page = new StringBuilder(tabs.getTabAt(i).getText() + " " + googleMap.getCameraTarget() + ":");
            for (int row = 0; row < list.getChildCount(); row++) {
                page.append(" ").append(((TextView) list.getChildAt(row).findViewById(R.id.tv_shop_name)).getText())
                        .append(" / ").append(((TextView) list.getChildAt(row).findViewById(R.id.tv_shop_address)).getText());
            }
            seen.add(page.toString());
        }
        assertEquals("[New Territories lat/lng: (22.387066,114.097069): Bar Pacific Sha Tin / Shop 5, G/F, 1 Lek Yuen Street, Sha Tin"
                + " Bar Pacific Tsuen Wan / G/F, 33 Sha Tsui Road, Tsuen Wan,"
                + " Kowloon lat/lng: (22.335576,114.201691): Bar Pacific Mong Kok / G/F, 60 Tung Choi Street, Mong Kok,"
                + " Hong Kong Island lat/lng: (22.273669,114.188856): Bar Pacific Wan Chai / G/F, 48 Lockhart Road, Wan Chai"
                + " Bar Pacific Causeway Bay / G/F, 12 Jaffe Road, Causeway Bay]", seen.toString());
    }
}
