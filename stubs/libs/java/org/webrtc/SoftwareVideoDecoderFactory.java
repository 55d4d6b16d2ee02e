// Stand-in for WebRTC's Android SDK (native codecs, not loadable on the JVM): the software decoder choice.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
