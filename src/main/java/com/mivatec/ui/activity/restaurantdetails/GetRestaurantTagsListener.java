/*
 * Callback that sends a service command's outcome back to RestaurantDetailsActivity: the raw
 * success string goes to populateTags, and on error only the exception reaches handleTagfailure
 * while the response text is ignored.
 */
package com.mivatec.ui.activity.restaurantdetails;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class GetRestaurantTagsListener implements ServiceResponseListener {

	private RestaurantDetailsActivity activity;
	
	public GetRestaurantTagsListener(RestaurantDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCommandSuccess(String response) {
		
		activity.populateTags(response);
		
	}

	@Override
	public void onCommandError(String response,
			EattrServiceException exception) {
		activity.handleTagfailure(exception);
		
	}

}
