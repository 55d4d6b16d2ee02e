/*
 * Receives the Canvas and the RectF bounds of the highlight area just drawn.
 */
package com.elrolix.peoplesafety.Tools.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 高亮部分被绘制完成的回调接口
 */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
