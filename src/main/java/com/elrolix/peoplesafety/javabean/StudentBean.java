/*
 * Holds one student's identity and last reported position as plain get/set pairs with no logic
 * between them, so every value is whatever was last stored, and a field never set stays null, 0 or
 * false.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A student as the parent's and teacher's homes list them, with the last known location
 * (lat/lng, createTime, locType 1 phone / 2 watch). isCheck is the parent's selection.
 */
public class StudentBean {
    private String studentId;
    private String userId;
    private String name;
    /**
     * Coordinates are kept as text, so turning them into numbers is left to the reader, and
     * parsing a null or empty value with Double.parseDouble throws instead of yielding a position.
     */
    private String lat;
    private String lng;
    private String address;
    private String createTime;
    /**
     * An int, so a student whose type was never set reads 0, which is neither the phone code nor
     * the watch code.
     */
    private int locType;
    /**
     * Starts false for every new instance and only setCheck changes it; because the accessors are
     * isCheck()/setCheck(), a JavaBeans tool sees the property as "check".
     */
    private boolean isCheck;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
