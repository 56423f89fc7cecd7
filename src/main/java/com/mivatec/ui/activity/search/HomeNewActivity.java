/*
 * Runs the app's main screen: a navigation drawer whose entries swap sections into the content
 * frame, with the restaurant list as the home section. At creation it asks for the user's
 * location. When gotLocation receives it, the location goes to the shared Blackboard, the list
 * section is shown, and a background task turns the point into a nearby address stored on the
 * Blackboard. The selected city is copied from preferences into the Blackboard, and list fragments
 * take it as their city id argument. Back from any other section returns to the list; back from
 * the list cancels pending work and closes the activity.
 */
package com.mivatec.ui.activity.search;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.application.location.MyLocation;
import com.mivatec.application.location.MyLocationListener;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceHandler;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.browse.cuisines.BrowseCuisinesFragment;
import com.mivatec.ui.activity.browse.zones.BrowseZonesFragment;
import com.mivatec.ui.activity.choosecity.ChooseCityActivity;
import com.mivatec.ui.activity.deals.DealListFragment;
import com.mivatec.ui.activity.search.budget.SearchByBudgetFragment;
import com.mivatec.ui.activity.searchresults.RestaurantListFragment;
import com.mivatec.ui.data.parser.JsonParsingListener;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own location callback; the service-response and parsing callbacks it implements have
 * empty bodies.
 */
public class HomeNewActivity extends EattrActivity implements ServiceResponseListener, JsonParsingListener, MyLocationListener{

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * mTitle holds the current section title and mDrawerTitle the title shown while the drawer is
	 * open; the drawer toggle switches the action bar between them.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	private ListView mDrawerList;
	/**
	 * Drawer labels come from the same string array the adapter uses, so one position indexes
	 * both; selectItem takes the section title from here.
	 */
	private String[] mMenuArray;

	// Indicates the selected position of fragment.
	private NavigationListAdapter navListAdapter;
	private FragmentManager fragmentManager;

	private ChangeCityListener changeCityListener;

