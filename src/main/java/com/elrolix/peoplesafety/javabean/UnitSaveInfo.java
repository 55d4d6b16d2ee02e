/*
 * Serializable record of a unit as saved. To the collected details it adds a unit id, unit type,
 * status, creator fields, creation time, an audit flag, an audit status and a list of audit
 * records. Several numeric fields are ints whose meanings come only from their comments, and each
 * reads 0 while unset. Fields are declared between accessors, which has no effect on behaviour. No
 * toString is defined, so logging prints the default class name and hash.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

public class UnitSaveInfo implements Serializable {

    private String unitId;//采集编码(后台生成)
    private String unitCode;//所属单位编码
    private String unitName;//所属单位名称
    /**
     * An int here but a String in UnitCollectionInfo; it reads 0 until set.
     */
    private int areaCode;//所属地区
    private String serveTime;//出勤时间
    private String serveObj;//服务对象
    /**
     * The default of 0 matches neither listed type, so an unset instance has no valid unit type.
     */
    private int unitType;//1:处置单位 ,2:辖区派出所
    /**
     * Unset status is 0, the value the comment gives for a logical delete, so a new record that
     * never calls setStatus reads as deleted.
     */
    private int status;// (0000逻辑删除, (1采集未提交, 2:可用)
    /**
     * Kept apart from unitId; the class holds both without relating them.
     */
    private String collectionId;//采集单位id(自己添加)
    private String createName;//创建者名称
    private String createId;//创建人id

    public String getServeContent() {
        return serveContent;
    }

    public void setServeContent(String serveContent) {
        this.serveContent = serveContent;
    }
    private String serveContent;//服务内容

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    private String fullAddress;//单位地址
    private String address;
    private String unitLat;//单位纬度
    private String unitLng;//单位经度
    /**
     * The single unit photo id is a String, while the surrounding and vehicle photos are lists of
     * ids.
     */
    private String unitPhotoId;//单位照片
    private List<String> aroundPhotoId;//周边环境照片
    private List<String> functionPhotoId;//出警车身照
    private String unitUser;//联系人

    private String userTel;//联系人电话
    private String unitPhone;//单位固话
    private boolean auditFlag;//true为单位采集编辑提交按钮,可以不提交到后台,只能保存在手机本地

    /**
     * Kept as text, so ordering or comparing times depends on a format this class does not fix.
     */
    private String createTime;//创建时间

    /**
     * The PolicInsAuditBean elements must be Serializable, as well as the list, for this object to
     * serialize.
     */
    private List<PolicInsAuditBean> auditUdts;//消防设备审核记录

    /**
     * A plain int with no range check that reads 0 until set; nothing in this class links it to
     * status.
     */
    private int auditStatus;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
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

    public List<String> getAroundPhotoId() {
        return aroundPhotoId;
    }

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

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    /**
     * Returns the stored list rather than a copy, so callers who change it change this record.
     */
    public List<PolicInsAuditBean> getAuditUdts() {
        return auditUdts;
    }

    /**
     * Keeps the given reference; passing null clears the audit records.
     */
    public void setAuditUdts(List<PolicInsAuditBean> auditUdts) {
        this.auditUdts = auditUdts;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(boolean auditFlag) {
        this.auditFlag = auditFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
