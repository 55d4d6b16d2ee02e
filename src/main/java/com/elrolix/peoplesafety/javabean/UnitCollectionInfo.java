/*
 * Serializable holder for a unit's collected details: name, area, service time, target and
 * content, addresses, coordinates, photo ids and contacts. Every field is a plain String or
 * List<String> set through its setter with no checks or conversion, so any text, including null,
 * is accepted and returned unchanged.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：单位采集信息(警务单位采集信息)
 */
public class UnitCollectionInfo implements Serializable {
    private String collectionId;//采集单位id
    private String unitName;//单位名称
    /**
     * Held as a String here, while UnitSaveInfo holds areaCode as an int, so moving a value
     * between them needs parsing.
     */
    private String areaCode;//所属地区
    private String serveTime;//出勤时间
    private String serveObj;//服务对象
    private String serveContent;//服务内容
    private String fullAddress;//单位地址
    /**
     * Kept separately from fullAddress; nothing in this class derives one from the other.
     */
    private String address;
    /**
     * Latitude and longitude stay as text and are never parsed here, so a malformed number is only
     * caught where it is read.
     */
    private String unitLat;//单位纬度
    private String unitLng;//单位经度
    private String unitPhotoId;//单位照片
    /**
     * Both photo lists are null until set. For Java serialization to succeed, each stored list
     * must itself be Serializable, as ArrayList is.
     */
    private List<String> aroundPhotoId;//周边环境照片
    private List<String> functionPhotoId;//出警车身照
    private String unitUser;//联系人
    private String userTel;//联系人电话

    private String unitPhone;//单位固话

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getServeTime() {
        return serveTime;
    }

    public void setServeTime(String serveTime) {
        this.serveTime = serveTime;
    }

    public String getServeObj() {
        return serveObj;
    }

    public void setServeObj(String serveObj) {
        this.serveObj = serveObj;
    }

    public String getServeContent() {
        return serveContent;
    }

    public void setServeContent(String serveContent) {
        this.serveContent = serveContent;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnitLat() {
        return unitLat;
    }

    public void setUnitLat(String unitLat) {
        this.unitLat = unitLat;
    }

    public String getUnitLng() {
        return unitLng;
    }

    public void setUnitLng(String unitLng) {
        this.unitLng = unitLng;
    }

    public String getUnitPhotoId() {
        return unitPhotoId;
    }

    public void setUnitPhotoId(String unitPhotoId) {
        this.unitPhotoId = unitPhotoId;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this object.
     */
    public List<String> getAroundPhotoId() {
        return aroundPhotoId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setAroundPhotoId(List<String> aroundPhotoId) {
        this.aroundPhotoId = aroundPhotoId;
    }

    public List<String> getFunctionPhotoId() {
        return functionPhotoId;
    }

    public void setFunctionPhotoId(List<String> functionPhotoId) {
        this.functionPhotoId = functionPhotoId;
    }

    public String getUnitUser() {
        return unitUser;
    }

    public void setUnitUser(String unitUser) {
        this.unitUser = unitUser;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUnitPhone() {
        return unitPhone;
    }

    public void setUnitPhone(String unitPhone) {
        this.unitPhone = unitPhone;
    }

    @Override
    public String toString() {
        // Labels itself PoliceCollectionInfo rather than by the class name, and prints unset
        // fields as null.
        return "PoliceCollectionInfo{" +
                "collectionId='" + collectionId + '\'' +
                ", unitName='" + unitName + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", serveTime='" + serveTime + '\'' +
                ", serveObj='" + serveObj + '\'' +
                ", serveContent='" + serveContent + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", address='" + address + '\'' +
                ", unitLat='" + unitLat + '\'' +
                ", unitLng='" + unitLng + '\'' +
                ", unitPhotoId='" + unitPhotoId + '\'' +
                ", aroundPhotoId=" + aroundPhotoId +
                ", functionPhotoId=" + functionPhotoId +
                ", unitUser='" + unitUser + '\'' +
                ", userTel='" + userTel + '\'' +
                ", unitPhone='" + unitPhone + '\'' +
                '}';
    }
}
