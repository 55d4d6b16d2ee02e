package com.ixtevo.webrtclibrary;

/**
 * The calls every kind of video room (live, send, receive, playback) answers.
 */
public interface VideoRoomProxy {
    boolean stopVideo();

    boolean switchFrames();

    boolean switchCamera();

    void receivedNewSign(KurentoSignallingBean signBean);
}
