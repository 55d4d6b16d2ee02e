package com.elrolix.peoplesafety.javabean;

/**
 * Body of an R_MSG_RECEIVE push (a chat message delivered over STOMP): who sent it, from which
 * chat, and its text.
 */
public class ReceiverBody {
    private String sender;
    private String from;
    private String text;

    public String getSender() {
        return sender;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }
}
