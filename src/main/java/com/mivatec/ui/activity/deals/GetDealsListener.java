/*
 * Forwards the service reply for a deal request to the DealListFragment that made it: success goes
 * to populateDeals and errors go to handleGetDealsFailure.
 */
package com.mivatec.ui.activity.deals;

import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.activity.ServiceResponseListener;

public class GetDealsListener implements ServiceResponseListener
{

	/**
	 * Fixed at construction, so each reply goes back to the fragment that started the request.
	 */
	private DealListFragment mFragment;
	
	public GetDealsListener(DealListFragment fragment)
	{
		this.mFragment = fragment;
	}
	
	@Override
	public void onCommandError(String response, EattrServiceException e)
	{
		mFragment.handleGetDealsFailure(e);
	}

	@Override
	public void onCommandSuccess(String response)
	{
		// The raw response is passed on unchecked; populateDeals parses it.
		mFragment.populateDeals(response);
	}

}
