/*
 * Shows search-by-budget results: on creation it sets the results layout, turns on the up arrow
 * and puts a RestaurantListFragment into content_frame. The launching intent's extras, such as the
 * budget, city and nearby values that SearchByBudgetButtonListener puts, become that fragment's
 * arguments.
 */
package com.mivatec.ui.activity.search.budget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mivatec.R;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.searchresults.RestaurantListFragment;

public class SearchByBudgetActivity extends EattrActivity {

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_results);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		fragmentManager = getSupportFragmentManager();

		Fragment fragment = new RestaurantListFragment();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragment.setArguments(getIntent().getExtras());
		fragmentTransaction.replace(R.id.content_frame, fragment, RestaurantListFragment.class.getName());
		fragmentTransaction.commit();

		

	}
	
	/**
	 * Up navigation closes this activity before the base handling runs.
	 */
	@Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

	
}
