/*
 * Callback that sends a service command's outcome back to RestaurantDetailsActivity: the raw
 * success string goes to populateReviews, and on error only the exception reaches handleError
 * while the response text is dropped.
 */
package com.mivatec.ui.activity.restaurantdetails;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class GetRestaurantReviewsListener implements ServiceResponseListener{

    private RestaurantDetailsActivity activity;
    
    public GetRestaurantReviewsListener(RestaurantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandSuccess(String response) {
        activity.populateReviews(response);
    }

    @Override
    public void onCommandError(String response, EattrServiceException exception) {
        activity.handleError(exception);
    }

}
