package com.elrolix.peoplesafety.javabean;

import com.google.gson.JsonElement;

/**
 * One message the centre sends the app (an XMPP headline or a push): its id, event (the message
 * type, e.g. R_START_UPLOAD_COORDINATE_NOTICE), sender, receiver, subject, text, time and JSON body.
 */
public class NewMessageBean {
    private String id;
    private String event;
    private String from;
    private String receiver;
    private String subject;
    private String text;
    private String time;
    private JsonElement body;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public String getFrom() {
        return from;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public JsonElement getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "NewMessageBean{id='" + id + "', event='" + event + "', from='" + from + "', body=" + body + '}';
    }
}
