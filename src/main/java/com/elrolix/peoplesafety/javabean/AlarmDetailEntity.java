/*
 * Outside code can only read the top class and PoliceInfoBean, since they have getters alone.
 * Their values are therefore filled by whatever sets private fields directly. ProcessListBean also
 * has setters, so its steps can be built or changed in code.
 */
package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * The detail of one alarm case: what was reported, where and when, its handling steps and the
 * police handling it.
 */
public class AlarmDetailEntity {
    private String caseId;
    private String alarmType;
    private String alarmTime;
    private String address;
    /**
     * status is text, so callers compare it as a string, not a number.
     */
    private String status;
    /**
     * Steps are kept in the order received; nothing here sorts them by time.
     */
    private List<ProcessListBean> processList;
    private List<PoliceInfoBean> policeInfo;

    public String getCaseId() {
        return caseId;
    }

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

    public List<ProcessListBean> getProcessList() {
        return processList;
    }

    public List<PoliceInfoBean> getPoliceInfo() {
        return policeInfo;
    }

    /** One handling step: when, its title and what was done. */
    public static class ProcessListBean {
        private String time;
        private String title;
        private String info;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * One officer on the case: name, group and phone, read-only.
     */
    public static class PoliceInfoBean {
        private String name;
        private String group;
        private String phone;

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public String getPhone() {
            return phone;
        }
    }
}
