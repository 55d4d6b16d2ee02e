package com.elrolix.peoplesafety.javabean;

/**
 * A police officer's position pushed over STOMP while they come to the scene; from is the sender.
 */
public class StompLocationInfoBodyBean {
    private String lat;
    private String lng;
    private String from;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
