/*
 * Holds one restaurant of a result list as plain fields, each filled through its setter, beside
 * the key names the list response uses. The map screen reads the coordinates, name, editor rating,
 * cuisines and id of each restaurant to place one marker per restaurant, and the key constants
 * name the JSON fields those values come under.
 */
package com.mivatec.ui.data;

/**
 * One restaurant of a result list, with the keys of the list response, all in snake case. The
 * cost key here is "cost_for_two", while the details keys use "avgCostForTwo".
 */
public class Restaurant {

    /**
     * The key is "id" while the field is _id, so the key constant and the accessor names do not
     * line up.
     */
    public static final String ID ="id";
    public static final String NAME = "name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE ="longitude";
    public static final String ADDRESS ="address";
    public static final String LOCALITY = "locality";
    public static final String CITY = "city";
    public static final String LOCATION ="location";
    public static final String COST_FOR_TWO = "cost_for_two";
    public static final String CUISINES ="cuisines";
    public static final String RATING_AGGREGATE = "rating_aggregate";
    /**
     * The value spells "citibank" while the name says CITYBANK; go by the value.
     */
    public static final String HAS_CITYBANK_DISCOUNT ="has_citibank_discount";
    public static final String HAS_DICSOUNT = "has_discount";
    public static final String RATING_EDITOR_OVERALL = "rating_editor_overall";

    /**
     * Stays 0 until set_id is called; the map screen hands it to each marker so that a tap can
     * open that restaurant's details.
     */
    private int _id;
    private String name;
    private String address;
    private String locality;
    private String city;
    private String cost_for_two;
    private String cuisines;
    /**
     * Both ratings are kept as text. The map screen turns rating_editor_overall into its marker
     * snippet with Float.parseFloat, so "4" becomes "4.0", and a null or non-numeric rating
     * becomes "0".
     */
    private String rating_aggregate;
    private String rating_editor_overall;
    private String has_citibank_discount;
    private String has_discount;
    /**
     * Both coordinates are in degrees and stay 0 until set. The map screen takes a 0 in either one
     * as unknown and adds no marker. Otherwise it scales each coordinate by 1E6 into whole
     * microdegrees, so a latitude of 28.5 becomes 28500000.
     */
    private double latitude;
    private double longitude;
    /**
     * Set only when the current location is known; 0 shows as not known.
     */
    private float distanceFromCurrentLocation;
    private String distanceUnit;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCost_for_two() {
        return cost_for_two;
    }

    public void setCost_for_two(String cost_for_two) {
        this.cost_for_two = cost_for_two;
    }

    public String getCuisines() {
        return cuisines;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
    }

    public String getRating_aggregate() {
        return rating_aggregate;
    }

    public void setRating_aggregate(String rating_aggregate) {
        this.rating_aggregate = rating_aggregate;
    }

    public String getRating_editor_overall() {
        return rating_editor_overall;
    }

    public void setRating_editor_overall(String rating_editor_overall) {
        this.rating_editor_overall = rating_editor_overall;
    }

    public void setHas_citibank_discount(String has_citibank_discount) {
        this.has_citibank_discount = has_citibank_discount;
    }

    public void setHas_discount(String has_discount) {
        this.has_discount = has_discount;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    /**
     * The float is stored as given; the unit it is measured in is held separately in distanceUnit.
     */
    public void setDistanceFromCurrentLocation(float distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

}
