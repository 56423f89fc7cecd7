/*
 * Callback for a tag-adding request made from CheckinActivity: success calls handleAddTagSuccess,
 * while failure logs an error and passes the exception to handleCheckinFailure, ignoring the
 * response text.
 */
package com.mivatec.ui.activity.restaurantdetails.checkin;

import android.util.Log;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class AddTagListener implements ServiceResponseListener  {
	private CheckinActivity activity;
	
	public AddTagListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommandSuccess(String response) {
		
		activity.handleAddTagSuccess();
		
	}

	@Override
	public void onCommandError(String response,
			EattrServiceException exception) {
		Log.e("**********","tag adding failure");
		activity.handleCheckinFailure(exception);
	}

}
