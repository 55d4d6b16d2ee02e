/*
 * Room entity for SOS recording segments kept in the local database until they are uploaded. Room
 * maps each private field through its getter and setter pair. Adding a field without both
 * accessors, or renaming only one side, breaks Room's generated code.
 */
package com.elrolix.peoplesafety.javabean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One SOS recording segment saved on the phone (sos_video_info) until it is uploaded: the file,
 * its start and end times (epoch millis as text), where it was taken, the SOS session id (safeId)
 * and, once the file is uploaded, the server's file id (audioId).
 */
@Entity(tableName = "sos_video_info")
public class SosVideoInfo {

    /** Null until inserted; SQLite then assigns it. */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "key_id")
    private Long keyId;

    @ColumnInfo(name = "file_path")
    private String filePath;

    /**
     * Stored as text, so an SQL ORDER BY on start_time sorts lexically. That matches time order
     * only while all values have the same number of digits, as 13-digit millisecond values do.
     */
    @ColumnInfo(name = "start_time")
    private String startTime;

    @ColumnInfo(name = "over_time")
    private String overTime;

    @ColumnInfo(name = "video_name")
    private String videoName;

    /**
     * safeId groups the segments of one SOS session, so querying by it returns every piece of that
     * recording.
     */
    @ColumnInfo(name = "safe_id")
    private String safeId;

    @ColumnInfo(name = "lat")
    private String lat;

    @ColumnInfo(name = "lng")
    private String lng;

    @ColumnInfo(name = "address")
    private String address;

    /**
     * Null until the upload succeeds, so rows with a null audio_id are the ones still to send.
     */
    @ColumnInfo(name = "audio_id")
    private String audioId;

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSafeId() {
        return safeId;
    }

    public void setSafeId(String safeId) {
        this.safeId = safeId;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    @Override
    public String toString() {
        // Prints every column, including the file path and coordinates, so anything that logs this
        // string also records the location.
        return "SosVideoInfo{" +
                "keyId=" + keyId +
                ", filePath='" + filePath + '\'' +
                ", startTime='" + startTime + '\'' +
                ", overTime='" + overTime + '\'' +
                ", videoName='" + videoName + '\'' +
                ", safeId='" + safeId + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", address='" + address + '\'' +
                ", audioId='" + audioId + '\'' +
                '}';
    }
}
