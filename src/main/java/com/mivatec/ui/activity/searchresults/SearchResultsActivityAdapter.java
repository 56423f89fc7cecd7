/*
 * Backs a list of restaurant search results, one row per restaurant in the RestaurantList. getView
 * inflates a row or reuses a recycled one, keeps its views in a ViewHolder stored as the row's
 * tag, then fills name, address, cost, cuisines, rating circle and distance from the restaurant at
 * that position and attaches a click listener carrying its id. The sort methods reorder the
 * RestaurantList's own restaurant list in place with the inner comparators, so rows follow the new
 * order on the next redraw. peopleInGroup and isSearchForBudget switch the cost line to a group
 * total, so both must be set before rows are drawn in budget mode.
 */
package com.mivatec.ui.activity.searchresults;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantList;

import java.util.Collections;
import java.util.Comparator;

public class SearchResultsActivityAdapter extends BaseAdapter {
	private EattrActivity activity;
	/**
	 * Both typefaces are loaded once in the constructor from the app's assets: the light one for
	 * most row text, the regular one for the rating circle.
	 */
	private Typeface typeface;
	private Typeface typefaceRegular;
	private LayoutInflater inflater = null;
	public static final int RESTAURANT_TAG_KEY = 2;
	/**
	 * Holds the holder of whichever row was bound last; getView reassigns it on every call.
	 */
	private ViewHolder holder = null;
	private RestaurantList restaurantList;
	/**
	 * Group size as a decimal string, parsed with Integer.parseInt in budget mode, so a null or
	 * non-numeric value throws NumberFormatException from getView.
	 */
	private String peopleInGroup;
	private boolean isSearchForBudget;

	public SearchResultsActivityAdapter(EattrActivity activity,
			RestaurantList restaurantList) {
		this.activity = activity;
		this.restaurantList = restaurantList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(activity.getResources().getAssets(),
				"fonts/Roboto-Light.ttf");
		typefaceRegular = Typeface.createFromAsset(activity.getResources()
				.getAssets(), "fonts/Roboto-Regular.ttf");
	}

    public String getPeopleInGroup() {
        return peopleInGroup;
    }

    public void setPeopleInGroup(String peopleInGroup) {
        this.peopleInGroup = peopleInGroup;
    }

    public boolean isSearchForBudget() {
        return isSearchForBudget;
    }

    public void setSearchForBudget(boolean isSearchForBudget) {
        this.isSearchForBudget = isSearchForBudget;
    }

    public RestaurantList getRestaurantList() {
		return restaurantList;
	}

	public void setRestaurantList(RestaurantList restaurantList) {
		this.restaurantList = restaurantList;
	}

	@Override
	public int getCount() {
		return restaurantList.getRestaurants().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids follow the current sort order rather than a
		// restaurant.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated and wired; a recycled row already carries its holder
		// as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activitiy_restaurant_list_result_item, null);

			holder = new ViewHolder();
			holder.textRating = (TextView) convertView
					.findViewById(R.id.ratingTextView);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.restaurantAddress);
			holder.txtRestaurantName = (TextView) convertView
					.findViewById(R.id.restaurantName);
			holder.txtCity = (TextView) convertView
					.findViewById(R.id.restaurantCity);
			holder.txtCuisine = (TextView) convertView
					.findViewById(R.id.restaurantCuisines);
			holder.txtCostForTwo = (TextView) convertView
					.findViewById(R.id.restaurantCostFor2);
			holder.editorRating = (RatingBar) convertView
					.findViewById(R.id.restaurantEditorRating);
			holder.txtDistance = (TextView) convertView
					.findViewById(R.id.distance);
			// This view is looked up on the activity, not on the row, so every newly inflated row
			// fetches the same title-bar view again.
			holder.textview_TitleDiatance = (TextView) activity
					.findViewById(R.id.titlebar_diatance);
            holder.txtRestaurantName.setTypeface(typeface);
            holder.txtAddress.setTypeface(typeface);
            holder.txtCity.setTypeface(typeface);
            holder.txtCuisine.setTypeface(typeface);
            holder.txtCostForTwo.setTypeface(typeface);
            holder.txtDistance.setTypeface(typeface);
            holder.textview_TitleDiatance.setTypeface(typeface);
            holder.textRating.setTypeface(typefaceRegular);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtRestaurantName.setText(restaurantList.getRestaurants()
				.get(position).getName());
		holder.txtAddress.setText((restaurantList.getRestaurants().get(position)
				.getLocality() + ", " + restaurantList.getRestaurants().get(position)
				.getCity()));

