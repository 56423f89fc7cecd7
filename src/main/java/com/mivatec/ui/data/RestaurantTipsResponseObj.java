/*
 * Pairs a tip count, held as a String, with the list of tips; setTips keeps the passed list
 * reference without copying it.
 */
package com.mivatec.ui.data;

import java.util.List;

public class RestaurantTipsResponseObj {

    private String tipsCount;
    private List<RestaurantTipResponseObj> tips;

    public String getTipsCount() {
        return tipsCount;
    }

    public void setTipsCount(String tipsCount) {
        this.tipsCount = tipsCount;
    }

    public List<RestaurantTipResponseObj> getTips() {
        return tips;
    }

    public void setTips(List<RestaurantTipResponseObj> tips) {
        this.tips = tips;
    }
}
