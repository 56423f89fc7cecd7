/*
 * Requests the zones of one city, sending city_id after the method-name pair without a null check.
 */
package com.mivatec.dao;

import org.apache.http.message.BasicNameValuePair;

public class GetZones extends EattrService{

	public GetZones(String city_id){
		methodKeyValuePairs.add(new BasicNameValuePair(ServiceValue.cityId,city_id));
	}
	
	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetZones;
	}

}
