/*
 * Lets the user pick a city from a list. If the Blackboard already holds a non-empty city list,
 * that list is shown. Otherwise a progress bar appears and the list is requested from the service
 * manager, with this activity passed in as the ServiceResponseListener. Both reply callbacks hide
 * the bar. A parsed non-empty list is cached on the Blackboard and handed to ChooseCityAdapter.
 * Analytics tracking is started in onStart and stopped in onStop.
 */
package com.mivatec.ui.activity.choosecity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.data.Cities;
import com.mivatec.ui.data.parser.JsonParser;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import org.json.JSONException;

public class ChooseCityActivity extends EattrActivity implements ServiceResponseListener
{
	private ProgressBar loadingBar;
	/**
	 * Holds the last list that parsed successfully, and stays null until then.
	 */
	private List<Cities> cities = null;
	private ListView listView_cities;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView_cities	= (ListView)findViewById(R.id.lv_cities);
		loadingBar = (ProgressBar)findViewById(R.id.loadingBar);
		// Runs after both views are looked up, because each branch of getCities uses one of them.
		getCities();
	}
	

	private void getCities()
	{
		// use cached cities if available, otherwise fetch them from the service
		if(Blackboard.getInstance().getCities() != null && Blackboard.getInstance().getCities().size() > 0)
		{
			listView_cities.setAdapter(new ChooseCityAdapter(Blackboard.getInstance().getCities(), this));
		}
		else
		{
			// A new manager is built for each request, with this activity as the listener for the
			// reply.
			EattrServiceManager manager = new EattrServiceManager(this,getApplicationContext());
			loadingBar.setVisibility(View.VISIBLE);
			manager.getListOfCities();
		}
	}

	

	@Override
	public void onCommandSuccess(String response)
	{
		// The bar is hidden before any checks, so it also goes away when the response is null or
		// fails to parse.
		loadingBar.setVisibility(View.GONE);
		// A null response leaves the list empty and reports no error.
		if(response != null)
		{
			JsonParser parser = new JsonParser(response);
			try
			{
				// The response is passed both to the parser's constructor and to getCityList.
				cities = parser.getCityList(response);	
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// If parsing throws, cities keeps its earlier value, which is null on the first reply.
			// Only a non-empty list is cached and shown; otherwise the reply is reported as an error.
			if(cities != null && cities.size() > 0)
			{
				// Caching here lets the next visit to this screen show the list at once, without a
				// service call.
				Blackboard.getInstance().setCities(cities);
				listView_cities.setAdapter(new ChooseCityAdapter(cities, this));
			}
			else
				handleError(new EattrServiceException(EattrServiceException.ServiceErrorType.PARSING_ERROR));
			
		}
	}

	@Override
	public void onCommandError(String response, EattrServiceException e)
	{
		// A failed request only hides the bar; nothing is shown to the user or retried here.
		loadingBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// The up arrow closes this screen, then the superclass result is returned.
		finish();
		return super.onSupportNavigateUp();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop, so tracking covers only the time the activity is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
