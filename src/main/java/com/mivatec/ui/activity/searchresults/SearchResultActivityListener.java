/*
 * Handles replies to restaurant list requests for RestaurantListFragment. Each reply is parsed and
 * stored on the fragment. A reply with results has its restaurants appended to the adapter's list
 * and its shown count copied over, while an empty one removes the loading footer and shows a
 * toast. Errors go to the activity's handleError.
 */
package com.mivatec.ui.activity.searchresults;

import android.app.Activity;
import android.widget.ListView;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantList;

import java.util.List;

public class SearchResultActivityListener implements ServiceResponseListener {

	private RestaurantListFragment mFragment;
	private Activity  activity;
	private RestaurantList restaurantList;
	private RestaurantList restaurantListInAdapter;
	private ListView listView;
	

	public SearchResultActivityListener(RestaurantListFragment fragment, ListView listView) {
		
		mFragment = fragment;
		activity = fragment.getActivity();
		this.listView = listView;
	}

	@Override
	public void onCommandSuccess(String response) {
		

		restaurantList = mFragment.parseResponseToRestaurantList(response);
		
		mFragment.setRestaurantList(restaurantList);
		
		// Appending keeps earlier pages: for example, 20 rows already shown plus a page of 20
		// gives 40. resultsShown is taken from the new page, so it holds that page's count, not
		// the total.
		if (restaurantList.getResultsShown() > 0) {

			
			restaurantListInAdapter = mFragment.getAdapter().getRestaurantList();

			restaurantListInAdapter.setResultsShown(restaurantList.getResultsShown());

			List<Restaurant> restaurants = restaurantListInAdapter.getRestaurants();

			restaurants.addAll(restaurantList.getRestaurants());

			restaurantListInAdapter.setRestaurants(restaurants);

			mFragment.getAdapter().setRestaurantList(restaurantListInAdapter);

		} else {

			listView.removeFooterView(mFragment.getFooter());
			((EattrActivity)activity).displayToast("No more restaurants to display");
		}

		// This runs in both branches, so the list redraws after rows are added or the footer is
		// removed.
		mFragment.getAdapter().notifyDataSetChanged();

	}

	
	
	@Override
	public void onCommandError(String response, EattrServiceException e) {
		
		((EattrActivity)mFragment.getActivity()).handleError(e);

	}

}
