/*
 * Forwards a tips-by-tag service reply to its TagDetailsActivity. The raw success body goes to
 * populateTips for parsing, while an error calls handleGetTipsFailure and drops the response and
 * exception.
 */
package com.mivatec.ui.activity.restaurantdetails.tags.details;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class GetTipsByTagListener implements ServiceResponseListener {
	
	private TagDetailsActivity activity;
	
	public GetTipsByTagListener(TagDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCommandSuccess(String response) {
		activity.populateTips(response);
	}

	@Override
	public void onCommandError(String response, EattrServiceException exception) {
		activity.handleGetTipsFailure();
	}

}
