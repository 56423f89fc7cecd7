/*
 * Describes a single tip left at a restaurant: its text, creator, place, check-in flag, thumbs-up
 * count, hash tags and creation date. The string constants name a key for each value, while the
 * private fields hold the values behind getters and setters that pass them in and out without any
 * checks.
 */
package com.mivatec.ui.data;

public class RestaurantTipResponseObj {

    /**
     * Unlike the field names, these keys are short forms such as id and desc, so code that maps
     * keys to fields has to pair them explicitly; TIP and TIP_TAG_NAME have no matching field
     * here.
     */
    public static final String TIP_ID = "id";
    public static final String TIP_DESC = "desc";
    public static final String TIP_CREATOR_NAME = "name_creator";
    public static final String TIP_CREATOR_ID = "id_creator";
    public static final String TIP_RESTAURANT_ID = "restaurant_id";
    public static final String TIP_LATITUDE = "latitude";
    public static final String TIP_LONGITUDE = "longitude";
    public static final String TIP_IS_CHECK_IN = "is_checkin";
    public static final String TIP_THUMPS_UP = "thumps_up";
    public static final String TIP_HASH_TAGS = "hash_tags";
    public static final String TIP_DATE_CREATED = "date_created";
    public static final String TIP = "tip";
    public static final String TIP_TAG_NAME = "tag";

    private String tipId;
    private String tipDesc;
    private String tipCreatorName;
    private String tipCreatorId;
    private String restaurantId;
    /**
     * Coordinates default to 0.0 when never set, which is itself a valid position, so an unset
     * location cannot be told apart from 0,0 by value alone.
     */
    private double latitude;
    private double longitude;
    private boolean isCheckIn;
    private int thumpsUp;
    /**
     * Hash tags are one String rather than a list, and the date is a String too, so any splitting
     * or date parsing happens outside this class.
     */
    private String hashTags;
    private String dateCreated;


    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public String getTipCreatorId() {
        return tipCreatorId;
    }

    public void setTipCreatorId(String tipCreatorId) {
        this.tipCreatorId = tipCreatorId;
    }

    public String getTipCreatorName() {
        return tipCreatorName;
    }

    public void setTipCreatorName(String tipCreatorName) {
        this.tipCreatorName = tipCreatorName;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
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

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public int getThumpsUp() {
        return thumpsUp;
    }

    public void setThumpsUp(int thumpsUp) {
        this.thumpsUp = thumpsUp;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }


}
