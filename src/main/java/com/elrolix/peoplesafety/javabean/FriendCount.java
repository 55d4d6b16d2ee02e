package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * The friend list with the number of invites waiting for an answer.
 */
public class FriendCount {
    private String inviteCount;
    private List<FriendInfo> friends;

    public String getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }
}
