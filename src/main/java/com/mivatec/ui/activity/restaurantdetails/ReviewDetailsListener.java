/*
 * Click handler that opens ReviewDetailsActivity for a single review. The user name, text, rating,
 * restaurant name and list position are captured at construction and copied into the intent when
 * the row is clicked.
 */
package com.mivatec.ui.activity.restaurantdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivatec.ui.activity.restaurantdetails.reviews.ReviewDetailsActivity;

public class ReviewDetailsListener implements View.OnClickListener{

	private Activity activity;
	private String userName;
	private String reviewText;
	private String rating;
	private String restaurantName;
	private int position;
	
	public ReviewDetailsListener(Activity activity, String userName, String reviewText, String rating, String restaurantName, int position)
	{
		this.activity = activity;
		this.userName = userName;
		this.reviewText = reviewText;
		this.rating = rating;
		this.restaurantName = restaurantName;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The review text travels under the key "reviewDetails". The rating stays a string, and
		// the position is stored as an int.
		Bundle b = new Bundle();
		b.putString("userName", userName);
		b.putString("reviewDetails", reviewText);
		b.putString("rating", rating);
		b.putString("restaurantName", restaurantName);
		b.putInt("position", position);
		Intent i = new Intent();
		i.putExtras(b);
		i.setClass(activity, ReviewDetailsActivity.class);
    	activity.startActivity(i);
	}

}
