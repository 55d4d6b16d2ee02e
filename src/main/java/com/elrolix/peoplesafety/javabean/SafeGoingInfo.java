/*
 * Carries one ongoing trip of another user for display: the ids of the trip, the walker and the
 * friend link, the walker's phone and remark, and a numeric last position. It has no behaviour
 * beyond plain accessors.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A friend's trip going on now, as the guard's home map shows it: the trip, who walks and where
 * they were last.
 */
public class SafeGoingInfo {
    private String id;
    private String userId;
    private String friendId;
    private String userPhone;
    private String userRemark;
    /**
     * Primitive doubles default to 0.0, so a row without coordinates reads as the point 0,0 rather
     * than null. Callers that must detect a missing position need another check.
     */
    private double lat;
    private double lng;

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

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
