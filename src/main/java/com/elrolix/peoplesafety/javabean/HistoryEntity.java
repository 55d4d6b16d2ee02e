package com.elrolix.peoplesafety.javabean;

/**
 * One alarm in the caller's alarm history (video, 122 or fire): its case, kind, place, time and
 * handling status; resBookUrl is the web page of a 122 report.
 */
public class HistoryEntity {
    private String caseId;
    private String alarmType;
    private String address;
    private String alarmTime;
    private String time;
    private int status;
    private String resBookUrl;

    public String getCaseId() {
        return caseId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getAddress() {
        return address;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getResBookUrl() {
        return resBookUrl;
    }
}
