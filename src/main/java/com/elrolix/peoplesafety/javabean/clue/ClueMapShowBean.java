/*
 * Carries what is shown for one clue once the map moves to it: category name, creation time,
 * address and a coordinate pair. Time and address stay strings, while latitude and longitude are
 * doubles. No method converts or checks any value.
 */
package com.elrolix.peoplesafety.javabean.clue;

/**
 * 路线总览下，定位；定位后地图移动，显示线索案件详情显示
 */
public class ClueMapShowBean {
    private String clueBaseTypeName;
    private String createTime;
    private String occurAddress;
    /**
     * Coordinates default to 0.0 when never set, so an unset point reads the same as a real one at
     * latitude 0, longitude 0.
     */
    private double occurLat;
    private double occurLng;

    public String getClueBaseTypeName() {
        return clueBaseTypeName;
    }

    public void setClueBaseTypeName(String clueBaseTypeName) {
        this.clueBaseTypeName = clueBaseTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOccurAddress() {
        return occurAddress;
    }

    public double getOccurLat() {
        return occurLat;
    }

    public void setOccurLat(double occurLat) {
        this.occurLat = occurLat;
    }

    public double getOccurLng() {
        return occurLng;
    }

    public void setOccurLng(double occurLng) {
        this.occurLng = occurLng;
    }

    public void setOccurAddress(String occurAddress) {
        this.occurAddress = occurAddress;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, the two doubles included, so a latitude of 30.5
        // prints as occurLat='30.5'.
        return "ClueMapShowBean{" +
                "clueBaseTypeName='" + clueBaseTypeName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", occurAddress='" + occurAddress + '\'' +
                ", occurLat='" + occurLat + '\'' +
                ", occurLng='" + occurLng + '\'' +
                '}';
    }
}
