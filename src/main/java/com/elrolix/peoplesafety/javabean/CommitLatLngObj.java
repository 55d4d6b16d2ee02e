/*
 * Holds one location as plain text fields, each set and read only through its own accessor. No
 * field is checked or converted, and any field left unset stays null.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * One location of a guarded trip (safe/v1/locs).
 */
public class CommitLatLngObj {
    private String id;
    /**
     * Latitude and longitude are kept as text, so a caller that needs numbers for a map or a
     * distance has to parse them itself and handle null.
     */
    private String lat;
    private String lng;
    private String address;
    private String street;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

}
