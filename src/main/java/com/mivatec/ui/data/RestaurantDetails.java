/*
 * Defines the string keys used to read fields from the restaurant details response, and also
 * carries one restaurant's details as a Serializable bean. The static key constants are not part
 * of the serialized state; only the instance fields travel with the object. Every field, including
 * flags, ratings, counts and coordinates, is held as a String, so callers parse or compare text
 * themselves and a null field means it was never set. The accessors are plain reads and writes
 * with no validation.
 */
package com.mivatec.ui.data;

import java.io.Serializable;

/**
 * Keys for the restaurant details response. Each value must match the response field exactly,
 * including case. Renaming a constant changes nothing for callers, but editing a value changes the
 * key every caller uses.
 *
 * Also the details of one restaurant. It is Serializable, since it goes to
 * RestaurantMoreDetailsActivity in a Bundle.
 */
public class RestaurantDetails implements Serializable {

    /**
     * Fixing the version explicitly keeps the serialized form's identity from depending on the
     * default the JVM would compute from the class's members, which changes whenever a field or
     * method is added.
     */
    private static final long serialVersionUID = 1L;

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String LOCATILY = "locality";
    /**
     * Latitude and longitude keys are read into String fields, so no numeric range is checked
     * here.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION = "location";
    public static final String TIMINGS = "timings";
    /**
     * The value matches the instance field avgCostForTwo, which keeps the cost as text rather than
     * a number.
     */
    public static final String AVG_COST_FOR_TWO = "avgCostForTwo";
    public static final String VAT = "vat";
    public static final String SERVICE_CHARGE = "serviceCharge";
    /**
     * Snake case, unlike most keys in this class, so keep the underscore.
     */
    public static final String MENU_URL = "menu_url";
    /**
     * Also snake case like MENU_URL, matching the field photos_url and its
     * getPhotos_url/setPhotos_url accessors.
     */
    public static final String PHOTOS_URL = "photos_url";
    /**
     * The constant says ACCEPT but the value says "acceptsCreditCards", which is also the field
     * name, so search by the value when tracing it.
     */
    public static final String ACCEPT_CREDIT_CARDS = "acceptsCreditCards";
    /**
     * These four flag keys feed String fields, not booleans, so a caller tests their text rather
     * than a true or false value.
     */
    public static final String IS_PURE_VEG = "isPureVeg";
    public static final String HAS_BAR = "hasBar";
    public static final String HAS_DINE_IN = "hasDineIn";
    public static final String HAS_DELIVERY = "hasDelivery";
    //menu
    public static final String MENU = "menu";

    public static final String PHOTOS = "photos";

    /**
     * The editor rating block is addressed by this key, with the food, service, ambience and
     * overall sub-keys that follow.
     */
    public static final String EDITOR_RATING = "editorRating";

    /**
     * The key is spelled "ambience", not the way the constant name spells it.
     */
    public static final String EDITOR_RATING_AMBIANCE = "ambience";
    public static final String EDITOR_RATING_FOOD = "food";
    public static final String EDITOR_RATING_SERVICE = "service";

    public static final String EDITOR_RATING_OVERALL = "overall";
    /**
     * Kept alongside the other keys, although no field of this class stores discounts.
     */
    public static final String DISCOUNTS = "discounts";

    /**
     * Same "userReviews" string as RestaurantReviewResponseObj.USER_REVIEWS, so both classes name
     * the same response field.
     */
    public static final String USER_REVIEWS = "userReviews";

    public static final String PHOTO = "photo";
    /**
     * Same string as URL; both constants resolve to "url".
     */
    public static final String PHOTO_URL = "url";
    // photos
    public static final String PHOTO_THUMBURL = "thumbUrl";


    /**
     * The constant is singular but the value is the plural "cuisines", which is also the name of
     * the field that receives it.
     */
    public static final String CUISINE = "cuisines";

    /**
     * The constant is plural but the value is the singular "editorReview"; editing either side
     * breaks the match with the response.
     */
    public static final String EDITOR_REVIEWS = "editorReview";
    /**
     * A bare "count" key, distinct from "reviewsCount" in RestaurantReviewResponseObj.
     */
    public static final String USER_REVIEWS_COUNT = "count";

    /**
     * Every field is a String, so Serializable needs no extra classes to write them, and an unset
     * field stays null.
     */
    private String id;
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private String phone;
    /**
     * Held as text like the other flags, so a caller compares strings, and null means the flag was
     * absent.
     */
    private String isPureVeg;
    private String avgCostForTwo;
    private String editorRating;
    private String cuisines;
    private String timings;
    private String hasBar;
    private String hasDineIn;
    private String hasDelivery;
    private String acceptsCreditCards;
    private String editorFoodRating;
    private String editorServiceRating;
    private String editorAmbienceRating;
    private String editorRatingOverall;
    /**
     * The count arrives as text under the bare "count" key and is stored without parsing.
     */
    private String userReviewCount;
    private String thumbUrl;
    /**
     * The underscore field names mirror the snake case keys PHOTOS_URL and MENU_URL rather than
     * the camelCase of the other fields.
     */
    private String photos_url;
    private String menu_url;

    /**
     * The accessors from here on store and return the given value as is, null included, with no
     * checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsPureVeg() {
        return isPureVeg;
    }

    public void setIsPureVeg(String isPureVeg) {
        this.isPureVeg = isPureVeg;
    }

    public String getAvgCostForTwo() {
        return avgCostForTwo;
    }

    public void setAvgCostForTwo(String avgCostForTwo) {
        this.avgCostForTwo = avgCostForTwo;
    }

    public void setEditorRating(String editorRating) {
        this.editorRating = editorRating;
    }

    public String getCuisines() {
        return cuisines;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
    }

    public String getTimings() {
        return timings;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public String getHasBar() {
        return hasBar;
    }

    public void setHasBar(String hasBar) {
        this.hasBar = hasBar;
    }

    public String getHasDineIn() {
        return hasDineIn;
    }

    public void setHasDineIn(String hasDineIn) {
        this.hasDineIn = hasDineIn;
    }

    public String getHasDelivery() {
        return hasDelivery;
    }

    public void setHasDelivery(String hasDelivery) {
        this.hasDelivery = hasDelivery;
    }

    public String getAcceptsCreditCards() {
        return acceptsCreditCards;
    }

    public void setAcceptsCreditCards(String acceptsCreditCards) {
        this.acceptsCreditCards = acceptsCreditCards;
    }

    public void setEditorFoodRating(String editorFoodRating) {
        this.editorFoodRating = editorFoodRating;
    }

    public void setEditorServiceRating(String editorServiceRating) {
        this.editorServiceRating = editorServiceRating;
    }

    public void setEditorAmbienceRating(String editorAmbienceRating) {
        this.editorAmbienceRating = editorAmbienceRating;
    }

    public String getEditorRatingOverall() {
        return editorRatingOverall;
    }

    public void setEditorRatingOverall(String editorRatingOverall) {
        this.editorRatingOverall = editorRatingOverall;
    }

    public String getUserReviewCount() {
        return userReviewCount;
    }

    public void setUserReviewCount(String userReviewCount) {
        this.userReviewCount = userReviewCount;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPhotos_url() {
        return photos_url;
    }

    public void setPhotos_url(String photos_url) {
        this.photos_url = photos_url;
    }

    public String getMenu_url() {
        return menu_url;
    }

    public void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

}
