package com.elrolix.peoplesafety.javabean;

/**
 * One entry of the chat history list: whom the talk is with and its last message.
 */
public class ChatMsgInfo {
    private String rofId;

    public String getRofId() {
        return rofId;
    }
}
