/*
 * Opens the restaurant list for one tapped zone, passing its id, its name and the selected city id
 * as string extras.
 */
package com.mivatec.ui.activity.browse.zones;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.RestaurantListActivity;

/**
 * Click listener for browse items
 * 
 * 
 */
public class ListItemClickListener implements View.OnClickListener {
	private Activity activity;
	private String zoneId = null;
	private String zoneName = null;
	private String cityId = null;

	public ListItemClickListener(Activity activity,
			String zoneId, String zoneName) {
		this.activity = activity;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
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
		i.putExtra("zoneId", zoneId);
		i.putExtra("zoneName", zoneName);
		i.putExtra("cityId", cityId);
		activity.startActivity(i);
	}
}
