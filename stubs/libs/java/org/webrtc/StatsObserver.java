// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): receives legacy stats reports.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
