package com.elrolix.peoplesafety.javabean;

import java.util.ArrayList;
import java.util.List;

/**
 * A fence of the safe campus (a school's area or one a parent drew for a student): its name and
 * corner points.
 */
public class SchoolAreaFenceBean {
    private String fenceId;
    private String name;
    private List<FenceInfo.FencePoint> fence = new ArrayList<>();

    public String getFenceId() {
        return fenceId;
    }

    public String getName() {
        return name;
    }

    public List<FenceInfo.FencePoint> getFence() {
        return fence;
    }
}
