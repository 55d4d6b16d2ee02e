// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): a capturer backed by a phone camera.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /** Moves to the next camera; switchEventsHandler may be null. */
    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
