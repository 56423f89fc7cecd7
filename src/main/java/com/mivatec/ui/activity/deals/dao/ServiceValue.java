/*
 * Request parameter names used as keys in name/value pairs, such as the city, cat, disc, proximity
 * and limit keys that GetDeals sends.
 */
package com.mivatec.ui.activity.deals.dao;

public class ServiceValue {
	/**
	 * serviceMethod is itself a parameter key, not an endpoint name; endpoint names are kept in
	 * ServiceMethodName.
	 */
	public static final String serviceMethod = "serviceMethod";
	public static final String restaurantId = "id";
	public static final String cuisineId = "cuisine_id";
	public static final String searchQuery = "q";
	public static final String latitude = "lat";
	public static final String longitude = "lon";
	public static final String radius = "radius";
	public static final String start = "start";
	public static final String count = "count";
	public static final String zoneId = "zone_id";
	public static final String cityId = "city_id";
	/**
	 * outputType and otype hold the same key, so either constant produces the same parameter.
	 */
	public static final String outputType = "otype";
	public static final String budget = "maxcft";
	public static final String city = "city";
	public static final String category = "cat";
	public static final String proximity = "proximity";
	public static final String dealDesc = "disc";
	public static final String limit = "limit";
	public static final String provider = "prov";
	public static final String otype = "otype";
	public static final String mode = "mode";
}
