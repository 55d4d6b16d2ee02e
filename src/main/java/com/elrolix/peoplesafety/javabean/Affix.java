/*
 * A plain serializable holder with a getter and a setter for each of its nine String fields and no
 * logic. Every value, including the coordinates and the time, stays text as received. It is
 * carried inside AffixInfo, so it must stay Serializable for that to work.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * One attachment of a guarded trip (text, pictures, a short video, a recording or a live video), where
 * and when it was added; AffixInfo lists a trip's attachments.
 */
public class Affix implements Serializable {
    private String id;
    private String content;
    private String createTime;
    private String imgIds;
    /**
     * The coordinates are text; a caller that needs numbers parses them and must allow null or
     * empty values.
     */
    private String lat;
    private String lng;
    private String miniVideo;
    private String videoIds;
    /**
     * One recording id, where the picture and video fields each hold ids.
     */
    private String audioId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImgIds() {
        return imgIds;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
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

    public String getMiniVideo() {
        return miniVideo;
    }

    public void setMiniVideo(String miniVideo) {
        this.miniVideo = miniVideo;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }
}
