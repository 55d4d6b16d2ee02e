package com.elrolix.peoplesafety.javabean;

/**
 * One notice board entry (safe/v1/noticeBoards): the broadcast messages of the message centre.
 */
public class NoticeBroadInfo {
    private String id;
    private String title;
    private String summary;
    private String url;
    private String createTime;
    private String icon;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getUrl() { return url; }
    public String getCreateTime() { return createTime; }
    public String getIcon() { return icon; }
}
