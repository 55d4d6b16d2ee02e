/*
 * Outgoing signals are built through the setters; several fields have only getters (result,
 * sdpAnswer, iceServers, mute, the seek range and the video duration) and others only setters
 * (status, extraInfo, videourl, protocol). Unset objects stay null and unset booleans and numbers
 * stay false or 0, so a reader cannot tell an absent mute or position from false or 0. The nested
 * types carry one ICE candidate, one room publisher, a publisher's extra info and one ICE server.
 */
package com.ixtevo.webrtclibrary;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One Kurento room signal (JSON), both ways: its id (KurentoSignActionType) names the action; the
 * other fields are set as that action needs (room, pin and role to join; SDP offers and answers;
 * ICE candidates; the participants in data; the recording player's state).
 */
public class KurentoSignallingBean {
    private String id;
    private String room;
    private String name;
    private String pin;
    private String role;
    /**
     * Has no setter; ConfigAndUtils.SUCCESS is the value a successful answer carries.
     */
    private String result;
    private String sdpOffer;
    private String sdpAnswer;
    private Candidate candidate;
    /**
     * Kept as a raw JsonElement so its shape can differ by action and be parsed once the action is
     * known.
     */
    private JsonElement data;
    /**
     * ConfigAndUtils.getIceServer turns each entry into a PeerConnection.IceServer.
     */
    private List<IceServersBean> iceServers;
    private boolean mute;
    private String player;
    private String sender;
    /**
     * Only settable; nothing here reads it back.
     */
    private boolean status;
    private ExtraInfoBean extraInfo;
    private long position;
    private String videourl;
    private String protocol;
    private boolean seekable;
    private long initSeekable;
    private long endSeekable;
    private long videoDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getResult() {
        return result;
    }

    public String getSdpOffer() {
        return sdpOffer;
    }

    public void setSdpOffer(String sdpOffer) {
        this.sdpOffer = sdpOffer;
    }

    public String getSdpAnswer() {
        return sdpAnswer;
    }

    public Candidate getCandidate() {
        return candidate;
    }

    public void setCandidate(Candidate candidate) {
        this.candidate = candidate;
    }

    public JsonElement getData() {
        return data;
    }

    public List<IceServersBean> getIceServers() {
        return iceServers;
    }

    /**
     * Reads false when the signal carried no mute value.
     */
    public boolean getMute() {
        return mute;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public long getInitSeekable() {
        return initSeekable;
    }

    public long getEndSeekable() {
        return endSeekable;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    public String toString() {
        // Prints only id, room and name; pin, SDP, candidate and data are left out.
        return "KurentoSignallingBean{id='" + id + "', room='" + room + "', name='" + name + "'}";
    }

    /**
     * One ICE candidate: its SDP line, the media id and the m-line index, fixed once built.
     */
    public static class Candidate {
        private String candidate;
        private String sdpMid;
        private int sdpMLineIndex;

        public Candidate(String candidate, String sdpMid, int sdpMLineIndex) {
            this.candidate = candidate;
            this.sdpMid = sdpMid;
            this.sdpMLineIndex = sdpMLineIndex;
        }

        /**
         * The candidate line itself, in WebRTC's SDP candidate form.
         */
        public String getCandidate() {
            return candidate;
        }

        public String getSdpMid() {
            return sdpMid;
        }

        /**
         * The index of the SDP media line the candidate belongs to, counted from 0.
         */
        public int getSdpMLineIndex() {
            return sdpMLineIndex;
        }
    }

    /** A publisher in the room: its name (stream id) and extra info. */
    public static class DataBean {
        private String name;
        private ExtraInfoBean extraInfo;

        public String getName() {
            return name;
        }

        /**
         * Null when the publisher's signal had no extra info.
         */
        public ExtraInfoBean getExtraInfo() {
            return extraInfo;
        }
    }

    public static class ExtraInfoBean {
        /**
         * Not set by the constructor and has no setter, so locally built info always carries order
         * 0.
         */
        private int order;
        /**
         * Has no getter.
         */
        private int publicLevel;
        private String videoGroupId;
        private String publisher;
        private String unitName;

        /**
         * Sets every field except order.
         */
        public ExtraInfoBean(int publicLevel, String videoGroupId, String publisher, String unitName) {
            this.publicLevel = publicLevel;
            this.videoGroupId = videoGroupId;
            this.publisher = publisher;
            this.unitName = unitName;
        }

        public int getOrder() {
            return order;
        }

        public String getVideoGroupId() {
            return videoGroupId;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getUnitName() {
            return unitName;
        }
    }

    public static class IceServersBean {
        /**
         * A single URL string, passed whole to IceServer.builder.
         */
        private String urls;
        /**
         * username and credential may be null; getIceServer then leaves them off the IceServer.
         */
        private String username;
        private String credential;

        public String getUrls() {
            return urls;
        }

        public String getUsername() {
            return username;
        }

        public String getCredential() {
            return credential;
        }
    }
}
