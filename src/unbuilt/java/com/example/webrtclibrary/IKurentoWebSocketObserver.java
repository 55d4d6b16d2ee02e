package com.example.webrtclibrary;

/**
 * Listener interface to handle incoming messages
 */
public interface IKurentoWebSocketObserver {

    /**
     * Observe Incoming messages
     */
    void receivedNewMessage(KurentoSignallingBean message);

    /**
     * Called once the socket is open and outgoing messages can be sent.
     */
    void onOpen();

    void onClose();

    void onError(Exception e);

    /**
     * Used for socket or SSL failures, kept apart from onError so callers can treat them as a lost
     * connection.
     */
    void disconnection();

    void onTimeout();
}
