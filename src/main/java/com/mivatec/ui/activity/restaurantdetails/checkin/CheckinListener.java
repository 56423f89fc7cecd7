/*
 * Forwards the result of the tip or check-in request sent through CheckinActivity's manager back
 * to that activity: success goes to handleCheckinSuccess, and an error goes with its exception to
 * handleCheckinFailure.
 */
package com.mivatec.ui.activity.restaurantdetails.checkin;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class CheckinListener implements ServiceResponseListener {
	private CheckinActivity activity;

	public CheckinListener(CheckinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCommandSuccess(String response) {
		activity.handleCheckinSuccess();
	}

	@Override
	public void onCommandError(String response, EattrServiceException e) {
		activity.handleCheckinFailure(e);
	}
}
