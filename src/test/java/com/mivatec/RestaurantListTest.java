package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.activity.search.SearchResultActivity;
import com.mivatec.ui.activity.searchresults.SearchResultsActivityAdapter;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantList;

public class RestaurantListTest extends AppTestBase {

	// Job 3: the home list shows the city's restaurants from the server, a page of 20.
	@Test
	public void homeListShowsTheCitysRestaurants() throws Exception {
		HomeNewActivity home = openHome();
		ListView list = Rows.list(home);
		assertEquals("Restaurants in Bangalore", Rows.title(home));
		assertEquals(20, Rows.count(list));
		assertEquals("Malleshwaram Benne Dosa", Rows.names(list).get(0));
		assertEquals("Rs. 120 for two", Rows.texts(list, R.id.restaurantCostFor2).get(0));
		assertEquals("South Indian", Rows.texts(list, R.id.restaurantCuisines).get(0));
		assertEquals("4.6", Rows.texts(list, R.id.ratingTextView).get(0));
		assertEquals(1, list.getFooterViewsCount());
	}

	// Job 3: the sort dialog (distance, cost, rating, A-Z) reorders the rows.
	@Test
	public void sortDialogReordersTheRows() throws Exception {
		HomeNewActivity home = openHome();
		ListView list = Rows.list(home);
		sortBy(home, 3);
		assertEquals(List.of("Andhra Spice", "Brew & Bean Cafe"), Rows.names(list).subList(0, 2));
		sortBy(home, 1);
		List<String> costs = Rows.texts(list, R.id.restaurantCostFor2);
		assertEquals("Rs. 120 for two", costs.get(0));
		assertEquals("Rs. 1600 for two", costs.get(19));
		sortBy(home, 2);
		List<String> ratings = Rows.texts(list, R.id.ratingTextView);
		assertEquals("4.6", ratings.get(0));
		assertEquals("3.4", ratings.get(19));
	}

	// Job 3: scrolling to the end loads the next page from the server and appends it; at the end
	// of the results the footer goes and a toast says so.
	@Test
	public void scrollingToTheEndAppendsTheNextPage() throws Exception {
		HomeNewActivity home = openHome();
		ListView list = Rows.list(home);
		// A second scroll callback before the reply asks for no page again.
		Rows.scrollToEnd(list);
		Rows.scrollToEnd(list);
		waitFor(() -> Rows.count(list) > 20);
		assertEquals(List.of("Sugar Spoon", "Bamboo Garden", "Biryani Zone", "Sea Shell"),
				Rows.names(list).subList(20, Rows.count(list)));

		Rows.scrollToEnd(list);
		waitFor(() -> "No more restaurants to display".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(24, Rows.count(list));
	}

	// Job 3: with no result yet (server unreachable), the sort menu offers nothing to sort.
	@Test
	public void sortBeforeAnyResultDoesNothing() throws Exception {
		chooseCity(4, "Bangalore");
		server.stop();
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.errText).getVisibility() == View.VISIBLE);
		shadowOf(home).clickMenuItem(R.id.menu_sort);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// Job 4: the list's search panel finds restaurants by name and area; a search with no result
	// shows no rows, and the next result hides its message.
	@Test
	public void searchPanelFindsByNameAndArea() throws Exception {
		HomeNewActivity home = openHome();
		ListView list = Rows.list(home);
		View error = home.findViewById(R.id.errText);
		searchPanel(home, "sushi", "Koramangala");
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(0, Rows.count(list));

		searchPanel(home, "pizza", "Koramangala");
		waitFor(() -> Rows.count(list) == 1);
		assertEquals(List.of("Pizza Paradiso"), Rows.names(list));
		assertEquals("Results for pizza Koramangala", Rows.title(home));
		assertEquals(View.GONE, home.findViewById(R.id.linear_layout_search).getVisibility());
		assertEquals(View.GONE, error.getVisibility());
	}

