/*
 * Carries one item's love, like and hate rating counts for a restaurant through plain getters and
 * setters with no checks.
 */
package com.mivatec.ui.data;

public class RestaurantTagResponseObj {

    private String itemName;

    /**
     * These key strings mirror field names (for example, RATE_LOVE is rate_love and ITEM is
     * itemName), so key-based code can refer to fields by constant.
     */
    public static final String RATE_LOVE = "rate_love";
    public static final String RATE_LIKE = "rate_like";
    public static final String RATE_HATE = "rate_hate";
    public static final String RESTAURANT_ID = "restaurant_id";
    public static final String TAG = "tag";
    public static final String ITEM = "itemName";

    /**
     * Unset rating counts stay at the int default of 0, and the setters accept negative values
     * unchanged.
     */
    private int rate_love;

    private int rate_like;

    private int rate_hate;

    private String restaurant_id;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getRate_love() {
        return rate_love;
    }

    public void setRate_love(int rate_love) {
        this.rate_love = rate_love;
    }

    public int getRate_like() {
        return rate_like;
    }

    public void setRate_like(int rate_like) {
        this.rate_like = rate_like;
    }

    public int getRate_hate() {
        return rate_hate;
    }

    public void setRate_hate(int rate_hate) {
        this.rate_hate = rate_hate;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

}
