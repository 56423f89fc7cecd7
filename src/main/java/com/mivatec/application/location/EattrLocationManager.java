package com.mivatec.application.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.mivatec.application.EattrApplication;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.EattrLocation;
import com.mivatec.application.blackboard.LocationStatus;

import java.util.ArrayList;

/**
 * Process-wide singleton and Android location callback. Every fix goes to the Blackboard first,
 * then this class's listeners are told.
 */
public class EattrLocationManager implements android.location.LocationListener {

	private static EattrLocationManager eattrLocationManager = null;
	
	private EattrApplication application = null;
	private LocationManager locationManager = null;
	private boolean retrievalRunning = false;
	private int maxRetrievals = 0;
	private int currentRetrievals = 0;
	
	private final ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
	
	private EattrLocationManager(EattrApplication application) {
		this.application = application;
		this.locationManager = (LocationManager)application.getSystemService(Context.LOCATION_SERVICE);		
		Location loc = null;
		// GPS is tried first, with the network provider as fallback. On an exception or no cached
		// fix, the Blackboard keeps its initial value.
		try {
			loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);						
			if (loc == null) {
				loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			Log.e("Eattr", "Error retrieving last known location", e);
		}
		if (loc != null) {
			postLastKnownLocation(loc);
		}
		
	}
	
	/**
	 * Returns a handle to the EattrLocationManager
	 */
	public static EattrLocationManager getLocationManager(EattrApplication application) {
		// Not synchronized. Only the first caller's application is used; later arguments are
		// ignored.
		if (eattrLocationManager == null) {
			eattrLocationManager = new EattrLocationManager(application);
		}
		return eattrLocationManager;
	}
	
	/**
	 * Adds the specified listeners. The listeners are called when the location changed/retrieved occurred. 
	 */
	public void addListener(LocationListener listener) {
		synchronized(listeners) {
			if (!listeners.contains(listener)) {
				Log.d("Eattr", "EattrLocationManager::addListener() - adding: " + listener);
				listeners.add(listener);
			}
		}
	}
	
	/**
	 * Removes the specified listener
	 */
	public void removeListener(LocationListener listener) {
		synchronized(listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * The Blackboard is updated before listeners run, so they read the new value.
	 */
	public void setLocation(double latitude, double longitude) {
		Location loc = new Location("Eattr");
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		postLocation(loc);
		Log.i("Eattr", "Location explicitly set! Lat=" + latitude + " Long=" + longitude);
		synchronized(listeners) {
			// A copy, so that a listener may remove itself while it is told.
			for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
				listener.onLocationRetrieved();
			}
		}
	}
	
	public void onLocationRetrieved() {
		// Dummy method, do nothing
	}
	
	/**
	 * Sets a fixed location and notifies the listeners.
	 */
	public void startLocationRetrieval() {
		// Sets fixed coordinates and starts no provider request, so retrievalRunning stays false.
		setLocation(48.656443, 2.360430);
	}
	
	/**
	 * Stops the location retrieval.
	 */
	public void stopLocationRetrieval() {
		// Guarded so repeated calls are harmless; it also resets the fix counter.
		if (retrievalRunning) {
			try {
				locationManager.removeUpdates(this);
			} catch (Exception e) {
				// Do nothing
			}
			retrievalRunning = false;
			currentRetrievals = 0;
		}
	}
	
	/**
	 * A new position was delivered by the provider. Posts it and
	 * notifies the listeners.
	 */
	@Override
	public void onLocationChanged(Location location) {
		postLocation(location);
		// Zero means no limit. With 3, updates stop after the third fix, and listeners are still
		// told about that fix.
		if (maxRetrievals != 0) {
			currentRetrievals++;
			if (currentRetrievals >= maxRetrievals) {
				stopLocationRetrieval();
			}
		}
		synchronized(listeners) {
			// A copy, so that a listener may remove itself while it is told.
			for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
				listener.onLocationRetrieved();
			}
		}
	}

	/**
	 * The user has disabled the provider. So the location can't be
	 * provided
	 */
	@Override
	public void onProviderDisabled(String provide) {
		stopLocationRetrieval();
	}

	@Override
	public void onProviderEnabled(String provide) {
		// Do nothing
	}

	/**
	 * The provider is no longer available, so the location
	 * retrieval is stopped.
	 */
	@Override
	public void onStatusChanged(String provide, int status, Bundle bundle) {
		// Any status other than AVAILABLE, such as out of service or temporarily unavailable,
		// stops retrieval.
		if (status != LocationProvider.AVAILABLE) {
			stopLocationRetrieval();
		}
	}
	
	/**
	 * Starts the GPS location retrieval.
	 * 
	 * @return <b>true</b> if the retrieval was started;
	 *         <b>false</b> otherwise
	 */
	private boolean startGPSLocationRetrieval(int maxRetrievals) {
		boolean gpsAllowed = false;
		if (locationManager != null) {
			// Only one provider is registered at a time; starting one first removes the current
			// registration.
			if (retrievalRunning) {
				stopLocationRetrieval();
			}
			try {
				this.maxRetrievals = maxRetrievals;
				// Zero minimum time and distance deliver every update the provider produces.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				// Set only if the request did not throw.
				gpsAllowed = true;
				retrievalRunning = true;
			} catch (Exception ex) {
				// Do nothing
			}
		}
		return gpsAllowed;
	}
	
	/**
	 * Starts the network location retrieval
	 * 
	 * @return <b>true</b> if the retrieval was started;
	 *         <b>false</b> otherwise
	 */
	private boolean startNetworkLocationRetrieval(int maxRetrievals) {
		boolean networkAllowed = false;
		if (locationManager != null) {
			// As with GPS, only one registration is kept at a time.
			if (retrievalRunning) {
				stopLocationRetrieval();
			}
			try {
				this.maxRetrievals = maxRetrievals;
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				networkAllowed = true;
				retrievalRunning = true;
			} catch (Exception ex) {
				// Do nothing
			}
		}
		return networkAllowed;
	}
	
	/**
	 * Cached fixes are tagged LAST_KNOWN so readers can tell them from live ones.
	 */
	private void postLastKnownLocation(Location loc) {
		Blackboard.getInstance()
				.setLocation(
						new EattrLocation(loc.getLatitude(), loc.getLongitude(),
								LocationStatus.LOCATION_LAST_KNOWN));
	}
	
	private void postLocation(Location loc) {
		Blackboard.getInstance().setLocation(
				new EattrLocation(loc.getLatitude(), loc.getLongitude()));
	}
}
