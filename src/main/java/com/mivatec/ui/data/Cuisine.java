package com.mivatec.ui.data;

/**
 * One cuisine of a city. The id is what the search request sends as cuisine_id.
 */
public class Cuisine {

    private String cusineId;
    private String cuisineName;

    public String getCusineId() {
        return cusineId;
    }

    public void setCusineId(String cusineId) {
        this.cusineId = cusineId;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public void setCuisineName(String cuisineName) {
        this.cuisineName = cuisineName;
    }

}
