package com.elrolix.peoplesafety.javabean;

import com.google.gson.JsonElement;

/**
 * A message as a push or the XMPP server sends it (the JSON of a push's "message" extra, or of a
 * chat body): its id, event type, sender, time, receiver, subject and text, and the event's own
 * body, which is a JSON object or a JSON string. PushActivity and MessageLogHandle copy it into a
 * DeviceEvent to store and route it.
 */
public class NewMessageBean {
    private String id;
    private String event;
    private String from;
    private String time;
    private String receiver;
    private String subject;
    private String text;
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

    public void setEvent(String event) {
        this.event = event;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public JsonElement getBody() {
        return body;
    }

    public void setBody(JsonElement body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "NewMessageBean{id='" + id + "', event='" + event + "', from='" + from + "', time='" + time
                + "', subject='" + subject + "', text='" + text + "', body=" + body + "}";
    }
}
