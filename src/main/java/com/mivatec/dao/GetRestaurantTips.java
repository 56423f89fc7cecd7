/*
 * Requests a page of tips for one restaurant. restaurant_id, start and count follow the
 * method-name pair in that order, with no check for null or empty values.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantTips extends EattrService {

	public GetRestaurantTips(String restaurant_id,String start,String count) {
		methodKeyValuePairs
				.add(new BasicNameValuePair("restaurant_id", restaurant_id));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.start, start));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.count, count));
	}
	
	
	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetRestaurantTips;
	}
}
