// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): where a track's media comes from.
package org.webrtc;

public abstract class MediaSource {
    private boolean disposed;

    public void dispose() {
        disposed = true;
    }

    boolean isDisposed() {
        return disposed;
    }
}
