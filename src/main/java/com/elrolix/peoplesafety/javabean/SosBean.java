/*
 * Holds one SOS event: the student who raised it, its start time and place, its source and any
 * voice notes. The class only stores values.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * An SOS a student raised (from the phone, or source 4 from the watch): who, when, where, and the
 * voice notes recorded with it (file ids and seconds, comma-separated).
 */
public class SosBean {
    private String id;
    private String userId;
    private String userName;
    private String userPhone;
    /**
     * startTime is text, so parse it before comparing or formatting.
     */
    private String startTime;
    private String address;
    private String lat;
    private String lng;
    /**
     * Primitive int, so a missing source reads as 0 rather than as a distinct absent value. Only 4
     * is given a meaning in this class's description.
     */
    private int source;
    /**
     * audioIds and audioTimes pair up by position. For example, "x,y" with "3,8" gives note x 3
     * seconds and note y 8 seconds, so a count mismatch leaves a note without a length.
     */
    private String audioIds;
    private String audioTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getAudioIds() {
        return audioIds;
    }

    public void setAudioIds(String audioIds) {
        this.audioIds = audioIds;
    }

    public String getAudioTimes() {
        return audioTimes;
    }

    public void setAudioTimes(String audioTimes) {
        this.audioTimes = audioTimes;
    }
}
