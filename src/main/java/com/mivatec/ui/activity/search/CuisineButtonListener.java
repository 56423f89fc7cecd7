/*
 * Starts a new activity from the given Activity with an empty Intent every time the view it is
 * attached to is clicked.
 */
package com.mivatec.ui.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class CuisineButtonListener implements View.OnClickListener {
	private Activity activity;
	
	public CuisineButtonListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		
		Intent intent = new Intent();
		activity.startActivity(intent);
	}

}
