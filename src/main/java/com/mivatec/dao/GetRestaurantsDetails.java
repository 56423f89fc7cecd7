/*
 * Requests the details of one restaurant, sending its id under key id after the method-name pair,
 * without a null check.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantsDetails extends EattrService{

	public GetRestaurantsDetails(String id){
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.restaurantId,id));
	}
	
	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetRestaurantDetails;
	}
	
}
