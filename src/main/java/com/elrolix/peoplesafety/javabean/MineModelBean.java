package com.elrolix.peoplesafety.javabean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One item of the "Mine" page menu (mine_service_menu), as the hub sends it for an area. An item
 * that is a group (beGroup) lists its entries in services; for storage they are kept as JSON text
 * in item. properties (module id, phone) is stored in the pro_ columns.
 * <p>
 * Final, so that Kotlin DAO parameters typed List&lt;MineModelBean&gt; keep that exact Java type.
 */
@Entity(tableName = "mine_service_menu")
public final class MineModelBean {

    @PrimaryKey(autoGenerate = true)
    private int key_id;

    @ColumnInfo(name = "be_group")
    private boolean beGroup;

    @NonNull
    private String code = "";

    @NonNull
    @ColumnInfo(name = "group_type")
    private String groupType = "";

    @NonNull
    @ColumnInfo(name = "hub_icon")
    private String hubIcon = "";

    @NonNull
    private String id = "";

    @NonNull
    private String name = "";

    @NonNull
    private String url = "";

    @NonNull
    @ColumnInfo(name = "area_code")
    private String areaCode = "";

    /** The entries of a group item, as JSON text (see services). */
    @NonNull
    private String item = "";

    @NonNull
    private String type = "";

    @Embedded(prefix = "pro_")
    private Propertiy properties;

    /** The entries of a group item as the server sends them; not a column. */
    @Ignore
    private List<ServiceMenuBean> services;

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public boolean getBeGroup() {
        return beGroup;
    }

    public void setBeGroup(boolean beGroup) {
        this.beGroup = beGroup;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getHubIcon() {
        return hubIcon;
    }

    public void setHubIcon(String hubIcon) {
        this.hubIcon = hubIcon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Propertiy getProperties() {
        return properties;
    }

    public void setProperties(Propertiy properties) {
        this.properties = properties;
    }

    public List<ServiceMenuBean> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "MineModelBean{" +
                "key_id=" + key_id +
                ", beGroup=" + beGroup +
                ", code='" + code + '\'' +
                ", groupType='" + groupType + '\'' +
                ", hubIcon='" + hubIcon + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", item='" + item + '\'' +
                ", type='" + type + '\'' +
                ", properties=" + properties +
                '}';
    }

    /**
     * How a "Mine" menu item opens: the module it belongs to and, for a call item, the phone
     * number.
     */
    public static class Propertiy {

        private String moduleId;

        private String phone;

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            return "Propertiy{" +
                    "moduleId='" + moduleId + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }

    /**
     * One entry of a group item. It has the shape of a menu item; Gson alone reads and writes
     * these fields, when the entries are turned into the JSON kept in item and when that JSON is
     * read back as MineModelBean.
     */
    public static class ServiceMenuBean {

        private String id;

        private String code;

        private String name;

        private String type;

        private String url;

        private String hubIcon;

        private String groupType;

        private boolean beGroup;

        private Propertiy properties;
    }
}
