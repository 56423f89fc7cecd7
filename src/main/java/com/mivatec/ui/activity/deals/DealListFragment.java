/*
 * Fetches dining deals for the Blackboard's selected city and lists them, and fetches again when
 * the Blackboard reports a city change. It registers as a Blackboard listener in onCreate. In
 * onDestroy it unregisters, clears the Blackboard's deal list and clears the image cache. Replies
 * come back through a GetDealsListener that wraps this fragment and calls populateDeals or
 * handleGetDealsFailure. The header, sort control and map button are found in the host activity's
 * views, and errors and toasts are passed to the host cast to HomeNewActivity, so the fragment
 * works only inside that activity.
 */
package com.mivatec.ui.activity.deals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.BlackboardListener;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.activity.deals.imageloader.ImageLoader;
import com.mivatec.ui.activity.deals.map.DealsOnMapActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.data.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * Lists the dining deals of the selected city
 */
public class DealListFragment extends Fragment implements BlackboardListener{

	private ListView listview_deals;
	private List<Deal> dealList;
	/**
	 * Inflated once in onActivityCreated and added to the list as a footer that cannot be
	 * selected.
	 */
	private View footer;
	/**
	 * Stays null until the first non-empty reply; sort() checks this before showing its dialog.
	 */
	private DealsAdapter dealAdapter = null;
	private Activity activity;
	private ImageView map;
	private ProgressBar progressBar;
	private TextView deallistHeader;
	private TextView activityTitle;
	/**
	 * Replaced with a new manager on each fetch.
	 */
	private EattrServiceManager manager;
	/**
	 * Sent as a string, so each request asks for up to 50 deals. The offline value passed is always "0".
	 */
	private static final String DEAL_FETCH_COUNT = "50";
	
	public DealsAdapter getDealAdapter() 
     {
        return dealAdapter;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Paired with removeListener in onDestroy, so onCityChanged can arrive only while the
		// fragment exists.
		Blackboard.getInstance().addListener(this);
	}
	
	@Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
     {
          // Only inflates the layout; the views are looked up later, in onActivityCreated.
          View view = inflater.inflate(R.layout.activity_deallist, container, false);
           
          return view;
     }
	
	@Override
     public void onActivityCreated(Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
          activity  = getActivity();
          // Views are looked up through the activity, not through this fragment's view, so they
          // must be in the activity's view tree once it has been created.
          activityTitle = (TextView)activity.findViewById(R.id.activityTitle);
          // The title view is reused as a "Sort" button, and a tap on it opens the same dialog as
          // the sort menu item.
          activityTitle .setText("Sort");
          activityTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_sort_16, 0, 0,0);
          listview_deals = (ListView)activity.findViewById(R.id.listview_deals);
          progressBar= (ProgressBar)activity.findViewById(R.id.progressBar);
          
          map = (ImageView)activity.findViewById(R.id.showOnMap);
          map.setVisibility(View.VISIBLE);
          
          activityTitle.setOnClickListener(new View.OnClickListener()
		 	{
				@Override
				public void onClick(View arg0)
				{
					sort();
				}
			});
 		
          footer = activity.getLayoutInflater().inflate(R.layout.layout_footer_powered_by, null);
          deallistHeader=(TextView)activity.findViewById(R.id.dealList_header);
  		  // The header text fills the selected city's name into the str_deallist_header format
  		  // string.
  		  deallistHeader.setText(getResources().getString(R.string.str_deallist_header,Blackboard.getInstance().getSelectedCity()));
          
          getAllDealsByCategory(Blackboard.getInstance().getSelectedCity(), "dining");
          // The footer is added with null data and isSelectable false, so taps on it are not
          // treated as list items.
          listview_deals.addFooterView(footer, null, false);
          
