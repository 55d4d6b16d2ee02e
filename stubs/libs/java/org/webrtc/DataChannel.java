// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): a data channel. The stand-in peer connection
// never opens one; the type exists for PeerConnection.Observer.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
