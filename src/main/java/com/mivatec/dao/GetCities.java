/*
 * Its request list holds only the serviceMethod pair naming the cities method.
 */
package com.mivatec.dao;

public class GetCities extends EattrService {

	

	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.GetCities;
	}
	
	
}
