/*
 * Shows restaurant results for a search query in a single list fragment. The query comes from an
 * ACTION_SEARCH intent and becomes the action bar title. It is passed, with the Blackboard's
 * selected city id, as the fragment's arguments. Up navigation finishes the activity.
 */
package com.mivatec.ui.activity.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.searchresults.RestaurantListFragment;

/**
 * Activity to show search results
 */
public class SearchResultActivity extends EattrActivity {

    private FragmentManager fragmentManager;

    /**
     * Null unless the launching intent was a search.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_results);
        // Must run before the title is set, because the title reads query.
        handleIntent(getIntent());

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(query);

        fragmentManager = getSupportFragmentManager();

        Fragment fragment_1 = new RestaurantListFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();

        // The city id goes in as a string; unlike the home list, no findText argument is given.
        args.putString("cityId", String.valueOf(Blackboard.getInstance().getSelectedCityId()));
        args.putString("query", query);
        fragment_1.setArguments(args);

        fragmentTransaction.replace(R.id.content_frame, fragment_1, RestaurantListFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void handleIntent(Intent intent) {
        // Any other action leaves query null, so there is no title text and the fragment receives
        // a null query.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever activity launched the search.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_results, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