    holder.txtCity.setText(restaurantList.getRestaurants().get(position)
        .getCity());
		// Each field is set on every bind, because a recycled row still shows the previous
		// restaurant's values.
		if (restaurantList.getRestaurants().get(position).getCost_for_two() != null) {
      // recycled rows may have been hidden for a restaurant without a cost
      holder.txtCostForTwo.setVisibility(View.VISIBLE);
      // The group cost is people times cost for two, halved, with multiplication first: "3" people
      // and "15" give 45 / 2 = 22, where halving first would give 7 * 3 = 21.
      if (isSearchForBudget) {
        //need to set cost for group
        holder.txtCostForTwo.setText(activity.getResources().getString(
            R.string.str_cost_for_group,
            Integer.parseInt(getPeopleInGroup()) * Integer
                .parseInt(restaurantList.getRestaurants().get(position).getCost_for_two()) / 2));
      } else {
        holder.txtCostForTwo.setText(activity.getResources().getString(
            R.string.str_cost_for_two,
            restaurantList.getRestaurants().get(position).getCost_for_two()));
      }
		}
    else {
			holder.txtCostForTwo.setVisibility(View.INVISIBLE);
		}

		holder.txtCuisine.setText(restaurantList.getRestaurants().get(position)
				.getCuisines());

		// Rating comes from the aggregate first, then the editor's overall rating; with neither it
		// stays 0.
		float rating = 0;
		if (restaurantList.getRestaurants().get(position).getRating_aggregate() != null) {

			rating = Float.parseFloat(restaurantList.getRestaurants()
					.get(position).getRating_aggregate());

		} else if (restaurantList.getRestaurants().get(position)
				.getRating_editor_overall() != null) {

			rating = Float.parseFloat(restaurantList.getRestaurants()
					.get(position).getRating_editor_overall());
		}
		holder.editorRating.setRating(rating);
		String ratingText;
		int circleIconColor = R.drawable.shape_circle;
		// A rating of 0, whether missing or stored as "0", shows "-" on the plain circle.
		if (rating == 0) {
			ratingText = "-";

		} else {
			ratingText = Float.toString(rating);
			// Bands run from the top down, so 3.7 falls to green2, 2.2 to orange and 1.8 to red.
			if (rating >= 4.0) {
				circleIconColor = R.drawable.shape_circle_green1;

			} else if (rating >= 3.5 && rating < 4.0) {
				circleIconColor = R.drawable.shape_circle_green2;
			} else if (rating >= 3.0 && rating < 3.5) {
				circleIconColor = R.drawable.shape_circle_green3;
			} else if (rating >= 2.5 && rating < 3.0) {
				circleIconColor = R.drawable.shape_circle_yellow;
			} else if (rating >= 2.0 && rating < 2.5) {
				circleIconColor = R.drawable.shape_circle_orange;
			} else if (rating >= 2.0 && rating < 2.5) {
				circleIconColor = R.drawable.shape_circle_red;
			} else {
				circleIconColor = R.drawable.shape_circle_red;
			}

		}
		// The background is reset on every bind so a recycled row never keeps an earlier
		// restaurant's colour.
		holder.textRating.setBackgroundResource(circleIconColor);

		holder.textRating.setText(ratingText);

		// A stored distance of exactly 0 shows "..."; otherwise the number and unit are joined,
		// e.g. 2.5 and "km" give "2.5 km".
		if (restaurantList.getRestaurants().get(position)
				.getDistanceFromCurrentLocation() == 0) {
			holder.txtDistance.setText("...");
		} else {
			holder.txtDistance.setText(restaurantList.getRestaurants()
					.get(position).getDistanceFromCurrentLocation()
					+ " "
					+ restaurantList.getRestaurants().get(position)
							.getDistanceUnit());
		}

		// A new listener is made on each bind so it always carries this position's id and the same
		// rating text the row shows, "-" included.
		convertView.setOnClickListener(new ListItemClickListener(activity,
				restaurantList.getRestaurants().get(position).get_id(),
				ratingText));

