// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): the receiving side of one remote track.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    @Override
    public String toString() {
        return "RtpReceiver[" + track + "]";
    }
}
