/*
 * Describes one unit's check of an inspection task as a list of device entries, each carrying its
 * own result, remark, update time and attached UploadFileBean files. The outer object can be
 * changed through setters, while the nested device entries expose only getters, so their values
 * come only from whatever fills the fields directly. The device entries and UploadFileBean both
 * implement Serializable, but the outer check does not.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * One unit's check of an inspection task: who claimed it, its status and the files submitted per device.
 */
public class UnitCheckBean {
    private String id;
    /**
     * Neither status nor flag has its codes defined here; an unset one reads 0.
     */
    private int status;
    private int flag;
    private List<MissionEquipmentBean> equipmentFilesList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<MissionEquipmentBean> getEquipmentFilesList() {
        return equipmentFilesList;
    }

    public void setEquipmentFilesList(List<MissionEquipmentBean> equipmentFilesList) {
        this.equipmentFilesList = equipmentFilesList;
    }

    /** A device checked for the task: the result submitted for it (status 1 normal, 2 abnormal). */
    public static class MissionEquipmentBean implements Serializable {
        private String facilitiesId;
        private String facilitiesName;
        private int status;
        private String content;
        /**
         * Numeric, unlike the text times of UploadFileBean, and 0 when never set.
         */
        private long updateTime;
        /**
         * A device entry can name its check by id without holding a reference to the UnitCheckBean
         * itself.
         */
        private String unitCheckId;
        private List<UploadFileBean> fireFiles;

        public String getFacilitiesId() {
            return facilitiesId;
        }

        public String getFacilitiesName() {
            return facilitiesName;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUnitCheckId() {
            return unitCheckId;
        }

        public List<UploadFileBean> getFireFiles() {
            return fireFiles;
        }
    }
}
