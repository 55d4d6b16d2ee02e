/*
 * Describes one audio clip of a guarded trip: a record id, where it was made as text coordinates
 * and an address, the audio's own id, and start and end times as strings. Every field has a getter
 * and setter, and nothing checks that the end time follows the start time.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * An audio clip recorded on a guarded trip (safe/v1/affixes/audio).
 */
public class SafeAudioObj {
    private String id;
    /**
     * Coordinates are strings, so they need a parse before any numeric use.
     */
    private String lat;
    private String lng;
    private String address;
    /**
     * A second id beside id; the two are set separately.
     */
    private String audioId;
    /**
     * Both times are text, so a caller must parse them before working out a duration.
     */
    private String audioStartTime;
    private String audioEndTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

}
