package com.mivatec.ui.activity.search;

import android.os.Bundle;
import android.widget.EditText;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;

/**
 * Search form: a restaurant or cuisine with an area, or restaurants near the user, optionally to
 * check in at one. The buttons' listeners read the form and open the results.
 */
public class SearchActivity extends EattrActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// As on the results screen, the known address of the user is the area hint.
		String address = Blackboard.getInstance().getNearByAddress();
		if (address != null && address.length() > 0)
			((EditText) findViewById(R.id.edit_nearby_box)).setHint(address);

		findViewById(R.id.btn_find).setOnClickListener(new SearchButtonListener(this));
		findViewById(R.id.btn_near_me).setOnClickListener(new NearByButtonListener(this, false));
		findViewById(R.id.btn_checkin_nearby).setOnClickListener(new NearByButtonListener(this, true));
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
