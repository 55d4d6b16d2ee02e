// Stand-in for WebRTC's Android SDK (native libjingle_peerconnection_so, not loadable on the JVM): makes sources,
// tracks, streams and peer connections. Each factory has one signalling thread, on which its peer connections call
// their observers, as in the real library.
package org.webrtc;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnectionFactory {
    private static volatile boolean initialized;

    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            Builder() {
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
    }

    /** Must run once before a factory is built. */
    public static void initialize(InitializationOptions options) {
        // Only a flag is set here, and the options' context is never kept; the real call also
        // loads and starts the native library.
        initialized = true;
    }

    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        Builder() {
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            encoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            decoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException(
                        "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            // The encoder and decoder factories set on this builder are ignored in this stub,
            // unlike the real library, which passes them to the native factory.
            return new PeerConnectionFactory();
        }
    }

    /** The factory's signalling thread: tasks run one at a time, in order. */
    static final class SignalingThread {
        private volatile Thread thread;
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "signaling_thread");
            t.setDaemon(true);
            thread = t;
            return t;
        });

        /** Queues the task; dropped once the factory is disposed. */
        void post(Runnable task) {
            try {
                executor.execute(task);
            } catch (RejectedExecutionException disposed) {
                // The factory is gone; as in the real library, nothing more is reported.
            }
        }

        /** Runs the task on the signalling thread and waits for its result. */
        <T> T invoke(Callable<T> task, T whenDisposed) {
            try {
                if (Thread.currentThread() == thread) return task.call();
                return executor.submit(task).get();
            } catch (RejectedExecutionException e) {
                return whenDisposed;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return whenDisposed;
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            } catch (Exception e) {
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                throw new RuntimeException(e);
            }
        }

        void shutdown() {
            executor.shutdown();
        }
    }

    private final SignalingThread signalingThread = new SignalingThread();
    private boolean disposed;

    private PeerConnectionFactory() {
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
                                               PeerConnection.Observer observer) {
        checkAlive();
        return new PeerConnection(signalingThread, iceServers, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkAlive();
        // The constraints are ignored here; the real factory applies them to the new audio source.
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkAlive();
        // The source is ignored, so this track is tied to nothing; the real track is made from the
        // source.
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkAlive();
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkAlive();
        VideoTrack track = new VideoTrack(id);
        source.addTrack(track);
        return track;
    }

    public MediaStream createLocalMediaStream(String label) {
        checkAlive();
        return new MediaStream(label);
    }

    public void dispose() {
        disposed = true;
        signalingThread.shutdown();
    }

    private void checkAlive() {
        if (disposed) throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
}
