/*
 * Shows a paged list of restaurants for one search and keeps it in step with the shared
 * Blackboard. onActivityCreated reads the search kind from the fragment arguments and calls
 * getdata, which asks for the first 20 rows with this fragment as the reply listener.
 * onCommandSuccess hands the reply text to JsonParserAsync, and onParseSuccess stores the parsed
 * list and calls fillData to build the adapter, the footer and the scroll paging. Later pages are
 * requested through a manager whose replies go to a SearchResultActivityListener instead. The
 * flags isFetchingNearBy, serachNearLocation and isNearBySearchBudget, set from the arguments or
 * the search panel, decide which request getdata and the pager send.
 */
package com.mivatec.ui.activity.searchresults;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.BlackboardListener;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.application.location.MyLocation;
import com.mivatec.application.location.MyLocationListener;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.fragment.BaseFragment;
import com.mivatec.ui.activity.search.SearchActivity;
import com.mivatec.ui.activity.searchresults.map.ShowResultsOnMapActivity;
import com.mivatec.ui.data.Cuisine;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantList;
import com.mivatec.ui.data.parser.JsonParser;
import com.mivatec.ui.data.parser.JsonParserAsync;
import com.mivatec.ui.data.parser.JsonParsingListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * Listens to four sources: parser results, service replies, location fixes and Blackboard events
 * such as a city change.
 */
