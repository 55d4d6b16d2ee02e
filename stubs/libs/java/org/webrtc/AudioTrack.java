// Stand-in for WebRTC's Android SDK (native, not loadable on the JVM): an audio track. No sound is played; the
// volume is kept as a setting.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private double volume = 1.0;

    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return "audio";
    }

    /** Playout gain for a remote track, 0 to 10. */
    public void setVolume(double volume) {
        if (volume < 0 || volume > 10) throw new IllegalArgumentException("volume must be in [0, 10]: " + volume);
        this.volume = volume;
    }
}
