/*
 * Checks the browse flows of the home screen's drawer against the stub server: zones and cuisines
 * for Bangalore, then the restaurant list opened from one row. The browse helper selects a drawer
 * item, waits for the browse list's adapter, compares the row names, taps the chosen row and
 * starts the RestaurantListActivity from the intent that tap produced. A third test points the app
 * at a server that answers with 500 only after the user has moved to another drawer screen, and
 * checks that no network error toast appears.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.ui.activity.RestaurantListActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.sun.net.httpserver.HttpServer;

public class BrowseTest extends AppTestBase {

	/**
	 * The generic network error toast; the failure test asserts it is never the latest toast.
	 */
	private static final String GENERIC = "We're sorry - a network error occurred processing your request. Please try again later.";

	// Job 5: browse by zone lists the city's zones; a zone lists only its restaurants.
	@Test
	public void browsingAZoneListsItsRestaurants() throws Exception {
		// Drawer item 1 lists the zones; the expected order is alphabetical, and tapping
		// "Koramangala" opens its restaurant list.
		RestaurantListActivity zone = browse(1, "Koramangala",
				List.of("Indiranagar", "Jayanagar", "Koramangala", "MG Road", "Malleshwaram", "Whitefield"));
		ListView list = Rows.list(zone);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals(List.of("Nawab's Biryani", "Pizza Paradiso", "Brew & Bean Cafe", "Red Lantern"), Rows.names(list));
		assertEquals("Restaurants in Koramangala", Rows.title(zone));
	}

	// Job 5: browse by cuisine lists the city's cuisines A-Z; a cuisine lists only its restaurants.
	@Test
	public void browsingACuisineListsItsRestaurants() throws Exception {
		// Drawer item 2 lists the cuisines A to Z, and "Thai" is the row tapped.
		RestaurantListActivity cuisine = browse(2, "Thai",
				List.of("Biryani", "Cafe", "Chinese", "Continental", "Desserts", "Italian", "Mughlai", "North Indian",
						"Pizza", "Seafood", "South Indian", "Street Food", "Thai"));
		ListView list = Rows.list(cuisine);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals(List.of("Lemongrass Kitchen", "Red Lantern", "Bamboo Garden"), Rows.names(list));
		assertEquals("Results for Thai", Rows.title(cuisine));
	}

	// Rule: a zones or cuisines request that fails after the user left its screen is dropped.
	@Test
	public void failureAfterLeavingTheScreenIsDropped() throws Exception {
		// The home list is loaded first from the normal stub, so only the later zone and cuisine
		// requests hit the failing server.
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		waitFor(() -> Rows.count(Rows.list(home)) > 0);
		// No permits at first, so every request the failing server gets blocks until the test
		// releases one.
		Semaphore reply = new Semaphore(0);
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler waits for a permit and then answers 500 with no body (length -1), so the
		// failure arrives only when the test allows it.
		failing.createContext("/", exchange -> {
			reply.acquireUninterruptibly();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		// From here on the app's requests go to the failing server instead of the stub.
		System.setProperty("eattr.service.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
		try {
			// Item 1 (zones) and then item 2 (cuisines) each go through the same leave-then-fail
			// sequence.
			for (int drawerItem : new int[] { 1, 2 }) {
				select(home, drawerItem);
				// Moving to item 3 leaves the zones or cuisines screen while its request is still
				// held by the semaphore.
				select(home, 3);
				// One permit lets exactly the pending request fail now that the user has left.
				reply.release();
				long end = System.currentTimeMillis() + 10000;
				// Waits until the failure has posted something to the main looper, failing with
				// "no reply" after ten seconds.
				while (shadowOf(Looper.getMainLooper()).isIdle()) {
					assertTrue("no reply", System.currentTimeMillis() < end);
					Thread.sleep(5);
				}
				shadowOf(Looper.getMainLooper()).idle();
				// If the failure had been shown, the latest toast would be the generic text.
				assertNotEquals(GENERIC, ShadowToast.getTextOfLatestToast());
			}
		} finally {
			// Two extra permits free any handler thread still waiting, so stop does not hang on
			// it.
			reply.release(2);
			failing.stop(0);
		}
	}

	/** Opens a drawer item of Bangalore's home screen, checks its rows and taps the named one. */
	private RestaurantListActivity browse(int drawerItem, String row, List<String> rows) throws Exception {
		// Bangalore is city id 4 throughout these tests.
		chooseCity(4, "Bangalore");
		// With the user's location known, the list is still the zone's or cuisine's, not the nearby one.
		Blackboard.getInstance().setLocation(new EattrLocation(12.9352, 77.6245, LocationStatus.LOCATION_LAST_KNOWN));
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		select(home, drawerItem);
		waitFor(() -> {
			// The browse list view and its adapter appear only after the drawer screen is shown
			// and its reply arrives, so both are checked for null.
			ListView browse = (ListView) home.findViewById(R.id.listview_browse);
			return browse != null && browse.getAdapter() != null;
		});
		ListView browse = (ListView) home.findViewById(R.id.listview_browse);
		List<String> names = new ArrayList<>();
		// Each row view is built fresh with a null convertView just to read its name text.
		for (int i = 0; i < browse.getAdapter().getCount(); i++) {
			names.add(((TextView) browse.getAdapter().getView(i, null, browse).findViewById(R.id.browseItemName)).getText().toString());
		}
		assertEquals(rows, names);

		// indexOf gives -1 for a name not in the list, which would make getView fail, so the row
		// must be one of the expected rows.
		browse.getAdapter().getView(names.indexOf(row), null, browse).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(RestaurantListActivity.class.getName(), intent.getComponent().getClassName());
		// The intent from the tap is fed into a new RestaurantListActivity, which the callers then
		// check.
		return Robolectric.buildActivity(RestaurantListActivity.class, intent).setup().get();
	}

	private static void select(HomeNewActivity home, int drawerItem) {
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// Position and id are both the drawer index; idling the looper then runs the screen change
		// the click posted.
		drawer.performItemClick(drawer.getAdapter().getView(drawerItem, null, drawer), drawerItem, drawerItem);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
