/*
 * Turns a raw JSON reply string into one of six model objects off the UI thread and hands the
 * result to a listener. The constructor stores the reply, the parse kind and the listener.
 * doInBackground switches on the kind to one parse method. Each parse method turns any failure
 * into a JSONException, which doInBackground returns as a PARSING_ERROR EattrServiceException.
 * onPostExecute, on the UI thread, sends non-null model objects to onParseSuccess and sends that
 * exception or a null result to onParseError. Restaurant list parsing also adds a distance from
 * the device location held by the shared Blackboard when one is set.
 */
package com.mivatec.ui.data.parser;

import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.data.Cities;
import com.mivatec.ui.data.Cuisine;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantDetails;
import com.mivatec.ui.data.RestaurantList;
import com.mivatec.ui.data.RestaurantReviewResponseObj;
import com.mivatec.ui.data.RestaurantReviewsResponseObj;
import com.mivatec.ui.data.Zones;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Parses a JSON response in the background according to the given ParsingMethodType
 * and reports the result to the JsonParsingListener on the UI thread.
 */

public class JsonParserAsync extends AsyncTask<String, Integer, Object> {
	
	/**
	 * Set only by doInBackground. For null input it stays null, and onPostExecute turns that null
	 * into a parse error.
	 */
	private Object responseObj;
	/**
	 * Gets exactly one callback from onPostExecute, either success or error.
	 */
	private JsonParsingListener parsingListsner;
	
	/**
	 * Picks which parse method doInBackground runs; each constant has its own case in that switch.
	 */
	public enum ParsingMethodType {
		ParsedRestaurantList, ParsedRestaurantDetails, RestaurantReviews, CityList, CuisinesList, ZonesList
	};
	private ParsingMethodType methodName;
	/**
	 * The JSON text that doInBackground parses; the String arguments passed to execute are never
	 * read.
	 */
	private String response;
	
	public JsonParserAsync(String response, ParsingMethodType methodName, JsonParsingListener parsingListsner) {
		this.response = response;
		this.methodName = methodName;
		this.parsingListsner = parsingListsner;
	}
	
	/**
	 * Runs on a worker thread and ignores params. A JSONException from any parser is returned as
	 * an exception object rather than thrown, so onPostExecute can tell failure from success by
	 * the type of the result.
	 */
	@Override
	protected Object doInBackground(String... params) {
		
		try {
			switch (methodName) {
			case ParsedRestaurantList:
				responseObj = getParsedRestaurantList(response);
				break;
			case ParsedRestaurantDetails:
				
				responseObj = getParsedRestaurantDetails(response);
			
				break;
			case CityList:
				responseObj = getCityList(response);
				break;
			case RestaurantReviews:
				responseObj = getRestaurantReviews(response);
				break;
			case CuisinesList:
				responseObj = getCuisinesList(response);
				break;
			case ZonesList:
				responseObj = getZonesList(response);
				break;
																		//default shall Contain null Object.That determine exception
			default:
				// None of the six current constants reaches this branch. A new constant without
				// its own case leaves responseObj null, which onPostExecute reports as an error.
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new EattrServiceException(EattrServiceException.ServiceErrorType.PARSING_ERROR, e);
		}
		
		
		
		return responseObj;
	}	
	
	/**
	 * Runs on the UI thread after doInBackground, receiving its return value.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// This test must come before the null check: the exception object is non-null and would
		// otherwise be passed to onParseSuccess.
		if (result instanceof EattrServiceException) {
			parsingListsner.onParseError(result, new EattrServiceException(
					EattrServiceException.ServiceErrorType.PARSING_ERROR));
		}else if(result!=null){
			parsingListsner.onParseSuccess(result);
		}else {
			// A null result arrives when the constructor was given a null response.
			parsingListsner.onParseError(result, new EattrServiceException(
					EattrServiceException.ServiceErrorType.PARSING_ERROR));
		}
		
		
	}
	/**
	 * Returns null for null input. If the reply or any entry fails to parse, a JSONException is
	 * thrown, so the listener gets a parse error.
	 */
	public RestaurantList getParsedRestaurantList (String response)throws JSONException{
		
		RestaurantList restaurants = null;
		
		if (response!=null) {
			restaurants = new RestaurantList();
			List<Restaurant> restaurantList = new ArrayList<Restaurant>();
			try {
				// Expects a top-level object with integer resultsStart, resultsShown and
				// resultsFound and a results array; a missing key or wrong type throws here.
				JSONObject json = new JSONObject(response);
				restaurants.setResultsStart(json.getInt("resultsStart")); 
				restaurants.setResultsShown(json.getInt("resultsShown")); 
				restaurants.setResultsFound(json.getInt("resultsFound")); 

				// results is read back as text and parsed again into an array, and each element
				// keeps its fields under a nested result key.
				JSONArray jsonArray = new JSONArray(json.getString("results"));

				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("result");
					Restaurant restaurant = new Restaurant();

					restaurant.set_id(jsonObj.getInt("id"));
					restaurant.setAddress(jsonObj.getString("address"));
					restaurant.setCity(jsonObj.getString("city"));
					restaurant.setCost_for_two(jsonObj.getString("cost_for_two"));
					restaurant.setCuisines(jsonObj.getString("cuisines"));
					restaurant.setHas_citibank_discount(jsonObj.getString("has_citibank_discount"));
					restaurant.setHas_discount(jsonObj.getString("has_discount"));
					restaurant.setLocality(jsonObj.getString("locality"));
					restaurant.setName(jsonObj.getString("name"));
					restaurant.setRating_editor_overall(jsonObj.getString("rating_editor_overall"));
					restaurant.setRating_aggregate(jsonObj.getString("rating_aggregate"));
					restaurant.setLatitude(jsonObj.getDouble("latitude"));
					restaurant.setLongitude(jsonObj.getDouble("longitude"));
					
					//set distance if current location  and lat longs are valid
					restaurant =setDistance(restaurant, jsonObj.getDouble("latitude"),jsonObj.getDouble("longitude"));
					restaurantList.add(restaurant);

				}
				// The list is attached only after every entry parsed, and on an error the
				// exception replaces the return value.
				restaurants.setRestaurants(restaurantList);

			}catch (Exception e) {
				e.printStackTrace();
				throw new JSONException(e.toString());
			}

		}

		return restaurants;
	}



