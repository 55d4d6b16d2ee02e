/*
 * Holds one team notice as plain text fields plus an int status. All fields are set and read
 * through accessors with no parsing or checking. Whether the meeting is still ahead comes from
 * status alone, not from the stored times.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A team notice: the meeting point and time, its remark and its author.
 */
public class GatherNotice {
    private String id;
    private String groupId;
    private String remark;
    /**
     * address and detailAddress are separate strings, and neither is derived from the other or
     * from lat and lng.
     */
    private String address;
    private String detailAddress;
    private String lat;
    private String lng;
    /**
     * Both times are kept exactly as given; nothing here parses or compares them, so their format
     * is whatever the sender used.
     */
    private String finalTime;
    private String createTime;
    private String username;
    /** 1 while the meeting is still ahead; anything else is past. */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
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

    public String getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * An unset status is 0, so by the rule on the field a notice without one reads as past.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
