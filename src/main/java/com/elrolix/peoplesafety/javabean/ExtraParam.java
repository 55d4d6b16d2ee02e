package com.elrolix.peoplesafety.javabean;

/**
 * The extraParam JSON of a notice message (MessageModel.MessageData): the guard record and its
 * owner a share invite points at, and a group chat's unread count.
 */
public class ExtraParam {
    private String recordId;
    private String userId;
    private String unreadCount;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }
}