          map.setOnClickListener(new View.OnClickListener()
          {
			@Override
			public void onClick(View v)
			{
					Intent intent = new Intent(activity, DealsOnMapActivity.class);
					startActivity(intent);
			}
		 });
          
     }
	
	
	/**
	 * For example, "Delhi NCR" or "delhi ncr" becomes "Delhi-NCR,New Delhi"; any other city, or
	 * null, is passed on unchanged.
	 */
	private void getAllDealsByCategory(String city, String category)
	{
		// the service expects both names for the Delhi region
		if(city != null && city.equalsIgnoreCase("Delhi NCR"))
		{
			city = "Delhi-NCR,New Delhi"; 
		}
		progressBar.setVisibility(View.VISIBLE);
		// A new GetDealsListener wraps this fragment, so the reply reaches populateDeals or
		// handleGetDealsFailure.
		manager = new EattrServiceManager(new GetDealsListener(this), activity);
		manager.getDeals(city, category, null, DEAL_FETCH_COUNT, "0");
	}
	
	private void getNearByDeals(String city, String category)
	{
		manager = new EattrServiceManager(new GetDealsListener(this), activity);
		String latlonStr = String.valueOf(Blackboard.getInstance().getLocation().getLatitude())+","+String.valueOf(Blackboard.getInstance().getLocation().getLongitude())+",15";
		manager.getDealsByProximity(null, category, latlonStr, DEAL_FETCH_COUNT);
	}
	
	
	/**
	 * Hides the bar, then lets the host activity report the error; the cast needs the host to be a
	 * HomeNewActivity.
	 */
	public void handleGetDealsFailure(EattrServiceException e)
	{
		progressBar.setVisibility(View.GONE);
		((HomeNewActivity)activity).handleError(e);
	}


	public void populateDeals(String response)
	{
		progressBar.setVisibility(View.GONE);
		JsonParser parser = new JsonParser(response);
		// If getParsedDealList throws, the field keeps this empty list, while the adapter keeps
		// the list it already holds.
		dealList = new ArrayList<Deal>();

		try
		{
			// The response is given both to the parser's constructor and to getParsedDealList.
			dealList = parser.getParsedDealList(response);
			// If parsing throws, an error shows and the list stays. A non-empty list is
			// stored and shown: the first reply creates the adapter, and later replies, such as
			// after a city change, swap the list into it. An empty list only shows a toast and
			// leaves the previous deals on screen.
			if(dealList.size() > 0)
			{
				Blackboard.getInstance().setDealList(dealList);
				if (dealAdapter == null) 
		         {
		             dealAdapter = new DealsAdapter(dealList, activity);
		             listview_deals.setAdapter(dealAdapter);
		             deallistHeader.setText(getResources().getString(R.string.str_deallist_header,Blackboard.getInstance().getSelectedCity()));
		         }
		         else 
		         {
		        	 deallistHeader.setText(getResources().getString(R.string.str_deallist_header,Blackboard.getInstance().getSelectedCity()));
		        	 dealAdapter.setDealList(dealList);
		             dealAdapter.notifyDataSetChanged();
		         }
			}
			else
			{
				((HomeNewActivity)activity).displayToast("No deals available in "+Blackboard.getInstance().getSelectedCity());
			}
				
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// The parse exception is wrapped as a PARSING_ERROR and goes down the same path as a
			// service failure.
			handleGetDealsFailure(new EattrServiceException(EattrServiceException.ServiceErrorType.PARSING_ERROR, e));
		}

	}

	
	
	public void handleGetCategoryFailure()
	{
	}

	/**
	 * function name : clearCache
	 * use : to clear cache
	 * argument : no arguments
	 * return type : void
	 */
	private void clearCache() 
	{
		// A separate ImageLoader is built on the application context just to call clearCache.
		ImageLoader imageLoader;
		imageLoader = new ImageLoader(activity.getApplicationContext()); 
		imageLoader.clearCache();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	     // The search item is consumed with no action; it is also hidden in onPrepareOptionsMenu.
	     boolean result = true;
	     Intent intent;
	     switch (item.getItemId()) {
	          case R.id.menu_search:
	               break;
	          case R.id.menu_sort:
	        	  sort();
	        	  result = true;  
	               break;
	          case R.id.menu_showOnMap:
	        	  intent = new Intent(this.activity, DealsOnMapActivity.class);
		          startActivity(intent);
	        	  result = true;
	               break;
	           default:
	        	   // Items not handled here fall back to the default handling, which gives the
	        	   // result.
	        	   result = super.onOptionsItemSelected(item);
	     }

	    return result;
	}
	
	
	
	private void sort()
	{
		// Nothing to sort before the first deals are listed, or when the city has none.
		if (dealAdapter == null)
		{
			return;
		}
		 // which indexes R.array.deal_filter_array, so the order of cases must match that array: 0
		 // discount, 1 price, 2 distance, 3 A to Z.
		 AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		 .setTitle(R.string.str_filter_by)
         .setItems(R.array.deal_filter_array, new DialogInterface.OnClickListener()
		 {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					switch (which)
					{
					case 0:
						//sort by best value
						getDealAdapter().sortListByDiscount();
						getDealAdapter().notifyDataSetChanged();
						break;
					case 1:
						// sort by price
						getDealAdapter().sortListByPrice();
						getDealAdapter().notifyDataSetChanged();
						break;
					case 2:
						// sort by distance
						getDealAdapter().sortListByDistance();
						getDealAdapter().notifyDataSetChanged();
						break;
					case 3:
						// sort a to z
						getDealAdapter().sortListByAtoZ();
						getDealAdapter().notifyDataSetChanged();
						break;
					default:
						break;
					}
					
				}
		 });

		// The chosen order lasts until the list is replaced by a new reply.
		dialog.show();

	}
	
	

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the list here keeps the Blackboard from holding this fragment's deals after it
		// is destroyed.
		Blackboard.getInstance().setDealList(null);
		clearCache();
		Blackboard.getInstance().removeListener(this);
	}
	
	@Override
     public void onPrepareOptionsMenu(Menu menu) {
          // Hidden every time the menu is prepared, so the search item never shows while this
          // fragment is active.
          menu.findItem(R.id.menu_search).setVisible(false);

          super.onPrepareOptionsMenu(menu);
     }

	

	/**
	 * Location changes do not trigger a fetch; only city changes do.
	 */
	@Override
	public void onLocationChanged(EattrLocation location)
	{
	}




	@Override
	public void onCityChanged()
	{
		// Goes through the same fetch as the first load, so the reply swaps its list into the
		// existing adapter if there is one.
		getAllDealsByCategory(Blackboard.getInstance().getSelectedCity(), "dining");
	}
	
}
