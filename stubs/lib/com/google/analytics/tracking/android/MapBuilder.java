/*
 * Stand-in for Google Analytics v3 (libGoogleAnalyticsServices): it stands for MapBuilder, which
 * builds the parameter map of a hit. It does no real analytics work beyond building that map.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the map of hit parameters given to {@link EasyTracker#send(Map)}.
 */
public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder() {
	}

	/**
	 * A screen view hit: "&t" is "appview".
	 */
	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	/**
	 * Returns a copy of the parameters built so far.
	 */
	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
