package com.ixtevo.webrtclibrary;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * A sink that hands each frame on to a target sink that can be swapped or cleared at any time
 * (switching the full and small windows without touching the tracks).
 */
public class ProxyVideoSink implements VideoSink {
    private VideoSink target;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target != null) {
            target.onFrame(frame);
        }
    }

    public synchronized void setTarget(VideoSink target) {
        this.target = target;
    }

    public synchronized VideoSink getTarget() {
        return target;
    }
}
