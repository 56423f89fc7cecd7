package com.mivatec.ui.data;

/**
 * One zone (an area) of a city. The id is what the search request sends as zone_id.
 */
public class Zones {

    private String zoneId;
    private String zoneName;
    private String cityId;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

}