	/**
	 * Kept so onBackPressed can cancel a reverse geocode that is still running; null until the
	 * first non-null location arrives.
	 */
	private GetAddressFromLatLongAsyncTask getAddressFromLatLongAsyncTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);
		fragmentManager = getSupportFragmentManager();
		changeCityListener = new ChangeCityListener(this);

		// Both titles start as the activity title, so the action bar shows it until a section is
		// chosen.
		mTitle = mDrawerTitle = getTitle();

		mMenuArray = getResources().getStringArray(R.array.menu_options_array);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// set up the drawer's list view with items and click listener
		navListAdapter = new NavigationListAdapter(this);
		mDrawerList.setAdapter(navListAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		//Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);


		//Get current location of user
		MyLocation myLocation = new MyLocation();
		// gotLocation posts its UI work with runOnUiThread, so this callback may arrive on any
		// thread.
		myLocation.getLocation(this, this);

		// enable ActionBar app icon to behave as action to toggle nav drawer
		mDrawerToggle = new ActionBarDrawerToggle(
				this,                  /* host Activity */
				mDrawerLayout,         /* DrawerLayout object */
				R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
				R.string.drawer_open,  /* "open drawer" description for accessibility */
				R.string.drawer_close  /* "close drawer" description for accessibility */
				) {
			@Override
			public void onDrawerClosed(View drawerView) {	    	
				getSupportActionBar().setTitle(mTitle);
				// Invalidating makes the framework rebuild the options menu for the new drawer
				// state.
				ActivityCompat.invalidateOptionsMenu(HomeNewActivity.this);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				ActivityCompat.invalidateOptionsMenu(HomeNewActivity.this);
			}

		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only on a fresh start: after recreation the fragment manager restores the previous
		// section itself, and choosing one here would replace it.
		if (savedInstanceState == null) {
			// A first-time user has no saved city yet, so the city list is requested through
			// changeCityListener instead of showing restaurants.
			if (EattrPreferenceManager.getPreferenceManager(getApplicationContext()).isFirstTimeUser()) {

				// Get list of cities
				changeCityListener.getCities();

			} else if (Blackboard.getInstance().getLocation() != null) {
				//Show restaurant list of a city when user opens the app from 2nd time.
				selectItem(0);
			}
		}

		// The saved city name and id are copied to the Blackboard on every creation, so list
		// fragments built later read the stored city.
		Blackboard.getInstance().setSelectedCity(EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getSelectedCity());
		Blackboard.getInstance().
		setSelectedCityId(EattrPreferenceManager.getPreferenceManager(getApplicationContext()).
				getSelectedCityId());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater mi = getMenuInflater();	
		mi.inflate(R.menu.layout_menu_map, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action buttons
		boolean isHandled = true;
		// The drawer toggle gets the first look so the home icon opens and closes the drawer; when
		// it consumes the item nothing else runs.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return isHandled;
		}

		switch(item.getItemId()) {
		case R.id.action_bar:
			// Starts a web search for the current action bar title; if no installed app can handle
			// it, a toast is shown instead.
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, getSupportActionBar().getTitle());
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.abc_action_bar_home_description, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.menu_share_app:
			shareApp();
			break;
		case R.id.menu_city:
			onChangeCity();
			break;
		default:
			// Unknown items go to the superclass, and its result becomes the return value.
			isHandled = super.onOptionsItemSelected(item);
			break;
		}

		return isHandled;
	}

	/** Swaps fragments in the main content view */
	private void selectItem(int position) {
		// Positions follow the drawer entries: 0 restaurant list, 1 zones, 2 cuisines, 3 budget
		// search, 4 deals, 5 city chooser. Positions 0 to 4 mark themselves selected in the
		// adapter before the fragment is swapped.
		switch (position) {
		case 0:

			navListAdapter.setSelectedPosition(position);
			Fragment fragment_1 = fragmentManager.findFragmentById(R.id.content_frame);

			// A list that is already showing is kept, so picking it again, or a later
			// selectItem(0) from gotLocation, does not rebuild it. A new list gets the Blackboard
			// city id as a string plus an empty query and search text.
			if (!(fragment_1 instanceof RestaurantListFragment)) {
				fragment_1 = new RestaurantListFragment();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Bundle args = new Bundle();

				args.putString("cityId", String.valueOf(Blackboard.getInstance().getSelectedCityId()));
				args.putString("query", "");
				args.putString("findText", "");
				fragment_1.setArguments(args);

				// Tagged with the class name so the fragment can be looked up by tag.
				fragmentTransaction.replace(R.id.content_frame, fragment_1, RestaurantListFragment.class.getName());
				fragmentTransaction.commit();

			}


			break;

		case 1:
			navListAdapter.setSelectedPosition(position);
			Fragment fragment = new BrowseZonesFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();

			break;
		case 2:
			navListAdapter.setSelectedPosition(position);
			fragment = new BrowseCuisinesFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();

			break;
		case 3:
			navListAdapter.setSelectedPosition(position);
			fragment = new SearchByBudgetFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();

			break;

		case 4:
			navListAdapter.setSelectedPosition(position);
			fragment = new DealListFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();

			break;	

		case 5:
			// Opens the city chooser and then falls into default; the selection marker stays where
			// it was.
			onChangeCity();

		default:
			break;
		}

		// update selected item and title, then close the drawer
		navListAdapter.notifyDataSetChanged();
		// Position 5 starts another activity rather than showing a section, so the title is left
		// alone. For example, position 2 sets the title to the third menu label.
		if (position != 5) {
			setTitle(mMenuArray[position]);
		}
		mDrawerLayout.closeDrawer(mDrawerList);
	}


	/**
	 * Method to choose city.
	 */
	private void onChangeCity() {
		// Starts ChooseCityActivity with no extras and without waiting for a result.
		Intent intent = new Intent();
		intent.setClass(this, ChooseCityActivity.class);
		startActivity(intent);
	}


	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Storing the title lets onDrawerClosed restore it after the drawer has shown
		// mDrawerTitle.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration changes so the drawer toggle's indicator matches the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	/**
	 * Fragment that appears in the "content_frame", shows a planet
	 */
	public static class PlanetFragment extends Fragment {
		public static final String ARG_PLANET_NUMBER = "planet_number";

		public PlanetFragment() {
			// Empty constructor required for fragment subclasses
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_planet, container, false);
			// The argument is an index into the menu string array. That entry, lowercased, is
			// looked up as a drawable name, and getIdentifier returns 0 when no drawable has that
			// name.
			int i = getArguments().getInt(ARG_PLANET_NUMBER);
			String planet = getResources().getStringArray(R.array.menu_options_array)[i];

			int imageId = getResources().getIdentifier(planet.toLowerCase(Locale.getDefault()),
					"drawable", getActivity().getPackageName());
			((ImageView) rootView.findViewById(R.id.image)).setImageResource(imageId);
			// Also sets the host activity's title to that entry.
			getActivity().setTitle(planet);
			return rootView;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.mivatec.ui.activity.ServiceResponseListener#onCommandSuccess(java.lang.String)
	 */
	@Override
	public void onCommandSuccess(final String response) {

	}


	/*
	 * (non-Javadoc)
	 * @see com.mivatec.ui.activity.ServiceResponseListener#onCommandError(java.lang.String, com.mivatec.services.EattrServiceException)
	 */
	@Override
	public void onCommandError(final String appCommand, final EattrServiceException exception) {

	}


	/* (non-Javadoc)
	 * @see com.mivatec.ui.data.parser.JsonParsingListener#onParseSuccess(java.lang.Object)
	 */
	@Override
	public void onParseSuccess(final Object data) {


	}


	/* (non-Javadoc)
	 * @see com.mivatec.ui.data.parser.JsonParsingListener#onParseError(java.lang.Object, com.mivatec.services.EattrServiceException)
	 */
	@Override
	public void onParseError(final Object data, final EattrServiceException exception) {

	}



	/**
	 * Shares the app link through a chooser.
	 */
	private void shareApp() {
		//Share with facebook, mail etc
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/html");

		// The shared text carries the app's store link; the chooser lets the user pick which app
		// sends it.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I came across very good restaurant finder Android App Eattr." +
				" Please download it from(https://market.android.com/details?id=com.mivatec) and enjoy food discovery.");
		startActivity(Intent.createChooser(sharingIntent,"Share Eattr with friends"));
	}


	@Override
	public void gotLocation(Location location) {
		// Logs the received location, including null, at error level.
		Log.e("Inside gotLocation", "Location:" + location);
		if(location != null){
			// The fix is stored twice: as the app's own location type with last-known status, and
			// as the raw Location.
			Blackboard.getInstance().setLocation(new EattrLocation(location.getLatitude(), location.getLongitude(), LocationStatus.LOCATION_LAST_KNOWN));
			Blackboard.getInstance().setMyLocation(location);
			// Fragment swaps must run on the UI thread, so showing the list is posted there.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					selectItem(0);

				}
			});
			// A new task is made for each fix and the field points to the newest one, so
			// onBackPressed cancels only that task; the string parameter is ignored by
			// doInBackground.
			getAddressFromLatLongAsyncTask = new GetAddressFromLatLongAsyncTask();
			getAddressFromLatLongAsyncTask.execute("");

		} else {
			// With no location, only a toast is shown and no section is opened here.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					displayToast(getResources().getString(R.string.msg_toast_no_location));
				}
			});
		}
	}


	/**
	 * Runs the reverse geocode off the UI thread and delivers the address back on it.
	 */
	private class GetAddressFromLatLongAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return getAddressFromLatLong();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stores the address, which is null when geocoding found nothing or failed.
			Blackboard.getInstance().setNearByAddress(result);
		}
	}


	/**
	 * Turns the Blackboard location into the first address line of at most one match, or returns
	 * null.
	 */
	private String getAddressFromLatLong() {
		List<Address> addresses = null;

		Double lat = Blackboard.getInstance().getLocation().getLatitude();
		Double lng = Blackboard.getInstance().getLocation().getLongitude();
		String address = null;
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());

		// A latitude or longitude of exactly 0 skips the lookup and yields null; for example (0.0,
		// 77.6) returns null without calling the geocoder.
		if (lat != 0 && lng != 0) {

			try {
				// An IOException, such as no network, leaves addresses null, so the method returns
				// null.
				addresses = geocoder.getFromLocation(lat, lng, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (addresses != null && addresses.size() > 0 ){    	
				// getMaxAddressLineIndex is -1 for an address with no lines, so this guard stops
				// getAddressLine(0) from being read on an empty address.
				if (addresses.get(0).getMaxAddressLineIndex() >= 0 && addresses.get(0).getAddressLine(0) != null) {
					address = addresses.get(0).getAddressLine(0);
				}
			}
		}
		return address;
	}


	@Override
	public void onBackPressed() {
		// The choice depends on the fragment currently in the content frame.
		Fragment fragment_1 = fragmentManager.findFragmentById(R.id.content_frame);

		if (fragment_1 instanceof RestaurantListFragment) {
			// Leaving from the list cancels the reverse geocode and stops the service handler's
			// tasks before finishing.
			if (getAddressFromLatLongAsyncTask != null) {
				getAddressFromLatLongAsyncTask.cancel(true);
			}
			EattrServiceHandler.getInstance(getApplicationContext()).stopAllLwTasks();
			finish();

		} else {
			// From any other section, back rebuilds the restaurant list with the Blackboard city
			// and an empty search, and sets the first menu label as the title.
			fragment_1 = new RestaurantListFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Bundle args = new Bundle();

			args.putString("cityId", String.valueOf(Blackboard.getInstance().getSelectedCityId()));
			args.putString("query", "");
			args.putString("findText", "");
			fragment_1.setArguments(args);

			fragmentTransaction.replace(R.id.content_frame, fragment_1, RestaurantListFragment.class.getName());
			fragmentTransaction.commit();
			setTitle(mMenuArray[0]);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start here and stop in onStop, so this screen is tracked only while it is
		// visible.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}


	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
	}
}
