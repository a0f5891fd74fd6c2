/*
 * Shows shop locations on a Google map above a tabbed pager with one list page per area.
 * onCreateView loads shops from the local database, splits them by area into three page fragments,
 * builds the tabs and pager, and asks the MapView for its map asynchronously. When onMapReady
 * fires, it places one marker per shop and centres the camera on the current page's area. From
 * then on it moves the camera whenever the user changes pages. The fragment forwards its lifecycle
 * callbacks to the MapView, which does not track them by itself.
 */
package app.shop;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentListPagerAdapter;
import app.base.AnalyticsConstants;
import app.base.BaseFragment;
import app.database.DatabaseHelper;
import app.util.ActivityUtils;
import app.util.AnalyticsTracker;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.zenverex.bar_pacific.APIModel.ShopModel;
import com.zenverex.bar_pacific.MainActivity;
import com.zenverex.bar_pacific.Override.SwipeableViewPager;
import com.zenverex.bar_pacific.ShopLocation.Shop_Abstract_Fragment;

import hk.com.barpacific.R;

import java.util.ArrayList;

/**
 * Shop Map Fragment, this is the main fragment in shop tab
 *
 */
public class ShopMapFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, OnMapReadyCallback {

	public SwipeableViewPager viewPager;
	public TabLayout tabLayout;
	public FragmentListPagerAdapter pagerAdapter;
	/**
	 * Holds the three area pages in tab order, island, Kowloon, then New Territories; shops is the
	 * full database list and is null when loading failed.
	 */
	public ArrayList<Fragment> fragments;
	/**
	 * Null until onMapReady runs, while addShopMarkers and the moveTo methods all dereference it.
	 */
	public GoogleMap googleMap;
	public MapView mapView;
	public ArrayList<ShopModel> shops;

	/**
	 * When this fragment is shown again from the back stack, the location list screen view is
	 * reported before the base handling runs.
	 */
	@Override
	public void onPopBack() {

		AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenLocationList);

