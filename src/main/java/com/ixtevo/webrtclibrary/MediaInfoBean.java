package com.ixtevo.webrtclibrary;

import java.io.Serializable;
import java.util.List;

/**
 * A video room as the server hands it out (a video alarm case, a C2C call, a live room, a
 * recording): the room id and pin, the ICE/TURN server, the publisher's group and level, the
 * signalling line to use, the recordings of its participants, and the alarm centre's hints.
 */
public class MediaInfoBean implements Serializable {
    private String id;
    private String caseId;
    private String pin;
    private int alarmType;
    private String description;
    private int publicLevel;
    private String videoGroupId;
    private String publisher;
    private String unitName;
    private String turnAddress;
    private String turnUser;
    private String turnPassword;
    private String signalingServer;
    private SignalingBean signalingBean;
    private List<ParticipantsBean> participants;
    private List<AlarmHintInfo> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getPin() {
        return pin;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getDescription() {
        return description;
    }

    public int getPublicLevel() {
        return publicLevel;
    }

    public String getVideoGroupId() {
        return videoGroupId;
    }

    public void setVideoGroupId(String videoGroupId) {
        this.videoGroupId = videoGroupId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getTurnAddress() {
        return turnAddress;
    }

    public String getTurnUser() {
        return turnUser;
    }

    public String getTurnPassword() {
        return turnPassword;
    }

    public String getSignalingServer() {
        return signalingServer;
    }

    public SignalingBean getSignalingBean() {
        return signalingBean;
    }

    public List<ParticipantsBean> getParticipants() {
        return participants;
    }

    public List<AlarmHintInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "MediaInfoBean{id='" + id + "', caseId='" + caseId + "', alarmType=" + alarmType + "}";
    }

    /** Where the room's signals go: "stomp" or XMPP, with the destinations on each line. */
    public static class SignalingBean implements Serializable {
        private String protocolFlag;
        private String stompHost;
        private String stompDestination;
        private String xmppDestination;

        public String getProtocolFlag() {
            return protocolFlag;
        }

        public String getStompHost() {
            return stompHost;
        }

        public String getStompDestination() {
            return stompDestination;
        }

        public String getXmppDestination() {
            return xmppDestination;
        }
    }

    public static class ParticipantsBean implements Serializable {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
    }

    public static class RecordsBean implements Serializable {
        private String videoFile;

        public String getVideoFile() {
            return videoFile;
        }
    }

    /** The alarm centre's texts and timings (seconds) shown while waiting, when busy and after hang-up. */
    public static class AlarmHintInfo implements Serializable {
        private String alarmCenterName;
        private String waitStatus;
        private String waitTips;
        private int waitPeriod;
        private String seatBusy;
        private int seatBusyTipsShowTime;
        private String alarmPeopleHangup;
        private int hangupTipsShowTime;
        private int receivedAlarmTipsShowTime;
        private String afterReceivingAlarmTips;
        private String silenceAlarmTips;
        private String alarmDetailAfterHungUp;
        private boolean isUsePoliceApp;

        public String getAlarmCenterName() {
            return alarmCenterName;
        }

        public void setAlarmCenterName(String alarmCenterName) {
            this.alarmCenterName = alarmCenterName;
        }

        public String getWaitStatus() {
            return waitStatus;
        }

        public void setWaitStatus(String waitStatus) {
            this.waitStatus = waitStatus;
        }

        public String getWaitTips() {
            return waitTips;
        }

        public void setWaitTips(String waitTips) {
            this.waitTips = waitTips;
        }

        public int getWaitPeriod() {
            return waitPeriod;
        }

        public void setWaitPeriod(int waitPeriod) {
            this.waitPeriod = waitPeriod;
        }

        public String getSeatBusy() {
            return seatBusy;
        }

        public void setSeatBusy(String seatBusy) {
            this.seatBusy = seatBusy;
        }

        public int getSeatBusyTipsShowTime() {
            return seatBusyTipsShowTime;
        }

        public void setSeatBusyTipsShowTime(int seatBusyTipsShowTime) {
            this.seatBusyTipsShowTime = seatBusyTipsShowTime;
        }

        public String getAlarmPeopleHangup() {
            return alarmPeopleHangup;
        }

        public void setAlarmPeopleHangup(String alarmPeopleHangup) {
            this.alarmPeopleHangup = alarmPeopleHangup;
        }

        public int getHangupTipsShowTime() {
            return hangupTipsShowTime;
        }

        public void setHangupTipsShowTime(int hangupTipsShowTime) {
            this.hangupTipsShowTime = hangupTipsShowTime;
        }

        public int getReceivedAlarmTipsShowTime() {
            return receivedAlarmTipsShowTime;
        }

        public void setReceivedAlarmTipsShowTime(int receivedAlarmTipsShowTime) {
            this.receivedAlarmTipsShowTime = receivedAlarmTipsShowTime;
        }

        public String getAfterReceivingAlarmTips() {
            return afterReceivingAlarmTips;
        }

        public String getSilenceAlarmTips() {
            return silenceAlarmTips;
        }

        public String getAlarmDetailAfterHungUp() {
            return alarmDetailAfterHungUp;
        }

        public boolean getIsUsePoliceApp() {
            return isUsePoliceApp;
        }
    }
}
