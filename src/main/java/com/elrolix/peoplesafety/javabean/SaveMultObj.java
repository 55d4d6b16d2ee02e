/*
 * Holds one note attached to a trip: its text, where it was written and the ids of media uploaded
 * earlier. Nothing in this class uploads files.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A note saved on a guarded trip: text, place and the uploaded photo/video ids (safe/v1/affixes).
 */
public class SaveMultObj {
    private String id;
    private String content;
    private String address;
    /**
     * Coordinates are kept as text and passed through unparsed.
     */
    private String lat;
    private String lng;
    /**
     * Each media field is a single String, so several ids must be joined into one value by the
     * caller. No list type or separator is enforced here.
     */
    private String imgIds;
    private String videoIds;
    private String miniVideo;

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

}
