/*
 * Collects the starting point, the chosen guardians and the phone's details into one mutable
 * object that is filled by setters before it is sent. Nothing is validated or defaulted, so every
 * field a caller skips stays null. The location parts are separate fields, so nothing keeps the
 * address text in step with the coordinates.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * The body that starts a guarded trip (safe/v1/records): where it starts, its guardians and the phone.
 */
public class CreatSafelyInfo {
    private String address;
    /**
     * areaCode and sysAreaCode are independent fields with no rule linking them; each keeps
     * whatever its setter was given.
     */
    private String areaCode;
    private String city;
    private String district;
    /**
     * Coordinates stay as text, as in the other location beans, so no number format is enforced
     * here.
     */
    private String lat;
    private String lng;
    private String province;
    private String sysAreaCode;
    /**
     * The array reference is stored and returned as it is, so changing the array after
     * setFriendIds, or after reading it back, also changes this object. A null array and an empty
     * one are kept apart.
     */
    private String[] friendIds;
    private String helpId;
    /**
     * These three describe the phone and app the trip starts from, and they are set separately
     * from the location. They stay null if the caller never fills them.
     */
    private String appVersion;
    private String phoneModel;
    private String systemVersion;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSysAreaCode() {
        return sysAreaCode;
    }

    public void setSysAreaCode(String sysAreaCode) {
        this.sysAreaCode = sysAreaCode;
    }

    public String[] getFriendIds() {
        return friendIds;
    }

    public void setFriendIds(String[] friendIds) {
        this.friendIds = friendIds;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

}
