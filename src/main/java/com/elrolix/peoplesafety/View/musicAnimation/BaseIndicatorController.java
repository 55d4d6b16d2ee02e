package com.elrolix.peoplesafety.View.musicAnimation;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Base of the wave indicators: draws into and sizes itself by the view it is set on.
 */
public abstract class BaseIndicatorController {
    private View mTarget;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();
}
