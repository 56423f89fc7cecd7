package com.mivatec.ui.data;

/**
 * Keys for the restaurant list response, all in snake case. The cost key here is "cost_for_two",
 * while the details keys use "avgCostForTwo".
 */
public class RestaurantResponsevalues {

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


}
