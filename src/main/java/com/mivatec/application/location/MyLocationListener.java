/*
 * Callback interface that receives a single Android Location through gotLocation.
 */
package com.mivatec.application.location;

import android.location.Location;

public interface MyLocationListener {

	public void gotLocation(Location location);
}
