package com.elrolix.peoplesafety.verify;

import com.elrolix.peoplesafety.javabean.BaseJson;

/**
 * A failed verify request: a network error, a message, or the hub's error reply.
 */
public class ResponseException extends Exception {

    public ResponseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(BaseJson json) {
        super(json == null ? "" : json.getError());
    }
}
