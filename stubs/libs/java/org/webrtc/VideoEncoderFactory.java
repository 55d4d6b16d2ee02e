// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): chooses video encoders. No video is encoded.
package org.webrtc;

public interface VideoEncoderFactory {
}
