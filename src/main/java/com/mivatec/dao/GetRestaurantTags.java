/*
 * Requests the tags of one restaurant, sending its id under the literal key restaurant_id rather
 * than ServiceValue.restaurantId, which is id.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantTags extends EattrService {

	public GetRestaurantTags(String restaurant_id) {
		methodKeyValuePairs
				.add(new BasicNameValuePair("restaurant_id", restaurant_id));
	}

	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetRestaurantTags;
	}
}
