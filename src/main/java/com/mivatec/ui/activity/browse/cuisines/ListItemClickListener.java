/*
 * Opens the restaurant list for one tapped cuisine, passing its id, its name and the selected city
 * id as string extras.
 */
package com.mivatec.ui.activity.browse.cuisines;

import android.content.Intent;
import android.view.View;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.RestaurantListActivity;

/**
 * Click listener for browse items
 * 
 * 
 */
public class ListItemClickListener implements View.OnClickListener {
	private EattrActivity activity;
	private String cuisineId = null;
	private String cuisineName = null;
	private String cityId = null;

	public ListItemClickListener(EattrActivity activity,
			String cuisineId, String cuisineName) {
		this.activity = activity;
		this.cuisineId = cuisineId;
		this.cuisineName = cuisineName;
	}

	/**
	 * Starts Restaurant list activity on Click of a list items
	 * 
	 * @param v
	 *            : View
	 * 
	 */
	@Override
	public void onClick(View v) {
		// A city id of zero or below is not passed on, so the extra stays null; once set, the
		// field keeps that value on later taps of the same row.
		if (Blackboard.getInstance().getSelectedCityId() > 0) {
			cityId = String.valueOf(Blackboard.getInstance().getSelectedCityId());
		}
		Intent i = new Intent(activity.getApplicationContext(),
				RestaurantListActivity.class);
		i.putExtra("cuisineId", cuisineId);
		i.putExtra("cuisineName", cuisineName);
		i.putExtra("cityId", cityId);
		activity.startActivity(i);
	}
}
