package com.elrolix.peoplesafety.javabean;

import java.util.List;

/** The signed-in student's id with the fences drawn for them and their school's fences. */
public class SchoolFenceBean {
    private String studentId;
    private List<SchoolAreaFenceBean> studentAreaFences;
    private List<SchoolAreaFenceBean> schoolAreaFences;

    public String getStudentId() {
        return studentId;
    }

    public List<SchoolAreaFenceBean> getStudentAreaFences() {
        return studentAreaFences;
    }

    public List<SchoolAreaFenceBean> getSchoolAreaFences() {
        return schoolAreaFences;
    }
}
