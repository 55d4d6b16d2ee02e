package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A traffic-accident alarm as its detail screen shows it: kind, time, place, handling state and
 * duty, whether the reporter still has to hand in photos (deal 1), the scene and licence photos
 * handed in, and the handling steps.
 */
public class TrafficDetailBean {
    private String alarmType;
    private String alarmTime;
    private String address;
    private String status;
    private String duty;
    private Integer deal;
    private List<String> evidence;
    private List<String> licenses;
    private List<Proces> process;

    public String getAlarmType() {
        return alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getDuty() {
        return duty;
    }

    public Integer getDeal() {
        return deal;
    }

    public List<String> getEvidence() {
        return evidence;
    }

    public List<String> getLicenses() {
        return licenses;
    }

    public List<Proces> getProcess() {
        return process;
    }

    public static class Proces {
        private String title;
        private String content;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
