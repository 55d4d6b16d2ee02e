// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): the microphone source. No audio is captured.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
