package com.mivatec.ui.activity.searchresults;

import android.widget.AbsListView;
import android.widget.ListView;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.ServiceResponseListener;

/**
 * Loads more restaurants into the old search result list when its end scrolls into view. It
 * fetches either by current location or by city and search query.
 */
public class ListScrollListener implements AbsListView.OnScrollListener, ServiceResponseListener{

	private SearchResultActivityOld activity;
	private ListView listView_SearchResult;
	private String cityId;
	private String searchQuery;
	private EattrServiceManager manager;
	private boolean isFetchingNearBy;
	/** The start of the page last asked for, so that it is asked for once. */
	private int requestedStart = -1;
	
	
	public ListScrollListener(SearchResultActivityOld activity, ListView listView_SearchResult, String cityId, String searchQuery, boolean isFetchingNearBy) {
		this.activity = activity;
		this.listView_SearchResult = listView_SearchResult;
		this.cityId = cityId;
		this.isFetchingNearBy = isFetchingNearBy;
		this.searchQuery = searchQuery;
		manager = new EattrServiceManager(this, activity.getApplicationContext());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// The end of the list is visible, so the next page may be fetched.
		boolean loadMore =  firstVisibleItem + visibleItemCount >= totalItemCount;
		
        // No further fetch happens once the last loaded page held no results.
        if(loadMore && activity.getRestaurantList().getResultsShown() > 0) {
        	// Fetching stops at 50 rows. Each request passes the current restaurant count (the
        	// list's own count includes the footer) and 20 to the service; for example, with 40
        	// rows loaded it passes "40" and "20". Each page is asked for once, not again while
        	// its reply is on its way.
        	if(listView_SearchResult.getAdapter().getCount() < 50) {
        		if (activity.getAdapter().getCount() == requestedStart)
        			return;
        		requestedStart = activity.getAdapter().getCount();
        		if (isFetchingNearBy) {
        			// Nearby requests use the latitude and longitude currently held in the
        			// Blackboard.
        			manager.getRestaurantsNearBy(null, null, null, Integer.toString(activity.getAdapter().getCount()), Integer.toString(20), null, String.valueOf(Blackboard.getInstance().getLocation().getLatitude()), String.valueOf(Blackboard.getInstance().getLocation().getLongitude()), null, null);
        		}
        		else {
        			manager.getRestaurantsByCityId(cityId, null, null, null, Integer.toString(activity.getAdapter().getCount()), Integer.toString(20), searchQuery, null);
        		}
        	} else if(totalItemCount >= (activity.getRestaurantList().getResultsStart() + activity.getRestaurantList().getResultsShown())){
        		listView_SearchResult.removeFooterView(activity.getFooter());
        	}
        }
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onCommandSuccess(String response) {
		activity.appendPage(response);
	}

	@Override
	public void onCommandError(String response, EattrServiceException e) { 
		activity.handleError(e);
	}

}
