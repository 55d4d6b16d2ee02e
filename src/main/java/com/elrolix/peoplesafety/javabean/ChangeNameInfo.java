package com.elrolix.peoplesafety.javabean;

/**
 * The body of a friend's new remark name.
 */
public class ChangeNameInfo {
    private String friendId;
    private String friendRemark;

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }
}
