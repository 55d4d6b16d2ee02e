package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * One unit's check of an inspection task: who claimed it, its status and the files submitted per device.
 */
public class UnitCheckBean {
    private String id;
    private int status;
    private int flag;
    private List<UploadFileBean> equipmentFilesList;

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

    public List<UploadFileBean> getEquipmentFilesList() {
        return equipmentFilesList;
    }

    public void setEquipmentFilesList(List<UploadFileBean> equipmentFilesList) {
        this.equipmentFilesList = equipmentFilesList;
    }
}
