/*
 * Callback that sends a service command's outcome back to RestaurantDetailsActivity: the raw
 * success string goes to populateTips, and on error only the exception reaches handleTipfailure
 * while the response text is ignored.
 */
package com.mivatec.ui.activity.restaurantdetails;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class GetRestaurantTipsListener implements ServiceResponseListener  {

	private RestaurantDetailsActivity activity;
	
	public GetRestaurantTipsListener(RestaurantDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCommandSuccess(String response) {
		activity.populateTips(response);
		
	}

	@Override
	public void onCommandError(String response,
			EattrServiceException exception) {
		activity.handleTipfailure(exception);
		
	}

}
