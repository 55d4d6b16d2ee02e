// Stand-in for WebRTC's Android SDK (native libjingle_peerconnection_so, not loadable on the JVM): a peer connection
// with no media and no network. It writes its own SDP offers (one audio and one video section, as the local streams
// and the OfferToReceive constraints ask), checks and applies local and remote descriptions through the signalling
// states, turns the media sections the remote side sends into remote streams (onAddStream/onAddTrack), gathers no ICE
// candidates from the network (gathering goes straight to COMPLETE), and reports the ICE connection as CONNECTED once
// both descriptions are set. Observers are called on the factory's signalling thread.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike WebRTC's, this class never calls onIceCandidate, onIceCandidatesRemoved, onRemoveStream
 * or onDataChannel. The ICE servers it is given are only stored, so no host, reflexive or relay
 * candidate ever appears.
 */
public class PeerConnection {
    public enum SignalingState {
        /**
         * WebRTC also has HAVE_LOCAL_PRANSWER and HAVE_REMOTE_PRANSWER; without them a provisional
         * answer has no state here.
         */
        STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED
    }

    public enum IceConnectionState {
        /**
         * WebRTC adds COMPLETED, FAILED and DISCONNECTED; here the state only goes NEW, CHECKING,
         * CONNECTED and then CLOSED.
         */
        NEW, CHECKING, CONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ICE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final PeerConnectionFactory.SignalingThread signaling;
    private final List<IceServer> iceServers;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<MediaStream> remoteStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final Map<MediaStreamTrack, Long> ssrcs = new IdentityHashMap<>();
    private final String iceUfrag = randomChars(4);
    private final String icePwd = randomChars(24);
    /**
     * These are random bytes shaped like a SHA-256 fingerprint. In WebRTC this is the hash of the
     * connection's DTLS certificate, so a real peer's handshake could not match it.
     */
    private final String fingerprint = randomFingerprint();
    private final String cname = randomChars(16);
    private final long sessionId = Math.abs(RANDOM.nextLong() >> 2);
    private int sdpVersion = 2;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private volatile boolean closed;
    private volatile boolean disposed;

