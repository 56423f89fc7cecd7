package com.mivatec.ui.activity.browse.zones;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.search.HomeNewActivity;

/**
 * Listener for the Zones Browse fragment
 * 
 */
public class BrowseZonesActivityListener implements ServiceResponseListener {

	/**
	 * Fragment that receives the response text; errors go to its host activity instead.
	 */
	private BrowseZonesFragment mFragment;

	public BrowseZonesActivityListener(BrowseZonesFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onCommandSuccess(String responseString) {
		mFragment.handleResponseSuccess(responseString);
	}

	/**
	 * The host activity must be a HomeNewActivity, or this cast throws ClassCastException. An
	 * error that comes after the user left the screen is not shown.
	 */
	@Override
	public void onCommandError(String responseString, EattrServiceException e) {
		if (mFragment.isAdded())
			((HomeNewActivity) mFragment.getActivity()).handleError(e);
	}
}
