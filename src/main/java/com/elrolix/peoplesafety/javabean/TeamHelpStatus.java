/*
 * Holds two integer statuses, help and group, each set and read through a plain getter and setter
 * pair.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * 巡逻求救的数据
 */

public class TeamHelpStatus {
    /**
     * Both start at -1, so a status that no setter or deserializer ever touched reads back as -1
     * rather than 0.
     */
    private int helpStatus = -1;
    private int groupStatus = -1;

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(int helpStatus) {
        this.helpStatus = helpStatus;
    }

    @Override
    public String toString() {
        return "TeamHelpStatus{" +
                ", helpStatus=" + helpStatus +
                '}';
    }
}
