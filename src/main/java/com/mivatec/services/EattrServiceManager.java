/*
 * Sends the app's server requests. Each public method wraps its arguments in a request object and
 * passes it, with a callback, to processReqAsync on the EattrServiceHandler singleton obtained
 * from the stored context. The callback forwards a successful response's message string to the
 * ServiceResponseListener given at construction, and a failure's exception to its onCommandError;
 * the response type is dropped in both cases. An EattrServiceException thrown while submitting
 * goes through the same callback, so the caller sees every error on onCommandError. All requests
 * from one manager report to that single listener with a null command name, so the listener cannot
 * tell from the call which request produced a result.
 */
package com.mivatec.services;

import android.content.Context;
import android.util.Log;

import com.mivatec.dao.AddRestaurantTags;
import com.mivatec.dao.AddRestaurantTips;
import com.mivatec.dao.GetCities;
import com.mivatec.dao.GetCuisines;
import com.mivatec.dao.GetRestaurantReviews;
import com.mivatec.dao.GetRestaurantTags;
import com.mivatec.dao.GetRestaurantTips;
import com.mivatec.dao.GetRestaurantTipsByTag;
import com.mivatec.dao.GetRestaurantsByCityId;
import com.mivatec.dao.GetRestaurantsDetails;
import com.mivatec.dao.GetRestaurantsNearBy;
import com.mivatec.dao.GetZones;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.deals.dao.GetDeals;

public class EattrServiceManager {

	/**
	 * Receives every result of this manager. It is not null-checked, so a null listener makes any
	 * callback throw NullPointerException.
	 */
	private ServiceResponseListener listener;
	/**
	 * Passed to EattrServiceHandler.getInstance on every request; the handler itself is never
	 * cached here.
	 */
	private Context context;
	
