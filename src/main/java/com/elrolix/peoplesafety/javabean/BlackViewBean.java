package com.elrolix.peoplesafety.javabean;

/**
 * A "black day" period from api/blackTimes: while now lies between start and end the UI turns grey.
 */
public final class BlackViewBean {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
