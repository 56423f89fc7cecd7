/*
 * Tests the map screen opened from the home list and from a restaurant's details: the results
 * load, ShowResultsOnMapActivity starts, a marker is tapped, and the detail bar and the screen it
 * opens are checked. tapAt and assertBar use the map layout's ids and must run in that order,
 * since tapAt expects the bar hidden and assertBar expects it shown.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.activity.searchresults.map.ShowResultsOnMapActivity;

public class MapTest extends ScreenTestBase {

	// Job: the list's results on the map, every row after load more; a tapped marker's bar opens
	// that restaurant.
	@Test
	public void resultsOnTheMapOpenTheTappedRestaurant() throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		ListView list = Rows.list(home);
		waitFor(() -> list.getAdapter() != null);
		// Scrolling to the end fetches the second page, so the map gets all 24 rows, not the first
		// 20.
		Rows.scrollToEnd(list);
		waitFor(() -> Rows.count(list) == 24);
		shadowOf(home).clickMenuItem(R.id.menu_showOnMap);
		ShowResultsOnMapActivity map = next(home, ShowResultsOnMapActivity.class);

		// The 24 rows less Mughal Darbar, which has no position.
		assertEquals(23, tapAt(map, 12.9352, 77.6245));
		// The tap lands on Pizza Paradiso's position and fills the bar with its name, cuisines and
		// editor rating.
		assertBar(map, "Pizza Paradiso", "Pizza, Italian", 3.5f);

		map.findViewById(R.id.restaurantDetailBar).performClick();
		RestaurantDetailsActivity details = next(map, RestaurantDetailsActivity.class);
		waitFor(() -> "Pizza Paradiso".equals(text(details, R.id.restaurantName)));
	}

	// Job: one restaurant on the map from its details screen.
	@Test
	public void detailsMapShowsTheRestaurant() throws Exception {
		RestaurantDetailsActivity details = details(105, "3.9");
		details.findViewById(R.id.showOnMap).performClick();
		ShowResultsOnMapActivity map = next(details, ShowResultsOnMapActivity.class);

		// Opened from details, the map title is the restaurant's name.
		assertEquals("Pizza Paradiso", map.getSupportActionBar().getTitle());
		assertEquals(1, tapAt(map, 12.9352, 77.6245));
		assertBar(map, "Pizza Paradiso", "Pizza, Italian", 3.5f);

		map.findViewById(R.id.restaurantDetailBar).performClick();
		// The bar's intent carries the restaurant's id; a missing extra would give getIntExtra's
		// default 0.
		assertEquals(105, shadowOf(map).getNextStartedActivity().getIntExtra("restaurantId", 0));
	}

	// Rule: a restaurant without a position offers no map.
	@Test
	public void noMapForARestaurantWithoutPosition() throws Exception {
		// Restaurant 112 has no position, so the map button starts nothing and shows a toast
		// instead.
		RestaurantDetailsActivity details = details(112, "3.5");
		details.findViewById(R.id.showOnMap).performClick();

		assertNull(shadowOf(details).getNextStartedActivity());
		assertEquals("Sorry, map information is not available for this restaurant", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the map where the map view would, and returns the number of markers. */
	private static int tapAt(ShowResultsOnMapActivity map, double lat, double lon) {
		MapView view = (MapView) map.findViewById(R.id.map_view);
		// The bar must be hidden before the tap, so a visible bar afterwards comes from this tap.
		assertEquals(View.GONE, map.findViewById(R.id.restaurantDetailBar).getVisibility());
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) view.getOverlays().get(0);
		// Degrees become GeoPoint microdegrees by multiplying by 1E6 and casting to int: 12.9352
		// gives 12935200.
		assertTrue(markers.onTap(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), view));
		// Read after the tap; this counts every marker, not only the one hit.
		return markers.size();
	}

	private static void assertBar(ShowResultsOnMapActivity map, String name, String cuisines, float rating) {
		assertEquals(View.VISIBLE, map.findViewById(R.id.restaurantDetailBar).getVisibility());
		assertEquals(name, text(map, R.id.restaurantName));
		assertEquals(cuisines, text(map, R.id.cuisineName));
		// Ratings are floats, so they are compared within 0.01.
		assertEquals(rating, ((RatingBar) map.findViewById(R.id.restaurantEditorRating)).getRating(), 0.01);
	}
}
