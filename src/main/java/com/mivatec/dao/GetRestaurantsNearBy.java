/*
 * Builds a location search request under the search.json/near method. start and count are always
 * added, and every other value, including latitude, longitude and radius, is added only when
 * non-null and non-empty.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantsNearBy extends EattrService{

	/**
	 * Unlike GetRestaurantsByCityId there is no zone filter. lat and lon come before budget and
	 * radius in the parameters but are appended after them.
	 */
	public GetRestaurantsNearBy(String city_id , String cuisine_id ,String category,String start,String count,String searchQuery,String lat,String lon, String budget , String radius){
		if(city_id!=null && city_id.length()>0){
			methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.cityId,city_id));
		}
	
		if(cuisine_id!=null && cuisine_id.length()>0){
			methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.cuisineId,cuisine_id));
		}
		
		if(category!=null && category.length()>0){
			methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.category,category));
		}
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.start,start));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.count,count));
		
		if(searchQuery!=null && searchQuery.length()>0){
			methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.searchQuery,searchQuery));
		}


		if (budget != null && budget.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.budget, budget));
		}
		if (radius != null && radius.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.radius, radius));
		}
		// Each coordinate is checked on its own, so a set lat with a blank lon sends the lat pair
		// alone.
		if (lat != null && lat.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.latitude, lat));
		}
		if (lon != null && lon.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.longitude, lon));
		}
		
	}
	
	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetRestaurantNearBy;
	}
	
}