public class RestaurantListFragment extends BaseFragment implements JsonParsingListener, ServiceResponseListener, MyLocationListener,
BlackboardListener {
	private Activity activity;
	private ProgressBar loadingBar;
	private ListView listView_SearchResult;
	private ImageView map;
	/**
	 * The latest first-page result, replaced by each onParseSuccess; fillData and the scroll pager
	 * both read it.
	 */
	private RestaurantList restaurantList = null;
	private SearchResultsActivityAdapter adapter;
	private EattrServiceManager manager;
	private String cityId = null;
	private String searchQuery;
	private String budget;
	private ImageView imageView_search;
	private LinearLayout linearLayout_search;
	/**
	 * Starts true, so a fragment created without arguments searches around the stored location;
	 * any arguments bundle overwrites it, with false when the key is missing, and fillData clears
	 * it before its retry.
	 */
	private boolean isFetchingNearBy = true;
	private boolean isSearchForBudget = false;
	private boolean isNearBySearchBudget = false;
	private boolean serachNearLocation;
	private View footer;
	private EditText nearByEdit;
	private EditText searchEdit;
	private Button btn_search;
	private TextView errorText;
	private String resultReponse = null;
	private String nearBy;
	private String zoneId = null;
	private String zoneName = null;
	private String cuisineId = null;
	private String cuisineName = null;
	private String findText;
	private String noOfPeople;
	private TextView textview_TitleSearchresults;
	private TextView textview_TitleDiatance;
	private TextView filter;
	private SearchResultActivityListener listener;
	private TextView textView_nearByAddress;
	/**
	 * Set once fillData has retried an empty result; onActivityCreated resets it, so each created
	 * view allows exactly one retry.
	 */
	private boolean isRetryDone;

	/**
	 * Getters and Setters
	 */
	public RestaurantList getRestaurantList() {
		return restaurantList;
	}

	public void setRestaurantList(RestaurantList restaurantList) {
		this.restaurantList = restaurantList;
	}

	public SearchResultsActivityAdapter getAdapter() {
		return adapter;
	}

	public View getFooter() {
		return footer;
	}

	public void setFooter(View footer) {
		this.footer = footer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activitiy_restaurant_result, container, false);
	}

	/**
	 * Used for priming the activity. Must be implemented.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		// Registers for Blackboard events such as onCityChanged; onDestroy removes this same
		// registration so the singleton stops calling a destroyed fragment.
		Blackboard.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Blackboard.getInstance().removeListener(this);
	}

	/**
	 * This method should be used to initialize the following: 1. Class variables 2. Drawables 3. Add listeners 4. Set static text 5. Set data for views
	 * 6. Get Data - If local(preferred) ex. from a database, this can all be done in this thread. If Asynchronous, then show %progressbar(optional) and
	 * set data once the AsyncTask is complete(set data at bottom of onPostExecute method).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// Views are looked up through the host activity's view tree rather than through the view
		// returned by onCreateView.
		textView_nearByAddress = (TextView) activity.findViewById(R.id.textview_near_address);
		listView_SearchResult = (ListView) activity.findViewById(R.id.listview_restaurant_result);
		loadingBar = (ProgressBar) activity.findViewById(R.id.loadingBar);
		filter = (TextView) activity.findViewById(R.id.activityTitle);
		filter.setText(R.string.str_filter);
		filter.setTextColor(getResources().getColor(R.color.light_blue));
		// Stays disabled until fillData receives a result with rows.
		filter.setEnabled(false);
		textview_TitleSearchresults = (TextView) activity.findViewById(R.id.titlebar_search_result);
		textview_TitleDiatance = (TextView) activity.findViewById(R.id.titlebar_diatance);
		imageView_search = (ImageView) activity.findViewById(R.id.imageview_search);
		imageView_search.setVisibility(View.VISIBLE);
		linearLayout_search = (LinearLayout) activity.findViewById(R.id.linear_layout_search);
		linearLayout_search.setVisibility(View.GONE);
		imageView_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearchClicked();
			}
		});
		listener = new SearchResultActivityListener(RestaurantListFragment.this, listView_SearchResult);
		map = (ImageView) activity.findViewById(R.id.showOnMap);
		map.setVisibility(View.VISIBLE);
		// Missing string keys leave the fields null and missing flags become false.
		if (getArguments() != null) {
			cityId = getArguments().getString("cityId");
			searchQuery = getArguments().getString("query");
			zoneId = getArguments().getString("zoneId");
			zoneName = getArguments().getString("zoneName");
			cuisineId = getArguments().getString("cuisineId");
			cuisineName = getArguments().getString("cuisineName");
			budget = getArguments().getString("budget");
			nearBy = getArguments().getString("nearBy");
			findText = getArguments().getString("findText");
			noOfPeople = getArguments().getString("noOfPeople");
			serachNearLocation = getArguments().getBoolean("serachNearLocation", false);
			isFetchingNearBy = getArguments().getBoolean("isFetchingNearBy", false);
			isSearchForBudget = getArguments().getBoolean("isSearchForBudget", false);
			isNearBySearchBudget = getArguments().getBoolean("isNearBySearchBudget", false);
			// In check-in mode the title reads as a prompt and cannot be clicked.
			if (getArguments().getBoolean("IsCheckin", false)) {
				filter.setText("Choose Restaurant");
				filter.setTextColor(getResources().getColor(R.color.white));
				filter.setClickable(false);
			}
		}
		// The address line appears only for searches around a location, with a hint text while the
		// Blackboard has no address yet.
		if (isFetchingNearBy || serachNearLocation || isNearBySearchBudget) {
			if (Blackboard.getInstance().getNearByAddress() != null)
				textView_nearByAddress.setText(getResources().getString(R.string.str_near_address, Blackboard.getInstance().getNearByAddress()));
			else
				textView_nearByAddress.setText(getResources().getString(R.string.str_nearby_hint));
		} else
			textView_nearByAddress.setVisibility(View.GONE);
		errorText = (TextView) getActivity().findViewById(R.id.errText);
		createSearchResultBar();
		// The retry allowance is reset before the first request, so an empty first result can
		// still be retried once.
		isRetryDone = false;
		getdata();
	}

	/**
	 * Applies the first-page result in restaurantList. A result with rows installs a new adapter;
	 * an empty one retries once through getdata with the nearby search turned off, and a second
	 * empty result shows the no-results text. Either way it then sets up the paging manager and
	 * the touch and scroll listeners, replacing those of any earlier call.
	 */
	private void fillData() {
		if (restaurantList.getResultsFound() > 0 && restaurantList.getResultsShown() > 0) {
			map.setOnClickListener(new MapListener(activity, restaurantList));
			filter.setEnabled(true);
			errorText.setVisibility(View.GONE);
			restaurantList.setRestaurants(restaurantList.getRestaurants());
			adapter = new SearchResultsActivityAdapter((EattrActivity) activity, restaurantList);
			adapter.setPeopleInGroup(noOfPeople);
			adapter.setSearchForBudget(isSearchForBudget);
			// One footer serves every fill, so the footer the list holds is the one removed below.
			if (footer == null)
				footer = activity.getLayoutInflater().inflate(R.layout.footer_load_more_restaurants, null);
			// The footer shows only when the server reports at least one full page of 20 matches:
			// 35 found adds it, 12 found removes an earlier one. It is added before setAdapter,
			// which older ListView versions require.
			if (listView_SearchResult.getFooterViewsCount() <= 0 && restaurantList.getResultsFound() >= 20) {
				listView_SearchResult.addFooterView(footer, null, false);
			} else if (listView_SearchResult.getFooterViewsCount() > 0 && restaurantList.getResultsFound() < 20) {
				listView_SearchResult.removeFooterView(footer);
			}
			listView_SearchResult.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// Without the nearby flag, the retry goes through getdata's zone, cuisine, budget or
			// city branches instead.
			isFetchingNearBy = false;
			if (!isRetryDone) {
				isRetryDone = true;
				getdata();
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "No restaurants found with matching query", Toast.LENGTH_SHORT).show();
				// The rows of an earlier result go: the list shows this empty result.
				adapter = new SearchResultsActivityAdapter((EattrActivity) activity, restaurantList);
				listView_SearchResult.setAdapter(adapter);
				errorText.setText("No results found. Please adjust search criteria or location");
				errorText.setVisibility(View.VISIBLE);
			}
		}
		// Pages are requested through this manager, whose replies go to the
		// SearchResultActivityListener rather than to onCommandSuccess.
		manager = new EattrServiceManager(listener, activity.getApplicationContext());
		listView_SearchResult.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides an open search panel and returns false, so the list
				// still scrolls and takes clicks.
				if (linearLayout_search.getVisibility() == View.VISIBLE) {
					linearLayout_search.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
		listView_SearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
			// requestedStart is the offset last asked for; it lives in this listener, so each
			// fillData call starts it again at -1.
			boolean loadMore;
			int requestedStart = -1;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last visible row reaches the end, footer included: rows 10 to 19
				// visible out of 20 gives 10 + 10 >= 20.
				loadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
				// The distance header follows the top visible row.
				setDistance(firstVisibleItem);
				// A first page with no rows shown never pages.
				if (loadMore && restaurantList.getResultsShown() > 0) {
					// More pages are requested only while the list holds 10 to 49 rows. The next
					// offset is the current count and the page size is 20, so 20 rows ask for
					// offset "20". At 50 or more nothing is fetched, and the footer is dropped
					// once every row the server reported has been shown. The offset is the
					// adapter's row count: the list's own count includes the footer view.
					if (listView_SearchResult.getAdapter().getCount() < 50 && listView_SearchResult.getAdapter().getCount() > 9) {
						// Each page is asked for once: scroll callbacks that come while its reply is
						// on its way would otherwise ask for the same offset again.
						if (adapter.getCount() == requestedStart)
							return;
						requestedStart = adapter.getCount();
						// Unlike the first nearby request in getdata, pages of the nearby search
						// pass no city and no radius.
						if (isFetchingNearBy) {
							manager.getRestaurantsNearBy(null, null, null, Integer.toString(adapter.getCount()),
									Integer.toString(20), null, String.valueOf(Blackboard.getInstance().getLocation().getLatitude()),
									String.valueOf(Blackboard.getInstance().getLocation().getLongitude()), null, null);

						} else if (serachNearLocation) {
							// Pages of a search near a location keep the query and the default
							// radius, as the first page does.
							manager.getRestaurantsNearBy(cityId, null, null, Integer.toString(adapter.getCount()),
									Integer.toString(20), searchQuery, String.valueOf(Blackboard.getInstance().getLocation().getLatitude()),
									String.valueOf(Blackboard.getInstance().getLocation().getLongitude()), null, activity.getResources()
											.getString(R.string.default_radius));
						} else if (budget != null) {
							// The next page of a budget list asks for the same search as its first.
							searchByBudget(manager, adapter.getCount());
						} else {
							// City pages send both the zone and the cuisine id along with the
							// query.
							manager.getRestaurantsByCityId(cityId, zoneId, cuisineId, null, Integer.toString(adapter.getCount()),
									Integer.toString(20), searchQuery, null);
						}
					} else if ((totalItemCount >= (restaurantList.getResultsStart() + restaurantList.getResultsShown()))
							&& (listView_SearchResult.getFooterViewsCount() > 0)) {
						listView_SearchResult.removeFooterView(footer);
					}
				}
			}
		});
	}

	/**
	 * For null or empty text, or when parsing throws JSONException, returns a new empty
	 * RestaurantList instead of a parsed one.
	 */
	protected RestaurantList parseResponseToRestaurantList(String resultReponse) {
		RestaurantList restaurantList = new RestaurantList();
		if (resultReponse != null && resultReponse.length() > 0) {
			JsonParser jp = new JsonParser(resultReponse);
			try {
				restaurantList = jp.getParsedRestaurantList(resultReponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return restaurantList;
	}

	/**
	 * Request for data either via REST or via Webservices.
	 * 
	 */
	private void getdata() {
		// This manager reports to this fragment, so the reply reaches onCommandSuccess or
		// onCommandError.
		EattrServiceManager manager = new EattrServiceManager(this, activity.getApplicationContext());
		loadingBar.setVisibility(View.VISIBLE);
		if (isFetchingNearBy) {
			// gotLocation stores its fix with status LOCATION_LAST_KNOWN, so the second pass
			// through here sends the request instead of asking for a location again.
			if (Blackboard.getInstance().getLocation().getStatus() != LocationStatus.LOCATION_NOT_AVAILABLE) {
				// First nearby page: offset 0, 20 rows, the Blackboard's selected city and radius
				// "10".
				manager.getRestaurantsNearBy(String.valueOf(Blackboard.getInstance().getSelectedCityId()), null, null, Integer.toString(0),
						Integer.toString(20), null, String.valueOf(Blackboard.getInstance().getLocation().getLatitude()), String.valueOf(Blackboard
								.getInstance().getLocation().getLongitude()), null, "10");
			} else {
				// Without a stored location, a location request is started and its result arrives
				// in gotLocation, which then makes this request.
				getPresentLocation();
			}
		} else {
			// Precedence is zone, then cuisine, then budget, then a plain city or near-location
			// search; only the first id found is sent.
			if (zoneId != null) {
				loadingBar.setVisibility(View.VISIBLE);
				manager.getRestaurantsByCityId(cityId, zoneId, null, null, Integer.toString(0), Integer.toString(20), searchQuery, null);
			} else if (cuisineId != null) {
				loadingBar.setVisibility(View.VISIBLE);
				manager.getRestaurantsByCityId(cityId, null, cuisineId, null, Integer.toString(0), Integer.toString(20), searchQuery, null);
			} else if (budget != null) {
				loadingBar.setVisibility(View.VISIBLE);
				searchByBudget(manager, 0);
			} else {
				loadingBar.setVisibility(View.VISIBLE);
				// A selected city above 0 on the Blackboard replaces the city from the arguments.
				if (Blackboard.getInstance().getSelectedCityId() > 0) {
					cityId = String.valueOf(Blackboard.getInstance().getSelectedCityId());
				}
				if (serachNearLocation) {
					manager.getRestaurantsNearBy(cityId, null, null, Integer.toString(0), Integer.toString(20), searchQuery, String
							.valueOf(Blackboard.getInstance().getLocation().getLatitude()), String.valueOf(Blackboard.getInstance().getLocation()
							.getLongitude()), null, getResources().getString(R.string.default_radius));
				} else {
					manager.getRestaurantsByCityId(cityId, null, null, null, Integer.toString(0), Integer.toString(20), searchQuery, null);
				}
			}
		}
	}

	/**
	 * The budget search's page from start. A budget search near the user (no area typed and a
	 * location known) searches by the stored location. Otherwise it searches the city, with the
	 * typed area as the city query.
	 */
	private void searchByBudget(EattrServiceManager manager, int start) {
		// In the city search the typed area goes where other calls pass searchQuery and the budget
		// goes last; the nearby search passes the budget ahead of the radius, which is left null.
		if (!isNearBySearchBudget)
			manager.getRestaurantsByCityId(cityId, null, null, null, Integer.toString(start), Integer.toString(20), nearBy, budget);
		else
			manager.getRestaurantsNearBy(cityId, null, null, Integer.toString(start), Integer.toString(20), null, String.valueOf(Blackboard
					.getInstance().getLocation().getLatitude()), String.valueOf(Blackboard.getInstance().getLocation().getLongitude()),
					budget, null);
	}

	@Override
	public void onParseSuccess(Object response) {
		// The parsed list replaces restaurantList even when the fragment is no longer added;
		// fillData, which needs the activity and its resources, runs only while it is.
		restaurantList = (RestaurantList) response;
		loadingBar.setVisibility(View.GONE);
		if (isAdded()) {
			fillData();
		}
	}

	@Override
	public void onParseError(Object response, EattrServiceException e) {
		// The host activity decides how a parse failure is shown.
		loadingBar.setVisibility(View.GONE);
		((EattrActivity) activity).handleError(e);
	}

	@Override
	public void onCommandSuccess(String response) {
		// Any non-null reply, empty text included, is parsed off the main thread; the outcome
		// arrives in onParseSuccess or onParseError.
		if ((response != null)) {
			JsonParserAsync restJsonParserAsync = new JsonParserAsync(response, JsonParserAsync.ParsingMethodType.ParsedRestaurantList, this);
			restJsonParserAsync.execute("");
		} else {
			loadingBar.setVisibility(View.GONE);
			((EattrActivity) activity).displayToast(getResources().getString(R.string.err_could_not_fetech));
			errorText.setText("No results found. Please adjust search criteria or location");
			errorText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCommandError(String response, EattrServiceException ex) {
		// A failed request leaves the earlier rows in place but shows the no-results text over
		// them, then lets the activity report the error.
		loadingBar.setVisibility(View.GONE);
		errorText.setText("No results found. Please adjust search criteria or location");
		errorText.setVisibility(View.VISIBLE);
		((EattrActivity) activity).handleError(ex);
	}

	/**
	 * Create SearchResult bar inorder to change the search query
	 * 
	 */
	private void createSearchResultBar() {
		// Tapping the title jumps back to the first row.
		textview_TitleSearchresults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView_SearchResult.setSelectionAfterHeaderView();
			}
		});
		updateSearchBar();
	}

	/**
	 * Picks the title by precedence. Both search boxes empty give searchQuery " " of length 1,
	 * which fails the length > 1 test, so the location title shows when a nearBy argument was
	 * given.
	 */
	private void updateSearchBar() {
		if (textview_TitleSearchresults != null) {
			if (zoneName != null && zoneName.length() > 0) {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result_by_zone, zoneName));
			} else if (cuisineName != null && cuisineName.length() > 0) {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result, cuisineName));
			} else if (!isNearBySearchBudget && isSearchForBudget) {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result_budget));
			} else if (searchQuery != null && searchQuery.length() > 1) {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result, searchQuery));
			} else if (nearBy != null && searchQuery != null && searchQuery.length() > 0) {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result_location, nearBy));
			} else if (serachNearLocation || isFetchingNearBy) {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result_nearby));
			} else {
				textview_TitleSearchresults.setText(getResources().getString(R.string.str_search_result_by_city, Blackboard.getInstance()
						.getSelectedCity()));
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The three handled items return true; any other id goes to the base class.
		Intent intent;

		switch (item.getItemId()) {

		case R.id.menu_search: {
			intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			return true;
		}

		case R.id.menu_showOnMap: {
			Intent i = new Intent();
			// The map screen reads the restaurants from the Blackboard, so they are stored there
			// before starting it: every row the list holds, as the map icon gives. Nothing happens
			// before the first result.
			if (adapter != null) {
				Blackboard.getInstance().setRestaurants(adapter.getRestaurantList().getRestaurants());
				i.setClass(activity, ShowResultsOnMapActivity.class);
				activity.startActivity(i);
			}
			return true;
		}

		case R.id.menu_sort: {
			onSortClicked();
			return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/*
	 * For getting distance of the Restaurant from your present location
	 */
	private void setDistance(int position) {
		// A position at or past the adapter's count, such as the footer row, hides the header, as
		// does having no fix or no adapter yet.
		if (Blackboard.getInstance().getMyLocation() != null && adapter != null && position < adapter.getCount()) {
			try {
				textview_TitleDiatance.setVisibility(View.VISIBLE);
				double latitude = adapter.getRestaurantList().getRestaurants().get(position).getLatitude();
				double longitude = adapter.getRestaurantList().getRestaurants().get(position).getLongitude();
				// A latitude or longitude of exactly 0.0 counts as unknown and shows "...".
				if (latitude != 0.0 && longitude != 0.0) {
					Location restaurantLoc = new Location("");
					restaurantLoc.setLatitude(latitude);
					restaurantLoc.setLongitude(longitude);
					Float distance = Blackboard.getInstance().getMyLocation().distanceTo(restaurantLoc);
					// Over 1000 m the distance is shown in km with two decimals: 1234.5 m gives
					// 1.2345, times 100 is 123.45, rounded to 123, so 1.23.
					if (distance > 1000) {
						distance = (float) (Math.round((distance / 1000) * 100.0) / 100.0);
						textview_TitleDiatance.setText(getResources().getString(R.string.str_distance_kms, String.valueOf(distance)));
					} else {
						textview_TitleDiatance.setText(getResources().getString(R.string.str_distance_meters, String.valueOf(distance)));
					}
				} else
					textview_TitleDiatance.setText("...");
			} catch (Resources.NotFoundException e) {
				// A missing string resource leaves the previous text; a null restaurant entry
				// shows "..." instead.
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
				textview_TitleDiatance.setText("...");
			}
		} else {
			textview_TitleDiatance.setVisibility(View.GONE);
		}
	}

	private void getPresentLocation() {
		// The fix or its absence arrives later in gotLocation.
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(activity, this);
	}

	@Override
	public void gotLocation(Location location) {
		// The fix is stored both as the search location and as the distance origin used by
		// setDistance.
		if (location != null) {
			Blackboard.getInstance().setLocation(
					new EattrLocation(location.getLatitude(), location.getLongitude(), LocationStatus.LOCATION_LAST_KNOWN));
			Blackboard.getInstance().setMyLocation(location);
			// The nearby search waited for this fix.
			getdata();
		} else {
			// Without a fix the loading bar stops and no request is sent.
			loadingBar.setVisibility(View.GONE);
			textView_nearByAddress.setText(getResources().getString(R.string.str_near_address, Blackboard.getInstance().getNearByAddress()));
			((EattrActivity) activity).displayToast("Could not retrieve present location, please check location settings");
		}
	}

	private void onSearchClicked() {
		// Toggles the search panel; the touch listener hides it as INVISIBLE, which is not VISIBLE
		// either, so the next tap shows it again.
		if (linearLayout_search.getVisibility() == View.VISIBLE) {
			linearLayout_search.setVisibility(View.GONE);
		} else {
			linearLayout_search.setVisibility(View.VISIBLE);
			// The panel views are looked up only when it opens; it starts GONE, so the first tap
			// always finds them.
			btn_search = (Button) activity.findViewById(R.id.getList);
			activity.findViewById(R.id.progress_bar_location).setVisibility(View.GONE);
			nearByEdit = (EditText) activity.findViewById(R.id.edit_nearby_box);
			searchEdit = (EditText) activity.findViewById(R.id.edit_search_box);
			nearByEdit.setPadding(10, 0, 0, 0);
			if (zoneName != null && zoneName.length() > 0) {
				nearByEdit.setHintTextColor(getResources().getColor(R.color.blue));
				nearByEdit.setHint(zoneName);
			} else if (cuisineName != null && cuisineName.length() > 0) {
				nearByEdit.setHint(activity.getResources().getString(R.string.str_nearby_hint_default));
				nearByEdit.setHintTextColor(getResources().getColor(R.color.blue));
				searchEdit.setHint(cuisineName);
			} else {
				if (Blackboard.getInstance().getNearByAddress() != null && Blackboard.getInstance().getNearByAddress().length() > 0) {
					nearByEdit.setHint(Blackboard.getInstance().getNearByAddress());
				} else {
					nearByEdit.setHint(activity.getResources().getString(R.string.str_nearby_hint_default));
				}
			}
		}
		// Setting the listener again on each toggle replaces the earlier one.
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				String query = searchEdit.getText().toString();
				String nearBy = nearByEdit.getText().toString();
				// The two boxes are joined with a space: "pizza" and "" give "pizza ". The local
				// nearBy hides the field, which keeps the argument value.
				searchQuery = query + " " + nearBy;
				// A typed search replaces a nearby list.
				isFetchingNearBy = false;
				// An empty nearby box with a known Blackboard address searches near that address.
				if (nearBy.length() <= 0 && Blackboard.getInstance().getNearByAddress() != null
						&& Blackboard.getInstance().getNearByAddress().length() > 0) {
					serachNearLocation = true;
				} else {
					serachNearLocation = false;
				}
				linearLayout_search.setVisibility(View.GONE);
				// The old footer goes; fillData adds it back if the new result reports 20 or more
				// matches.
				if (listView_SearchResult.getFooterViewsCount() > 0)
					listView_SearchResult.removeFooterView(footer);
				createSearchResultBar();
				// getdata still tests zoneId, cuisineId and budget from the arguments first, so
				// those keep choosing the request kind.
				getdata();
			}
		});
	}

	/**
	 * Sorts the given list in place and returns the same list.
	 */
	public List<Cuisine> sortListAtoZ(List<Cuisine> cuisineList) {
		Collections.sort(cuisineList, new BrowseAtoZCompare());
		return cuisineList;
	}

	private void onSortClicked() {

		// Nothing to sort before the first result.
		if (getAdapter() == null)
			return;
		// The index passed to onClick follows the order of the items in R.array.filter_array.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(R.string.str_filter_by).setItems(
				R.array.filter_array, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// Distance
							getAdapter().sortListByDistance();
							getAdapter().notifyDataSetChanged();
							break;
						case 1:// Costfortwo
							getAdapter().sortListByCost();
							getAdapter().notifyDataSetChanged();
							break;
						case 2:// Rating
							getAdapter().sortListByRating();
							getAdapter().notifyDataSetChanged();
							break;
						case 3:// AtoZ
							getAdapter().sortListByAtoZ();
							getAdapter().notifyDataSetChanged();
							break;
						}
					}
				});
		dialog.show();

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	private class BrowseAtoZCompare implements Comparator<Cuisine> {
		public int compare(Cuisine cuisine1, Cuisine cuisine2) {
			// Plain String order, so it is case-sensitive: "Thai" sorts before "italian".
			return cuisine1.getCuisineName().compareTo(cuisine2.getCuisineName());
		}
	}

	@Override
	public void onLocationChanged(EattrLocation location) {

	}

	@Override
	public void onCityChanged() {
		updateSearchBar();
		getdata();
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
	  // "&cd" sets the screen name for the app view hit sent next.
	  easyTracker.set("&cd", "RestaurantList");
	  easyTracker.send(MapBuilder.createAppView().build());
	}
}
