/*
 * Holds a clue's type name, report time, address and position for display. Unlike the upload
 * beans, latitude and longitude are doubles, so an unset point reads as 0.0, 0.0 rather than null.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * 说明：地图上点击线索事件弹出条目描述
 */
public class ClueMapShowBean {
    /**
     * Null until set; toString prints null for any unset text field.
     */
    private String clueBaseTypeName;//线索描述
    private String createTime;//线索上报时间
    private String occurAddress;//线索发生地址
    private double occurLat;//纬度
    private double occurLng;//经度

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
        // Wraps the numeric coordinates in quotes, for example occurLat='30.5', even though they
        // are doubles.
        return "ClueMapShowBean{" +
                "clueBaseTypeName='" + clueBaseTypeName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", occurAddress='" + occurAddress + '\'' +
                ", occurLat='" + occurLat + '\'' +
                ", occurLng='" + occurLng + '\'' +
                '}';
    }
}
