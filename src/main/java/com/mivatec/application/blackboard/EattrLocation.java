/*
 * Value object pairing latitude and longitude with a LocationStatus that tells how the position
 * was obtained; it has getters only, so posting a new location means building a new object.
 */
package com.mivatec.application.blackboard;

import android.location.Location;

public class EattrLocation {
	private double latitude;
	private double longitude;
	private LocationStatus status;

	public EattrLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		// The two-coordinate form marks the position as a live fix; pass a status explicitly for
		// last-known or unavailable positions.
		this.status = LocationStatus.LOCATION_ACTUAL;
	}

	public EattrLocation(double latitude, double longitude,
			LocationStatus status) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.status = status;
	}

	public EattrLocation(Location location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public LocationStatus getStatus() {
		return status;
	}
}
