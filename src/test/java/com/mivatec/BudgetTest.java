/*
 * Tests the search-by-budget form on the home screen and the SearchByBudgetActivity results it
 * starts. The search helper fills budget, group size and area, taps the search button and returns
 * the intent started, or null when validation stops it with a toast. The per-two budget sent in
 * the intent is budget*2/people and the cost shown per row is people*cost_for_two/2, both
 * multiplied before the integer division. Load more is checked by scrolling a 20-row first page to
 * the end and waiting for the remaining rows.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.activity.search.budget.SearchByBudgetActivity;
import com.mivatec.ui.activity.searchresults.SearchResultsActivityAdapter;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantList;

public class BudgetTest extends AppTestBase {

	// Job 6: a budget for a group in an area lists the restaurants within it, each with the
	// group's cost.
	@Test
	public void searchByBudgetListsRestaurantsWithinTheBudget() throws Exception {
		HomeNewActivity home = budgetForm();
		// Rs 500 for 3 sends a per-two budget of 1000/3 = 333; a cost for two of 150 shows as
		// 3*150/2 = 225 for the group.
		Intent intent = search(home, "500", "3", "Jayanagar");
		SearchByBudgetActivity results = Robolectric.buildActivity(SearchByBudgetActivity.class, intent).setup().get();
		ListView list = Rows.list(results);
		waitFor(() -> Rows.count(list) > 0);
		// Only three Jayanagar restaurants fit, in the order the results come back.
		assertEquals(List.of("Jayanagar Tiffin Room", "Chaat Street", "Sugar Spoon"), Rows.names(list));
		assertEquals(List.of("Rs. 225 for your group", "Rs. 300 for your group", "Rs. 450 for your group"),
				Rows.texts(list, R.id.restaurantCostFor2));
		assertEquals("Restaurants within your budget", Rows.title(results));

		// Load more asks for the same search: the 23 restaurants within Rs 1400 for two.
		SearchByBudgetActivity city = Robolectric.buildActivity(SearchByBudgetActivity.class,
				search(home, "1400", "2", "Bangalore")).setup().get();
		// The first page holds 20 rows; reaching the end of the list asks for the next page of the
		// same search.
		ListView all = Rows.list(city);
		waitFor(() -> Rows.count(all) == 20);
		Rows.scrollToEnd(all);
		waitFor(() -> Rows.count(all) > 20);
		// 23 in all, so the second page brought 3 more.
		assertEquals(23, Rows.count(all));
		// This restaurant must stay out of the budget search even across pages.
		assertFalse(Rows.names(all).contains("Lemongrass Kitchen"));
	}

	// Job 6: with no area and no known location, the budget search lists the city's restaurants
	// within it.
	@Test
	public void budgetWithNoAreaOrLocationSearchesTheCity() throws Exception {
		// An empty area, with no location set on the Blackboard in this test, falls back to the
		// whole city.
		Intent intent = search(budgetForm(), "150", "2", "");
		SearchByBudgetActivity results = Robolectric.buildActivity(SearchByBudgetActivity.class, intent).setup().get();
		ListView list = Rows.list(results);
		waitFor(() -> Rows.count(list) > 0);
		assertEquals(List.of("Malleshwaram Benne Dosa", "Jayanagar Tiffin Room", "Sampige Sweets"), Rows.names(list));
		assertEquals("Restaurants within your budget", Rows.title(results));
	}

	// Job 6: an empty or zero budget or group size gives its toast and no search.
	@Test
	public void emptyOrZeroFieldsGiveTheirToast() throws Exception {
		HomeNewActivity home = budgetForm();
		// Each empty field gives the "required" toast and no intent; the zero cases give a
		// different toast.
		assertNull(search(home, "", "2", ""));
		assertEquals(home.getString(R.string.msg_budget_and_people_required), ShadowToast.getTextOfLatestToast());
		assertNull(search(home, "800", "", ""));
		assertEquals(home.getString(R.string.msg_budget_and_people_required), ShadowToast.getTextOfLatestToast());
		assertNull(search(home, "0", "2", ""));
		assertEquals(home.getString(R.string.msg_enter_more_than_zero), ShadowToast.getTextOfLatestToast());
		assertNull(search(home, "800", "0", ""));
		assertEquals(home.getString(R.string.msg_enter_more_than_zero), ShadowToast.getTextOfLatestToast());
	}

	// Rule: the per-two budget sent is budget*2/people and the group cost people*cost/2, both
	// in integer division (multiplying first).
	@Test
	public void budgetArithmeticUsesIntegerDivision() throws Exception {
		HomeNewActivity home = budgetForm();
		// 500*2 = 1000, and 1000/3 = 333 in integer division.
		assertEquals("333", search(home, "500", "3", "").getStringExtra("budget"));
		// 5*2/3 = 10/3 = 3; dividing first would give 5/3*2 = 2.
		assertEquals("3", search(home, "5", "3", "").getStringExtra("budget"));

		Restaurant restaurant = new Restaurant();
		restaurant.setName("Odd Cost");
		// An odd cost checks the group cost rounding: 3*301/2 = 903/2 = 451, while halving first
		// would give 150*3 = 450.
		restaurant.setCost_for_two("301");
		RestaurantList page = new RestaurantList();
		page.getRestaurants().add(restaurant);
		Intent intent = search(home, "600", "3", "Jayanagar");
		// The activity only serves as the context and parent list for the adapter, which is built
		// by hand below from the one-row page.
		SearchByBudgetActivity results = Robolectric.buildActivity(SearchByBudgetActivity.class, intent).setup().get();
		SearchResultsActivityAdapter adapter = new SearchResultsActivityAdapter(results, page);
		// Budget mode makes the adapter show the group cost; the group size is passed as text.
		adapter.setSearchForBudget(true);
		adapter.setPeopleInGroup("3");
		TextView cost = (TextView) adapter.getView(0, null, Rows.list(results)).findViewById(R.id.restaurantCostFor2);
		assertEquals("Rs. 451 for your group", cost.getText().toString());
	}

	private HomeNewActivity budgetForm() {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// Drawer item 3 shows the budget form; idling the looper lets the screen change happen.
		drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Fills the form and taps search; returns the started intent, or null if none. */
	private static Intent search(HomeNewActivity home, String budget, String people, String area) {
		((EditText) home.findViewById(R.id.edit_budget)).setText(budget);
		((EditText) home.findViewById(R.id.edit_no_of_people)).setText(people);
		((EditText) home.findViewById(R.id.edit_nearby_box)).setText(area);
		// getNextStartedActivity returns null when the tap started nothing, and takes the intent
		// off the queue so the next call sees only newer ones.
		home.findViewById(R.id.btn_search_by_budget).performClick();
		return shadowOf(home).getNextStartedActivity();
	}
}
