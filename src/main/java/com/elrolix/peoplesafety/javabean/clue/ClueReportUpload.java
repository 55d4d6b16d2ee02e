/*
 * Collects every value of one clue report for upload. These include the reporter's and the
 * incident's coordinates in several forms (separate lat and lng strings, combined latlng strings,
 * addresses), category ids and names, the chosen dispatch city and area, content, times, phone,
 * attached files and level data. Every member is a plain String, list, number or flag with its own
 * accessors. No method validates, derives or converts anything, so each field must already hold
 * the form the server expects when the object is sent. The class is Serializable, which also
 * requires every ClueFiles element to be serializable.
 */
package com.elrolix.peoplesafety.javabean.clue;

import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.io.Serializable;
import java.util.List;

/**
 * 上报线索界面，上传服务器数据，上下结构；
 * 隐藏参数没有添加：
 * 神算子userId(后台已拿到token中的userId赋值)，激活位置(后台没有赋值为null)：
 * phone(后台拿不到)，nickname(后台可以根据phone查到)，
 */

public class ClueReportUpload implements Serializable {
    //路线总览下，路线规划中已使用[由创建人位置变为该线索位置信息]： 界面创建人位置信息(点击定位图标后后台返回信息)[自动创建地位置+行驶公里数]
    private String lat;
    /**
     * lat and lng keep the two coordinates apart as strings, while occurLatlng and createLatlng
     * hold a pair in one string. Nothing here converts between the two forms or keeps them in
     * step.
     */
    private String lng;
    //路线总览下，路线规划中已使用[由选择的具体类型变为其上一级的typeId]： 隐藏参数(类型名称，点击列表中的某一项作为其的上一级BaseId)：typeId[能分配到宽点]
    private String baseTypeId;
    //抢救完成/领取这是的数据必须传到后台
    private int selectPosition = -1;
    //领取状态
    private boolean isSelect = false;
    //上报状态
    private Integer isChange;

    //接报单位手动选择城市(value值为cityId,分配必传)
    //*****type为2，上报到63[手机]/秒窗中，则此key写死为 DisposeCity*****
    private String DisposeCity;
    //接报单位手动选择区县(value值为AreaId,type为2可为空)
    //******type为2，上报到63[手机]/秒窗中，则此key写死为 DisposeArea*****
    private String DisposeArea;

    //隐藏参数：举报人上报的code(组织创建模板)
    private String code;
    //隐藏参数(如果此值为***则拿当前时间)：案发时间(举报必传，格式2017-11-16 11:41:45)
    private String occurTime;

    /**
     * 路线总览下，路线规划中已使用[由创建人位置变为该线索位置信息]：
     * 据创建人当前位置(点击定位/自动定位)：隐藏参数(案发地点经纬度)：occurLatlng[能分配到宽点]
     */
    private String occurLatlng;
    /**
     * 路线总览下，用自动创建的位置作为当前位置，然后自动创建地位置变更为距离当前位置的2公里后
     * 自动创建地位置(始终由经纬度获取)：自动定位的位置信息+行驶多少公里：occurAddress[能分配到宽点]
     */
    private String occurAddress;
    //路线总览下，路线规划中-》已使用（推算，由选择的具体线索类型变为其上一级的typeName）隐藏参数
    //推算显示框(url请求，传给后台的隐藏参数)：fullAddress
    //分配单位的上一级
    private String fullAddress;

    /**
     * (地图规划下，点击下一步根据自动创建的occurLatlng重新去调用获取行驶多少公里的接口)
     * 根据当前位置(点击定位/自动定位)：createAddress(路线总览下，自动选择的那个位置)
     * createLatlng(路线总览下，自动选择要去后续2公里后的那个位置的经纬度)
     */
    private String createAddress;
    /**
     * Set independently of createAddress, and no code here checks that the address and the
     * coordinates describe the same place.
     */
    private String createLatlng;

    //隐藏参数：自动压缩后上传的file絮
    //区别在于是否添加经纬度、是否已是网络地址path
    private List<ClueFiles> files;
    //举报
    private String content;
    //隐藏参数：上报时间
    private String createTime;
    /**
     * 变量变为对象是否传值【选取了就传】，三个参数[company/position/phone]是否是知道
     * operatorName=用户的昵称，operatorMobile=用户手机号，
     */
    private String phone;//手机号必填
    /**
     * A free-form string with no link to baseTypeId; the two are set separately.
     */
    private String typeName;//文件，呼叫电话，..
    //路线总览下，路线规划中，已使用：隐藏参数(类型名称，点击列表中的某一项作为其的上一级BaseId)：unitType[能分配到宽点]
    private String unitType;

    //产生项
    private List<Integer> pushUnitLevel;
    //创建人级别-1则可见
    private int createUnitLevel;
    //创建人所属部门ID
    private String createUnitId;
    //整个结果中，（主线索）未领取/未抢救的线索自动上传时本地路径
    private boolean clueLocalImage;


