/*
 * Stand-in for Google Analytics v3 (libGoogleAnalyticsServices): it stands for EasyTracker, the
 * shared tracker the screens report to. It does no real analytics work: nothing is sent anywhere,
 * hits and screen starts/stops are only logged.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The one tracker of the application. Fields set with {@link #set(String, String)} are kept and
 * logged with every hit.
 */
public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();

	private EasyTracker() {
	}

	/**
	 * Returns the shared tracker; the context is not needed by the stand-in.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activityStop " + activity.getClass().getName());
	}

	/**
	 * Keeps a field (e.g. "&cd", the screen name) for the following hits.
	 */
	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	/**
	 * Logs the hit together with the fields set so far; nothing leaves the device.
	 */
	public synchronized void send(Map<String, String> hit) {
		Log.d(TAG, "send " + hit + " with " + fields);
	}
}
