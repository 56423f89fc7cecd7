/*
 * Drives the deals screens through Robolectric: each test picks a city, opens drawer item 4 on the
 * home screen, waits for the deal rows, then checks the rows, the details screen, the map screen
 * or the sort dialog. The field home ties the steps together, since openDeals sets it and
 * openDetails and the map test read the intents it fires. started consumes the next started
 * intent, so each click's intent must be read once and in order. Links in the expected values
 * point at the local server the base class runs.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.activity.deals.dealdetails.DealDetailsActivity;
import com.mivatec.ui.activity.deals.map.DealsOnMapActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;

public class DealsTest extends ScreenTestBase {

	/**
	 * Home screen built by openDeals or sortWithNoDeals; openDetails reads the intents it started,
	 * so it only works after this is set.
	 */
	private HomeNewActivity home;

	// Job 15: drawer item 4 lists the city's dining deals; a row opens its details, buy, preview and share.
	@Test
	public void dealsListAndDetails() throws Exception {
		ListView list = openDeals(4, "Bangalore");
		assertEquals("Deals in Bangalore", text(home, R.id.dealList_header));
		assertEquals(Arrays.asList("Village Kitchen", "Pizza Paradiso", "Sugar Spoon", "Hoppers Brewhouse",
				"Spice Route", "Coastal Catch"), merchants(list));
		// Title, price and discount of row 0 are joined with spaces, so one assertion checks three
		// views: "25% off on the lunch thali" + " " + "Rs. 300" + " " + "25%".
		assertEquals("25% off on the lunch thali Rs. 300 25%", text(row(list, 0), R.id.dealTitle) + " "
				+ text(row(list, 0), R.id.dealPrice) + " " + text(row(list, 0), R.id.discount));

		// The row click makes home start an intent, and openDetails builds DealDetailsActivity
		// from it.
		DealDetailsActivity dda = openDetails(list, 0);
		assertEquals("25% off on the lunch thali", text(dda, R.id.dealTitle));
		assertEquals("Deal price: Rs. 300", text(dda, R.id.dealPrice));
		// The expiry is parsed in the default time zone, and the expected day count uses integer
		// division by 86400000 ms per day, so 10.7 days left shows as 10.
		long expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-02-28 23:59:00").getTime();
		assertEquals("Expires in (days)\n" + (expiry - System.currentTimeMillis()) / 86400000L, text(dda, R.id.textview_expire));
		// The buy button adds "/buy" to this path; preview opens the bare path.
		String base = "http://127.0.0.1:" + server.getPort() + "/deal/551";
		dda.findViewById(R.id.textview_buy_btn).performClick();
		Intent buy = started(dda);
		assertEquals(Intent.ACTION_VIEW + " " + base + "/buy", buy.getAction() + " " + buy.getData());
		dda.findViewById(R.id.textview_preview_btn).performClick();
		assertEquals(base, started(dda).getDataString());
		// The share item goes straight to onOptionsItemSelected as a RoboMenuItem, without
		// inflating the menu.
		dda.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share_app));
		// The started intent wraps the real share intent in EXTRA_INTENT, which is unwrapped here.
		Intent share = started(dda).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("25% off deal at Village Kitchen"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(base + "/buy"));
	}

	// Job 15: deals on the map, one marker per deal with coordinates; a deal without them has no map item.
	@Test
	public void dealsOnTheMap() throws Exception {
		ListView list = openDeals(4, "Bangalore");
		home.findViewById(R.id.showOnMap).performClick();
		// The map screen is built from the intent home started when showOnMap was clicked.
		Activity map = Robolectric.buildActivity(DealsOnMapActivity.class, started(home)).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		// The markers are the first overlay; its size counts one item per deal with coordinates, 3
		// of the 6 listed.
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		assertEquals(3, markers.size());
		// GeoPoint takes microdegrees, so 12935200, 77624500 is 12.9352, 77.6245; the tap hits a
		// marker and starts an intent carrying that Deal as extra "deal".
		assertTrue(markers.onTap(new GeoPoint(12935200, 77624500), mapView));
		assertEquals("Pizza Paradiso", ((Deal) started(map).getSerializableExtra("deal")).getMerchant());

		assertTrue(mapItemVisible(openDetails(list, 0)));
		assertFalse(mapItemVisible(openDetails(list, 2)));
	}

	// Rule: Sort items 0–3 order deals by discount, price, distance (unknown first, m vs km) and merchant A–Z.
	@Test
	public void sortOrders() throws Exception {
		// A fake last known GPS fix gives the screen a position for deal distances; it is set
		// before openDeals builds the screen.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.9368);
		here.setLongitude(77.6198);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ListView list = openDeals(4, "Bangalore");

		// The first sort dialog opens through the title, the later ones through the Sort menu
		// item, so both routes are exercised.
		home.findViewById(R.id.activityTitle).performClick();
		// Items follow the labels sortBy checks: 0 Best value, 1 Price, 2 Distance, 3 A-Z.
		sortBy(0);
		assertEquals(Arrays.asList("Spice Route", "Pizza Paradiso", "Hoppers Brewhouse", "Village Kitchen",
				"Coastal Catch", "Sugar Spoon"), merchants(list));
		shadowOf(home).clickMenuItem(R.id.menu_sort);
		sortBy(1);
		assertEquals(Arrays.asList("Sugar Spoon", "Village Kitchen", "Spice Route", "Pizza Paradiso",
				"Hoppers Brewhouse", "Coastal Catch"), merchants(list));
		shadowOf(home).clickMenuItem(R.id.menu_sort);
		sortBy(3);
		assertEquals(Arrays.asList("Coastal Catch", "Hoppers Brewhouse", "Pizza Paradiso", "Spice Route",
				"Sugar Spoon", "Village Kitchen"), merchants(list));
		shadowOf(home).clickMenuItem(R.id.menu_sort);
		// Distance runs last, measured from the fix set above.
		sortBy(2);
		assertEquals(Arrays.asList("Coastal Catch", "Hoppers Brewhouse", "Sugar Spoon", "Pizza Paradiso",
				"Spice Route", "Village Kitchen"), merchants(list));
	}

	// Rule: in a city with no deals, Sort (title or menu) opens nothing to sort.
	@Test
	public void sortWithNoDeals() throws Exception {
		chooseCity(9, "Pune");
		// Built after chooseCity as in openDeals, but without waiting for a list, since Pune has
		// no deals.
		home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(4), 4, 4);
		// The toast shows the empty reply was handled; Sort is tried only after it.
		waitFor(() -> "No deals available in Pune".equals(ShadowToast.getTextOfLatestToast()));
		home.findViewById(R.id.activityTitle).performClick();
		shadowOf(home).clickMenuItem(R.id.menu_sort);
		// Null means neither the title tap nor the menu item showed any alert dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// Rule: "Delhi NCR" asks for the deals of both "Delhi-NCR" and "New Delhi".
	@Test
	public void delhiNcrDealsComeFromBothNames() throws Exception {
		ListView list = openDeals(1, "Delhi NCR");
		assertEquals(Arrays.asList("Inner Circle Tandoor", "Lakeview Thai", "Cyber Hub Grill", "Dum Pukht House",
				"Hauz Khas Momos", "Ajmal Khan Kulfi"), merchants(list));
	}

	/** Home screen of a returning user, drawer item 4, once the deals are listed. */
	private ListView openDeals(int cityId, String city) throws Exception {
		chooseCity(cityId, city);
		home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(4), 4, 4);
		// Returns only once the deals list exists and has an adapter, so callers can read rows at
		// once.
		waitFor(() -> home.findViewById(R.id.listview_deals) != null
				&& ((ListView) home.findViewById(R.id.listview_deals)).getAdapter() != null);
		return (ListView) home.findViewById(R.id.listview_deals);
	}

	private DealDetailsActivity openDetails(ListView list, int i) {
		row(list, i).performClick();
		return Robolectric.buildActivity(DealDetailsActivity.class, started(home)).setup().get();
	}

	/** Taps an item of the sort dialog, whose labels name the orders it gives. */
	private static void sortBy(int item) {
		// Reads the dialog most recently shown, so the caller must open the sort dialog first.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("Best value", "Price", "Distance", "A-Z"),
				Arrays.stream(shadowOf(dialog).getItems()).map(CharSequence::toString).toList());
		shadowOf(dialog).clickOnItem(item);
	}

	/**
	 * Runs onCreateOptionsMenu then onPrepareOptionsMenu on a fresh RoboMenu, in framework order,
	 * so any hiding done while preparing is seen.
	 */
	private static boolean mapItemVisible(Activity dda) {
		RoboMenu menu = new RoboMenu(dda);
		dda.onCreateOptionsMenu(menu);
		dda.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.menu_showOnMap).isVisible();
	}

	private static Intent started(Activity a) {
		// Robolectric removes the intent from its queue and gives null when none is left, so each
		// intent is read once, in start order.
		return shadowOf(a).getNextStartedActivity();
	}

	private static List<String> merchants(ListView list) {
		List<String> names = new ArrayList<String>();
		// Footer views sit after the rows in the adapter, so subtracting them leaves only deal
		// rows; dealDetails holds the merchant name.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(text(row(list, i), R.id.dealDetails));
		}
		return names;
	}
}
