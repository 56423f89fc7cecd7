/*
 * Shows the current results on a map. On tap it puts the restaurants of the list given at
 * construction on the Blackboard and starts ShowResultsOnMapActivity; the intent itself carries no
 * extras.
 */
package com.mivatec.ui.activity.searchresults;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.searchresults.map.ShowResultsOnMapActivity;
import com.mivatec.ui.data.RestaurantList;

public class MapListener implements View.OnClickListener {

	private Activity activity;
	private RestaurantList restaurantList = null;

	public MapListener(Activity activity, RestaurantList restaurantList) {
		this.activity = activity;
		this.restaurantList = restaurantList;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// The restaurants are stored before startActivity, so they are in place when the map
		// screen opens.
		Blackboard.getInstance().setRestaurants(restaurantList.getRestaurants());
		i.setClass(activity, ShowResultsOnMapActivity.class);
		activity.startActivity(i);
	}

}
