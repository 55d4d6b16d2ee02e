package com.elrolix.peoplesafety.javabean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One signalling message between the app and the alarm centre (over STOMP or XMPP): its id, the
 * sender, the signal type, where it goes, and a JSON body.
 */
public class StompMessageEntity {
    private String id;
    private String from;
    private String signal;
    private String destination;
    private JsonElement body;

    public StompMessageEntity(String signal) {
        this.signal = signal;
    }

    public StompMessageEntity(String id, String from, String signal) {
        this.id = id;
        this.from = from;
        this.signal = signal;
    }

    public StompMessageEntity(String id, String from, String signal, String destination) {
        this(id, from, signal);
        this.destination = destination;
    }

    public String getFrom() {
        return from;
    }

    public String getSignal() {
        return signal;
    }

    public String getDestination() {
        return destination;
    }

    public JsonElement getBody() {
        return body;
    }

    public void setBody(JsonElement body) {
        this.body = body;
    }

    /**
     * Marks in the body whether the sender wants the record named by tag back.
     */
    public JsonObject getNeedBean(String tag, boolean need) {
        JsonObject object = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        object.addProperty(tag, need);
        body = object;
        return object;
    }

    @Override
    public String toString() {
        return "StompMessageEntity{id='" + id + "', from='" + from + "', signal='" + signal
                + "', destination='" + destination + "', body=" + body + '}';
    }
}
