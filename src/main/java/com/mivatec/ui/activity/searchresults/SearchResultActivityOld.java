/*
 * Shows restaurant search results for the search described by the launching intent. getdata picks
 * one of several service calls (near-by, zone, cuisine, budget or text search) and shows a
 * cancellable progress dialog while it runs. The reply comes back through onCommandSuccess, is
 * parsed by JsonParserAsync, and reaches onParseSuccess, which calls fillData to build the list or
 * show an error screen. Later pages of 20 come from a second service manager that the scroll
 * listener drives; their replies go to appendPage. Location, the selected city and the near-by
 * address are shared through the Blackboard singleton.
 */
package com.mivatec.ui.activity.searchresults;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.application.location.MyLocation;
import com.mivatec.application.location.MyLocationListener;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.searchresults.map.ShowResultsOnMapActivity;
import com.mivatec.ui.data.Cuisine;
import com.mivatec.ui.data.RestaurantList;
import com.mivatec.ui.data.parser.JsonParser;
import com.mivatec.ui.data.parser.JsonParserAsync;
import com.mivatec.ui.data.parser.JsonParsingListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as its own listener for the first search reply, for parsing that reply, and for a
 * location lookup when no location is stored yet.
 */
public class SearchResultActivityOld extends EattrActivity implements
		JsonParsingListener, ServiceResponseListener, MyLocationListener {

	/**
	 * Set to this in onCreate, so anonymous listeners can use the activity as a context for
	 * dialogs, service managers and toasts.
	 */
	private EattrActivity activity;
	/**
	 * Holds the most recently parsed page: the first page after onParseSuccess, then each later
	 * page, because appendPage replaces it. The rows on screen are kept in the adapter's list
	 * instead.
	 */
	private RestaurantList restaurantList = null;
	/**
	 * Created in fillData only when the first page has results, and null until then; setDistance,
	 * onSortClicked and the map menu item check for that.
	 */
	private SearchResultsActivityAdapter adapter;
	
	private String cityId = null;
	private ListView listView_SearchResult;
	private EditText nearByEdit;
	private Button btn_search;
	private EditText searchEdit;
	private TextView textView_nearByAddress;
	private ImageView imageView_search;
	private LinearLayout linearLayout_search;
	private ProgressDialog progressDialog;
	/**
	 * This flag and the two after it come from the intent and select the request that getdata
	 * sends, the paging request and the error text. The search panel clears isFetchingNearBy.
	 */
	private boolean isFetchingNearBy = false;
	private boolean isSearchForBudget = false;
	private boolean isNearBySearchBudget = false;
	private String searchQuery;
	private String resultReponse = null;
	/**
	 * Selects a near-by search that sends the typed query with the default radius. It is set from
	 * the intent and reset by the search panel.
	 */
	private boolean serachNearLocation;
	/**
	 * The load-more row. fillData inflates a new one each time it shows results; it is taken off
	 * the list when paging ends or a new search starts.
	 */
	private View footer;
	private TextView textview_TitleSearchresults;
	private TextView textview_TitleDiatance;
	/**
	 * The paging manager, created in fillData. Its replies go to listener and so to appendPage,
	 * not to this activity's onCommandSuccess.
	 */
	private EattrServiceManager manager;
	private String budget;
	private String zoneId = null;
	private String zoneName = null;
	private String cuisineId = null;
	private String cuisineName = null;
	private String nearBy;
	private TextView filter;
	private String findText;
	private ImageView map;
	private ServiceResponseListener listener;
	private String noOfPeople;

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

	/**
	 * Reads the search parameters from the intent, sets up the title bar and search views, then
	 * starts the first request. The title bar is filled before getdata shows the progress dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_restaurant_result);
		activity = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		textView_nearByAddress = (TextView) findViewById(R.id.textview_near_address);
		listView_SearchResult = (ListView) findViewById(R.id.listview_restaurant_result);
		filter = (TextView) findViewById(R.id.activityTitle);
		filter.setText(R.string.str_filter);
		filter.setTextColor(getResources().getColor(R.color.light_blue));
		// The filter stays disabled until fillData finds at least one result.
		filter.setEnabled(false);

		textview_TitleSearchresults = (TextView) findViewById(R.id.titlebar_search_result);
		textview_TitleDiatance = (TextView) findViewById(R.id.titlebar_diatance);
		imageView_search = (ImageView) findViewById(R.id.imageview_search);
		imageView_search.setVisibility(ImageView.VISIBLE);

		linearLayout_search = (LinearLayout) findViewById(R.id.linear_layout_search);
		// The search panel stays hidden until onSearchClicked or the search icon shows it.
		linearLayout_search.setVisibility(LinearLayout.GONE);

		imageView_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearchClicked();
			}
		});
		
		filter.setOnClickListener(new FilterListener(this));
		
		map = (ImageView) findViewById(R.id.showOnMap);
		map.setVisibility(ImageView.VISIBLE);

		if (getIntent() != null) {
			cityId = getIntent().getStringExtra("cityId");
			searchQuery = getIntent().getStringExtra("query");
			zoneId = getIntent().getStringExtra("zoneId");
			zoneName = getIntent().getStringExtra("zoneName");
			cuisineId = getIntent().getStringExtra("cuisineId");
			cuisineName = getIntent().getStringExtra("cuisineName");
			budget = getIntent().getStringExtra("budget");
			nearBy = getIntent().getStringExtra("nearBy");
			findText = getIntent().getStringExtra("findText"); 
			noOfPeople = getIntent().getStringExtra("noOfPeople");
			serachNearLocation = getIntent().getBooleanExtra(
					"serachNearLocation", false);
			isFetchingNearBy = getIntent().getBooleanExtra("isFetchingNearBy",
					false);
			
			isSearchForBudget = getIntent().getBooleanExtra(
					"isSearchForBudget", false);
			isNearBySearchBudget = getIntent().getBooleanExtra(
					"isNearBySearchBudget", false);
			// For a check-in, the filter label becomes a non-clickable "Choose Restaurant"
			// heading.
			if(getIntent().getBooleanExtra("IsCheckin", false)){
				filter.setText("Choose Restaurant");
				filter.setTextColor(getResources().getColor(R.color.white));
				filter.setClickable(false);
			}
		}

		// The near-by address line appears only for location-based searches. It shows the stored
		// address if there is one, and a hint otherwise.
		if (!(isFetchingNearBy || serachNearLocation || isNearBySearchBudget)) {
			textView_nearByAddress.setVisibility(TextView.GONE);
		} else {
			if (Blackboard.getInstance().getNearByAddress() != null) {
				textView_nearByAddress.setText(getResources().getString(
						R.string.str_near_address,
						Blackboard.getInstance().getNearByAddress()));
			} else {
				textView_nearByAddress.setText(getResources().getString(
						R.string.str_nearby_hint));
			}
		}
		createSearchResultBar();
		getdata();
	}

	/**
	 * Runs after the first page is parsed. It either fills the list or replaces the whole layout
	 * with an error screen. In both cases it then sets up the paging manager and the list's touch
	 * and scroll listeners.
	 */
	private void fillData() {
		
		// The map icon listener receives restaurantList as it is now, which is the first page.
		map.setOnClickListener(new MapListener(activity, restaurantList));
		
		// Results are shown only when the service reports found and shown counts that are both
		// above zero.
		if (restaurantList.getResultsFound() > 0 && restaurantList.getResultsShown() > 0) {
			filter.setEnabled(true);
			restaurantList.setRestaurants(restaurantList
					.getRestaurants());
			adapter = new SearchResultsActivityAdapter(this, restaurantList);
			adapter.setPeopleInGroup(noOfPeople);
			adapter.setSearchForBudget(isSearchForBudget);
			footer = getLayoutInflater().inflate(
					R.layout.footer_load_more_restaurants, null);
			// The load-more footer is added only when no footer is present and at least 20 results
			// (one page) were found.
			if (listView_SearchResult.getFooterViewsCount() <= 0
					&& restaurantList.getResultsFound() >= 20) {
				listView_SearchResult.addFooterView(footer, null, false);
			} else if (listView_SearchResult.getFooterViewsCount() > 0
					&& restaurantList.getResultsFound() < 20) {
				listView_SearchResult.removeFooterView(footer);
			}
			listView_SearchResult.setAdapter(adapter);
		} else {
			// The layout is swapped here, so the list and title views found in onCreate are no
			// longer on screen.
			setContentView(R.layout.layout_error_no_result);
			TextView errorText = (TextView) findViewById(R.id.errorText);
			// The error text is chosen in order. For near-by searches: the find text if there is
			// one, then the fetch-near-by message, then the no-input message. Otherwise: find text
			// with an area, find text alone, zone, cuisine, budget, and finally the general
			// message.
			if (isFetchingNearBy || serachNearLocation) {
				if (findText != null && findText.length() > 0) {
					errorText.setText(getResources().getString(
							R.string.str_no_restaurant_near_by_with_find_text,
							findText));
				} else if(isFetchingNearBy){
					errorText.setText(getResources().getString(
							R.string.str_no_restaurant_near_by));
				} else{
					errorText.setText(getResources().getString(
							R.string.str_no_restaurant_near_by_no_input));
				}
			} else {
				if (findText != null && findText.length() > 0 && nearBy != null && nearBy.length() > 0) {
					errorText.setText(getResources().getString(
							R.string.str_no_restaurant_found_with_find_text,
							findText, nearBy));
				} else if (findText != null && findText.length() > 0) {
					// Without an area the message must not read "near null".
					errorText.setText(getResources().getString(
							R.string.str_no_restaurant_found, findText));
				} else {
					if(zoneName != null && zoneName.length() > 0){
						errorText.setText(getResources().getString(
								R.string.str_no_restaurant_found, zoneName));
					} else if(cuisineName != null && cuisineName.length() > 0){
						errorText.setText(getResources().getString(
								R.string.str_no_restaurant_found_cuisine, cuisineName));
					} else if(isSearchForBudget){
						errorText.setText(getResources().getString(
								R.string.str_no_restaurant_found_budget));
					}else{
						errorText.setText(getResources().getString(
								R.string.str_no_restaurant_found, findText));
					}
				}
			}
		}
		
		// Replies to page requests are appended by appendPage. Their errors go to handleError
		// without touching the progress dialog.
		listener = new ServiceResponseListener() {

			@Override
			public void onCommandSuccess(String response) {
				appendPage(response);
			}

			@Override
			public void onCommandError(String response, EattrServiceException e) {
				activity.handleError(e);
			}
		};
		manager = new EattrServiceManager(listener,
				activity.getApplicationContext());

		// Touching the list makes an open search panel INVISIBLE, not GONE. Returning false lets
		// the list still scroll.
		listView_SearchResult.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (linearLayout_search.getVisibility() == LinearLayout.VISIBLE) {
					linearLayout_search.setVisibility(LinearLayout.INVISIBLE);
				}
				return false;
			}
		});
		listView_SearchResult
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					boolean loadMore;
					// The start offset of the last page requested. Starting at -1 lets the first
					// page request through.
					int requestedStart = -1;

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// True once the last visible row reaches the end of the list;
						// totalItemCount includes the footer. Example: first 15, visible 6, total
						// 21 gives 21 >= 21.
						loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

						// The distance header follows the top row on every scroll event.
						setDistance(firstVisibleItem);
						if (loadMore
								&& (restaurantList.getResultsShown() > 0)) {

							// Paging runs only while the list's count, which includes the footer,
							// is between 10 and 49. The start offset is the number of rows the
							// results adapter holds. Example: after the first 20 rows the request
							// asks for start 20, count 20.
							if ((listView_SearchResult.getAdapter().getCount() < 50)
									&& (listView_SearchResult.getAdapter()
											.getCount() > 9)) {
								// Each page is asked for once, not again while its reply is on
								// its way.
								if (adapter.getCount() == requestedStart)
									return;
								requestedStart = adapter.getCount();
								// Paging repeats the kind of search that started the list. A
								// near-by fetch sends only coordinates. A near-by text search
								// sends city, query and default radius. Otherwise a city search is
								// made with zone, cuisine and query.
								if (isFetchingNearBy) {

									manager.getRestaurantsNearBy(
											null,
											null,
											null,
											Integer.toString(adapter.getCount()),
											Integer.toString(20),
											null,
											String.valueOf(Blackboard
													.getInstance()
													.getLocation().getLatitude()),
											String.valueOf(Blackboard
													.getInstance()
													.getLocation()
													.getLongitude()), null, null);
								} else if (serachNearLocation) {
									manager.getRestaurantsNearBy(
											cityId,
											null,
											null,
											Integer.toString(adapter.getCount()),
											Integer.toString(20),
											searchQuery,
											String.valueOf(Blackboard
													.getInstance()
													.getLocation().getLatitude()),
											String.valueOf(Blackboard
													.getInstance()
													.getLocation()
													.getLongitude()), null, activity.getResources().getString(R.string.default_radius));
								} else {
									manager.getRestaurantsByCityId(
											cityId,
											zoneId,
											cuisineId,
											null,
											Integer.toString(adapter.getCount()),
											Integer.toString(20),
											searchQuery, null);
								}
							} else if (totalItemCount >= (restaurantList
									.getResultsStart() + restaurantList
									.getResultsShown())) {
								if (listView_SearchResult
										.getFooterViewsCount() > 0)
									listView_SearchResult.removeFooterView(footer);
							}
						}
					}
				});
	}

	/**
	 * Pages after the first are appended to the rows shown; an empty page ends paging.
	 */
	void appendPage(String response) {
		// The page is parsed on the calling thread. A failed or empty reply gives an empty list,
		// which counts as "no more pages" and removes the footer.
		restaurantList = parseResponseToRestaurantList(response);
		if (restaurantList.getResultsShown() > 0) {
			// New rows go into the adapter's own list, so earlier pages stay on screen.
			// notifyDataSetChanged then redraws the list either way.
			adapter.getRestaurantList().getRestaurants().addAll(restaurantList.getRestaurants());
		} else {
			listView_SearchResult.removeFooterView(footer);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts from a new empty RestaurantList and returns it unchanged if the reply is null, empty
	 * or fails to parse (the stack trace is printed).
	 */
	protected RestaurantList parseResponseToRestaurantList(
			String resultReponse) {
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
	 * Uses a local manager whose listener is this activity, so first-page replies reach
	 * onCommandSuccess and not the paging listener. Cases are chosen in order: near-by fetch,
	 * zone, cuisine, budget, then text search. Each case requests start 0 and count 20, and each
	 * one assigns progressDialog before the cancel listener is set.
	 */
	private void getdata() {

		EattrServiceManager manager = new EattrServiceManager(this,
				activity.getApplicationContext());

		if (isFetchingNearBy) {

			// The dialog arguments are not indeterminate and cancellable. Cancelling it finishes
			// the activity.
			progressDialog = ProgressDialog
					.show(activity,
							"",
							activity.getResources().getString(
									R.string.progress_dialog_search_nearby),
							false, true);

			// Without a stored location, a location lookup is started instead. gotLocation stores
			// the fix it receives and then searches.
			if (Blackboard.getInstance().getLocation().getStatus() != LocationStatus.LOCATION_NOT_AVAILABLE) {
				// The first near-by page uses the selected city, the stored coordinates and radius
				// "10".
				manager.getRestaurantsNearBy(String.valueOf(Blackboard
						.getInstance().getSelectedCityId()), null, null,
						Integer.toString(0), Integer.toString(20), null,
						String.valueOf(Blackboard.getInstance().getLocation()
								.getLatitude()), String.valueOf(Blackboard
								.getInstance().getLocation().getLongitude()),
						null,
						"10");
			} else {
				// The progress dialog stays open. gotLocation calls getdata again once a fix
				// arrives.
				getPresentLocation();
			}
		} else {
			if (zoneId != null) {
				progressDialog = ProgressDialog
						.show(activity,
								"",
								activity.getResources().getString(
										R.string.progress_dialog_search_zone,
										zoneName), false, true);
				manager.getRestaurantsByCityId(cityId, zoneId, null, null,
						Integer.toString(0), Integer.toString(20), searchQuery, null);
			} else if (cuisineId != null) {
				progressDialog = ProgressDialog
						.show(activity,
								"",
								activity.getResources().getString(
										R.string.progress_dialog_search_cuisine,
										cuisineName), false, true);

				manager.getRestaurantsByCityId(cityId, null, cuisineId, null,
						Integer.toString(0), Integer.toString(20), searchQuery, null);
			} else if (budget != null) {
				progressDialog = ProgressDialog
						.show(activity,
								"",
								activity.getResources()
										.getString(
												R.string.progress_dialog_search_budget,
												cuisineName), false, true);

				// A budget search near the user (no near-by text and a location known) searches
				// around the stored location. Otherwise it is a city search with that text as the
				// query.
				if (!isNearBySearchBudget) {
					// For a budget search that is not near-by, the near-by text is sent as the
					// query, together with the budget.
					manager.getRestaurantsByCityId(cityId, null, null, null,
							Integer.toString(0), Integer.toString(20), nearBy, budget);
				} else {
					manager.getRestaurantsNearBy(
							cityId,
							null,
							null,
							Integer.toString(0),
							Integer.toString(20),
							null,
							String.valueOf(Blackboard.getInstance()
									.getLocation().getLatitude()),
							String.valueOf(Blackboard.getInstance()
									.getLocation().getLongitude()), budget,
							null);
				}
			} else {
				progressDialog = ProgressDialog
						.show(activity,
								"",
								activity.getResources().getString(
										R.string.progress_dialog_search_msg),
								false, true);
				// A positive selected city from Blackboard replaces the city id that came from the
				// intent.
				if (Blackboard.getInstance().getSelectedCityId() > 0) {
					cityId = String.valueOf(Blackboard.getInstance()
							.getSelectedCityId());
				}
				if (serachNearLocation) {
					manager.getRestaurantsNearBy(
							cityId,
							null,
							null,
							Integer.toString(0),
							Integer.toString(20),
							searchQuery,
							String.valueOf(Blackboard.getInstance()
									.getLocation().getLatitude()),
							String.valueOf(Blackboard.getInstance()
									.getLocation().getLongitude()), null,
							getResources().getString(R.string.default_radius));
				} else {
					manager.getRestaurantsByCityId(cityId, null, null, null,
							Integer.toString(0), Integer.toString(20), searchQuery, null);
				}
			}
		}

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

	/**
	 * Closes the dialog, builds the list, then requests the selected city's cuisines. That reply
	 * is parsed and sorted A to Z inside its listener.
	 */
	@Override
	public void onParseSuccess(Object response) {
		restaurantList = (RestaurantList) response;

		progressDialog.dismiss();
		
		fillData();
		
		EattrServiceManager manager = new EattrServiceManager(new ServiceResponseListener(){

			@Override
			public void onCommandSuccess(String response) {
				 List<Cuisine> cuisineList;
				 JsonParser parser = new JsonParser(response);
			        try {
			        	cuisineList = parser.getCuisinesList(response);
			        	cuisineList = sortListAtoZ(cuisineList);			        	
			        } catch (JSONException e) {
			        	progressDialog.dismiss();
			        	e.printStackTrace();
			        }
				progressDialog.dismiss();
			}

			@Override
			public void onCommandError(String response,
					EattrServiceException serviceException) {
				
			}
		}, activity.getApplicationContext());
		manager.getListOfCuisines(String.valueOf(Blackboard.getInstance().getSelectedCityId()));
	}

	/**
	 * A parse failure closes the dialog and hands the service exception to handleError.
	 */
	@Override
	public void onParseError(Object response,
			EattrServiceException serviceException) {
		progressDialog.dismiss();
		activity.handleError(serviceException);
	}

	/**
	 * A non-null reply is handed to JsonParserAsync with this activity as listener, so
	 * onParseSuccess or onParseError follows. A null reply closes the dialog and shows a toast.
	 */
	@Override
	public void onCommandSuccess(String response) {
		if (response != null) {
			new JsonParserAsync(
					response,
					JsonParserAsync.ParsingMethodType.ParsedRestaurantList,
					this).execute("");
		} else {
			progressDialog.dismiss();
			activity.displayToast(getResources().getString(
					R.string.err_could_not_fetech));
		}
	}

	/**
	 * A failed first request closes the dialog and reports through handleError.
	 */
	@Override
	public void onCommandError(String response,
			EattrServiceException serviceException) {
		progressDialog.dismiss();
		activity.handleError(serviceException);
	}

	/**
	 * Tapping the title scrolls back to the first row. The title is picked in order: zone,
	 * cuisine, budget that is not near-by, query longer than one character, near-by text with a
	 * non-empty query, near-by modes, then the selected city. Example: query "a" with near-by "x"
	 * gives the location title with "x".
	 */
	private void createSearchResultBar() {

		textview_TitleSearchresults.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listView_SearchResult.setSelectionAfterHeaderView();
			}
		});
		if (zoneName != null && zoneName.length() > 0) {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result_by_zone, zoneName));
		} else if (cuisineName != null && cuisineName.length() > 0) {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result, cuisineName));	
		} else if (!isNearBySearchBudget && isSearchForBudget) {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result_budget));
		} else if (searchQuery != null && searchQuery.length() > 1) {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result, searchQuery));
		} else if (nearBy != null && searchQuery != null && searchQuery.length() > 0) {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result_location, nearBy));
		} else if (serachNearLocation || isFetchingNearBy) {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result_nearby));
		} else {
			textview_TitleSearchresults.setText(getResources().getString(
					R.string.str_search_result_by_city,
					Blackboard.getInstance().getSelectedCity()));
		}
	}

	/**
	 * The menu offers search, show on map and sort.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.layout_menu_map, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {

		case R.id.menu_search:
			onSearchClicked();
			break;

		case R.id.menu_showOnMap:
			Intent intent  = new Intent();
			// Restaurants reach the map screen through Blackboard, not as intent extras: every row
			// the list holds, not only the last page (no adapter yet after a first empty result).
			Blackboard.getInstance().setRestaurants((adapter != null ? adapter.getRestaurantList() : restaurantList).getRestaurants());
			intent.setClass(activity, ShowResultsOnMapActivity.class);

			activity.startActivity(intent);
			break;

		case R.id.menu_sort:
			onSortClicked();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Back first closes a visible search panel; only the next back finishes. A panel left
	 * INVISIBLE by a touch does not count as visible.
	 */
	@Override
	public void onBackPressed() {
		if (linearLayout_search.getVisibility() == LinearLayout.VISIBLE) {
			linearLayout_search.setVisibility(LinearLayout.GONE);
		} else {
			finish();
		}
	}

	/**
	 * Shows the distance from the user's position to the top visible restaurant. The index check
	 * against the adapter count keeps the footer row out.
	 */
	private void setDistance(int firstVisibleItem) {
		if ((Blackboard.getInstance().getMyLocation() != null)
				&& adapter != null && firstVisibleItem < adapter.getCount()) {
			try {
				textview_TitleDiatance.setVisibility(TextView.VISIBLE);

				double latitude = adapter.getRestaurantList()
						.getRestaurants().get(firstVisibleItem).getLatitude();
				double longitude = adapter.getRestaurantList()
						.getRestaurants().get(firstVisibleItem).getLongitude();

				// A latitude or longitude of exactly 0 is treated as unknown and shown as "...".
				if (latitude != 0 && longitude != 0) {

					Location location = new Location("");
					location.setLatitude(latitude);
					location.setLongitude(longitude);
					Float distanceMeters = Blackboard.getInstance()
							.getMyLocation().distanceTo(location);

					// Above 1000 m the distance is shown in km, rounded to two decimals. Example:
					// 2345.6 m becomes 2.3456 km, then round(234.56) = 235, shown as 2.35.
					if (distanceMeters > 1000) {
						Float distanceKilometres = distanceMeters / 1000;
						distanceMeters = (float) (Math
								.round(distanceKilometres * 100.0) / 100.0);
						textview_TitleDiatance.setText(getResources()
								.getString(R.string.str_distance_kms,
										String.valueOf(distanceMeters)));
					} else {
						textview_TitleDiatance.setText(getResources()
								.getString(R.string.str_distance_meters,
										String.valueOf(distanceMeters)));
					}

				} else {
					textview_TitleDiatance.setText("...");
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
				textview_TitleDiatance.setText("...");
			}
		} else {
			textview_TitleDiatance.setVisibility(TextView.GONE);
		}
	}
	
	/**
	 * Starts a MyLocation lookup with this activity as context and listener; the result arrives in
	 * gotLocation.
	 */
	private void getPresentLocation() {

		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, this);
	}
	
	@Override
	public void gotLocation(Location location) {
		// A fix is stored both as the app location, marked last known, and as the user's position
		// used for distances. The near-by search that waited for it is then made, unless its
		// dialog was cancelled.
		if (location != null) {
			Blackboard.getInstance().setLocation(
					new EattrLocation(location.getLatitude(), location
							.getLongitude(),
							LocationStatus.LOCATION_LAST_KNOWN));
			Blackboard.getInstance().setMyLocation(location);
			// If the dialog was already cancelled the activity is finishing, so the search is not
			// re-run.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				getdata();
			}
		} else {
			// With no fix, an open dialog is closed and the address line is reset. The toast is
			// shown whether or not the dialog was open.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				textView_nearByAddress.setText(getResources().getString(
						R.string.str_near_address,
						Blackboard.getInstance().getNearByAddress()));
			}
			activity
					.displayToast("Could not retrieve present location, please check location settings");
		}
	}
	
	/**
	 * Shows the search panel and looks up its views on every call. Each call sets a new click
	 * listener on the button, replacing the earlier one.
	 */
	private void onSearchClicked(){
		linearLayout_search.setVisibility(LinearLayout.VISIBLE);

		btn_search = (Button) activity.findViewById(R.id.getList);
		activity.findViewById(R.id.progress_bar_location).setVisibility(
				View.GONE);
		nearByEdit = (EditText) activity.findViewById(R.id.edit_nearby_box);
		searchEdit = (EditText) activity.findViewById(R.id.edit_search_box);
		nearByEdit.setPadding(10, 0, 0, 0);

		// The near-by hint shows the zone, or the default hint plus the cuisine as the search
		// hint, or else the stored near-by address or default text.
		if (zoneName != null && zoneName.length() > 0) {			
			nearByEdit.setHintTextColor(getResources().getColor(R.color.blue));
			nearByEdit.setHint(zoneName);
		} else if (cuisineName != null && cuisineName.length() > 0) {
			nearByEdit
					.setHint(activity.getResources().getString(R.string.str_nearby_hint_default));
			nearByEdit.setHintTextColor(getResources().getColor(R.color.blue));
			searchEdit.setHint(cuisineName);
		} else {
			if (Blackboard.getInstance().getNearByAddress() != null
					&& Blackboard.getInstance().getNearByAddress().length() > 0) {
				nearByEdit
						.setHint(Blackboard.getInstance().getNearByAddress());
			} else {
				nearByEdit
						.setHint(activity.getResources().getString(R.string.str_nearby_hint_default));
			}
		}

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

				String query = searchEdit.getText().toString();
				String nearBy = nearByEdit.getText().toString();
				
				// Both boxes are joined with a space. Example: "sushi" and "" give "sushi ", whose
				// length of 6 selects the query title.
				searchQuery = query + " " + nearBy;
				// A typed search replaces a near-by list.
				isFetchingNearBy = false;
				// An empty near-by box, with a stored near-by address, switches to searching near
				// the current location; otherwise the text search by city is used.
				serachNearLocation = false;
				if (nearBy.length() > 0) {
				} else {
					if (Blackboard.getInstance().getNearByAddress() != null
							&& Blackboard.getInstance().getNearByAddress()
									.length() > 0) {

						serachNearLocation = true;
					}
				}
				linearLayout_search.setVisibility(LinearLayout.GONE);

				// Any load-more footer is dropped before the new search fills the list again.
				if (listView_SearchResult.getFooterViewsCount() > 0)
					listView_SearchResult.removeFooterView(footer);

				// The title is rebuilt from the new flags before getdata sends the new request.
				createSearchResultBar();
				getdata();
			}
		});
	}
	
	/**
	 * Sorts the given list in place and returns the same list, ordered by String.compareTo on
	 * cuisine names, which is case-sensitive.
	 */
	public List<Cuisine> sortListAtoZ(List<Cuisine> cuisineList) {
	    Collections.sort(cuisineList, new BrowseAtoZCompare());
            return cuisineList;
	}
	
	private class BrowseAtoZCompare implements Comparator<Cuisine>
	{
	    public int compare(Cuisine left, Cuisine right) {
	      return left.getCuisineName().compareTo(right.getCuisineName());
	    }
	}
	
	/**
	 * The dialog's item index picks the order: 0 distance, 1 cost, 2 rating, 3 A to Z. Each choice
	 * re-sorts the adapter's rows and redraws the list.
	 */
	private void onSortClicked() {
		// Nothing to sort before the first result.
		if (getAdapter() == null)
			return;
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
	.setTitle(R.string.str_filter_by)
	.setItems(R.array.filter_array, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			case 0:
				getAdapter().sortListByDistance();
				getAdapter().notifyDataSetChanged();
				break;
			case 1:
				getAdapter().sortListByCost();
				getAdapter().notifyDataSetChanged();
				break;
			case 2:
				getAdapter().sortListByRating();
				getAdapter().notifyDataSetChanged();
				break;
			case 3:
				getAdapter().sortListByAtoZ();
				getAdapter().notifyDataSetChanged();
				break;
			default:
				// Do nothing
				break;
			}
		}
	});
		dialog.show();
	}
}
