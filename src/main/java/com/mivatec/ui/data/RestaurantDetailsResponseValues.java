package com.mivatec.ui.data;

/**
 * Keys for the restaurant details response. Each value must match the response field exactly,
 * including case. Renaming a constant changes nothing for callers, but editing a value changes the
 * key every caller uses.
 */
public class RestaurantDetailsResponseValues {

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String LOCATILY = "locality";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION = "location";
    public static final String TIMINGS = "timings";
    public static final String AVG_COST_FOR_TWO = "avgCostForTwo";
    public static final String VAT = "vat";
    public static final String SERVICE_CHARGE = "serviceCharge";
    /**
     * Snake case, unlike most keys in this class, so keep the underscore.
     */
    public static final String MENU_URL = "menu_url";
    public static final String PHOTOS_URL = "photos_url";
    public static final String ACCEPT_CREDIT_CARDS = "acceptsCreditCards";
    public static final String IS_PURE_VEG = "isPureVeg";
    public static final String HAS_BAR = "hasBar";
    public static final String HAS_DINE_IN = "hasDineIn";
    public static final String HAS_DELIVERY = "hasDelivery";
    //menu
    public static final String MENU = "menu";

    public static final String PHOTOS = "photos";

    public static final String EDITOR_RATING = "editorRating";

    /**
     * The key is spelled "ambience", not the way the constant name spells it.
     */
    public static final String EDITOR_RATING_AMBIANCE = "ambience";
    public static final String EDITOR_RATING_FOOD = "food";
    public static final String EDITOR_RATING_SERVICE = "service";

    public static final String EDITOR_RATING_OVERALL = "overall";
    public static final String DISCOUNTS = "discounts";

    public static final String USER_REVIEWS = "userReviews";

    public static final String PHOTO = "photo";
    /**
     * Same string as URL; both constants resolve to "url".
     */
    public static final String PHOTO_URL = "url";
    // photos
    public static final String PHOTO_THUMBURL = "thumbUrl";


    public static final String CUISINE = "cuisines";

    public static final String EDITOR_REVIEWS = "editorReview";
    /**
     * A bare "count" key, distinct from "reviewsCount" in RestaurantReviewValues.
     */
    public static final String USER_REVIEWS_COUNT = "count";


}
