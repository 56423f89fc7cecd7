/*
 * Process-wide singleton that holds the app's shared state: the selected city, the city and
 * restaurant lists, reviews, tips, tags, deals and the current location. Any component reads and
 * writes it through plain getters and setters, which store and return the caller's list references
 * as they are. Listeners register on a static list, and setSelectedCityId is the only setter here
 * that notifies them. Location entries start as "not available" until a location is posted.
 */
package com.mivatec.application.blackboard;

import android.location.Location;

import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.data.Cities;
import com.mivatec.ui.data.Restaurant;
import com.mivatec.ui.data.RestaurantReviewResponseObj;
import com.mivatec.ui.data.RestaurantTagResponseObj;
import com.mivatec.ui.data.RestaurantTipResponseObj;

import java.util.ArrayList;
import java.util.List;

public class Blackboard {

	/**
	 * Created eagerly when the class loads, so getInstance always returns the same object and
	 * needs no lazy-init check.
	 */
	private static Blackboard me = new Blackboard();

	/**
	 * Static and used as the lock by register, unregister and notify, so those three never run at
	 * the same time.
	 */
	private static final ArrayList<BlackboardListener> listeners = new ArrayList<BlackboardListener>();

	public static Blackboard getInstance() {
		return me;
	}

	public void addListener(BlackboardListener listener) {
		synchronized (listeners) {
			// Duplicates are ignored, so a listener added twice is still notified only once per
			// change.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(BlackboardListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	private String selectedCity = null;
	private ArrayList<String> interests = new ArrayList<String>();
	private List<Cities> cities;
	/**
	 * Until a location is posted, coordinates are 0,0 with status LOCATION_NOT_AVAILABLE, so
	 * callers should check the status instead of treating 0,0 as a real position.
	 */
	private EattrLocation location = new EattrLocation(0, 0,
			LocationStatus.LOCATION_NOT_AVAILABLE);
	private String nearByAddress = null;
	private boolean isGetRestaurantTaskRunning = false;

	public List<Deal> getDealList() {
		return dealList;
	}

	public void setDealList(List<Deal> dealList) {
		this.dealList = dealList;
	}

	private List<Restaurant> restaurants;
	private int selectedCityId;
	private Location myLocation = null;
	private List<RestaurantReviewResponseObj> restaurantReviewsList = null;
	private List<RestaurantTipResponseObj> restaurantTipsList = null;
	private List<RestaurantTagResponseObj> restaurantTagsList = null;
	private List<Deal> dealList = null;

	
	public List<RestaurantTagResponseObj> getRestaurantTagsList() {
		return restaurantTagsList;
	}

	public void setRestaurantTagsList(List<RestaurantTagResponseObj> restaurantTagsList) {
		this.restaurantTagsList = restaurantTagsList;
	}

	public List<RestaurantTipResponseObj> getRestaurantTipsList() {
		return restaurantTipsList;
	}

	public void setRestaurantTipsList(List<RestaurantTipResponseObj> restaurantTipsList) {
		this.restaurantTipsList = restaurantTipsList;
	}

	public List<RestaurantReviewResponseObj> getRestaurantReviewsList() {
		return restaurantReviewsList;
	}

	public void setRestaurantReviewsList(
			List<RestaurantReviewResponseObj> restaurantReviewsList) {
		this.restaurantReviewsList = restaurantReviewsList;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setMyLocation(Location myLocation) {
		this.myLocation = myLocation;
	}

	public String getNearByAddress() {
		return nearByAddress;
	}

	public void setNearByAddress(String nearByAddress) {
		this.nearByAddress = nearByAddress;
	}

	public boolean isGetRestaurantTaskRunning() {
		return isGetRestaurantTaskRunning;
	}

	public void setGetRestaurantTaskRunning(boolean isGetRestaurantTaskRunning) {
		this.isGetRestaurantTaskRunning = isGetRestaurantTaskRunning;
	}

	public String getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}

	/**
	 * Returns the live interests list, which is never null, so callers change the stored
	 * preferences by editing it directly.
	 */
	public ArrayList<String> getPreferences() {
		return interests;
	}

	public int getSelectedCityId() {
		return selectedCityId;
	}

	public void setSelectedCityId(int selectedCityId) {
		// The id is stored before anyone is notified, so onCityChanged handlers that call
		// getSelectedCityId already see the new value.
		this.selectedCityId = selectedCityId;
		synchronized (listeners) {
			// Iterates over a clone so that a listener can remove itself during onCityChanged
			// without a ConcurrentModificationException; the lock is reentrant for the same
			// thread.
			ArrayList<BlackboardListener> clone = (ArrayList<BlackboardListener>) listeners
					.clone();
			for (BlackboardListener bbl : clone) {
				// Fires on every call, even when the id is unchanged.
				bbl.onCityChanged();
			}
		}
	}

	public List<Restaurant> getRestaurants() {
		return restaurants;
	}

	public void setRestaurants(List<Restaurant> restaurants) {
		this.restaurants = restaurants;
	}

	public List<Cities> getCities() {
		return cities;
	}

	public void setCities(List<Cities> cities) {
		this.cities = cities;
	}

	public EattrLocation getLocation() {
		return location;
	}

	public void setLocation(EattrLocation location) {
		this.location = location;
	}
}
