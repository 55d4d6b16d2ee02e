package com.elrolix.peoplesafety.javabean;

/**
 * The body of a friend invitation: the friend's phone and the note sent with it.
 */
public class SendFriendInvite {
    private String friendPhone;
    private String friendRemark;

    public void setFriendPhone(String friendPhone) {
        this.friendPhone = friendPhone;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }
}
