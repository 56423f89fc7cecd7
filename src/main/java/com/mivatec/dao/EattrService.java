/*
 * Base for every request: each instance holds an ordered list of name-value pairs whose first pair
 * is always serviceMethod, and subclasses append their own pairs after it.
 */
package com.mivatec.dao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class EattrService {

	public abstract String getServiceMethodName();

	protected List<BasicNameValuePair> methodKeyValuePairs;

	public EattrService() {
		methodKeyValuePairs = new ArrayList<BasicNameValuePair>();
		// getServiceMethodName runs here, before the subclass constructor body, so it must return
		// a constant and never read subclass instance fields.
		methodKeyValuePairs.add(new BasicNameValuePair(
				ServiceValue.serviceMethod, getServiceMethodName()));

	}

	public List<BasicNameValuePair> getServiceKeyValueList() {
		return methodKeyValuePairs;
	}

}
