/*
 * Describes one inspection task or notice: its identity and text, who created it and when, two
 * integer status values, and two lists holding attached files and per-unit check records. Every
 * field has a matching getter and setter, and nothing is checked or derived, so callers read the
 * lists and status numbers directly.
 */
package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * An inspection task or notice: its name, content, creator, attachments and the units' checks.
 */
public class InspectionTasksBean {
    private String taskId;
    private String taskName;
    private String content;
    private String createUserName;
    private String createUnitName;
    /**
     * Time is kept as text in whatever format it was set with.
     */
    private String createTime;
    /**
     * An int whose meaning lies outside this class; it is 0 until set.
     */
    private int flag;
    /**
     * Also 0 until set; the class attaches no meaning to any value.
     */
    private int unitCheckStatus;
    /**
     * Null until set, so callers must check before iterating. The setter stores the given list
     * object itself, so later changes to that list show up here.
     */
    private List<UploadFileBean> taskFiles;
    /**
     * Same null rule and same shared-list behaviour as taskFiles.
     */
    private List<UnitCheckBean> unitCheckBeans;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUnitName() {
        return createUnitName;
    }

    public void setCreateUnitName(String createUnitName) {
        this.createUnitName = createUnitName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getUnitCheckStatus() {
        return unitCheckStatus;
    }

    public void setUnitCheckStatus(int unitCheckStatus) {
        this.unitCheckStatus = unitCheckStatus;
    }

    public List<UploadFileBean> getTaskFiles() {
        return taskFiles;
    }

    public void setTaskFiles(List<UploadFileBean> taskFiles) {
        this.taskFiles = taskFiles;
    }

    public List<UnitCheckBean> getUnitCheckBeans() {
        return unitCheckBeans;
    }

    public void setUnitCheckBeans(List<UnitCheckBean> unitCheckBeans) {
        this.unitCheckBeans = unitCheckBeans;
    }
}