		super.onPopBack();

	}

	@Override
	public void initFields() {

		// Shops are loaded first because the loop below reads them; loadShops leaves shops null
		// when the query throws.
		loadShops();
		fragments = new ArrayList<>();
		ArrayList<ShopModel> islandShops = new ArrayList<>();
		ArrayList<ShopModel> kowloonShops = new ArrayList<>();
		ArrayList<ShopModel> newTerritoriesShops = new ArrayList<>();

		for (ShopModel shop : shops) {
			// Area codes 1, 2 and 3 go to Hong Kong Island, Kowloon and New Territories; a shop
			// with any other code appears on no page, although addShopMarkers still gives it a map
			// marker.
			switch (shop.getArea()) {
				case 1:
					islandShops.add(shop);
					break;
				case 2:
					kowloonShops.add(shop);
					break;
				case 3:
					newTerritoriesShops.add(shop);
					break;
				default:
					break;
			}
		}
		// Pages are added in the same order as the tab labels in setupTabs, and moveToArea relies
		// on that order through the page index.
		Shop_Abstract_Fragment f = new HongKongIslandShopFragment();
		f.setShopList(islandShops);
		fragments.add(f);

		f = new KowloonShopFragment();
		f.setShopList(kowloonShops);
		fragments.add(f);

		f = new NewTerritoriesShopFragment();
		f.setShopList(newTerritoriesShops);
		fragments.add(f);
	}

	@Override
	public void setupListeners() {

	}

	@Override
	public void refreshData() {
		((MainActivity) getActivity()).setupHomeActionBar(getString(R.string.location_cap), null);
	}

	@Override
	public void loadData() {

		// The pager and tab views are found here and not in initFields, since setupTabs needs
		// both.
		viewPager = (SwipeableViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (TabLayout) rootView.findViewById(R.id.tableLayout_shop);
		// Setup tabs and view pager
		setupTabs();
	}

	@Override
	public void refresh() {
		super.refresh();

		// Each refresh also reports the location list screen view after the base refresh.
		AnalyticsTracker.getInstance(getActivity()).sendScreenView(AnalyticsConstants.screenLocationList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.shop_fragment_home, container, false);
		ButterKnife.bind(this, rootView);
		// initFields must run before loadData, because setupTabs hands the fragments list it
		// builds to the pager adapter.
		initFields();

		mapView = (MapView) rootView.findViewById(R.id.google_map);
		// MapView needs lifecycle calls forwarded to it: onCreate here, the others from this
		// fragment's own callbacks below, which follow the view's creation.
		mapView.onCreate(savedInstanceState);
		// The map arrives later through onMapReady, so googleMap stays null until that callback
		// runs.
		mapView.getMapAsync(this);
		setupListeners();
		loadData();

		return rootView;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		// Normal map type with 3D buildings and zoom buttons; the my-location button is hidden.
		this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		this.googleMap.setBuildingsEnabled(true);
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);
		this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		try {
			MapsInitializer.initialize(this.getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Markers are added once, when the map becomes ready, from whatever shops holds at that
		// moment.
		addShopMarkers();
		// The camera starts on the visible page's area, which is index 0, Hong Kong Island, when
		// no page has been changed.
		if (viewPager != null)
			moveToArea(viewPager.getCurrentItem());

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Moves the camera as soon as a page is chosen, before the scroll finishes
				// settling.
				moveToArea(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This fires on every scroll callback with the left page's index, so the camera
				// moves only once the page has settled.
				if (positionOffset == 0)
					moveToArea(position);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs resume, pause, destroy and low-memory forwarded; pause and destroy reach
		// the map before the fragment's own super calls.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	// Method to set up the area tabs with the view pager
	public final void setupTabs() {
		ArrayList<String> tabLabels = new ArrayList<>();
		tabLabels.add(ActivityUtils.getStringRes(getActivity(), R.string.hongkongIsland));
		tabLabels.add(ActivityUtils.getStringRes(getActivity(), R.string.Kowloon));
		tabLabels.add(ActivityUtils.getStringRes(getActivity(), R.string.new_territories));

		// fragments and tabLabels are both built in island, Kowloon, New Territories order with
		// three entries each.
		pagerAdapter = new FragmentListPagerAdapter(getActivity(), getChildFragmentManager(), fragments, tabLabels);
		viewPager.setAdapter(pagerAdapter);
		Log.d("viewpager.getItem()", "" + viewPager.getCurrentItem());

		// setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
		// first.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(this);
	}

	public void moveToHongKongIsland() {
		// All three area moves use zoom level 12 and animate from the current camera position.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.273669, 114.188856), 12));
	}

	public void moveToKowloon() {
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.335576, 114.201691), 12));
	}

	public void moveToNewTerritories() {
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.387066, 114.097069), 12));
	}

	public void moveToArea(int area) {
		if (shops == null)
			loadShops();
		// The page index is shifted by one to match the area codes in initFields, so page 0 gives
		// case 1 and Hong Kong Island; an index outside 0 to 2 leaves the camera where it is.
		switch (area + 1) {
			case 1:
				moveToHongKongIsland();
				break;
			case 2:
				moveToKowloon();
				break;
			case 3:
				moveToNewTerritories();
				break;
		}
	}

	public void addShopMarkers() {
		if (shops == null)
			loadShops();
		for (ShopModel shop : shops) {
			// Coordinates are stored as strings and parsed to float; a value that does not parse
			// throws NumberFormatException and stops the remaining markers.
			LatLng latLng = new LatLng(Float.parseFloat(shop.getLocation_lat()), Float.parseFloat(shop.getLocation_long()));
			googleMap.addMarker(
					createMarkerOptions(latLng, shop.getName_lang()));
		}
	}

	public void loadShops() {
		SQLiteDatabase database = DatabaseHelper.getInstance(getActivity()).getDatabase();
		shops = null; // make sure that shops is null
		try {
			// Any exception from the query is swallowed, and shops then stays null because it was
			// cleared just above.
			shops = ShopModel.selectShopData(database);
			Log.d("selectFrom", "selectFrom");
		} catch (Exception e) {

		}
	}

	/**
	 * Every marker uses the same location_pin drawable, with the shop name as the title shown when
	 * the marker is tapped.
	 */
	public MarkerOptions createMarkerOptions(LatLng latLng, String title) {
		return new MarkerOptions()
				.position(latLng)
				.title(title)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_pin));
	}
}
