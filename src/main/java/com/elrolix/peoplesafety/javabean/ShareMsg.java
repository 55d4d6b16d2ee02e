package com.elrolix.peoplesafety.javabean;

/**
 * One share text of the server's list (AllModelPresenter.fetchShareMsgs): the first is the shared
 * link's title, the second its description.
 */
public class ShareMsg {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
