// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): an audio or video track.
package org.webrtc;

public abstract class MediaStreamTrack {
    private final String id;
    private boolean enabled = true;
    private boolean disposed;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();

    public boolean enabled() {
        return enabled;
    }

    /** Returns whether the state was set; a disposed track refuses. */
    public boolean setEnabled(boolean enable) {
        if (disposed) return false;
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
    }

    boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString() {
        return kind() + "Track[" + id + (enabled ? "" : ", disabled") + "]";
    }
}
