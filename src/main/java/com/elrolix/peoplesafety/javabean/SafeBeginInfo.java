/*
 * Holds either the reply to starting a guarded trip or one point of its track, depending on which
 * fields are filled, and has no logic beyond accessors. Being Serializable, it can travel in an
 * Intent or Bundle. Serializing it also serializes the friends list, so each element must itself
 * be serializable or writing fails with NotSerializableException.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A trip just started (id, guardians, video and location-upload mode, the XMPP server) or one point of a
 * trip's track (lat, lng).
 */
public class SafeBeginInfo implements Serializable {
    private String id;
    private String friendCount;
    private List<FriendInfo> friends;
    /**
     * Boxed Boolean that is null when unset. Unboxing null in a condition throws
     * NullPointerException, so compare with Boolean.TRUE.
     */
    private Boolean canVideo;
    private String locUpdateMode;
    private String xmppServer;
    /**
     * Coordinates are text, so callers parse them, and a null or malformed value makes
     * Double.parseDouble throw.
     */
    private String lat;
    private String lng;
    /**
     * There is no setter, so this stays null unless the field is filled directly.
     */
    private String startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }

    public Boolean getCanVideo() {
        return canVideo;
    }

    public void setCanVideo(Boolean canVideo) {
        this.canVideo = canVideo;
    }

    public String getLocUpdateMode() {
        return locUpdateMode;
    }

    public void setLocUpdateMode(String locUpdateMode) {
        this.locUpdateMode = locUpdateMode;
    }

    public String getXmppServer() {
        return xmppServer;
    }

    public void setXmppServer(String xmppServer) {
        this.xmppServer = xmppServer;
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

    public String getStartTime() {
        return startTime;
    }
}
