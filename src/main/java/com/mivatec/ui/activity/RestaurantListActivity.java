/*
 * Hosts a RestaurantListFragment in content_frame, built in onCreate with the selected city id
 * from Blackboard, an empty query and find text, and any zone and cuisine values from the
 * launching intent. The options menu offers a web search for the action bar title, sharing the
 * app, and changing the city. Up navigation finishes the screen, and Analytics tracking follows
 * onStart and onStop.
 */
package com.mivatec.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.choosecity.ChooseCityActivity;
import com.mivatec.ui.activity.searchresults.RestaurantListFragment;
import com.google.analytics.tracking.android.EasyTracker;

public class RestaurantListActivity extends EattrActivity {

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		fragmentManager = getSupportFragmentManager();

		Fragment fragment = new RestaurantListFragment();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle args = new Bundle();
		// String.valueOf stores the id in the bundle as a String, whatever its type on Blackboard.
		args.putString("cityId", String.valueOf(Blackboard.getInstance().getSelectedCityId()));
		args.putString("query", "");
		args.putString("findText", "");

		Bundle extras  = getIntent().getExtras();
		// Zone and cuisine arguments are set only when the intent has extras; each value is null
		// if its extra is absent.
		if(extras !=null){
			args.putString("zoneId", extras.getString("zoneId"));
			args.putString("zoneName", extras.getString("zoneName"));
			args.putString("cuisineId", extras.getString("cuisineId"));
			args.putString("cuisineName", extras.getString("cuisineName"));
		}

		fragment.setArguments(args);
		// replace removes any fragment already in content_frame before adding this one.
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.layout_menu_map, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionSelect = true;
		switch(item.getItemId()) {
		case R.id.action_bar:
			Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
			search.putExtra(SearchManager.QUERY, getSupportActionBar().getTitle());
			// Without this check startActivity would throw ActivityNotFoundException when no app
			// handles web search; a toast is shown instead.
			if (search.resolveActivity(getPackageManager()) != null) {
				startActivity(search);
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
		// Unhandled item ids go to the superclass, and its result is returned instead of true.
		default:
			onOptionSelect = super.onOptionsItemSelected(item);
		}
		return onOptionSelect;
	}


	/**
	 * This screen stays on the back stack under the city chooser, so pressing back returns here.
	 */
	private void onChangeCity() {
		Intent i = new Intent();
		i.setClass(this, ChooseCityActivity.class);
		startActivity(i);
	}

	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/html");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "I came across very good restaurant finder Android App Eattr. Please download it from(https://market.android.com/details?id=com.mivatec) and enjoy food discovery.");
		startActivity(Intent.createChooser(sharingIntent, "Share Eattr with friends"));
	}

	@Override
	public boolean onSupportNavigateUp() {
		// finish closes this screen before the superclass handles up navigation.
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so tracking covers only the period between start and
		// stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
