/*
 * Holds one user review as strings and names the keys of the review response. Rating stays text
 * like the rest, so a caller parses it if it needs a number.
 */
package com.mivatec.ui.data;

/**
 * One user review, with the keys of the review response.
 */
public class RestaurantReviewResponseObj {

    /**
     * Count, start and shown are paging counters of the whole response; this class has no fields
     * for them, so the reader of the response keeps them elsewhere.
     */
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

    /**
     * All four fields are Strings, and any of them may be null if never set.
     */
    private String reviewId;
    private String userName;
    private String rating;
    private String reviewText;

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

}