		return convertView;

	}

	/**
	 * Sorts in place without calling notifyDataSetChanged, so the list shows the new order only
	 * once the adapter is notified.
	 */
	public void sortListByRating() {
		Log.d("Eattr", "Inside sortListByRating()");
		Collections.sort(restaurantList.getRestaurants(), new RatingCompare());
	}

	private class RatingCompare implements Comparator<Restaurant> {
		@Override
		public int compare(Restaurant restaurant1, Restaurant restaurant2) {
			// Descending order by the rating text as stored, so "4.5" comes before "3.9". As in
			// getView, the aggregate rating wins over the editor's; with neither, it is "0".
			return rating(restaurant2).compareTo(rating(restaurant1));
		}

		private String rating(Restaurant restaurant) {
			if (restaurant.getRating_aggregate() != null)
				return restaurant.getRating_aggregate();
			return restaurant.getRating_editor_overall() != null ? restaurant.getRating_editor_overall() : "0";
		}
	}

	/**
	 * Ascending by cost; like the rating sort it does not notify the adapter itself.
	 */
	public void sortListByCost() {
		Collections.sort(restaurantList.getRestaurants(),
				new CostForTwoCompare());
	}

	/**
	 * Requires every restaurant to have a numeric cost_for_two, since each comparison parses both
	 * with Integer.valueOf and a null or non-numeric value throws out of the sort.
	 */
	private class CostForTwoCompare implements Comparator<Restaurant> {

		/**
		 * Scratch values from the last comparison; each sort makes its own comparator, so they are
		 * not shared between sorts.
		 */
		int cost1 = 0;
		int cost2 = 0;

		@Override
		public int compare(Restaurant restaurant1, Restaurant restaurant2) {

			cost1 = Integer.valueOf(restaurant1.getCost_for_two());
			cost2 = Integer.valueOf(restaurant2.getCost_for_two());
			// Yields -1, 0 or 1 from a direct comparison, so cost order is kept without
			// subtracting the two values.
			return cost1 < cost2 ? -1 : cost1 == cost2 ? 0 : 1;
		}
	}

	/**
	 * Sorts nearest first and, unlike the rating and cost sorts, notifies the adapter so rows
	 * redraw at once.
	 */
	public void sortListByDistance() {
		Log.d("Eattr", "Inside sortListByDistance()");
		Collections
				.sort(restaurantList.getRestaurants(), new distanceCompare());
		notifyDataSetChanged();
	}

	private class distanceCompare implements Comparator<Restaurant> {
		float distance1 = 0.0f;
		float distance2 = 0.0f;

		@Override
		public int compare(Restaurant restaurant1, Restaurant restaurant2) {

			int value = 1;
			try {
				// Distances over 1000 m are stored in km, so both are compared in metres.
				distance1 = inMetres(restaurant1);
				distance2 = inMetres(restaurant2);
				if (distance1 < distance2) {
					value = -1;
				} else if (distance1 == distance2) {
					value = 0;
				} else {
					value = 1;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return value;

		}

		private float inMetres(Restaurant restaurant) {
			float distance = restaurant.getDistanceFromCurrentLocation();
			// Any unit other than "km" is taken as metres: 1.2 km becomes 1200 and sorts after 900
			// in another unit.
			return "km".equals(restaurant.getDistanceUnit()) ? distance * 1000 : distance;
		}
	}

	/**
	 * Orders by String.compareTo on the names, which is case-sensitive, so "Zest" comes before
	 * "apple"; a null name throws.
	 */
	public void sortListByAtoZ() {
		Log.d("Eattr", "Inside sortListByAtoZ()");
		Collections.sort(restaurantList.getRestaurants(), new AtoZCompare());
		notifyDataSetChanged();
	}

	private class AtoZCompare implements Comparator<Restaurant> {
		@Override
		public int compare(Restaurant restaurant1, Restaurant restaurant2) {
			return restaurant1.getName().compareTo(restaurant2.getName());
		}
	}

	/**
	 * Caches a row's views so rebinding a recycled row needs no findViewById calls.
	 */
	public static class ViewHolder {

		public TextView txtRestaurantName;
		public TextView txtDistance;
		public TextView txtAddress;
		public TextView textRating;
		public TextView txtCity;
		public TextView txtCuisine;
		public TextView txtCostForTwo;
		public TextView textview_TitleDiatance;
		public RatingBar editorRating;
	}

	/**
	 * Measures from Blackboard's current location to the restaurant's coordinates; over 1000 m it
	 * shows km to two decimals (1234.5 m gives 1.2345, times 100 is 123.45, rounded 123, so 1.23),
	 * otherwise whole metres (640.4 m gives "640.0").
	 */
	private void setDistance(final int position, TextView txtDistance) {

		if (Blackboard.getInstance().getMyLocation() != null) {

			try {
        double fromLatitude = restaurantList.getRestaurants().get(position)
            .getLatitude();
				double fromLongitude = restaurantList.getRestaurants()
						.get(position).getLongitude();

				// A latitude or longitude of exactly 0.0 counts as missing and shows "no lat lon"
				// instead of a distance.
				if ((fromLatitude != 0.0) && (fromLongitude != 0.0)) {
					Location location = new Location("");
					location.setLatitude(fromLatitude);
					location.setLongitude(fromLongitude);
					Float distanceInMeters = Blackboard.getInstance()
							.getMyLocation().distanceTo(location);
					if (distanceInMeters > 1000.0F) {

						distanceInMeters = (float) (Math
								.round((distanceInMeters / 1000.0F) * 100.0) / 100.0);
						txtDistance.setText(activity
								.getResources()
								.getString(R.string.str_distance_kms,
										String.valueOf(distanceInMeters)));
					} else {
						distanceInMeters = (float) (Math
								.round(distanceInMeters * 1.0) / 1.0);
						txtDistance.setText(activity
								.getResources()
								.getString(R.string.str_distance_meters,
										String.valueOf(distanceInMeters)));
					}

				} else {
					txtDistance.setText("no lat lon");
				}

			} catch (Resources.NotFoundException e) {

				e.printStackTrace();
			} catch (NullPointerException e) {

				e.printStackTrace();
				// On a NullPointerException inside the calculation the text falls back to "0.0".
				txtDistance.setText("0.0");
			}
		} else {
			// Without a current location the distance view is removed from the layout with GONE,
			// not just hidden.
			txtDistance.setVisibility(View.GONE);
		}
	}

}
