// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): a video source; frames its capturer reports
// go to every track made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    private final boolean screencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private boolean capturing;

    private final CapturerObserver observer = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (isDisposed()) return;
            for (VideoTrack track : tracks) track.deliver(frame);
        }
    };

    VideoSource(boolean screencast) {
        this.screencast = screencast;
    }

    public CapturerObserver getCapturerObserver() {
        return observer;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    @Override
    public String toString() {
        return "VideoSource[" + (screencast ? "screencast" : "camera") + (capturing ? ", capturing" : "") + "]";
    }
}
