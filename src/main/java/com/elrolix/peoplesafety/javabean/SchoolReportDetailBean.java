/*
 * Holds one campus report as fetched for its detail view: its text, creation time and attached
 * media. All fields are strings that the caller splits; the class does no parsing.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A campus report with its media: file ids comma-separated, voice lengths in seconds likewise.
 */
public class SchoolReportDetailBean {
    private String issueId;
    private String content;
    private String createTime;
    private String imgIds;
    private String miniVideos;
    /**
     * audioIds and audioTimes are read together by position. For example, audioIds "a,b" with
     * audioTimes "5,12" means clip a lasts 5 seconds and clip b lasts 12, so both lists must keep
     * the same count and order.
     */
    private String audioIds;
    private String audioTimes;

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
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

    public String getImgIds() {
        return imgIds;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    public String getMiniVideos() {
        return miniVideos;
    }

    public void setMiniVideos(String miniVideos) {
        this.miniVideos = miniVideos;
    }

    public String getAudioIds() {
        return audioIds;
    }

    public void setAudioIds(String audioIds) {
        this.audioIds = audioIds;
    }

    public String getAudioTimes() {
        return audioTimes;
    }

    public void setAudioTimes(String audioTimes) {
        this.audioTimes = audioTimes;
    }
}
