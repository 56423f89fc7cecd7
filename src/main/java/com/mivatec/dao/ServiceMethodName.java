/*
 * Holds the method names that each request class places in its serviceMethod pair. They are read
 * in the EattrService constructor, so reassigning one changes only requests built afterward.
 */
package com.mivatec.dao;

public class ServiceMethodName {
	static public String GetRestaurantByCityId="search.json";
	static public String GetRestaurantNearBy="search.json/near";
	static public String GetRestaurantDetails="restaurant.json";
	static public String GetRestaurantReviews="reviews.json";
	static public String GetCities="cities.json";
	static public String GetCuisines="cuisines.json";
	static public String GetZones="zones.json";
	static public String GetRestaurantTips="tip.get";
	static public String AddRestaurantTips="tip.add";
	static public String GetRestaurantTags="tag.get";
	static public String AddRestaurantTags="tag.add";
	

}
