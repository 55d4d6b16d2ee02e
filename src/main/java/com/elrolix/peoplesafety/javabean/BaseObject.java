package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A page of friend invites: content is the page's rows.
 */
public class BaseObject {
    private List<FriendInfo> content;

    public List<FriendInfo> getContent() {
        return content;
    }

    public void setContent(List<FriendInfo> content) {
        this.content = content;
    }
}
