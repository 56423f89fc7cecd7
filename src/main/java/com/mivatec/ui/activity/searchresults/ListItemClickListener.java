/*
 * Opens the details screen for one restaurant when its list row is tapped. It passes the
 * restaurant id and the rating string fixed at construction as the restaurantId and rating extras.
 */
package com.mivatec.ui.activity.searchresults;

import android.content.Intent;
import android.view.View;

import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;

public class ListItemClickListener implements View.OnClickListener {

	private int restaurantId;
	private EattrActivity activity;
	private String rating;

	public ListItemClickListener(EattrActivity activity, int restaurantId, String rating) {
		this.restaurantId = restaurantId;
		this.activity = activity;
		this.rating = rating;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, RestaurantDetailsActivity.class);
		i.putExtra("restaurantId", restaurantId);
		i.putExtra("rating", rating);
		activity.startActivity(i);

	}

}
