// Stand-in for WebRTC's Android SDK (native GL, not available on the JVM): owns a SurfaceTexture on its own thread
// and turns each frame drawn into it into a VideoFrame for the listening sink. The texture and thread are made the
// first time the texture is asked for.
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final String threadName;
    private HandlerThread thread;
    private SurfaceTexture surfaceTexture;
    private volatile VideoSink listener;
    private volatile int textureWidth;
    private volatile int textureHeight;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void setTextureSize(int width, int height) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Texture size must be positive");
        textureWidth = width;
        textureHeight = height;
        if (surfaceTexture != null) surfaceTexture.setDefaultBufferSize(width, height);
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            thread = new HandlerThread(threadName);
            thread.start();
            surfaceTexture = new SurfaceTexture(0);
            if (textureWidth > 0) surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
            surfaceTexture.setOnFrameAvailableListener(st -> {
                VideoSink sink = listener;
                if (sink != null) sink.onFrame(new VideoFrame(textureWidth, textureHeight, 0));
            }, new Handler(thread.getLooper()));
        }
        return surfaceTexture;
    }

    public void startListening(VideoSink sink) {
        if (listener != null) throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
        listener = sink;
    }

    public void stopListening() {
        listener = null;
    }

    public synchronized void dispose() {
        listener = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            thread.quitSafely();
            surfaceTexture = null;
        }
    }
}
