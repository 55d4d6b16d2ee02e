/*
 * Scores camera preview sizes for PreviewSizeSelector by how closely they match the viewfinder in
 * both scale and aspect ratio. The framing rect always covers the whole viewfinder.
 */
package com.elrolix.peoplesafety.verify.scancode.journeyapps.barcodescanner.camera;

import android.graphics.Rect;

import com.elrolix.peoplesafety.verify.scancode.journeyapps.barcodescanner.Size2;

/**
 * 不是相同的缩放比例，且为自适应屏幕
 */

public class AspectRatioSizeSelector extends PreviewSizeSelector {
    private static final String TAG = "i";

    //viewfinder  图像预览框的size，visiable
    //preview,来自Camera API
    @Override
    protected float scorePreview(Size2 preview, Size2 viewfinder) {
        // A preview with a zero or negative side scores 0, so it sorts behind every valid size,
        // which all score above 0.
        if (preview.width > 0 && preview.height > 0) {
            float scaleX = (float) preview.width / (float) viewfinder.width;
            float scaleY = (float) preview.height / (float) viewfinder.height;

            // For a 1080x1920 viewfinder, a 720x1280 preview gives 1.5 on each axis, so the scale
            // is 1/1.5/1.5 ≈ 0.444. An exact 1080x1920 preview gives 1.
            float scale = 1.0f / symmetricRatio(scaleX) / symmetricRatio(scaleY);

            //保持纵横比为相同的比例（缩放比例）
            float viewfinderAspect = (float) viewfinder.width / (float) viewfinder.height;
            float previewAspect = (float) preview.width / (float) preview.height;

            // The penalty is applied cubed, so an aspect mismatch costs more than a size mismatch
            // of the same ratio.
            float aspectRatioPenalty = symmetricRatio(previewAspect / viewfinderAspect);
            //当前比例与缩放后的比例
            return scale * (1.0f / aspectRatioPenalty / aspectRatioPenalty / aspectRatioPenalty);
        }
        return 0.0f;
    }

    @Override
    public Rect getPreviewFramingRect(Size2 preview, Size2 viewfinder) {
        return new Rect(0, 0, viewfinder.width, viewfinder.height);
    }

    //比例小于1时取倒数，使结果始终不小于1
    private static float symmetricRatio(float ratio) {
        // For example, 0.5 becomes 2, so shrinking and enlarging by the same factor count equally.
        if (ratio < 1.0f) {
            return 1.0f / ratio;
        }
        return ratio;
    }
}
