/*
 * Operations a signalling transport offers: connecting, disconnecting, sending with optional
 * sequence numbers and handling received JSON.
 */
package com.example.webrtclibrary;

import java.math.BigInteger;

public interface IKurentoMessagerCallback {

    void connect();

    void disconnect();

    void sendMessage(String json);

    void sendMessage(String id, BigInteger seqNumber);

    void sendMessage(String id, BigInteger seqNumber, BigInteger progressId);

    void receivedMessage(String json);
}
