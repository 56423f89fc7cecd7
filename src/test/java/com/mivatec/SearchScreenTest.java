/*
 * Exercises the search flow. It covers finding by name and area, near-me and check-in-nearby lists
 * driven by a seeded GPS fix, sorting through the filter dialog, loading the next page on scroll,
 * and the no-result messages. Most tests go through openSearch, which chooses a city and follows
 * the home screen's search menu item into SearchActivity. From there, find fills the two boxes and
 * results clicks a button, follows the started intent and waits until the result screen has an
 * adapter. Location tests seed the location manager's last known fix before the search screen
 * starts, then wait for the Blackboard location to leave LOCATION_NOT_AVAILABLE.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.activity.search.SearchActivity;
import com.mivatec.ui.activity.searchresults.SearchResultActivityOld;

public class SearchScreenTest extends ScreenTestBase {

	// Job: find restaurants by name and area from the search screen.
	@Test
	public void findByNameAndAreaListsTheMatches() throws Exception {
		SearchResultActivityOld results = find("pizza", "Koramangala");

		// The title joins the search term and the area with a space.
		assertEquals("Results for pizza Koramangala", text(results, R.id.titlebar_search_result));
		assertEquals(Arrays.asList("Pizza Paradiso"), names(results));
	}

	// Job: restaurants near me, with a known location fix, nearest first.
	@Test
	public void nearMeListsTheNearestFirst() throws Exception {
		SearchResultActivityOld results = results(openSearchAtPizzaParadiso(), R.id.btn_near_me);

		assertEquals("Restaurants near you", text(results, R.id.titlebar_search_result));
		assertEquals("Pizza Paradiso", names(results).get(0));
	}

	// Job: near me before the location is known: the list comes once the fix does.
	@Test
	public void nearMeWaitsForTheLocation() throws Exception {
		SearchActivity search = openSearch();
		// No fix has been seeded yet, so the shared location is still unknown when search opens;
		// the fix is seeded only afterwards.
		assertEquals(LocationStatus.LOCATION_NOT_AVAILABLE, Blackboard.getInstance().getLocation().getStatus());
		fixAtPizzaParadiso();
		assertEquals("Pizza Paradiso", names(results(search, R.id.btn_near_me)).get(0));
	}

	// Job: a search typed in the panel of the near-me list finds what was typed.
	@Test
	public void panelSearchOnTheNearMeList() throws Exception {
		SearchResultActivityOld results = results(openSearchAtPizzaParadiso(), R.id.btn_near_me);
		// Opens the search panel on the result screen, types the term and submits it; the list is
		// reloaded in place.
		results.findViewById(R.id.imageview_search).performClick();
		((EditText) results.findViewById(R.id.edit_search_box)).setText("biryani");
		results.findViewById(R.id.getList).performClick();
		List<String> biryani = Arrays.asList("Nawab's Biryani", "Andhra Spice", "Biryani Zone");
		// The whole list must match, so leftover near-me rows would keep the wait from ending.
		waitFor(() -> names(results).equals(biryani));
	}

	// Job: check in nearby: the nearby results are titled for choosing a restaurant.
	@Test
	public void checkInNearbyAsksToChooseARestaurant() throws Exception {
		SearchResultActivityOld results = results(openSearchAtPizzaParadiso(), R.id.btn_checkin_nearby);

		assertEquals("Choose Restaurant", text(results, R.id.activityTitle));
		assertEquals("Pizza Paradiso", names(results).get(0));
	}

	// Job: sort the results through the Filter title.
	@Test
	public void filterSortsTheResultsByCost() throws Exception {
		SearchResultActivityOld results = find("Chinese", "");
		// The order before sorting; the sort dialog's item 1 is Cost, and choosing it reorders the
		// same adapter.
		assertEquals(Arrays.asList("Lemongrass Kitchen", "Spice Route", "Red Lantern", "Bamboo Garden",
				"Biryani Zone", "Sea Shell"), names(results));

		// Clicking the title opens the sort dialog.
		results.findViewById(R.id.activityTitle).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cost", dialog.getListView().getAdapter().getItem(1).toString());
		shadowOf(dialog).clickOnItem(1);

		assertEquals(Arrays.asList("Biryani Zone", "Spice Route", "Bamboo Garden", "Red Lantern", "Sea Shell",
				"Lemongrass Kitchen"), names(results));
	}

	// Job: load more results: scrolling to the end appends the server's next page.
	@Test
	public void scrollingToTheEndAppendsTheNextPage() throws Exception {
		// With both boxes empty the first page holds 20 restaurants.
		SearchResultActivityOld results = find("", "");
		assertEquals(20, results.getAdapter().getCount());

		ListView list = (ListView) results.findViewById(R.id.listview_restaurant_result);
		list.setSelection(list.getCount() - 2); // the last restaurant row, just above the footer
		// The next page adds four rows, at indices 20 to 23.
		waitFor(() -> results.getAdapter().getCount() >= 24);

		assertEquals(Arrays.asList("Sugar Spoon", "Bamboo Garden", "Biryani Zone", "Sea Shell"),
				names(results).subList(20, 24));
	}

	// Rule: the no-result messages name what was searched.
	@Test
	public void noResultMessagesNameWhatWasSearched() throws Exception {
		chooseCity(4, "Bangalore");
		// query carries the term and the area, while findText carries the term alone.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivityOld.class)
				.putExtra("cityId", "4").putExtra("query", "zzz Indiranagar").putExtra("findText", "zzz");
		// The intent is copied before nearBy is added, so the next case reuses it without that
		// extra and only replaces query.
		assertEquals("No restaurants found for zzz near Indiranagar",
				noResultText(new Intent(intent).putExtra("nearBy", "Indiranagar")));
		assertEquals("No restaurants found for zzz", noResultText(intent.putExtra("query", "zzz ")));
		// Nearby a fix with no restaurant near it (0,0).
		Blackboard.getInstance().setLocation(new EattrLocation(0, 0, LocationStatus.LOCATION_LAST_KNOWN));
		assertEquals("No restaurants found near you", noResultText(new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivityOld.class).putExtra("cityId", "4").putExtra("isFetchingNearBy", true)));
	}

	// Rule: with no result, the sort menu offers nothing to sort.
	@Test
	public void sortWithNoResultDoesNothing() throws Exception {
		chooseCity(4, "Bangalore");
		SearchResultActivityOld results = noResult(new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivityOld.class).putExtra("cityId", "4").putExtra("query", "zzz "));
		// The latest dialog before the click is the one the result screen showed while loading.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(results).clickMenuItem(R.id.menu_sort);
		// The same dialog is still the latest, so the sort item opened no new dialog.
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
	}

	private String noResultText(Intent intent) throws Exception {
		return text(noResult(intent), R.id.errorText);
	}

	/**
	 * Builds the result screen straight from the intent, skipping the search screen, and waits
	 * until its error text view exists.
	 */
	private SearchResultActivityOld noResult(Intent intent) throws Exception {
		SearchResultActivityOld results = Robolectric.buildActivity(SearchResultActivityOld.class, intent).setup().get();
		waitFor(() -> results.findViewById(R.id.errorText) != null);
		return results;
	}

	private SearchActivity openSearchAtPizzaParadiso() throws Exception {
		fixAtPizzaParadiso();
		SearchActivity search = openSearch();
		// Waits until the search screen has taken up the seeded fix, so a near-me click sees a
		// known location.
		waitFor(() -> Blackboard.getInstance().getLocation().getStatus() != LocationStatus.LOCATION_NOT_AVAILABLE);
		return search;
	}

	/** The device's last known fix: at Pizza Paradiso. */
	private static void fixAtPizzaParadiso() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.9352);
		fix.setLongitude(77.6245);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled as well as given a last known fix, so code that checks whether
		// GPS is on finds it on.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The launcher's list, then its search menu item. */
	private SearchActivity openSearch() {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_search);
		// Follows the intent the menu click started and sets up that screen.
		return next(home, SearchActivity.class);
	}

	/**
	 * Empty strings are allowed; find("", "") lists every restaurant, in pages.
	 */
	private SearchResultActivityOld find(String what, String area) throws Exception {
		SearchActivity search = openSearch();
		((EditText) search.findViewById(R.id.edit_search_box)).setText(what);
		((EditText) search.findViewById(R.id.edit_nearby_box)).setText(area);
		return results(search, R.id.btn_find);
	}

	private SearchResultActivityOld results(SearchActivity search, int button) throws Exception {
		search.findViewById(button).performClick();
		SearchResultActivityOld results = next(search, SearchResultActivityOld.class);
		waitFor(() -> results.getAdapter() != null);
		return results;
	}

	/**
	 * Reads from the result screen's own adapter, building each row with no parent.
	 */
	private static List<String> names(SearchResultActivityOld results) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			names.add(text(results.getAdapter().getView(i, null, null), R.id.restaurantName));
		}
		return names;
	}
}