	/**
	 * Returns null for null input. A missing key throws a JSONException, so no half-filled object
	 * is returned.
	 */
	public RestaurantDetails  getParsedRestaurantDetails (String response) throws JSONException{

		RestaurantDetails restaurant = null;

		if (response!=null) {
			restaurant = new RestaurantDetails();
			try {
				JSONObject json = new JSONObject(response);
				restaurant.setId(json.getString("id"));
				restaurant.setName(json.getString("name"));
				// Address, latitude and longitude come from a nested location object, and the
				// coordinates are kept as strings, unlike the doubles in the list parser.
				restaurant.setAddress(json.getJSONObject("location").getString("address"));
				restaurant.setLatitude(json.getJSONObject("location").getString("latitude"));
				restaurant.setLongitude(json.getJSONObject("location").getString("longitude"));
				restaurant.setPhone(json.getString("phone"));
				restaurant.setIsPureVeg(json.getString("isPureVeg"));
				restaurant.setAvgCostForTwo(json.getString("avgCostForTwo"));
				restaurant.setEditorRating(json.getString("editorRating"));
				restaurant.setCuisines(json.getString("cuisines"));
				restaurant.setTimings(json.getString("timings"));
				restaurant.setHasBar(json.getString("hasBar"));
				restaurant.setHasDineIn(json.getString("hasDineIn"));
				restaurant.setHasBar(json.getString("hasBar"));
				restaurant.setHasDelivery(json.getString("hasDelivery"));
				restaurant.setAcceptsCreditCards(json.getString("acceptsCreditCards"));
				// editorRating is read as a whole above and is also read here as an object holding
				// food, service, ambience and overall.
				restaurant.setEditorFoodRating(json.getJSONObject("editorRating").
						getString("food"));
				restaurant.setEditorServiceRating(json.getJSONObject("editorRating").
						getString("service"));
				restaurant.setEditorAmbienceRating(json.getJSONObject("editorRating").
						getString("ambience"));
				restaurant.setEditorRatingOverall(json.getJSONObject("editorRating").
						getString("overall"));
				restaurant.setUserReviewCount(json.getJSONObject("userReviews").
						getString("count"));
				// photos must be an object with a key "0" whose photo object holds thumbUrl; the
				// same photos object must also hold photos_url.
				restaurant.setThumbUrl(json.getJSONObject("photos").
						getJSONObject("0").getJSONObject("photo").getString("thumbUrl"));

				restaurant.setPhotos_url(json.getJSONObject("photos").getString("photos_url"));
				// menu_url sits in a nested menu object.
				restaurant.setMenu_url(json.getJSONObject("menu").getString("menu_url"));

			}catch (Exception e) {
				e.printStackTrace();
				throw new JSONException(e.toString());
			}

		}	
		return restaurant;

	}
	/**
	 * Same contract as the other parsers: null for null input, and a JSONException on a failure.
	 */
	public RestaurantReviewsResponseObj getRestaurantReviews(String response)throws JSONException {
		RestaurantReviewsResponseObj reviews = null;

		if (response != null) {
			List<RestaurantReviewResponseObj> reviewList = new ArrayList<RestaurantReviewResponseObj>();
			reviews = new RestaurantReviewsResponseObj();
			try {
				JSONObject json = new JSONObject(response);
				// The three counters are kept as strings, not numbers.
				reviews.setReviewsCount(json.getString("reviewsCount"));
				reviews.setReviewsStart(json.getString("reviewsStart"));
				reviews.setReviewsShown(json.getString("reviewsShown"));

				// userReviews must be an array, and each element wraps its fields in a review
				// object.
				JSONArray jsonArray = json.getJSONArray("userReviews");
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("review");
					RestaurantReviewResponseObj review = new RestaurantReviewResponseObj();
					review.setRating(jsonObj.getString("rating"));
					review.setReviewId(jsonObj.getString("id"));
					review.setReviewText(jsonObj.getString("reviewText"));
					review.setUserName(jsonObj.getString("userName"));
					reviewList.add(review);
				}
				// Attached only once every review has parsed.
				reviews.setReviews(reviewList);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JSONException(e.toString());
			}

		}

