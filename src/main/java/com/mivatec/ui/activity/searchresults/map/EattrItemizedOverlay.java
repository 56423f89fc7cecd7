/*
 * Map overlay of restaurant markers that, when one is tapped, fills a detail bar in the host
 * activity with its name, cuisines, rating and distance, and makes the bar open that restaurant's
 * details. Items enter only through addOverlay, which calls populate so the base class reads them
 * back through size and createItem. Each item's snippet must be a numeric rating, since onTap
 * parses it as a float.
 */
package com.mivatec.ui.activity.searchresults.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class EattrItemizedOverlay extends ItemizedOverlay {

	private ArrayList<MapOverlayItem> mOverlays = new ArrayList<MapOverlayItem>();
	private Activity activity;
	private TextView name;
	private RatingBar rating;
	private TextView cuisines;
	private TextView distance;
	private RelativeLayout restaurantDetailBar;
	private Drawable defaultMarker;

	protected Drawable getDefaultMarker() {
		return defaultMarker;
	}

	public EattrItemizedOverlay(Drawable defaultMarker, Activity activity) {
		// boundCenterBottom anchors the marker so the bottom-centre of the drawable sits on its
		// map point.
		super(boundCenterBottom(defaultMarker));
		this.activity = activity;
		this.defaultMarker = defaultMarker;
	}

	@Override
	protected MapOverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	public void addOverlay(MapOverlayItem overlay) {
		mOverlays.add(overlay);
		// populate runs after every add so the base class picks up the new item.
		this.populate();
	}

	@Override
	public void setFocus(OverlayItem item) {
		super.setFocus(item);
	}

	@Override
	protected boolean onTap(int i) {
		MapOverlayItem mp = mOverlays.get(i);
		// The detail views are looked up in the activity on each tap, so its layout must contain
		// these ids.
		restaurantDetailBar = (RelativeLayout) activity
				.findViewById(R.id.restaurantDetailBar);
		name = (TextView) activity.findViewById(R.id.restaurantName);
		cuisines = (TextView) activity.findViewById(R.id.cuisineName);
		rating = (RatingBar) activity.findViewById(R.id.restaurantEditorRating);
		distance = (TextView) activity.findViewById(R.id.distance);
		name.setText(mp.getTitle());
		cuisines.setText(mp.getCusine());
		rating.setRating(Float.parseFloat(mp.getSnippet()));
		restaurantDetailBar.setOnClickListener(new RestaurantDetailsListener(
				activity, mp.getRestaurantId()));
		// If the current location is missing or the calculation throws, "..." is shown, as in the
		// list, instead of a distance.
		float distanceInMeters = 0;
		try {
			Location location = new Location("point A");
			// Map points hold microdegrees, so dividing by 1E6 gives degrees: 12971600 becomes
			// 12.9716.
			location.setLatitude(mp.getPoint().getLatitudeE6()
					/ 1E6);
			location.setLongitude(mp.getPoint().getLongitudeE6()
					/ 1E6);
			distanceInMeters = Blackboard.getInstance().getMyLocation()
					.distanceTo(location);
		} catch (Exception e) {
			e.printStackTrace();
			distance.setText("...");
			return true;
		}
		// Over 1000 m the distance is shown in km rounded to two decimals; below that the raw
		// float is shown in metres, e.g. "523.7".
		if (distanceInMeters > 1000.0F) {

			distanceInMeters = (float) (Math
					.round((distanceInMeters / 1000.0F) * 100.0) / 100.0);
			distance.setText(activity
					.getResources()
					.getString(R.string.str_distance_kms,
							String.valueOf(distanceInMeters)));
		} else {

			distance.setText(activity
					.getResources()
					.getString(R.string.str_distance_meters,
							String.valueOf(distanceInMeters)));
		}
		// Returning true marks the tap as handled.
		return true;
	}

}
