package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The waiting wave of a voice call: rings that grow from the centre while the call waits to be
 * answered.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    public WaveView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x8833AAFF);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            float r = ((phase + i / 3f) % 1f) * max;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
        phase = (phase + 0.02f) % 1f;
        postInvalidateDelayed(50);
    }
}
