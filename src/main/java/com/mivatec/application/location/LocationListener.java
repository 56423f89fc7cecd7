package com.mivatec.application.location;

/**
 * Interface to inform that the location was successfully requested or changed by 
 * the EattrLocationManager.
 */
public interface LocationListener {

	/**
	 * Called when the location was retrieved or changes.
	 */
	public void onLocationRetrieved();
	
}
