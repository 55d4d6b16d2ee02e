// Stand-in for WebRTC's Android SDK (its renderer draws with native GL, not available on the JVM): a SurfaceView
// that takes frames and draws nothing. It keeps the renderer's settings and reports the first frame and size
// changes to its RendererEvents, as the real renderer does.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean hardwareScaler;
    private int frameRotation;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int lastWidth = -1;
    private int lastHeight = -1;
    private int lastRotation = -1;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
        firstFrameRendered = false;
        lastWidth = lastHeight = lastRotation = -1;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    /** Extra rotation, in degrees, added to every frame's own rotation. */
    public void setFrameRotation(int rotation) {
        frameRotation = rotation;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized || frame == null) return;
        int rotation = (frame.getRotation() + frameRotation) % 360;
        boolean swap = frameRotation % 180 != 0;
        int w = swap ? frame.getRotatedHeight() : frame.getRotatedWidth();
        int h = swap ? frame.getRotatedWidth() : frame.getRotatedHeight();
        RendererCommon.RendererEvents e = events;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (e != null) e.onFirstFrameRendered();
        }
        if (w != lastWidth || h != lastHeight || rotation != lastRotation) {
            lastWidth = w;
            lastHeight = h;
            lastRotation = rotation;
            if (e != null) e.onFrameResolutionChanged(w, h, rotation);
        }
    }
}
