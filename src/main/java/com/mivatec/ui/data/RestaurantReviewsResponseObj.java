/*
 * Groups a page of restaurant reviews with three string counters describing it, using plain
 * getters and setters with no validation.
 */
package com.mivatec.ui.data;

import java.util.List;

public class RestaurantReviewsResponseObj {

    /**
     * All three counters are Strings, so callers must parse them before doing arithmetic.
     */
    private String reviewsCount;
    private String reviewsStart;
    private String reviewsShown;
    private List<RestaurantReviewResponseObj> reviews;

    public String getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public String getReviewsStart() {
        return reviewsStart;
    }

    public void setReviewsStart(String reviewsStart) {
        this.reviewsStart = reviewsStart;
    }

    public String getReviewsShown() {
        return reviewsShown;
    }

    public void setReviewsShown(String reviewsShown) {
        this.reviewsShown = reviewsShown;
    }

    public List<RestaurantReviewResponseObj> getReviews() {
        return reviews;
    }

    /**
     * Stores the given list reference itself, so later changes to it show through getReviews.
     */
    public void setReviews(List<RestaurantReviewResponseObj> reviews) {
        this.reviews = reviews;
    }


}