		return reviews;
	}
	
		/**
		 * Returns null for null input. A bad entry throws a JSONException.
		 */
		public List<Cities> getCityList (String response) throws JSONException{
				
			List<Cities> cityList = null;
			
			if (response!=null) {
				cityList = new ArrayList<Cities>();
				try {
					JSONObject json = new JSONObject(response);
					JSONArray jsonArray;
					// Each element of cities wraps its fields under a city key; has_events,
					// has_nightlife, id and show_zones must be integers.
					jsonArray = json.getJSONArray("cities");

					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("city");
						Cities city = new Cities();

						city.setHas_events(jsonObj.getInt("has_events"));
						city.setHas_nightlife(jsonObj.getInt("has_nightlife"));
						city.setId(jsonObj.getInt("id"));
						city.setLatitude(jsonObj.getDouble("latitude"));
						city.setLongitude(jsonObj.getDouble("longitude"));
						city.setName(jsonObj.getString("name"));
						city.setShow_zones(jsonObj.getInt("show_zones"));
						cityList.add(city);
					}
				}catch (Exception e) {
					e.printStackTrace();
					throw new JSONException(e.toString());
				}
			}
			return cityList;
		}
		
		/**
		 * Returns null for null input. A bad entry throws a JSONException.
		 */
		public List<Cuisine> getCuisinesList (String response) throws JSONException{
			
			List<Cuisine> cuisinesList = null;
			
			if (response!=null) {
				cuisinesList = new ArrayList<Cuisine>();
				try {
					JSONObject json = new JSONObject(response);
					JSONArray jsonArray;
					// Each element of cuisines wraps cuisine_id and cuisine_name under a cuisine
					// key; both are read as strings.
					jsonArray = json.getJSONArray("cuisines");

					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("cuisine");
						Cuisine cuisine = new Cuisine();

						cuisine.setCusineId(jsonObj.getString("cuisine_id"));
						cuisine.setCuisineName(jsonObj.getString("cuisine_name"));
						cuisinesList.add(cuisine);
					}
				}catch (Exception e) {
					e.printStackTrace();
					throw new JSONException(e.toString());
				}
			}
			
			
			return cuisinesList;
			
		}
		
		/**
		 * Returns null for null input. A bad entry throws a JSONException.
		 */
		public List<Zones> getZonesList (String response) throws JSONException{
			
			List<Zones> zonesList = null;

			if (response!=null) {
				zonesList = new ArrayList<Zones>();
				try {
					JSONObject json = new JSONObject(response);
					JSONArray jsonArray;
					// Each element of zones wraps zone_id, name and city_id under a zone key; all
					// are kept as strings.
					jsonArray = json.getJSONArray("zones");

					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("zone");
						Zones zone = new Zones();

						zone.setZoneId(jsonObj.getString("zone_id"));
						zone.setZoneName(jsonObj.getString("name"));
						zone.setCityId(jsonObj.getString("city_id"));
						zonesList.add(zone);
					}
				}catch (Exception e) {
					e.printStackTrace();
					throw new JSONException(e.toString());
				}
			}


			return zonesList;
			
		}
		/**
		 * Returns the same Restaurant it was given. The distance and unit are filled in only when
		 * a device location is stored and both coordinates are non-zero. A coordinate of exactly
		 * 0.0 counts as missing, so the object comes back unchanged.
		 */
		private Restaurant setDistance(Restaurant restaurant,double latitude,double longitude ){
			
			//to find the current distance from our current location
			if (Blackboard.getInstance().getMyLocation()==null 
					||	latitude==0.0 || longitude==0.0) {
				return restaurant;
			}

			float distanceInMetere;
			Location location;
			try {
				
				location = new Location("");
				location.setLatitude(latitude);
				location.setLongitude(longitude);
				distanceInMetere = Blackboard.getInstance().getMyLocation().distanceTo(location);
				// Above 1000 m the value is given in kilometres with two decimals: 2345.6 m gives
				// x = 2.3456, Math.round(234.56) = 235, so 2.35 km. Exactly 1000 m stays in
				// metres.
				if(distanceInMetere>1000){
					 double x =(distanceInMetere/1000);
				     double distanceInKilometers =  Math.round( x * 100.0 ) / 100.0;
				     restaurant.setDistanceFromCurrentLocation((float)distanceInKilometers);
				     restaurant.setDistanceUnit("km");
				}
				else {
					 double x =(distanceInMetere);
					 // Rounds to whole metres: 845.4 m becomes 845.
					 double distanceInMetres =  Math.round( x * 1.0 ) / 1.0;
					 restaurant.setDistanceFromCurrentLocation((float)distanceInMetres);
				     restaurant.setDistanceUnit("m");
				}
				
				

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
			return restaurant;
		}
		

}
