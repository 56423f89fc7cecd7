package com.mivatec.ui.activity.browse.cuisines;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.BlackboardListener;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.data.Cuisine;
import com.mivatec.ui.data.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * Fragment for Browse by cuisines
 * 
 */

public class BrowseCuisinesFragment extends Fragment implements
		BlackboardListener {

	private ListView browseListView;
	private ProgressBar loadingBar;
	private Activity activity;
	private BrowseCuisinesAdapter adapter;
	private BrowseCuisinesActivityListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so city changes reload the list for the
		// fragment's whole life.
		Blackboard.getInstance().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_browse, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// Views are looked up through the activity, so the fragment's layout must already be
		// attached to it by this point.
		browseListView = (ListView) activity
				.findViewById(R.id.listview_browse);
		loadingBar = (ProgressBar) activity.findViewById(R.id.loadingBar);
		// Needed for onPrepareOptionsMenu below to be called.
		setHasOptionsMenu(true);
		getData();
	}

	/**
	 * Get data from server depending upon the selected City Id
	 * 
	 */
	private void getData() {
		// Needs activity and loadingBar from onActivityCreated. Every call starts a fresh request
		// with a new listener.
		loadingBar.setVisibility(View.VISIBLE);
		listener = new BrowseCuisinesActivityListener(
				this);
		EattrServiceManager serviceManager = new EattrServiceManager(
				listener, activity.getApplicationContext());
		serviceManager
				.getListOfCuisines(String.valueOf(Blackboard.getInstance()
						.getSelectedCityId()));
	}

	/**
	 * On successful response parse the response string into a list of
	 * Cuisine by calling getCuisinesList(String). Then use the
	 * BrowseAtoZCompare class to sort the list.
	 * 
	 * @param response
	 *            : String
	 */

	protected void handleResponseSuccess(String response) {
		// If parsing or sorting fails, this empty list is kept, so the screen shows an empty list
		// and the error.
		List<Cuisine> cuisineList = new ArrayList<Cuisine>();
		JsonParser parser = new JsonParser(response);
		try {

			cuisineList = parser.getCuisinesList(response);
			cuisineList = this.sortListAtoZ(cuisineList);
		} catch (JSONException e) {
			// error handling
			loadingBar.setVisibility(View.GONE);
			e.printStackTrace();
		}
		loadingBar.setVisibility(View.GONE);
		if (cuisineList.isEmpty())
			((HomeNewActivity) activity).handleError(new EattrServiceException(EattrServiceException.ServiceErrorType.PARSING_ERROR));
		// setting Adapter for the browse list.
		adapter = new BrowseCuisinesAdapter(cuisineList,
				(HomeNewActivity) activity);
		// A new adapter is built for each response and replaces any earlier one.
		browseListView.setAdapter(adapter);
	}

	/**
	 * Sort the list of cuisines in ascending alphabetical order
	 * 
	 * @param cuisineList
	 *            : List<Cuisine>
	 * @return : List<Cuisine>
	 */
	public List<Cuisine> sortListAtoZ(List<Cuisine> cuisineList) {
		// Sorts in place and returns the same list.
		Collections.sort(cuisineList, new BrowseAtoZCompare());
		return cuisineList;
	}

	/**
	 * @see android.support.v4.app.Fragment#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clearing the menu hides every options-menu item while this fragment is shown.
		menu.clear();
	}

	@Override
	public void onLocationChanged(EattrLocation location) {

	}

	@Override
	public void onCityChanged() {
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Blackboard.getInstance().removeListener(this);
	}

	/**
	 * Custom comparator for alphabetical sorting
	 * 
	 * 
	 */
	private class BrowseAtoZCompare implements Comparator<Cuisine> {
		@Override
		public int compare(Cuisine lhs, Cuisine rhs) {
			// String.compareTo is case-sensitive: "Zebra" sorts before "apple" because uppercase
			// letters come first. A null name throws.
			return lhs.getCuisineName().compareTo(
					rhs.getCuisineName());
		}
	}
}
