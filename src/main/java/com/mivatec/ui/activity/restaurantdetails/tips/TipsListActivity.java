/*
 * Shows the tips of one restaurant, titled with the name passed in the "restaurantName" intent
 * extra. The tip list comes from the Blackboard singleton and goes to RestaurantTipsAdapter, which
 * reorders it by rating. The same list is counted once into love, like and hate totals shown above
 * the list. Analytics tracking starts and stops with the activity's visible lifetime.
 */
package com.mivatec.ui.activity.restaurantdetails.tips;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.RestaurantTipResponseObj;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class TipsListActivity extends EattrActivity {

	private ListView listview_tips;
	private List<RestaurantTipResponseObj> tipList;
	private TextView textview_totalRatingLove;
	private TextView textview_totalRatingLike;
	private TextView textview_totalRatingHate;	
	
	private RestaurantTipsAdapter adapter;
	/**
	 * Filled once in onCreate by counting the tip list.
	 */
	private int totalCountLove = 0;
	private int totalCountLike = 0;
	private int totalCountHate = 0;
	private String restaurantName;
	private TextView windowTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		restaurantName = getIntent().getStringExtra("restaurantName");

		// The restaurant name is substituted into the title string; a missing extra yields null
		// there.
		actionBar.setTitle(getResources().getString(R.string.str_tips_window_title, restaurantName));

		listview_tips = (ListView) findViewById(R.id.listview_tips);
		
		
		
		textview_totalRatingLove = (TextView) findViewById(R.id.txt_total_rating_love);
		textview_totalRatingLike = (TextView) findViewById(R.id.txt_total_rating_like);
		textview_totalRatingHate = (TextView) findViewById(R.id.txt_total_rating_hate);
		
				
		tipList = Blackboard.getInstance().getRestaurantTipsList();

		// The adapter sorts this list in place, and it is the same object the Blackboard holds.
		adapter = new RestaurantTipsAdapter(tipList, this);
		listview_tips.setAdapter(adapter);

		// Values 0, 1 and 2 map to love, like and hate; any other value is counted in no total.
		for (RestaurantTipResponseObj item : tipList) {

			switch (item.getThumpsUp()) {
			case 0:
				totalCountLove++;
				break;
			case 1:
				totalCountLike++;
				break;
			case 2:
				totalCountHate++;
				break;
			}
		}		
		
		// Appending "" turns the count into text; passing a plain int to setText would be read as
		// a resource id.
		textview_totalRatingLove.setText(totalCountLove + "");
		textview_totalRatingLike.setText(totalCountLike + "");
		textview_totalRatingHate.setText(totalCountHate + "");
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		// Closes this screen before the default up handling runs.
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}	
}
