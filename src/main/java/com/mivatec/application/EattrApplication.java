/*
 * Application subclass that builds the shared location manager singleton when the process starts,
 * so later code can fetch that one instance through getLocationManager.
 */
package com.mivatec.application;

import android.app.Application;

import com.mivatec.application.location.EattrLocationManager;
import com.mivatec.services.EattrServiceHandler;

public class EattrApplication extends Application {

	private EattrServiceHandler serviceHandler;
	private EattrLocationManager locationMgr = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		locationMgr = EattrLocationManager.getLocationManager(this);
	}
	
	public EattrServiceHandler getServiceHandler() {
		return this.serviceHandler;
	}
	
	public EattrLocationManager getLocationManager() {
		return locationMgr; 
	}
}
