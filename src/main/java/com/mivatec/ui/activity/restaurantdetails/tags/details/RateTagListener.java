/*
 * Reports the result of a tag-rating service call to a TagsListActivity rather than to
 * TagDetailsActivity in this package. Success calls handleTagRateSuccess, errors call
 * handleTagRateFailure, and neither passes the response on.
 */
package com.mivatec.ui.activity.restaurantdetails.tags.details;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.restaurantdetails.tags.TagsListActivity;

public class RateTagListener implements ServiceResponseListener {
	
	private TagsListActivity activity;
	
	public RateTagListener(TagsListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCommandSuccess(String response) {
		activity.handleTagRateSuccess();
	}

	@Override
	public void onCommandError(String response, EattrServiceException exception) {
		activity.handleTagRateFailure();
	}

}
