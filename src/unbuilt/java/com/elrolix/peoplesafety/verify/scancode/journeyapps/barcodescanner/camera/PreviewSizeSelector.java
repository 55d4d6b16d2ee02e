/*
 * Picks a camera preview size by sorting the candidates on a score from scorePreview and taking
 * the highest. Subclasses supply the score and the framing rect.
 */
package com.elrolix.peoplesafety.verify.scancode.journeyapps.barcodescanner.camera;

import android.graphics.Rect;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.verify.scancode.journeyapps.barcodescanner.Size2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewSizeSelector {
    private static final String TAG = "l";

    /**
     * The list must not be empty, because get(0) throws on an empty list.
     */
    public Size2 getBestPreview(List<Size2> previewSizeList, Size2 viewfinder) {
        List<Size2> preview = sortByPreference(previewSizeList, viewfinder);

        Lg.i(TAG, "Viewfinder size: " + viewfinder);
        Lg.i(TAG, "Preview in order of preference: " + preview);

        return preview.get(0);
    }

    //计算预览框区域
    public abstract Rect getPreviewFramingRect(Size2 preview, Size2 viewfinder);

    public List<Size2> sortByPreference(List<Size2> size2List, final Size2 viewfinder) {
        // Without a viewfinder, the list comes back in its given order.
        if (viewfinder == null) {
            return size2List;
        }

        // The caller's list is sorted in place and returned, not copied.
        Collections.sort(size2List, new Comparator<Size2>() {
            @Override
            public int compare(Size2 m1, Size2 m2) {
                float aspectRatio1 = scorePreview(m1, viewfinder);
                float aspectRatio2 = scorePreview(m2, viewfinder);
                // The arguments are swapped to sort in descending order, so the highest score
                // comes first.
                return Float.compare(aspectRatio2, aspectRatio1);
            }
        });
        return size2List;
    }

    protected float scorePreview(Size2 m1, Size2 viewfinder) {
        // With this constant score, all sizes tie, and the stable Collections.sort keeps the
        // original order.
        return 0.5f;
    }
}
