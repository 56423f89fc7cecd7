package com.mivatec.ui.activity.search;

import android.content.Intent;
import android.view.View;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.searchresults.SearchResultActivityOld;

/**
 * Listener for Find button click. It will search for nearby restaurant.
 * User location details are shared through blackboard. 
 */

public class NearByButtonListener implements View.OnClickListener {

	/** Eattr activity. */
	private EattrActivity activity;
	
	/** Flag to indicate if user will checkin after selecting a restaurant*/
	private boolean isCheckin;

	/**
	 * Instantiates a new nearby button listener.
	 * It will set the eattr activity.
	 *
	 * @param eattrActivity the eattr activity
	 */
	public NearByButtonListener(EattrActivity eattrActivity, boolean isCheckin) {
		this.activity = eattrActivity;
		this.isCheckin = isCheckin;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Stays null when the Blackboard city id is 0 or less, so the extra is then sent as null.
		String cityId = null;

		if (Blackboard.getInstance().getSelectedCityId() > 0)
			cityId = String.valueOf(Blackboard.getInstance().getSelectedCityId());

		// Perform action on click
		Intent intent = new Intent(activity.getApplicationContext(), SearchResultActivityOld.class);
		intent.putExtra("cityId", cityId);
		// Always a nearby search; only the check-in flag varies, taken from the constructor.
		intent.putExtra("isFetchingNearBy", true);
		intent.putExtra("IsCheckin", isCheckin);
		activity.startActivity(intent);
	}
}