    PeerConnection(PeerConnectionFactory.SignalingThread signaling, List<IceServer> iceServers, Observer observer) {
        this.signaling = signaling;
        this.iceServers = iceServers != null ? new ArrayList<>(iceServers) : new ArrayList<>();
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return signaling.invoke(() -> {
            if (closed || stream == null || localStreams.contains(stream)) return false;
            localStreams.add(stream);
            observer.onRenegotiationNeeded();
            return true;
        }, false);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildOffer(constraints)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = check(sdp);
            if (error == null) {
                SignalingState from = sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.STABLE : SignalingState.HAVE_REMOTE_OFFER;
                if (signalingState != from && !(from == SignalingState.STABLE && signalingState == SignalingState.HAVE_LOCAL_OFFER)) {
                    error = "Failed to set local " + sdp.type.name().toLowerCase() + " sdp: Called in wrong state: " + signalingState;
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            changeSignalingState(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            if (iceGatheringState == IceGatheringState.NEW) {
                iceGatheringState = IceGatheringState.GATHERING;
                observer.onIceGatheringChange(iceGatheringState);
                iceGatheringState = IceGatheringState.COMPLETE;
                observer.onIceGatheringChange(iceGatheringState);
            }
            connectIfNegotiated();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = check(sdp);
            if (error == null) {
                SignalingState from = sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.STABLE : SignalingState.HAVE_LOCAL_OFFER;
                if (signalingState != from && !(from == SignalingState.STABLE && signalingState == SignalingState.HAVE_REMOTE_OFFER)) {
                    error = "Failed to set remote " + sdp.type.name().toLowerCase() + " sdp: Called in wrong state: " + signalingState;
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            changeSignalingState(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            addRemoteStreams(sdp.description);
            connectIfNegotiated();
        });
    }

    /** Kept for the connection; false when closed or before a remote description is set. */
    public boolean addIceCandidate(IceCandidate candidate) {
        return signaling.invoke(() -> {
            if (closed || remoteDescription == null || candidate == null) return false;
            remoteCandidates.add(candidate);
            return true;
        }, false);
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return signaling.invoke(() -> {
            if (closed || candidates == null) return false;
            for (IceCandidate c : candidates) {
                remoteCandidates.removeIf(k -> k.sdp.equals(c.sdp) && k.sdpMLineIndex == c.sdpMLineIndex);
            }
            return true;
        }, false);
    }

    /**
     * One "ssrc" report per local track (id ending "_send") and per remote track (ending "_recv"), or only for
     * track when it is given. No media flows, so the byte, packet and round-trip counts are 0.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        // WebRTC's legacy stats also give candidate-pair, bandwidth and transport reports with
        // live counters; this gives only ssrc reports.
        if (closed) return false;
        post(() -> {
            List<StatsReport> reports = new ArrayList<>();
            double now = System.currentTimeMillis();
            for (MediaStream stream : localStreams) {
                for (MediaStreamTrack t : tracksOf(stream)) {
                    if (track != null && track != t) continue;
                    reports.add(new StatsReport("ssrc_" + ssrc(t) + "_send", "ssrc", now, new StatsReport.Value[]{
                            new StatsReport.Value("ssrc", String.valueOf(ssrc(t))),
                            new StatsReport.Value("mediaType", t.kind()),
                            new StatsReport.Value("googTrackId", t.id()),
                            new StatsReport.Value("bytesSent", "0"),
                            new StatsReport.Value("packetsSent", "0"),
                            new StatsReport.Value("googRtt", "0")}));
                }
            }
            for (MediaStream stream : remoteStreams) {
                for (MediaStreamTrack t : tracksOf(stream)) {
                    if (track != null && track != t) continue;
                    reports.add(new StatsReport("ssrc_" + ssrc(t) + "_recv", "ssrc", now, new StatsReport.Value[]{
                            new StatsReport.Value("ssrc", String.valueOf(ssrc(t))),
                            new StatsReport.Value("mediaType", t.kind()),
                            new StatsReport.Value("googTrackId", t.id()),
                            new StatsReport.Value("bytesReceived", "0"),
                            new StatsReport.Value("packetsReceived", "0")}));
                }
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    /** Ends the connection; the observer hears CLOSED for signalling and ICE before this returns. */
    public void close() {
        signaling.invoke(() -> {
            if (closed) return null;
            closed = true;
            changeSignalingState(SignalingState.CLOSED);
            if (iceConnectionState != IceConnectionState.CLOSED) {
                iceConnectionState = IceConnectionState.CLOSED;
                if (!disposed) observer.onIceConnectionChange(iceConnectionState);
            }
            return null;
        }, null);
        closed = true;
    }

    /** Closes the connection and disposes its local streams; the observer is not called again. */
    public void dispose() {
        close();
        disposed = true;
        signaling.invoke(() -> {
            for (MediaStream stream : localStreams) stream.dispose();
            localStreams.clear();
            return null;
        }, null);
    }

    // ---- internals ----

    private void post(Runnable task) {
        signaling.post(() -> {
            if (!disposed) task.run();
        });
    }

    private static String check(SessionDescription sdp) {
        if (sdp == null || sdp.type == null) return "SessionDescription is NULL.";
        if (sdp.description == null || !sdp.description.trim().startsWith("v=0")) {
            return "Failed to parse SessionDescription. " + sdp.description;
        }
        return null;
    }

    private void changeSignalingState(SignalingState state) {
        if (signalingState == state) return;
        signalingState = state;
        if (!disposed) observer.onSignalingChange(state);
    }

    private void connectIfNegotiated() {
        if (closed || localDescription == null || remoteDescription == null) return;
        // Remote candidates play no part: the state reaches CONNECTED even with none added, where
        // WebRTC needs a candidate pair to pass connectivity checks.
        if (iceConnectionState != IceConnectionState.NEW) return;
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(iceConnectionState);
        observer.onIceConnectionReceivingChange(true);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(iceConnectionState);
    }

    private String buildOffer(MediaConstraints constraints) {
        // Only the two OfferToReceive keys are read. Other offer constraints that WebRTC honours,
        // such as IceRestart, are ignored here.
        boolean recvAudio = constraints != null && "true".equalsIgnoreCase(constraints.get("OfferToReceiveAudio"));
        boolean recvVideo = constraints != null && "true".equalsIgnoreCase(constraints.get("OfferToReceiveVideo"));
        Map<MediaStreamTrack, String> audio = new LinkedHashMap<>();
        Map<MediaStreamTrack, String> video = new LinkedHashMap<>();
        List<String> streamIds = new ArrayList<>();
        for (MediaStream stream : localStreams) {
            streamIds.add(stream.getId());
            for (AudioTrack t : stream.audioTracks) audio.put(t, stream.getId());
            for (VideoTrack t : stream.videoTracks) video.put(t, stream.getId());
        }
        StringBuilder media = new StringBuilder();
        List<String> mids = new ArrayList<>();
        if (!audio.isEmpty() || recvAudio) {
            // Each section names a single codec (opus here, VP8 below) and has no rtcp-fb or
            // header-extension lines, whereas WebRTC's offers list every codec it supports. A peer
            // that cannot use that one codec finds nothing in common.
            appendSection(media, "audio", 111, "opus/48000/2", audio, recvAudio, mids);
        }
        if (!video.isEmpty() || recvVideo) {
            appendSection(media, "video", 96, "VP8/90000", video, recvVideo, mids);
        }
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + sessionId + " " + (sdpVersion++) + " IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        if (!mids.isEmpty()) line(sdp, "a=group:BUNDLE " + String.join(" ", mids));
        line(sdp, "a=msid-semantic: WMS" + (streamIds.isEmpty() ? "" : " " + String.join(" ", streamIds)));
        return sdp.append(media).toString();
    }

    private void appendSection(StringBuilder sb, String kind, int payload, String codec,
                               Map<MediaStreamTrack, String> sending, boolean receiving, List<String> mids) {
        String mid = String.valueOf(mids.size());
        mids.add(mid);
        boolean send = !sending.isEmpty();
        line(sb, "m=" + kind + " 9 UDP/TLS/RTP/SAVPF " + payload);
        line(sb, "c=IN IP4 0.0.0.0");
        line(sb, "a=rtcp:9 IN IP4 0.0.0.0");
        line(sb, "a=ice-ufrag:" + iceUfrag);
        line(sb, "a=ice-pwd:" + icePwd);
        line(sb, "a=ice-options:trickle");
        line(sb, "a=fingerprint:sha-256 " + fingerprint);
        line(sb, "a=setup:actpass");
        line(sb, "a=mid:" + mid);
        line(sb, "a=" + (send && receiving ? "sendrecv" : send ? "sendonly" : "recvonly"));
        line(sb, "a=rtcp-mux");
        line(sb, "a=rtpmap:" + payload + " " + codec);
        for (Map.Entry<MediaStreamTrack, String> e : sending.entrySet()) {
            long ssrc = ssrc(e.getKey());
            line(sb, "a=ssrc:" + ssrc + " cname:" + cname);
            line(sb, "a=ssrc:" + ssrc + " msid:" + e.getValue() + " " + e.getKey().id());
        }
    }

    /** Makes a remote stream for every media section the remote side sends, grouped by its msid stream id. */
    private void addRemoteStreams(String sdp) {
        // Once any remote stream exists, later remote descriptions add none and remove none;
        // WebRTC reports streams that appear or go away on renegotiation.
        if (!remoteStreams.isEmpty()) return;
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        List<MediaStreamTrack> added = new ArrayList<>();
        String kind = null;
        String direction = "sendrecv";
        String streamId = null;
        String trackId = null;
        List<String> lines = new ArrayList<>(java.util.Arrays.asList(sdp.split("\r?\n")));
        lines.add("m=end");
        for (String l : lines) {
            l = l.trim();
            if (l.startsWith("m=")) {
                if (kind != null && (direction.equals("sendrecv") || direction.equals("sendonly"))) {
                    String sid = streamId != null ? streamId : "default";
                    MediaStream stream = streams.computeIfAbsent(sid, MediaStream::new);
                    String tid = trackId != null ? trackId : sid + "_" + kind + added.size();
                    if (kind.equals("audio")) {
                        AudioTrack t = new AudioTrack(tid);
                        stream.addTrack(t);
                        added.add(t);
                    } else if (kind.equals("video")) {
                        VideoTrack t = new VideoTrack(tid);
                        stream.addTrack(t);
                        added.add(t);
                    }
                }
                String[] parts = l.substring(2).split(" ");
                kind = parts[0];
                direction = "sendrecv";
                streamId = null;
                trackId = null;
            } else if (l.equals("a=sendrecv") || l.equals("a=sendonly") || l.equals("a=recvonly") || l.equals("a=inactive")) {
                direction = l.substring(2);
            } else if (l.startsWith("a=msid:") || (l.startsWith("a=ssrc:") && l.contains(" msid:"))) {
                String[] ids = l.substring(l.indexOf("msid:") + 5).trim().split(" ");
                streamId = ids[0];
                if (ids.length > 1) trackId = ids[1];
            }
        }
        for (MediaStream stream : streams.values()) {
            remoteStreams.add(stream);
            observer.onAddStream(stream);
            for (MediaStreamTrack t : tracksOf(stream)) {
                observer.onAddTrack(new RtpReceiver(t), new MediaStream[]{stream});
            }
        }
    }

    private static List<MediaStreamTrack> tracksOf(MediaStream stream) {
        List<MediaStreamTrack> tracks = new ArrayList<>(stream.audioTracks);
        tracks.addAll(stream.videoTracks);
        return tracks;
    }

    private long ssrc(MediaStreamTrack track) {
        return ssrcs.computeIfAbsent(track, t -> (long) (RANDOM.nextInt() & 0x7fffffff));
    }

    private static void line(StringBuilder sb, String text) {
        sb.append(text).append("\r\n");
    }

    private static String randomChars(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ICE_CHARS.charAt(RANDOM.nextInt(ICE_CHARS.length())));
        return sb.toString();
    }

    private static String randomFingerprint() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(':');
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
