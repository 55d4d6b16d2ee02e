/*
 * Holds one trip record as read back from the server, for both running and finished trips;
 * SafeRecordObj wraps a page of these. All values are stored exactly as given, and the class does
 * no parsing or checking.
 */
package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A guarded trip: who walks, status ("0" ongoing, "1" ended), start/end time (ms), the start point,
 * its guardians and groups.
 */
public class SafeInfo {
    private String id;
    private String userId;
    private String userName;
    private String userPhone;
    /**
     * Status is text, so compare it with equals("0") or equals("1"). Using == compares references
     * and can fail even when the text matches.
     */
    private String status;
    /**
     * Times are millisecond strings, so convert them with Long.parseLong before comparing. Text
     * order matches numeric order only when both values have the same number of digits.
     */
    private String startTime;
    private String endTime;
    private String addressSimple;
    /**
     * The start point is text. Parse it before use, and expect null if the record carries none.
     */
    private String lat;
    private String lng;
    /**
     * Either list is null, not empty, when never set, so iterate only after a null check.
     */
    private List<FriendInfo> friends;
    private List<GroupInfo> groups;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddressSimple() {
        return addressSimple;
    }

    public void setAddressSimple(String addressSimple) {
        this.addressSimple = addressSimple;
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

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }
}
