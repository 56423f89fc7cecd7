package com.mivatec.ui.data;

/**
 * Keys for the review response.
 */
public class RestaurantReviewValues {

    public static final String REVIEW_COUNT ="reviewsCount";
    public static final String REVIEW_START = "reviewsStart";
    public static final String REVIEWS_SHOWN = "reviewsShown";
    public static final String USER_REVIEWS = "userReviews";
    public static final String REVIEW_TEXT ="reviewText";
    public static final String RATING = "rating";
    public static final String REVIEW ="review";
    public static final String USER_NAME = "userName";
    /**
     * Same "id" string that the restaurant key classes use for ID.
     */
    public static final String REVIEW_ID = "id";



}
