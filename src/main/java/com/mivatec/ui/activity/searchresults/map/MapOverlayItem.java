/*
 * Map marker that carries a restaurant's cuisine text and id alongside the base point, title and
 * snippet, so the overlay's tap handling can fill its detail bar.
 */
package com.mivatec.ui.activity.searchresults.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class MapOverlayItem extends OverlayItem {

	EattrItemizedOverlay overlay = null;
	private String cuisine;
	private int restaurantId;

	public MapOverlayItem(GeoPoint point, EattrItemizedOverlay ov) {
		// This constructor leaves the title, snippet and cuisine null and the id 0.
		super(point, null, null);
		this.overlay = ov;
	}

	public MapOverlayItem(GeoPoint point, String title, String snippet,
			String cuisine, int restaurantId, EattrItemizedOverlay ov) {
		super(point, title, snippet);
		this.overlay = ov;
		this.cuisine = cuisine;
		this.restaurantId = restaurantId;
	}

	public String getCusine() {
		return cuisine;
	}

	public int getRestaurantId() {
		return restaurantId;
	}

}
