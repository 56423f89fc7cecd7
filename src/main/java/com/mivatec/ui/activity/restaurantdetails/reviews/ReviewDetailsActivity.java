/*
 * Shows the reviews of one restaurant as swipeable pages and opens on the review the caller chose.
 * onCreate reads the restaurant name and start position from the intent extras, copies the review
 * list held by Blackboard, and hands the copy to an inner PagerAdapter that builds one page per
 * review. Each page is built on demand in instantiateItem and removed in destroyItem. The page
 * View itself is the key the pager tracks.
 */
package com.mivatec.ui.activity.restaurantdetails.reviews;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.RestaurantReviewResponseObj;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailsActivity extends EattrActivity {

	// UI Components
	private RatingBar rating;
	/**
	 * These widget fields are first set in onCreate from the activity layout. Each instantiateItem
	 * call then sets them again to the widgets of the page it just built, so after paging they
	 * point at the most recently inflated page.
	 */
	private TextView reviewDetails;
	private TextView userName;

	// Intent Extras
	private Bundle extras;
	private int defaultPositon;
	private List<RestaurantReviewResponseObj> restaurantReviewsList;
	private Typeface typeface;

	// *****************************************************************************
	// protected methods
	// *****************************************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_review_details);

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		typeface = Typeface.createFromAsset(getResources().getAssets(),"fonts/Roboto-Light.ttf");
		userName = (TextView) findViewById(R.id.userName);
		reviewDetails = (TextView) findViewById(R.id.reviewDetails);
		rating = (RatingBar) findViewById(R.id.userRating);

		// getExtras returns null when the intent carries no extras, so callers must supply
		// restaurantName and position. A missing position reads as 0, which is the first review.
		extras = getIntent().getExtras();
		
		actionBar.setTitle(extras.getString("restaurantName"));
		defaultPositon = extras.getInt("position");
		// The ArrayList copy gives the pager its own list, so later additions or removals on the
		// Blackboard list do not change the page count the adapter reports.
		restaurantReviewsList = new ArrayList<RestaurantReviewResponseObj>(Blackboard.getInstance().getRestaurantReviewsList());

		// Create our pager adapter
		MyPagerAdapter adapter = new MyPagerAdapter(restaurantReviewsList);

		// Attach the adapter to the pager and show the selected review
		ViewPager myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		myPager.setAdapter(adapter);
		// This call comes after setAdapter because the pager has no pages to select until it has
		// an adapter. For example, position 2 opens on the third review.
		myPager.setCurrentItem(defaultPositon);
	}

	// Click action for action bar back button
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	private class MyPagerAdapter extends PagerAdapter {

		private List<RestaurantReviewResponseObj> reviewList;

		public MyPagerAdapter(List<RestaurantReviewResponseObj> reviewList) {
			this.reviewList = reviewList;
		}

		// This defines the size of the array
		@Override
		public int getCount() {
			return reviewList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			// Create the LayoutInflater object
			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Load the XML file into a View object.
			int resId = R.layout.layout_review_details;
			// The view is inflated with no parent because addView below attaches it to the pager.
			View view = inflater.inflate(resId, null);

			// Get access to the elements in the panel
			userName = (TextView) view.findViewById(R.id.userName);
			rating = (RatingBar) view.findViewById(R.id.userRating);
			// getRating returns a String, and Float.parseFloat below throws NumberFormatException
			// for non-numeric text and NullPointerException for null. For example, "3.5" sets the
			// bar to 3.5.
			reviewDetails = (TextView) view.findViewById(R.id.reviewDetails);
			// Set the font for review tv
			reviewDetails.setTypeface(typeface);
			// Set rating
			rating.setRating(Float.parseFloat(reviewList.get(position).getRating()));
			// Set review details text
			reviewDetails.setText(reviewList.get(position).getReviewText());
			// set username
			userName.setText(reviewList.get(position).getUserName());
			// Now add the View to the ViewPager
			((ViewPager) collection).addView(view, 0);
			// The returned page View is the key object. isViewFromObject compares by identity and
			// destroyItem casts it back to remove it, so all three rely on this being the same
			// object.
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is kept across recreation, and restoreState
			// ignores whatever it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {}


	}
}
