/*
 * Click listener that opens RestaurantDetailsActivity from the given activity, passing the stored
 * restaurant id as an int extra.
 */
package com.mivatec.ui.activity.searchresults.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;

public class RestaurantDetailsListener implements View.OnClickListener {
	private Activity activity;
	private int restaurantId;

	public RestaurantDetailsListener(Activity activity, int restaurantId) {
		this.activity = activity;
		this.restaurantId = restaurantId;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, RestaurantDetailsActivity.class);
		// The details screen must read the id under this same "restaurantId" key.
		i.putExtra("restaurantId", restaurantId);
		activity.startActivity(i);
	}
}
