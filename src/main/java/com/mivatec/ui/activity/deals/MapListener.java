package com.mivatec.ui.activity.deals;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.activity.deals.map.DealsOnMapActivity;

import java.util.List;

public class MapListener implements View.OnClickListener {

	private List<Deal> dealList = null;
	private Activity activity;

	/**
	 * Constructor for the listener that shows the deals on a map
	 * 
	 * @param activity
	 *            activity used to start the map screen
	 * @param dealList
	 *            deals to show on the map
	 */
	public MapListener(Activity activity, List<Deal> dealList) {
		// The list is kept by reference, so changes the caller makes to it before the click reach
		// the map.
		this.activity = activity;
		this.dealList = dealList;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// The deals go to the map screen through the Blackboard singleton, not the intent, so they
		// must be set before the activity starts.
		Blackboard.getInstance().setDealList(dealList);
		Log.e("***********", "Inside map onclick");
		i.setClass(activity, DealsOnMapActivity.class);
		activity.startActivity(i);
	}
}
