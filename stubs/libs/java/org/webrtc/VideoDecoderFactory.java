// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): chooses video decoders. No video is decoded.
package org.webrtc;

public interface VideoDecoderFactory {
}
