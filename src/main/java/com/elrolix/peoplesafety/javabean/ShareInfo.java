/*
 * Carries one entry shown for a trip. The entry is either a written note with a place and media
 * ids, or an audio clip with start and end times, and type is the field that tells the kinds
 * apart. The class only stores values and does no checking.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A note of a trip (text, photos, videos) or an audio clip, with where and when it was made.
 */
public class ShareInfo {
    private String id;
    private String recordId;
    private String content;
    private String address;
    private String lat;
    private String lng;
    /**
     * Media ids are single strings, so splitting them into several ids is the caller's job.
     */
    private String imgIds;
    private String videoIds;
    private String miniVideo;
    private String audioId;
    /**
     * Clip times are text. Parse both before subtracting them to get a length, because string
     * values cannot be compared numerically.
     */
    private String audioStartTime;
    private String audioEndTime;
    /**
     * createTime is text like the other times, so ordering entries by it needs parsing first.
     */
    private String createTime;
    /**
     * type is a String, so compare it with equals. Its possible values are not defined in this
     * class.
     */
    private String type;
    /**
     * Defaults to false until setPlay changes it, so a newly constructed entry starts as not
     * playing.
     */
    private boolean play;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getImgIds() {
        return imgIds;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }

    public String getMiniVideo() {
        return miniVideo;
    }

    public void setMiniVideo(String miniVideo) {
        this.miniVideo = miniVideo;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioStartTime() {
        return audioStartTime;
    }

    public void setAudioStartTime(String audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public String getAudioEndTime() {
        return audioEndTime;
    }

    public void setAudioEndTime(String audioEndTime) {
        this.audioEndTime = audioEndTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
