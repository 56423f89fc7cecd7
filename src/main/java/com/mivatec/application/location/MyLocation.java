package com.mivatec.application.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Gets one location fix and hands it to a {@link MyLocationListener}. The newest last known fix of
 * the GPS and network providers is used if there is one; otherwise a single update is requested
 * from the enabled providers. The listener is called exactly once, on the main thread, with null
 * when no fix comes (providers off, no permission, or time limit reached).
 */
public class MyLocation {

	/** How long to wait for a new fix before giving up. */
	private static final long TIMEOUT_MS = 20000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManager locationManager;
	private MyLocationListener result;
	private boolean delivered = false;

	private final LocationListener updateListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/** At the time limit, a last known fix that arrived meanwhile is still better than none. */
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			Location last = null;
			try {
				last = getLastKnownLocation();
			} catch (SecurityException e) {
				Log.e("MyLocation", "No location permission", e);
			}
			deliver(last);
		}
	};

	/**
	 * Starts getting a fix; the answer always comes later, through listener.gotLocation on the main
	 * thread.
	 *
	 * @return false when no provider is enabled or the location permission is missing (the
	 *         listener then gets null)
	 */
	public boolean getLocation(Context context, MyLocationListener listener) {
		result = listener;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (!gpsEnabled && !networkEnabled) {
				post(null);
				return false;
			}
			Location last = getLastKnownLocation();
			if (last != null) {
				post(last);
				return true;
			}
			if (gpsEnabled)
				locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, updateListener, Looper.getMainLooper());
			if (networkEnabled)
				locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, updateListener, Looper.getMainLooper());
			handler.postDelayed(timeout, TIMEOUT_MS);
			return true;
		} catch (SecurityException e) {
			Log.e("MyLocation", "No location permission", e);
			post(null);
			return false;
		}
	}

	/**
	 * The newer of the GPS and network last known fixes, or null.
	 */
	private Location getLastKnownLocation() {
		Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null)
			return network;
		if (network == null)
			return gps;
		return gps.getTime() >= network.getTime() ? gps : network;
	}

	private void post(final Location location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver(location);
			}
		});
	}

	/**
	 * Calls the listener the first time only, and stops the updates and the time limit.
	 */
	private void deliver(Location location) {
		if (delivered)
			return;
		delivered = true;
		handler.removeCallbacks(timeout);
		locationManager.removeUpdates(updateListener);
		result.gotLocation(location);
	}
}
