/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps): it stands for MapController,
 * which moves and zooms a MapView. It does no real map work beyond storing the centre and zoom.
 */
package com.google.android.maps;

/**
 * Keeps the centre and zoom level of its MapView.
 */
public class MapController {

	/** Zoom levels of Maps v1: 1 shows the whole world, 21 the closest view. */
	private static final int MIN_ZOOM = 1, MAX_ZOOM = 21;

	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;

	MapController() {
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/**
	 * Picks the closest zoom level whose view (360 degrees at level 1, halved per level) still holds
	 * both spans.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
		int level = MIN_ZOOM;
		while (level < MAX_ZOOM && (360000000L >> level) >= span) {
			level++;
		}
		zoom = level;
	}
}
