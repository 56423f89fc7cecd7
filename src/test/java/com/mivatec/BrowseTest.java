package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.ui.activity.RestaurantListActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;

public class BrowseTest extends AppTestBase {

	// Job 5: browse by zone lists the city's zones; a zone lists only its restaurants.
	@Test
	public void browsingAZoneListsItsRestaurants() throws Exception {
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
		RestaurantListActivity cuisine = browse(2, "Thai",
				List.of("Biryani", "Cafe", "Chinese", "Continental", "Desserts", "Italian", "Mughlai", "North Indian",
						"Pizza", "Seafood", "South Indian", "Street Food", "Thai"));
		ListView list = Rows.list(cuisine);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals(List.of("Lemongrass Kitchen", "Red Lantern", "Bamboo Garden"), Rows.names(list));
		assertEquals("Results for Thai", Rows.title(cuisine));
	}

	/** Opens a drawer item of Bangalore's home screen, checks its rows and taps the named one. */
	private RestaurantListActivity browse(int drawerItem, String row, List<String> rows) throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(drawerItem, null, drawer), drawerItem, drawerItem);
		waitFor(() -> {
			ListView browse = (ListView) home.findViewById(R.id.listview_browse);
			return browse != null && browse.getAdapter() != null;
		});
		ListView browse = (ListView) home.findViewById(R.id.listview_browse);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < browse.getAdapter().getCount(); i++) {
			names.add(((TextView) browse.getAdapter().getView(i, null, browse).findViewById(R.id.browseItemName)).getText().toString());
		}
		assertEquals(rows, names);

		browse.getAdapter().getView(names.indexOf(row), null, browse).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(RestaurantListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RestaurantListActivity.class, intent).setup().get();
	}
}
