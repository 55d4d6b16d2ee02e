/*
 * Stores one attached file's id, type code, display name, capture place and time, audio length and
 * owning device, with no logic between the fields. It implements Serializable, which lets it sit
 * in the file list of the Serializable device entries of UnitCheckBean.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A file attached to a patrol record, an inspection task or a device: the uploaded file id, its type (14 video, 15 image) and where and when it was taken.
 */
public class UploadFileBean implements java.io.Serializable {
    private String fileId;
    /**
     * An unset type reads 0, which matches neither the video code nor the image code.
     */
    private int type;
    private String name;
    private String address;
    private String time;
    /**
     * Length is an int that reads 0 for any file where it was never set.
     */
    private int audioTime;
    /**
     * Position is kept as one string rather than separate lat/lng fields, so splitting and parsing
     * it is left to the caller.
     */
    private String latlng;
    /**
     * The same device id also appears on UnitCheckBean.MissionEquipmentBean, so a file can be
     * matched to its device by comparing the two strings.
     */
    private String facilitiesId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getFacilitiesId() {
        return facilitiesId;
    }

    public void setFacilitiesId(String facilitiesId) {
        this.facilitiesId = facilitiesId;
    }
}
