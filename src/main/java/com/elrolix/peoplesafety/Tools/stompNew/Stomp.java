package com.elrolix.peoplesafety.Tools.stompNew;

import java.util.Map;

/**
 * Makes STOMP clients: Stomp.over(url, handshakeHeaders) gives a client for a broker behind a
 * WebSocket url (ws://...), which connects when connect() is called.
 */
public class Stomp {
    public static StompClient over(String url) {
        return over(url, null);
    }

    public static StompClient over(String url, Map<String, String> handshakeHeaders) {
        return new StompClient(url, handshakeHeaders);
    }
}