	// Job 8: a system search (ACTION_SEARCH) lists the city's restaurants matching the query.
	@Test
	public void systemSearchListsTheMatches() throws Exception {
		openHome();
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "biryani");
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
		ListView list = Rows.list(results);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals(List.of("Nawab's Biryani", "Andhra Spice", "Biryani Zone"), Rows.names(list));
		assertEquals("biryani", results.getSupportActionBar().getTitle());
		// Each new search starts its own results screen, which reads its query when created.
		assertEquals(ActivityInfo.LAUNCH_MULTIPLE,
				results.getPackageManager().getActivityInfo(results.getComponentName(), 0).launchMode);
	}

	// Rule: the sorts - cost as numbers, rating descending with "0" last, unknown distance (0)
	// first and km after m, names case-sensitive; ties keep their order.
	@Test
	public void sortsOrderAsDefined() throws Exception {
		HomeNewActivity home = openHome();
		assertEquals(List.of("apple", "Banana", "Mango", "Zest"), sorted(home, SearchResultsActivityAdapter::sortListByCost));
		assertEquals(List.of("Mango", "apple", "Banana", "Zest"), sorted(home, SearchResultsActivityAdapter::sortListByRating));
		assertEquals(List.of("Mango", "Banana", "apple", "Zest"), sorted(home, SearchResultsActivityAdapter::sortListByDistance));
		assertEquals(List.of("Banana", "Mango", "Zest", "apple"), sorted(home, SearchResultsActivityAdapter::sortListByAtoZ));
		// A row with only the editor's rating sorts by it, as it shows it.
		Restaurant editorOnly = restaurant("Editor", "500", null, 0, null);
		editorOnly.setRating_editor_overall("4.0");
		RestaurantList list = page(new ArrayList<>(List.of(restaurant("apple", "300", "3.9", 0, null), editorOnly)));
		new SearchResultsActivityAdapter(home, list).sortListByRating();
		assertEquals("Editor", list.getRestaurants().get(0).getName());
	}

	// Rule: the rating circle's colour by band (2.0-2.5 orange), "-" on the plain circle for 0,
	// and the editor's rating when there is no aggregate.
	@Test
	public void ratingCircleColourFollowsTheBands() throws Exception {
		HomeNewActivity home = openHome();
		String[] ratings = { "4.0", "3.9", "3.5", "3.0", "2.5", "2.4", "2.0", "1.9", "0", null };
		int[] circles = { R.drawable.shape_circle_green1, R.drawable.shape_circle_green2, R.drawable.shape_circle_green2,
				R.drawable.shape_circle_green3, R.drawable.shape_circle_yellow, R.drawable.shape_circle_orange,
				R.drawable.shape_circle_orange, R.drawable.shape_circle_red, R.drawable.shape_circle,
				R.drawable.shape_circle_green3 };
		List<Restaurant> restaurants = new ArrayList<>();
		for (String rating : ratings) {
			Restaurant r = restaurant("R" + rating, "500", rating, 0, null);
			r.setRating_editor_overall("3.2");
			restaurants.add(r);
		}
		SearchResultsActivityAdapter adapter = new SearchResultsActivityAdapter(home, page(restaurants));
		for (int i = 0; i < ratings.length; i++) {
			TextView circle = (TextView) adapter.getView(i, null, Rows.list(home)).findViewById(R.id.ratingTextView);
			String shown = ratings[i] == null ? "3.2" : "0".equals(ratings[i]) ? "-" : ratings[i];
			assertEquals(shown, circle.getText().toString());
			assertEquals("rating " + ratings[i], circles[i], shadowOf(circle.getBackground()).getCreatedFromResId());
		}
	}

	private HomeNewActivity openHome() throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		waitFor(() -> Rows.count(Rows.list(home)) > 0);
		return home;
	}

	private static void searchPanel(HomeNewActivity home, String query, String area) {
		home.findViewById(R.id.imageview_search).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.linear_layout_search).getVisibility());
		((EditText) home.findViewById(R.id.edit_search_box)).setText(query);
		((EditText) home.findViewById(R.id.edit_nearby_box)).setText(area);
		home.findViewById(R.id.getList).performClick();
	}

	private static void sortBy(HomeNewActivity home, int option) {
		shadowOf(home).clickMenuItem(R.id.menu_sort);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("Distance", "Cost", "Rating", "A-Z"),
				Arrays.stream(shadowOf(dialog).getItems()).map(CharSequence::toString).toList());
		shadowOf(dialog).clickOnItem(option);
	}

	/** Names after one sort of: apple 300/3.9/700 m, Zest 1200/0/1.5 km, Mango 900/4.5/unknown, Banana 300/3.9/300 m. */
	private static List<String> sorted(HomeNewActivity home, Consumer<SearchResultsActivityAdapter> sort) {
		RestaurantList list = page(new ArrayList<>(List.of(restaurant("apple", "300", "3.9", 700, "m"),
				restaurant("Zest", "1200", "0", 1.5f, "km"), restaurant("Mango", "900", "4.5", 0, null),
				restaurant("Banana", "300", "3.9", 300, "m"))));
		sort.accept(new SearchResultsActivityAdapter(home, list));
		return list.getRestaurants().stream().map(Restaurant::getName).toList();
	}

	private static RestaurantList page(List<Restaurant> restaurants) {
		RestaurantList list = new RestaurantList();
		list.setRestaurants(restaurants);
		return list;
	}

	private static Restaurant restaurant(String name, String cost, String rating, float distance, String unit) {
		Restaurant r = new Restaurant();
		r.setName(name);
		r.setCost_for_two(cost);
		r.setRating_aggregate(rating);
		r.setDistanceFromCurrentLocation(distance);
		r.setDistanceUnit(unit);
		return r;
	}
}
