/*
 * Tests choosing a city and the effects of changing it. On a first start the home screen shows a
 * "Choose City" dialog; picking a row saves the city, clears the first-time flag and restarts the
 * home screen, which then loads that city's restaurants. Changing the city from the menu opens
 * ChooseCityActivity, which just finishes while the open home list reloads in place. A server
 * answering with an unreadable city list must lead to the error toast and no dialog, and the
 * Blackboard must notify each registered listener once per city change.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.BlackboardListener;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.ui.activity.choosecity.ChooseCityActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.sun.net.httpserver.HttpServer;

public class CityTest extends AppTestBase {

	// Job 1: a first-time user picks a city in the "Choose City" dialog, then sees its restaurants.
	@Test
	public void firstStartChoosesACityAndShowsItsRestaurants() throws Exception {
		// No city is chosen here, so the user counts as first-time and the dialog appears once the
		// city list arrives.
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		waitFor(() -> cityDialog() != null);
		ListView rows = cityDialog().getListView();
		// The rows keep the order of the city list, not alphabetical.
		assertEquals(List.of("Bangalore", "Mumbai", "Delhi NCR"), cityNames(rows));

		// Row 1 is Mumbai, whose city id is 3.
		rows.getAdapter().getView(1, null, rows).performClick();
		EattrPreferenceManager prefs = EattrPreferenceManager.getPreferenceManager(home.getApplicationContext());
		assertEquals("Mumbai", prefs.getSelectedCity());
		assertEquals(3, prefs.getSelectedCityId());
		assertFalse(prefs.isFirstTimeUser());
		// The home screen finishes and starts itself again, rather than reloading in place.
		assertTrue(home.isFinishing());
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeNewActivity.class.getName(), restart.getComponent().getClassName());

		HomeNewActivity again = Robolectric.buildActivity(HomeNewActivity.class, restart).setup().get();
		ListView list = Rows.list(again);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals("Restaurants in Mumbai", Rows.title(again));
		// Only the first two rows are compared.
		assertEquals(List.of("Konkan Catch", "Pali Village Pizzeria"), Rows.names(list).subList(0, 2));
	}

	// Job 1: an unreadable city list on the first start gives the error message, not an empty
	// chooser.
	@Test
	public void unreadableCityListGivesTheError() throws Exception {
		// Answers every request with "{}", a 2-byte body that is valid JSON but not a city list.
		HttpServer unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		unreadable.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		unreadable.start();
		System.setProperty("eattr.service.url", "http://127.0.0.1:" + unreadable.getAddress().getPort() + "/");
		try {
			Robolectric.buildActivity(HomeNewActivity.class).setup();
			waitFor(() -> "We're sorry - a network error occurred processing your request. Please try again later."
					.equals(ShadowToast.getTextOfLatestToast()));
			// The dialog must not open on unreadable data.
			assertNull(cityDialog());
		} finally {
			unreadable.stop(0);
		}
	}

	// Job 2: changing the city from the menu reloads the open home list for the new city.
	@Test
	public void changingCityFromTheMenuReloadsTheHomeList() throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		ListView list = Rows.list(home);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals("Malleshwaram Benne Dosa", Rows.names(list).get(0));

		shadowOf(home).clickMenuItem(R.id.menu_city);
		Intent intent = shadowOf(home).getNextStartedActivity();
		ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
		ListView cities = (ListView) chooser.findViewById(R.id.lv_cities);
		waitFor(() -> cities.getAdapter() != null);
		assertEquals(List.of("Bangalore", "Mumbai", "Delhi NCR"), cityNames(cities));
		// The chooser marks the current city: row 0, Bangalore.
		assertTrue(((RadioButton) cities.getAdapter().getView(0, null, cities).findViewById(R.id.radioBtn)).isChecked());

		// Row 2 is Delhi NCR, city id 1.
		cities.getAdapter().getView(2, null, cities).performClick();
		assertTrue(chooser.isFinishing());
		// The chooser only finishes, starting nothing; the home screen already open reloads
		// through the city change.
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertEquals(1, EattrPreferenceManager.getPreferenceManager(home.getApplicationContext()).getSelectedCityId());
		// Delhi NCR has 18 restaurants, fewer than a 20-row page.
		waitFor(() -> Rows.count(list) == 18);
		assertEquals("Restaurants in Delhi NCR", Rows.title(home));
		// Fewer than a page: the "loading more" footer of the first city goes.
		assertEquals(0, list.getFooterViewsCount());
	}

	// Rule: a city change tells each registered listener once (even one that removes itself),
	// and no longer tells a removed one.
	@Test
	public void cityChangeTellsOnlyRegisteredListeners() {
		Blackboard blackboard = Blackboard.getInstance();
		List<String> told = new ArrayList<>();
		Listener stays = new Listener(() -> told.add("stays"));
		// A one-slot array lets the lambda refer to the listener it belongs to.
		Listener[] leaves = new Listener[1];
		leaves[0] = new Listener(() -> {
			told.add("leaves");
			blackboard.removeListener(leaves[0]);
		});
		blackboard.addListener(leaves[0]);
		blackboard.addListener(stays);
		// Added twice, yet told only once per change below, so a duplicate add has no effect.
		blackboard.addListener(stays);

		blackboard.setSelectedCityId(3);
		// The listener removing itself mid-notification does not stop the next listener from being
		// told.
		assertEquals(List.of("leaves", "stays"), told);
		blackboard.setSelectedCityId(1);
		assertEquals(List.of("leaves", "stays", "stays"), told);
		blackboard.removeListener(stays);
		blackboard.setSelectedCityId(4);
		// After both are gone, the change adds nothing.
		assertEquals(3, told.size());
	}

	private static AlertDialog cityDialog() {
		// The latest dialog may be some other alert, so the title is checked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null title into "null", so it never matches.
		return dialog != null && "Choose City".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
	}

	private static List<String> cityNames(ListView rows) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.cityName)).getText().toString());
		}
		return names;
	}

	/**
	 * Runs the given action on each city change and ignores location changes.
	 */
	private static final class Listener implements BlackboardListener {
		private final Runnable onCity;

		Listener(Runnable onCity) {
			this.onCity = onCity;
		}

		@Override
		public void onCityChanged() {
			onCity.run();
		}

		@Override
		public void onLocationChanged(EattrLocation location) {
		}
	}
}
