package com.mivatec.ui.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of restaurants with the response's counters: resultsFound is the total, resultsStart the
 * offset of this page and resultsShown its size.
 */
public class RestaurantList {

    private int resultsStart;
    private int resultsShown;
    private int resultsFound;
    /**
     * Later pages are appended to this list and the adapter sorts it in place, so it is a mutable list.
     */
    private List<Restaurant> restaurants = new ArrayList<Restaurant>();

    public int getResultsStart() {
        return resultsStart;
    }

    public void setResultsStart(int resultsStart) {
        this.resultsStart = resultsStart;
    }

    public int getResultsShown() {
        return resultsShown;
    }

    public void setResultsShown(int resultsShown) {
        this.resultsShown = resultsShown;
    }

    public int getResultsFound() {
        return resultsFound;
    }

    public void setResultsFound(int resultsFound) {
        this.resultsFound = resultsFound;
    }

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }

}
