package com.elrolix.peoplesafety.javabean;

/**
 * The extraParam JSON of a notice message (MessageModel.MessageData): the guard record and its
 * owner a share invite points at, and a group chat's unread count.
 */
public class ExtraParam {
    private String recordId;
    private String userId;
    private String unreadCount;
    /** a chat message's room or friend, a team-help invite's group and help, a fence alarm's issue */
    private String roomOrFriendId;
    private String groupId;
    private String helpId;
    private String issueId;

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

    public String getRoomOrFriendId() {
        return roomOrFriendId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHelpId() {
        return helpId;
    }

    public String getIssueId() {
        return issueId;
    }
}
