/*
 * Requests a page of a restaurant's tips filtered by one hash tag. The pairs match
 * GetRestaurantTips plus a final tag pair, and the method name is the same tip.get value.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantTipsByTag extends EattrService {

	public GetRestaurantTipsByTag(String restaurant_id,String start,String count,String hashTag) {
		methodKeyValuePairs
				.add(new BasicNameValuePair("restaurant_id", restaurant_id));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.start, start));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.count, count));
		methodKeyValuePairs.add(new BasicNameValuePair("tag", hashTag));
	}
	
	
	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetRestaurantTips;
	}
}
