package com.elrolix.peoplesafety.javabean;

/**
 * One entry of the chat history list: whom the talk is with and its last message.
 */
public class ChatMsgInfo {
    private String rofId;
    private String name;
    private String time;
    private String content;
    /** Unread mark of the row, set and cleared on the phone. */
    private boolean isShowRed;

    public String getRofId() {
        return rofId;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowRed() {
        return isShowRed;
    }

    public void setShowRed(boolean showRed) {
        isShowRed = showRed;
    }
}
