package com.mivatec.ui.activity.searchresults.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.Restaurant;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.List;

/**
 * Map of restaurants: either the one restaurant given in the extras (latitude, longitude, name,
 * rating, cusines, restaurantId) by the details screen, or the results in the Blackboard. Tapping a
 * marker shows the restaurant's bar, which opens its details.
 */
public class ShowResultsOnMapActivity extends EattrActivity {

	private RelativeLayout restaurantDetailBar;
	private EattrItemizedOverlay overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		MapView mapView = (MapView) findViewById(R.id.map_view);
		restaurantDetailBar = (RelativeLayout) findViewById(R.id.restaurantDetailBar);

		// The overlay fills the bar on a tap; the bar starts gone, so it is shown here.
		overlay = new EattrItemizedOverlay(getResources().getDrawable(R.drawable.map_marker), this) {
			@Override
			protected boolean onTap(int i) {
				boolean handled = super.onTap(i);
				restaurantDetailBar.setVisibility(View.VISIBLE);
				return handled;
			}
		};

		Intent intent = getIntent();
		if (intent.hasExtra("latitude")) {
			String name = intent.getStringExtra("name");
			addMarker(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0), name,
					intent.getStringExtra("rating"), intent.getStringExtra("cusines"),
					intent.getIntExtra("restaurantId", 0));
			actionBar.setTitle(name);
		} else {
			List<Restaurant> restaurants = Blackboard.getInstance().getRestaurants();
			if (restaurants != null) {
				for (Restaurant restaurant : restaurants) {
					addMarker(restaurant.getLatitude(), restaurant.getLongitude(), restaurant.getName(),
							restaurant.getRating_editor_overall(), restaurant.getCuisines(), restaurant.get_id());
				}
			}
			actionBar.setTitle("Restaurants on map (" + overlay.size() + ")");
		}
		mapView.getOverlays().add(overlay);

		// Centre on the middle of the markers and zoom to hold them all.
		if (overlay.size() > 0) {
			MapController controller = mapView.getController();
			controller.setCenter(overlay.getCenter());
			controller.zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
		}
	}

	/**
	 * Adds a marker unless a coordinate is 0 (unknown). The snippet is the rating as float text,
	 * "0" when there is none, because the overlay parses it.
	 */
	private void addMarker(double latitude, double longitude, String name, String rating,
			String cuisines, int restaurantId) {
		if (latitude == 0 || longitude == 0)
			return;
		String snippet = "0";
		try {
			if (rating != null)
				snippet = String.valueOf(Float.parseFloat(rating));
		} catch (NumberFormatException e) {
			// Keeps "0".
		}
		GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		overlay.addOverlay(new MapOverlayItem(point, name, snippet, cuisines, restaurantId, overlay));
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
