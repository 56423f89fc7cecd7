/*
 * Builds a restaurant search request whose filters are all optional. Each filter pair is added
 * only when its value is non-null and non-empty, while start and count are always sent.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetRestaurantsByCityId extends EattrService {

	public GetRestaurantsByCityId(String city_id, String zone_id, String cuisine_id,
			String category, String start, String count, String searchQuery, String budget) {
		if (city_id != null && city_id.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.cityId, city_id));
		}

		if (zone_id != null && zone_id.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.zoneId, zone_id));
		}

		if (cuisine_id != null && cuisine_id.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.cuisineId, cuisine_id));
		}

		if (category != null && category.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.category, category));
		}

		// The paging pairs are added unconditionally, so a pair is still appended for a null start
		// or count. Example: city 3, start 0, count 20 and other filters empty gives
		// serviceMethod, city_id=3, start=0, count=20.
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.start,
				start));
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.count,
				count));

		if (searchQuery != null && searchQuery.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.searchQuery, searchQuery));
		}
		
		if (budget != null && budget.length() > 0) {
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.budget, budget));
		}

	}

	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetRestaurantByCityId;
	}
}
