/*
 * Declares the callbacks a camera screen implements to show a captured picture, play or stop
 * video, reset or confirm state, and focus.
 */
package com.elrolix.peoplesafety.Tools.cameralibrary.view;

import android.graphics.Bitmap;

public interface CameraView {
    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void resetState(int type);

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);

    void confirmState(int type);
}
