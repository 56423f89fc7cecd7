/*
 * Relays the outcome of an add-tip service call to the TagDetailsActivity it was built with.
 * Success calls handleAddTipSuccess, any error calls handleAddTipFailure, and both ignore the
 * response and exception.
 */
package com.mivatec.ui.activity.restaurantdetails.tags.details;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class AddTipListener implements ServiceResponseListener {
	
	private TagDetailsActivity activity;
	
	public AddTipListener(TagDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCommandSuccess(String response) {
		activity.handleAddTipSuccess();
	}

	@Override
	public void onCommandError(String response, EattrServiceException exception) {
		activity.handleAddTipFailure();
	}

}