	/**
	 * Both arguments are stored as given, and nothing is sent until a request method is called.
	 */
	public EattrServiceManager(ServiceResponseListener listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	/**
	 * All arguments are strings passed unchanged to GetRestaurantsByCityId. Nothing here validates
	 * or converts them, so empty or null values reach the request object as they are.
	 */
	public void getRestaurantsByCityId(String cityId, String zoneId, String cuisineId, String category, String start, String count, String searchQuery, String budget){

		Log.d("Eattr", "EattrServiceManager:getRestaurantsByCityId()");
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				 
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		// If submitting throws, the failure is delivered through the same callback with a null
		// type, on the calling thread and before this method returns.
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantsByCityId(cityId, zoneId, cuisineId, category, start, count, searchQuery, budget), eattrListener);
		} catch (EattrServiceException e) {
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * Same flow as getRestaurantsByCityId, but with location and radius instead of a zone. The
	 * catch also prints the stack trace before reporting.
	 */
	public void getRestaurantsNearBy(String cityId, String cuisineId, String category, String start, String count, String searchQuery, String lat, String lon, String budget, String radius) {

		Log.d("Eattr", "EattrServiceManager:getRestaurantsNearBy()");
		EattrResponseListener eattrListener = new EattrResponseListener() {

			@Override
			public void onResponseSuccessful(String type, String message) {

				listener.onCommandSuccess(message);
			}

			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantsNearBy(cityId, cuisineId, category, start, count, searchQuery, lat, lon, budget, radius), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * Single-id request. On success the server's message string is handed straight to the listener
	 * without parsing.
	 */
	public void getRestaurantDetails(String restaurantId) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantsDetails(restaurantId), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}
	
	/**
	 * start and count go to GetRestaurantReviews unchanged, so paging is decided by the caller and
	 * the request object.
	 */
	public void getRestaurantReviews(String restaurantId, String start, String count) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getRestaurantReviews():onResponseSuccessful");
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantReviews(restaurantId, start, count), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}
	

	/**
	 * Takes no arguments, and the city list request is built with the no-argument GetCities
	 * constructor.
	 */
	public void getListOfCities() {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getRestaurantReviews():onResponseSuccessful");
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetCities(), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}


	/**
	 * Cuisines are requested per city, and the success log also writes the whole response message.
	 */
	public void getListOfCuisines(String cityId) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getListOfCuisines():onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetCuisines(cityId), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * Zones are requested per city, and the success log includes the full message.
	 */
	public void getListOfZones(String cityId) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getListOfZones:onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetZones(cityId), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * This is the only synchronized method here, so concurrent calls on one manager submit tips
	 * requests one after another. The other methods take no lock and can run alongside it, and the
	 * lock is held only until processReqAsync returns.
	 */
	public synchronized void getRestaurantTips(String restaurantId, String start, String count) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getRestaurantTips():onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantTips(restaurantId,start, count), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * Like getRestaurantTips plus a hashtag filter passed to GetRestaurantTipsByTag. This method
	 * takes no lock.
	 */
	public void getRestaurantTipsByTag(String restaurantId, String start, String count, String hashtag) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getRestaurantTipsByTag():onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantTipsByTag(restaurantId,start, count, hashtag), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * All ten tip fields, including creation date, location and thumbs-up value, are strings
	 * supplied by the caller. They are passed to AddRestaurantTips in the same order, and nothing
	 * is filled in here.
	 */
	public void addRestaurantTips(String desc, String restaurantId, String creatorId, String creatorName, String dateCreated, String hashTags, String isCheckIn, String lat, String lon, String thumbsUp) {
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getRestaurantTips():onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new AddRestaurantTips(desc, restaurantId, creatorId, creatorName, dateCreated, hashTags, isCheckIn, lat, lon, thumbsUp), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}

	/**
	 * Requests the tags of one restaurant, with the id passed as given.
	 */
	public void getRestaurantTags(String restaurant_id) {
				
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:getRestaurantTags():onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new GetRestaurantTags(restaurant_id), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
	}


	/**
	 * love, like and hate are ints, unlike the string parameters elsewhere. They go to
	 * AddRestaurantTags together with the restaurant id and item name.
	 */
	public void addRestaurantTags(String restaurant_id, int love, int like,
			int hate, String itemName) {
		
		
		EattrResponseListener eattrListener = new EattrResponseListener() {
			
			@Override
			public void onResponseSuccessful(String type, String message) {
				Log.d("Eattr", "EattrServiceManager:AddRestaurantTags():onResponseSuccessful:"+message);
				listener.onCommandSuccess(message);
			}
			
			@Override
			public void onResponseFailed(EattrServiceException exception, String type) {
				listener.onCommandError(null, exception);
			}
		};
		
		try {
			EattrServiceHandler.getInstance(context).processReqAsync(new AddRestaurantTags(restaurant_id, love, like, hate, itemName), eattrListener);
		} catch (EattrServiceException e) {
			e.printStackTrace();
			eattrListener.onResponseFailed(e, null);
		}
		
	}

		/**
		 * Deals go through the same handler and callback pattern, using the five-argument GetDeals
		 * constructor. On a submission error the stack trace is not printed.
		 */
		public void getDeals(String city,String category,String description, String limit, String offline){
		
			Log.d("IndiaDeals", "DealsServiceManager:getRestaurantsByCityId()");
			EattrResponseListener eattrListener = new EattrResponseListener() {
				
				@Override
				public void onResponseSuccessful(String type, String message) {
					
					listener.onCommandSuccess(message);
				}
				
				@Override
				public void onResponseFailed(EattrServiceException exception, String type) {
					listener.onCommandError(null, exception);
				}
			};
			try {
				EattrServiceHandler.getInstance(context).processReqAsync(new GetDeals(city,category,description,limit,offline), eattrListener);
			} catch (EattrServiceException e) {
				eattrListener.onResponseFailed(e, null);
			}
		}
		
			/**
			 * Uses the four-argument GetDeals constructor. proximity takes the third position that
			 * getDeals fills with description, limit comes last, and there is no offline argument.
			 */
			public void getDealsByProximity(String city,String category, String proximity, String limit){

				Log.d("IndiaDeals", "DealsServiceManager:getDealsByProximity()");
				EattrResponseListener eattrListener = new EattrResponseListener() {
					
					@Override
					public void onResponseSuccessful(String type, String message) {
						
						listener.onCommandSuccess(message);
					}
					
					@Override
					public void onResponseFailed(EattrServiceException exception, String type) {
						listener.onCommandError(null, exception);
					}
				};
				try {
					EattrServiceHandler.getInstance(context).processReqAsync(new GetDeals(city, category, proximity, limit), eattrListener);
				} catch (EattrServiceException e) {
					eattrListener.onResponseFailed(e, null);
				}
			}

}
