// Stand-in for WebRTC's Android SDK (native codecs, not loadable on the JVM): the software encoder choice.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
