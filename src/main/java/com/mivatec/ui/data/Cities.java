package com.mivatec.ui.data;

/**
 * One city of the cities response. The id is what the other requests send as city_id, and the
 * name is what the deals request sends as city.
 */
public class Cities {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private int has_events;
    private int has_nightlife;
    private int show_zones;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHas_events(int has_events) {
        this.has_events = has_events;
    }

    public void setHas_nightlife(int has_nightlife) {
        this.has_nightlife = has_nightlife;
    }

    public void setShow_zones(int show_zones) {
        this.show_zones = show_zones;
    }

}
