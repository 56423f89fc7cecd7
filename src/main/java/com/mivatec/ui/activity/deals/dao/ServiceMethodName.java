/*
 * Endpoint names for the service calls; cities and categories share one endpoint.
 */
package com.mivatec.ui.activity.deals.dao;

public class ServiceMethodName {
	public static String GetCities = "ogfetch.php";
	public static String GetCategories = "ogfetch.php";
	public static String GetDeals = "ogapi.php";
	public static String GetZones = "zones.json";
}
