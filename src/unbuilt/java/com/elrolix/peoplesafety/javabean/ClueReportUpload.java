/*
 * Serializable report of a clue before upload. It holds the chosen category (id, name,
 * group-report flag, owning unit type, push levels, creating unit), when and where the clue
 * happened, the reporter's position, files, text and phone. It also holds screen state (isSelect
 * and selectPosition) along with the disposal city and area. Location is kept in several parallel
 * forms: a combined occurLatlng string, separate occurLat and occurLng, plain lat and lng, and
 * createLatlng, with nothing in the class keeping them consistent. The push-level list is
 * reachable through two accessor pairs.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

public class ClueReportUpload implements Serializable {
    /**
     * One field sits behind both getPushUnitLevel/setPushUnitLevel and getPushUnit/setPushUnit;
     * for example, after setPushUnit(list), getPushUnitLevel() returns that same list.
     */
    private List<Integer> pushUnitLevel;
    /**
     * The accessors isSelect and setSelect expose this as a JavaBeans property named select, not
     * isSelect.
     */
    private boolean isSelect = false;
    /**
     * An Integer, so it can be null when unset, unlike the int in ClueGroupBean.
     */
    private Integer isChange;//线索中的此条类型(基础大类)是否是群线举报, 0不是群测群报(普通上报),1是群测群报
    private String code;
    private String occurTime;
    /**
     * Coordinates combined in one String whose format this class neither sets nor checks.
     */
    private String occurLatlng;
    private String occurAddress;
    private String fullAddress;
    private String createAddress;
    private String createLatlng;
    /**
     * The ClueFiles elements, as well as the list, must be Serializable for this object to
     * serialize.
     */
    private List<ClueFiles> files;
    private String content;
    private String createTime;
    private String phone;
    private String typeName;
    /**
     * A String here but an int in ClueGroupBean and UnitSaveInfo, so values must be converted; for
     * example, String.valueOf(1) gives "1".
     */
    private String unitType;//是指线索上报的类型(基础大类的归属)的归属的单位类型(1:处置; 2:辖区)
    private String lat;
    private String lng;
    private String baseTypeId;//线索分类的大类(标准线索类型)的id,自己赋值

    private boolean clueLocalImage;//是否是本地上传到的后台要记录的回显的照片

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

    private String createUnitId;//自己添加,此条线索类型的创建单位的id
    /**
     * Starts at 0, whereas ClueGroupBean starts its createUnitLevel at -1, so an unset value here
     * looks like a real level 0.
     */
    private int createUnitLevel;//自己添加,此条数据创建单位的层级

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

    public int getCreateUnitLevel() {
        return createUnitLevel;
    }

    public void setCreateUnitLevel(int createUnitLevel) {
        this.createUnitLevel = createUnitLevel;
    }

    /**
     * Kept as text like lat and lng; no accessor fills one pair from the other.
     */
    private String occurLat;//纬度
    private String occurLng;//经度


    /**
     * The names are capitalized, but the accessors make them the bean properties disposeCity and
     * disposeArea.
     */
    private String DisposeCity;
    private String DisposeArea;

    /**
     * The value -1 lies outside any list index, so it marks that no type has been picked yet.
     */
    private int selectPosition = -1;//点击上报选择类型点击的位置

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

    public void setSelect(boolean select) {
        isSelect = select;
    }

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
     * An alias for getPushUnitLevel that returns the same list reference.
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

    public boolean isClueLocalImage() {
        return clueLocalImage;
    }

    public void setClueLocalImage(boolean clueLocalImage) {
        this.clueLocalImage = clueLocalImage;
    }

    @Override
    public String toString() {
        // Omits pushUnitLevel, isSelect, lat, lng, occurLat, occurLng, baseTypeId, the
        // creating-unit fields, the disposal fields, selectPosition and clueLocalImage, so none of
        // these appear in logs of this object.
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
