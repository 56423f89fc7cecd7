/*
 * Builds the request parameters for the deals service call. Each constructor appends name/value
 * pairs to the inherited methodKeyValuePairs list, and getServiceMethodName supplies the endpoint
 * name from ServiceMethodName.
 */
package com.mivatec.ui.activity.deals.dao;

import com.mivatec.dao.EattrService;

import org.apache.http.message.BasicNameValuePair;

public class GetDeals extends EattrService {

	public GetDeals(String city, String category, String description,
			String limit, String offline)

	{
		// City, category and description are each added only when non-null. The offline and limit
		// pairs below are always added, even when their values are null.
		if (city != null)
			methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.city,
					city));
		if (category != null)
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.category, category));
		if (description != null)
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.dealDesc, description));

		methodKeyValuePairs.add(new BasicNameValuePair("offline", offline));

		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.limit,
				limit));
	}

	public GetDeals(String city, String category, String proximity,
			String limit)

	{
		if (city != null)

			methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.city,
					city));

		if (category != null)
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.category, category));

		// This constructor takes proximity in place of the other constructor's description and
		// offline arguments, and limit is again always added.
		if (proximity != null)
			methodKeyValuePairs.add(new BasicNameValuePair(
					ServiceValue.proximity, proximity));

		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.limit,
				limit));
	}

	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetDeals;
	}

}
