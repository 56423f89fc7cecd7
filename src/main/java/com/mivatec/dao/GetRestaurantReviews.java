/*
 * Requests a page of reviews for one restaurant. The id goes under key id, then start and count,
 * all added unchecked after the method-name pair.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantReviews extends EattrService {

	public GetRestaurantReviews(String restaurant_id,String start,String count) {
		methodKeyValuePairs
				.add(new BasicNameValuePair(ServiceValue.restaurantId, restaurant_id));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.start, start));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.count, count));
	}
	
	
	@Override
	public String getServiceMethodName() {
	
		return ServiceMethodName.GetRestaurantReviews;
	}
}
