/*
 * Turns JSON response strings for restaurants, restaurant details, reviews, cities, cuisines,
 * zones, tips, tags and deals into the app's data objects. Each public method takes its own
 * response string and returns null when that string is null. Otherwise it builds an empty result,
 * fills it field by field inside one try block, and returns whatever was filled, because every
 * exception there is caught and printed. Restaurants and deals are passed through a private
 * distance helper. It reads the current location from the shared Blackboard singleton and stores a
 * rounded distance with an "m" or "km" unit.
 */
package com.mivatec.ui.data.parser;

import android.content.res.Resources;
import android.location.Location;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.data.Cities;
import com.mivatec.ui.data.Cuisine;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantDetails;
import com.mivatec.ui.data.RestaurantList;
import com.mivatec.ui.data.RestaurantReviewResponseObj;
import com.mivatec.ui.data.RestaurantReviewsResponseObj;
import com.mivatec.ui.data.RestaurantTagResponseObj;
import com.mivatec.ui.data.RestaurantTipResponseObj;
import com.mivatec.ui.data.RestaurantTipsResponseObj;
import com.mivatec.ui.data.Zones;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	private String response;
	/**
	 * Only stores the given string; each parse method below reads the response passed to it as an
	 * argument instead.
	 */
	public JsonParser(String jsonResponse){
		response=jsonResponse;
	}
	
	
	/***
	 * Parsing list of restaurants
	 */
	public RestaurantList getParsedRestaurantList(String response) throws JSONException {
		// Stays null only for a null response; otherwise the caller always gets a RestaurantList,
		// even when parsing fails.
		RestaurantList rt=null;
		if(response!=null){
		rt=new RestaurantList();
		List<Restaurant>restaurantList=new ArrayList<Restaurant>();
		try{
			JSONObject jsonObj=new JSONObject(response);
			// The paging counts are set before the array is read, so if a later step throws they
			// remain set while setRestaurants is never reached and no list is attached.
			rt.setResultsStart(jsonObj.getInt("resultsStart"));
			rt.setResultsShown(jsonObj.getInt("resultsShown"));
			rt.setResultsFound(jsonObj.getInt("resultsFound"));
			
			// "results" is fetched as a string, which org.json returns as the array's JSON text,
			// and that text is then parsed again into a JSONArray.
			JSONArray resultsArray=new JSONArray(jsonObj.getString("results"));
			
			int arrayLength=resultsArray.length();
			for (int i = 0; i < arrayLength; i++) {
				
				// Each array element wraps the restaurant's fields in a "result" object, and a
				// missing key in any element ends the whole loop.
				JSONObject restaurantJson = resultsArray.getJSONObject(i).getJSONObject("result");
				
				Restaurant restaurantObj = new Restaurant();
				restaurantObj.set_id(restaurantJson.getInt("id"));
				restaurantObj.setAddress(restaurantJson.getString("address"));
				restaurantObj.setCity(restaurantJson.getString("city"));
				restaurantObj.setCost_for_two(restaurantJson.getString("cost_for_two"));
				restaurantObj.setCuisines(restaurantJson.getString("cuisines"));
				restaurantObj.setHas_citibank_discount(restaurantJson.getString("has_citibank_discount"));
				restaurantObj.setHas_discount(restaurantJson.getString("has_discount"));
				restaurantObj.setLocality(restaurantJson.getString("locality"));
				restaurantObj.setName(restaurantJson.getString("name"));
				restaurantObj.setRating_editor_overall(restaurantJson.getString("rating_editor_overall"));
				restaurantObj.setRating_aggregate(restaurantJson.getString("rating_aggregate"));
				restaurantObj.setLatitude(restaurantJson.getDouble("latitude"));
				restaurantObj.setLongitude(restaurantJson.getDouble("longitude"));
				// The distance is computed from the same coordinates, and the helper returns the
				// same object, with a distance and unit only when it could compute one.
				restaurantObj = setDistance(restaurantObj,restaurantJson.getDouble("latitude"), restaurantJson.getDouble("longitude"));
				restaurantList.add(restaurantObj);	
			}
			rt.setRestaurants(restaurantList);
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		return rt;
	}
	
	
	
	/****
	 * Get restaurant details 
	 * @return: RestaurantDetails
	 */
	public RestaurantDetails getParsedRestaurantDetails(String response) throws JSONException {
		RestaurantDetails rd=null;
		if(response!=null){
			rd=new RestaurantDetails();
			try{
			JSONObject jsonObj=new JSONObject(response);
			// All fields are read in one try block, so the first missing or mistyped key stops
			// parsing and every later field stays unset on the returned object.
			rd.setId(jsonObj.getString("id"));
			rd.setName(jsonObj.getString("name"));
			// Address and coordinates come from a nested "location" object, and the coordinates
			// are kept as strings here rather than numbers.
			rd.setAddress(jsonObj.getJSONObject("location").getString("address"));
			rd.setLatitude(jsonObj.getJSONObject("location").getString("latitude"));
			rd.setLongitude(jsonObj.getJSONObject("location").getString("longitude"));
			rd.setPhone(jsonObj.getString("phone"));
			rd.setIsPureVeg(jsonObj.getString("isPureVeg"));
			rd.setAvgCostForTwo(jsonObj.getString("avgCostForTwo"));
			// "editorRating" is stored here as its whole value's text, while its food, service,
			// ambience and overall parts are read from the same key as an object further down.
			rd.setEditorRating(jsonObj.getString("editorRating"));
			rd.setCuisines(jsonObj.getString("cuisines"));
			rd.setTimings(jsonObj.getString("timings"));
			rd.setHasBar(jsonObj.getString("hasBar"));
			rd.setHasDineIn(jsonObj.getString("hasDineIn"));
			rd.setHasBar(jsonObj.getString("hasBar"));
			rd.setHasDelivery(jsonObj.getString("hasDelivery"));
			rd.setAcceptsCreditCards(jsonObj.getString("acceptsCreditCards"));

			rd.setEditorFoodRating(jsonObj.getJSONObject("editorRating").getString("food"));
			rd.setEditorServiceRating(jsonObj.getJSONObject("editorRating").getString("service"));
			rd.setEditorAmbienceRating(jsonObj.getJSONObject("editorRating").getString("ambience"));
			rd.setEditorRatingOverall(jsonObj.getJSONObject("editorRating").getString("overall"));

			rd.setUserReviewCount(jsonObj.getJSONObject("userReviews").getString("count"));

			// The first photo is looked up under the key "0" inside the "photos" object, not by an
			// array index, and it must contain a "photo" object.
			rd.setThumbUrl(jsonObj.getJSONObject("photos").getJSONObject("0").getJSONObject("photo").getString("thumbUrl"));

			rd.setPhotos_url(jsonObj.getJSONObject("photos").getString("photos_url"));

			rd.setMenu_url(jsonObj.getJSONObject("menu").getString("menu_url"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return rd;
	}
	
	
	
	/****
	 * Parsing and returning list of reviews
	 * @return RestaurantReviewsResponseObj
	 */
	public RestaurantReviewsResponseObj getRestaurantReviews(String response) throws JSONException {
		RestaurantReviewsResponseObj rr=null;
		if(response!=null){
			List<RestaurantReviewResponseObj> reviewsList=new ArrayList<RestaurantReviewResponseObj>();
			rr= new RestaurantReviewsResponseObj();
			try {
				JSONObject jsonObj=new JSONObject(response);
				// The review counts are stored as strings exactly as returned, without numeric
				// conversion.
				rr.setReviewsCount(jsonObj.getString("reviewsCount"));
				rr.setReviewsStart(jsonObj.getString("reviewsStart"));
				rr.setReviewsShown(jsonObj.getString("reviewsShown"));
				
				JSONArray userReviewsArray = jsonObj.getJSONArray("userReviews");
								
				int arrayLength = userReviewsArray.length();
				
				for (int i = 0; i < arrayLength; i++) {
					
					// Each entry wraps its fields in a "review" object; a failing entry ends the
					// loop before setReviews, so no review list is attached at all.
					JSONObject userReviewsObject = userReviewsArray.getJSONObject(i).getJSONObject("review");
					RestaurantReviewResponseObj rrObj = new RestaurantReviewResponseObj();
					rrObj.setRating(userReviewsObject.getString("rating"));
					rrObj.setReviewId(userReviewsObject.getString("id"));
					rrObj.setReviewText(userReviewsObject.getString("reviewText"));
					rrObj.setUserName(userReviewsObject.getString("userName"));
					reviewsList.add(rrObj);
				}
				rr.setReviews(reviewsList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rr;
	}
	
	
	/****
	 * Parsing the City list response and returning a list of Cities objects
	 */
	public List<Cities> getCityList(String response) throws JSONException {
		// Unlike the restaurant and review parsers, this list is the returned object itself, so a
		// failure mid-loop returns the cities parsed before it.
		List<Cities> lc=null;
		if(response!=null){
			lc=new ArrayList<Cities>();
			try {
				JSONObject jsonObj = new JSONObject(response);
				JSONArray cityArray=jsonObj.getJSONArray("cities");
				
				int arrayLength = cityArray.length();
				for (int i = 0; i < arrayLength; i++) {

					// Each element wraps a "city" object, and the has_events, has_nightlife and
					// show_zones flags must be JSON values readable as ints.
					JSONObject cityJson = cityArray.getJSONObject(i).getJSONObject(
							"city");
					Cities city = new Cities();
					city.setHas_events(cityJson.getInt("has_events"));
					city.setHas_nightlife(cityJson.getInt("has_nightlife"));
					city.setId(cityJson.getInt("id"));
					city.setLatitude(cityJson.getDouble("latitude"));
					city.setLongitude(cityJson.getDouble("longitude"));
					city.setName(cityJson.getString("name"));
					city.setShow_zones(cityJson.getInt("show_zones"));
					lc.add(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lc;
	}
	
	
	/***
	 * Parsing and Getting the list of cuisines
	 */
	public List<Cuisine> getCuisinesList(String response) throws JSONException {
		// Returns an empty list when "cuisines" has no entries, and on a failure the cuisines
		// parsed so far.
		List<Cuisine> lc= null;
		if(response!=null){
			lc=new ArrayList<Cuisine>();
			try {
				JSONObject  jsonObject=new JSONObject(response);
				JSONArray cuisinesArray=jsonObject.getJSONArray("cuisines");
				int arrayLength = cuisinesArray.length();
				for (int i = 0; i < arrayLength; i++) {
					JSONObject cuisineJson = cuisinesArray.getJSONObject(i).getJSONObject(
							"cuisine");
					Cuisine cuisine=new Cuisine();
					cuisine.setCusineId(cuisineJson.getString("cuisine_id"));
					cuisine.setCuisineName(cuisineJson.getString("cuisine_name"));
					lc.add(cuisine);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lc;
	}
	
	/***
	 * Parsing and getting the list of all zones
	 */
	public List<Zones> getZonesList(String response) throws JSONException {
		
		List<Zones> lz= null;
		if(response!=null){
			lz=new ArrayList<Zones>();
			try {
				JSONObject  jsonObject=new JSONObject(response);
				JSONArray zonesArray=jsonObject.getJSONArray("zones");
				int arrayLength = zonesArray.length();
				for (int i = 0; i < arrayLength; i++) {
					// Each element wraps a "zone" object; the zone name is read from its "name"
					// key, and all three values are kept as strings.
					JSONObject zoneJson = zonesArray.getJSONObject(i).getJSONObject(
							"zone");
					Zones zones=new Zones();
					zones.setZoneId(zoneJson.getString("zone_id"));
					zones.setZoneName(zoneJson.getString("name"));
					zones.setCityId(zoneJson.getString("city_id"));
					lz.add(zones);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lz;
	}
	
	/**
	 * utility method for setting distance 
	 * */
	private Restaurant setDistance(Restaurant r,double lat,double longi){
		// A distance is only set when a current location is known and neither coordinate is
		// exactly zero; otherwise the restaurant comes back unchanged.
		if(Blackboard.getInstance().getMyLocation() != null){			
			if(lat != 0 && longi != 0){
				try{
					float distanceInMetres;
					Location locationB=new Location("");
					locationB.setLatitude(lat);
					locationB.setLongitude(longi);
					// The current location is fetched again for this call, and Location.distanceTo
					// gives the distance in metres as a float.
					distanceInMetres=Blackboard.getInstance().getMyLocation().distanceTo(locationB);
					double dist= 0.0;
					// Above 1000 m the value becomes kilometres with two decimals: 2345.6 m gives
					// 2.3456, times 100 is 234.56, rounded to 235, and divided by 100 gives 2.35
					// km.
					if(distanceInMetres > 1000){
						dist=Math.round((distanceInMetres/1000)*100.0)/100.0;
						r.setDistanceFromCurrentLocation((float)dist);
						r.setDistanceUnit("km");
					}else{
						// Up to and including 1000 m the value is rounded to whole metres, so
						// 850.4 gives 850 m and exactly 1000 stays 1000 m.
						dist=Math.round(distanceInMetres*1.0)/1.0;
						r.setDistanceFromCurrentLocation((float)dist);
						r.setDistanceUnit("m");
					}		
					
				}catch(Resources.NotFoundException e1){
					e1.printStackTrace();
				}catch(NullPointerException e1){
					e1.printStackTrace();
				}
			}
		}
		return r;
	}

	/**
	 * Parsing and getting the list of restaurant tips
	 */
	public RestaurantTipsResponseObj getRestaurantTips(String response) throws JSONException {
		RestaurantTipsResponseObj restaurantTips = null;
		if (response != null) {
			List<RestaurantTipResponseObj> tipsList = new ArrayList<RestaurantTipResponseObj>();
			restaurantTips = new RestaurantTipsResponseObj();
			try {

				// The tips response is a bare JSON array rather than an object, and each element
				// wraps its fields in a "tip" object.
				JSONArray tipsArray = new JSONArray(response);
				int arrayLength = tipsArray.length();

				for (int i = 0; i < arrayLength; i++) {

					JSONObject tipJson = tipsArray.getJSONObject(i).getJSONObject("tip");
					RestaurantTipResponseObj tip = new RestaurantTipResponseObj();

					tip.setTipId("");
					tip.setTipDesc(tipJson.getString("desc"));
					tip.setTipCreatorName(tipJson.getString("name_creator"));
					tip.setTipCreatorId(tipJson.getString("id_creator"));
					
					// is_checkin must be a JSON boolean or the string "true" or "false", or
					// org.json throws and parsing stops.
					tip.setCheckIn(tipJson.getBoolean("is_checkin"));
					tip.setHashTags(tipJson.getString("hash_tags"));
					
					tip.setLatitude(tipJson.getDouble("latitude"));
					tip.setLongitude(tipJson.getDouble("longitude"));
					tip.setRestaurantId(tipJson.getString("restaurant_id"));
					
					tip.setThumpsUp(tipJson.getInt("thumps_up"));
					tip.setDateCreated(tipJson.getString("date_created"));

					tipsList.add(tip);
				}
				// The tips list is attached only after every tip parsed, so any failure returns a
				// tips object without a list.
				restaurantTips.setTips(tipsList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return restaurantTips;
	}


	/**
	 * Parsing and getting the list of restaurant tags
	 */
	public List<RestaurantTagResponseObj> getRestaurantTags(String response) throws JSONException {
		List<RestaurantTagResponseObj> tagsList = null;
		
		if (response != null) {
			tagsList = new ArrayList<RestaurantTagResponseObj>();
			try {

				// The tags response is also a bare array of "tag" wrappers, and the list is
				// returned directly, so a failure yields the tags parsed before it.
				JSONArray tagsArray = new JSONArray(response);
				int arrayLength = tagsArray.length();

				for (int i = 0; i < arrayLength; i++) {

					JSONObject tagJson = tagsArray.getJSONObject(i).getJSONObject("tag");
					RestaurantTagResponseObj tag = new RestaurantTagResponseObj();

					tag.setItemName(tagJson.getString("itemName"));
					tag.setRate_love(tagJson.getInt("rate_love"));
					tag.setRate_like(tagJson.getInt("rate_like"));
					tag.setRate_hate(tagJson.getInt("rate_hate"));
					tag.setRestaurant_id(tagJson.getString("restaurant_id"));
					
					tagsList.add(tag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tagsList;
	}
	
	
	/**
	 * Parsing and getting the List of deals 
	 */
	public List<Deal> getParsedDealList(String response) throws JSONException {

		List<Deal> listOfDeals = null;
		if (response != null) {
			listOfDeals = new ArrayList<Deal>();
			try {
				// The response must be an array whose first element holds an "odndeals" object
				// with a "deal" array; an empty top-level array throws at index 0, which returns
				// an empty list.
				JSONArray jsonArray = new JSONArray(response);
				JSONObject odnDeals = jsonArray.getJSONObject(0).getJSONObject("odndeals");

				JSONArray deals = odnDeals.getJSONArray("deal");

				int arrayLength = deals.length();
				for (int i = 0; i < arrayLength; i++) {
					Deal deal = new Deal();
					JSONObject place = deals.getJSONObject(i);
					deal.setDealid(place.getInt("dealid"));
					deal.setTitle(place.getString("title"));
					deal.setProvname(place.getString("provname"));
					deal.setAddress(place.getString("address"));
					deal.setAffiliate(place.getInt("affiliate"));
					deal.setBuyurl(place.getString("buyurl"));
					deal.setCity(place.getString("city"));
					deal.setAddress(place.getString("address"));
					deal.setDealcat(place.getString("dealcat"));
					deal.setDealimage(place.getString("dealimage"));
					deal.setDiscount(place.getString("discount"));
					deal.setDisnum(place.getInt("disnum"));
					deal.setExpirydate(place.getString("expirydate"));
					deal.setLogopath(place.getString("logopath"));
					deal.setMerchant(place.getString("merchant"));
					deal.setPreviewurl(place.getString("previewurl"));
					deal.setPriority(place.getInt("priority"));
					deal.setSavings(place.getInt("savings"));
					deal.setStartdate(place.getString("startdate"));
					deal.setNum_bought(place.getString("num_bought"));
					
					// "value" is read as text first, which also works for numbers. An empty string
					// is skipped, leaving the value unset, because getInt would throw on it and
					// end the parse.
					if (place.getString("value").length() > 0) {
						deal.setValue(place.getInt("value"));
					}
					deal.setPrice(place.getInt("price"));

					// Coordinates and distance are set only when both keys exist; because the
					// argument is a Deal, the Deal overload of setDistance below is called.
					if (place.has("lat") && place.has("lng")) {
						deal.setLat(place.getDouble("lat"));
						deal.setLng(place.getDouble("lng"));
						deal = setDistance(deal,place.getDouble("lat"), place.getDouble("lng"));
					} 

					listOfDeals.add(deal);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listOfDeals;
	}
	
	
	/**
	 * utility method for setting distance to deals
	 * */
	private Deal setDistance(Deal r,double lat,double longi){
		// Follows the same location check, zero-coordinate rule and metre or kilometre rounding as
		// the restaurant version, but writes the result to a Deal.
		if(Blackboard.getInstance().getMyLocation() != null){			
			if(lat != 0 && longi != 0){
				try{
					float distanceInMetres;
					Location locationB=new Location("");
					locationB.setLatitude(lat);
					locationB.setLongitude(longi);
					distanceInMetres=Blackboard.getInstance().getMyLocation().distanceTo(locationB);
					double dist= 0.0;
					if(distanceInMetres > 1000){
						dist=Math.round((distanceInMetres/1000)*100.0)/100.0;
						r.setDistanceFromCurrentLocation((float)dist);
						r.setDistanceUnit("km");
					}else{
						dist=Math.round(distanceInMetres*1.0)/1.0;
						r.setDistanceFromCurrentLocation((float)dist);
						r.setDistanceUnit("m");
					}		
					
				}catch(Resources.NotFoundException e1){
					e1.printStackTrace();
				}catch(NullPointerException e1){
					e1.printStackTrace();
				}
			}
		}
		return r;
	}

}
