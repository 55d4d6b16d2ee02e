// Stand-in for WebRTC's Android SDK (native libjingle_peerconnection_so, not loadable on the JVM): the shared
// EGL context renderers are made from. There is no GL here; the context is a token that renderers accept.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };
            private boolean released;

            @Override
            public Context getEglBaseContext() {
                if (released) throw new IllegalStateException("EglBase has been released");
                return context;
            }

            @Override
            public void release() {
                released = true;
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
