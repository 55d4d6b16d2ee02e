/*
 * A value object for the client's lifecycle stream: a Type, plus for ERROR either the socket
 * failure's exception or the broker's ERROR message text. Exception and message may each be null,
 * and all fields are final.
 */
package com.elrolix.peoplesafety.Tools.stompNew.dto;

/**
 * A change of the STOMP line: opened (the broker answered CONNECTED), closed, failed, or the
 * broker's heart-beats stopped coming.
 */
public class LifecycleEvent {
    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type type;
    private final Exception exception;
    private final String message;

    public LifecycleEvent(Type type) {
        this(type, null, null);
    }

    public LifecycleEvent(Type type, Exception exception) {
        this(type, exception, null);
    }

    public LifecycleEvent(Type type, Exception exception, String message) {
        this.type = type;
        this.exception = exception;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The message is appended only when present, for example LifecycleEvent{CLOSED} or
        // LifecycleEvent{ERROR, text}.
        return "LifecycleEvent{" + type + (message == null ? "" : ", " + message) + '}';
    }
}
