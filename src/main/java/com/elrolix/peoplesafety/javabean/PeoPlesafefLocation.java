/*
 * Mutable location record holding latitude and longitude as strings, a formatted address, and
 * province, city, area, area code and street. Every field starts as an empty string and has a
 * plain getter and setter, so an unfilled location reads as "" rather than null unless a setter
 * passes null.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A stored location: coordinates as text and the administrative area they fall in.
 */
public class PeoPlesafefLocation {
    /**
     * Kept as text, so numeric use needs a parse first; the default "" is not a number and must be
     * checked before parsing.
     */
    private String lat = "";
    private String lng = "";
    private String address = "";
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * An area code kept apart from the area name; both default to "" and are set independently.
     */
    private String areacode = "";
    private String street = "";

    public String getLat() {
        return lat;
    }

    /**
     * Accepts null as well, which replaces the empty-string default.
     */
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
