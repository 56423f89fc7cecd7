/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps): it stands for Overlay, the base
 * of everything a MapView shows on top of the map. It draws nothing and does no real map work.
 */
package com.google.android.maps;

/**
 * Base of the map overlays.
 */
public abstract class Overlay {

	/**
	 * Called for a tap at the given point; the base overlay ignores it.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
