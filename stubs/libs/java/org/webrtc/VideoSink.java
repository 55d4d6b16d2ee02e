// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): anything that takes video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