    /**
     * The field keeps its capital D because its comment fixes the key as DisposeCity. Renaming it
     * to camel case would change that name wherever fields are serialized by name. DisposeArea
     * follows the same rule.
     */
    public String getDisposeCity() {
        return DisposeCity;
    }

    public void setDisposeCity(String disposeCity) {
        DisposeCity = disposeCity;
    }

    public String getDisposeArea() {
        return DisposeArea;
    }

    public void setDisposeArea(String disposeArea) {
        DisposeArea = disposeArea;
    }

    public List<Integer> getPushUnitLevel() {
        return pushUnitLevel;
    }

    public void setPushUnitLevel(List<Integer> pushUnitLevel) {
        this.pushUnitLevel = pushUnitLevel;
    }

    public String getCreateUnitId() {
        return createUnitId;
    }

    public void setCreateUnitId(String createUnitId) {
        this.createUnitId = createUnitId;
    }

    /**
     * createUnitLevel has no initializer, so it reads 0 until set, unlike ClueGroupBean where the
     * same value starts at -1. A -1 taken from a category must be copied over explicitly.
     */
    public int getCreateUnitLevel() {
        return createUnitLevel;
    }

    public void setCreateUnitLevel(int createUnitLevel) {
        this.createUnitLevel = createUnitLevel;
    }

    /**
     * occurLat and occurLng are separate strings alongside occurLatlng. Setting one form leaves
     * the other unchanged.
     */
    public String getOccurLat() {
        return occurLat;
    }

    public void setOccurLat(String occurLat) {
        this.occurLat = occurLat;
    }

    public String getOccurLng() {
        return occurLng;
    }

    public void setOccurLng(String occurLng) {
        this.occurLng = occurLng;
    }

    //网络获取坐标点
    private String occurLat;
    /**
     * Declared below their accessors; where a field is placed has no effect on access in Java.
     */
    private String occurLng;

    /**
     * Reads -1 until a position is set, so callers can tell an unset position from position 0.
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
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

    public String getBaseTypeId() {
        return baseTypeId;
    }

    public void setBaseTypeId(String baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * isSelect is a plain boolean and reads false until this is called.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * A boxed Integer, so it is null until set, unlike the int fields. Unboxing it to int in
     * calling code throws a NullPointerException while it is still null.
     */
    public Integer getIsChange() {
        return isChange;
    }

    public void setIsChange(Integer isChange) {
        this.isChange = isChange;
    }

    public String getCreateAddress() {
        return createAddress;
    }

    public void setCreateAddress(String createAddress) {
        this.createAddress = createAddress;
    }

    public String getCreateLatlng() {
        return createLatlng;
    }

    public void setCreateLatlng(String createLatlng) {
        this.createLatlng = createLatlng;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getPushUnit/setPushUnit and getPushUnitLevel/setPushUnitLevel all read and write the same
     * pushUnitLevel field, so whichever setter runs last decides the value.
     */
    public List<Integer> getPushUnit() {
        return pushUnitLevel;
    }

    public void setPushUnit(List<Integer> pushUnit) {
        this.pushUnitLevel = pushUnit;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getOccurLatlng() {
        return occurLatlng;
    }

    public void setOccurLatlng(String occurLatlng) {
        this.occurLatlng = occurLatlng;
    }

    public String getOccurAddress() {
        return occurAddress;
    }

    public void setOccurAddress(String occurAddress) {
        this.occurAddress = occurAddress;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * Returns the list object itself, null until set. Edits made through it change the files this
     * report carries.
     */
    public List<ClueFiles> getFiles() {
        return files;
    }

    public void setFiles(List<ClueFiles> files) {
        this.files = files;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    /**
     * False until set, like every other boolean here.
     */
    public boolean isClueLocalImage() {
        return clueLocalImage;
    }

    public void setClueLocalImage(boolean clueLocalImage) {
        this.clueLocalImage = clueLocalImage;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields. lat, lng, baseTypeId, selectPosition, isSelect, the
        // dispose city and area, occurLat, occurLng, pushUnitLevel, the create-unit values and
        // clueLocalImage are all left out.
        return "ClueReportUpload{" +
                ", isChange=" + isChange +
                ", code='" + code + '\'' +
                ", occurTime='" + occurTime + '\'' +
                ", occurLatlng='" + occurLatlng + '\'' +
                ", occurAddress='" + occurAddress + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", createAddress='" + createAddress + '\'' +
                ", createLatlng='" + createLatlng + '\'' +
                ", files=" + files +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", phone='" + phone + '\'' +
                ", typeName='" + typeName + '\'' +
                ", unitType='" + unitType + '\'' +
                '}';
    }
}
