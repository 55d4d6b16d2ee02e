/*
 * Gathers one clue's list and detail data: type name, text, place, status, reward data, source
 * app, an open flag, attached ClueFiles and the ClueBackType replies. Every field is a plain
 * get/set pair, so nothing is computed from another field.
 */
package com.elrolix.peoplesafety.javabean.clue;

import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.util.List;

/**
 * One reported clue as the clue service lists and details it: type, text, place, status (0 received, 9 done, 10 rewarded, else in hand), reward, files and feedback.
 */
public class CluesReportInfo implements java.io.Serializable {
    private String clueId;
    private String typeName;
    private String content;
    private String createTime;
    private String createAddress;
    /**
     * Status is a String even though its codes are numbers, so checks must compare strings: "9"
     * equals "9", but "09" or an int 9 would not match.
     */
    private String status;
    /**
     * Nothing here ties the reward flag to clueMoney, so the flag can be set while clueMoney is
     * still null.
     */
    private int rewardFlag;
    private String clueMoney;
    private String appName;
    /**
     * False until set.
     */
    private boolean openFlag;
    /**
     * Both lists are null until set, and the getters return the stored list itself, so a caller's
     * changes to it show in this object.
     */
    private List<ClueFiles> files;
    private List<ClueBackType> clueBack;

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateAddress() {
        return createAddress;
    }

    public void setCreateAddress(String createAddress) {
        this.createAddress = createAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getClueMoney() {
        return clueMoney;
    }

    public void setClueMoney(String clueMoney) {
        this.clueMoney = clueMoney;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public List<ClueFiles> getFiles() {
        return files;
    }

    public void setFiles(List<ClueFiles> files) {
        this.files = files;
    }

    public List<ClueBackType> getClueBack() {
        return clueBack;
    }

    public void setClueBack(List<ClueBackType> clueBack) {
        this.clueBack = clueBack;
    }

}
