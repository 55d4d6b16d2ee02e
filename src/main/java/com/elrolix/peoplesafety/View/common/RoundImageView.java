/*
 * Clips the image to a shape that is rebuilt on each draw from the view's current size. Mode 1
 * gives a circle; any other mode gives a rectangle with rounded corners. setCurrMode and
 * setCurrRound call invalidate so the new shape shows.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn round (mode 1, a head icon) or with rounded corners (mode 2, a thumbnail).
 */
public class RoundImageView extends AppCompatImageView {
    public static final int MODE_CIRCLE = 1;
    public static final int MODE_ROUND = 2;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int currMode = MODE_CIRCLE;
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default corner radius is 8dp: 16px at density 2.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCurrMode(int mode) {
        currMode = mode;
        invalidate();
    }

    public void setCurrRound(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (currMode == MODE_CIRCLE) {
            // The circle is centred and takes the shorter side as its diameter: a 100x60 view gets
            // a circle of radius 30.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip to the image's own drawing, so it does not carry over to
        // later drawing on this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
