/*
 * Holds the constant request keys that request classes pair with values. The Java names differ
 * from the keys sent: restaurantId sends id, searchQuery sends q and budget sends maxcft.
 */
package com.mivatec.dao;

public class ServiceValue {
	
	static public final String serviceMethod="serviceMethod";
	static public final String restaurantId="id";
	static public final String cityId="city_id";
	
	static public final String latitude="lat";
	static public final String longitude="lon";
	static public final String radius="radius";
	
	static public final String zoneId="zone_id";
	static public final String cuisineId="cuisine_id";
	static public final String category="category";
	static public final String start="start";
	static public final String count="count";
	static public final String searchQuery="q";
	static public final String budget="maxcft";
}
