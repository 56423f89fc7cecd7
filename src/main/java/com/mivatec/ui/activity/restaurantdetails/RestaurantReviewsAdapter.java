/*
 * List adapter whose rows each show one review's user name, review text and star rating, built
 * from a list of RestaurantReviewResponseObj. getView reuses recycled rows through a ViewHolder
 * stored in the view tag. Each bind also attaches a new ReviewDetailsListener that opens that
 * review's detail screen. Replacing the list through setRestaurantReviewsList also stores it in
 * the shared Blackboard singleton.
 */
package com.mivatec.ui.activity.restaurantdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.data.RestaurantReviewResponseObj;

import java.util.List;

public class RestaurantReviewsAdapter extends BaseAdapter {
	
	private List<RestaurantReviewResponseObj> restaurantReviewsList;
	private Activity activity;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	private boolean isHeader = false;
	private Typeface typeface, typefaceRegular;
	public String restaurantName;

	public RestaurantReviewsAdapter(List<RestaurantReviewResponseObj> restaurantReviewsList,
			Activity activity, String restaurantName) {
		this.restaurantReviewsList = restaurantReviewsList;
		this.activity = activity;
		this.restaurantName = restaurantName;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both fonts are loaded once per adapter from assets: Light for review text and Regular
		// for user names.
		typeface = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/Roboto-Light.ttf");
		typefaceRegular = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
	}
	
	public List<RestaurantReviewResponseObj> getRestaurantReviewsList() {
		return restaurantReviewsList;
	}

	public void setRestaurantReviewsList(List<RestaurantReviewResponseObj> restaurantReviewsList) {
		this.restaurantReviewsList = restaurantReviewsList;
		Blackboard.getInstance().setRestaurantReviewsList(restaurantReviewsList);
	}	
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return (restaurantReviewsList != null?restaurantReviewsList.size():0);
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			isHeader = true;
		} else {
			isHeader = false;
		}
		// No item object is exposed: every position returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.review_list_item, null);
			holder = new ViewHolder();
			holder.txtUserName = (TextView) convertView.findViewById(R.id.userName);
			holder.txtReviewDesc = (TextView) convertView.findViewById(R.id.reviewDesc);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.restaurantUserRating);
			
			holder.txtUserName.setTypeface(typefaceRegular);
			holder.txtReviewDesc.setTypeface(typeface);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtUserName.setText(restaurantReviewsList.get(position).getUserName());
		holder.txtReviewDesc.setText(restaurantReviewsList.get(position).getReviewText());
		// The rating arrives as a string, so "3.5" becomes 3.5 stars; a null or non-numeric value
		// throws here.
		holder.ratingBar.setRating(Float.parseFloat(restaurantReviewsList.get(position).getRating()));
		// A listener is set on every bind because a recycled row would otherwise still open the
		// review it showed before.
		convertView.setOnClickListener(new ReviewDetailsListener(activity,restaurantReviewsList.get(position).getUserName(),
								restaurantReviewsList.get(position).getReviewText(), restaurantReviewsList.get(position).getRating(),
								restaurantName, position));

		return convertView;
	}

	/**
	 * Holds a row's child views so that recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView txtUserName, txtReviewDesc;
		public RatingBar ratingBar;
	}
}
