/*
 * Shows the zones of the selected city as a list. When its activity is created, it finds the list
 * and progress bar in the activity layout and asks the service manager for zones. The response
 * comes back through the zones listener into handleResponseSuccess, which fills the list or shows
 * a toast. The fragment stays registered with the blackboard from create to destroy and fetches
 * again whenever the city changes.
 */
package com.mivatec.ui.activity.browse.zones;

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
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.data.Zones;
import com.mivatec.ui.data.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * Fragment for Browse by zones
 * 
 */

public class BrowseZonesFragment extends Fragment implements
		BlackboardListener {

	private ListView browseListView;
	private ProgressBar loadingBar;
	private Activity activity;
	private BrowseZonesAdapter adapter;
	private BrowseZonesActivityListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This makes onPrepareOptionsMenu get called, where the menu is cleared.
		setHasOptionsMenu(true);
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
		browseListView = (ListView) activity
				.findViewById(R.id.listview_browse);
		// Both views are looked up in the host activity's hierarchy, so they must be present there
		// by the time the activity is created.
		loadingBar = (ProgressBar) activity.findViewById(R.id.loadingBar);
		getData();
	}

	/**
	 * Get data from server depending upon the selected City Id
	 * 
	 */
	private void getData() {
		// Each call builds a new listener and service manager, so a city change starts a fresh
		// request and shows the bar again.
		loadingBar.setVisibility(View.VISIBLE);
		listener = new BrowseZonesActivityListener(this);
		EattrServiceManager serviceManager = new EattrServiceManager(
				listener, activity.getApplicationContext());
		serviceManager.getListOfZones(String.valueOf(Blackboard.getInstance()
						.getSelectedCityId()));
	}

	/**
	 * On successful response parse the response string into a list of
	 * Zones by calling getZonesList(String) and show it, or show a toast
	 * if no zones were found.
	 * 
	 * @param response
	 *            : String
	 */

	protected void handleResponseSuccess(String response) {
		// The list starts empty, so when parsing fails the code falls through to the toast branch.
		List<Zones> zoneList = new ArrayList<Zones>();
		JsonParser parser = new JsonParser(response);
		try {
			zoneList = parser.getZonesList(response);
		} catch (JSONException e) {
			// error handling
			loadingBar.setVisibility(View.GONE);
			e.printStackTrace();
		}
		loadingBar.setVisibility(View.GONE);
		// The list is shown in the order the parser returns it, with no sorting applied here.
		if (zoneList.size() > 0) {
			
			// setting Adapter for the browse list.
			adapter = new BrowseZonesAdapter(zoneList, activity);
			browseListView.setAdapter(adapter);
		}
		else {
			((HomeNewActivity) activity)
			.displayToast("Could not fetch zones, please try again");
		}
	}

	/**
	 * Sort the list of zones in ascending alphabetical order
	 * 
	 * @param zoneList
	 *            : List<Zones>
	 * @return : List<Zones>
	 */
	public List<Zones> sortZonesListAtoZ(List<Zones> zoneList) {
		// This sorts in place, so the caller's list is changed and the same reference is returned.
		Collections.sort(zoneList, new BrowseZonesAtoZCompare());
		return zoneList;
	}

	/**
	 * @see android.support.v4.app.Fragment#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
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
		// This pairs with the registration in onCreate so the blackboard stops calling back into a
		// destroyed fragment.
		Blackboard.getInstance().removeListener(this);
	}

	/**
	 * Custom comparator for alphabetical sorting
	 * 
	 */
	private class BrowseZonesAtoZCompare implements Comparator<Zones> {
		@Override
		public int compare(Zones lhs, Zones rhs) {
			// The ordering is case-sensitive, so "Zeta" comes before "alpha" because uppercase
			// letters sort below lowercase; a null zone name throws NullPointerException.
			return lhs.getZoneName().compareTo(
					rhs.getZoneName());
		}
	}
}
