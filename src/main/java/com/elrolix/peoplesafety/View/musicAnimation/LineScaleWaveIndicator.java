package com.elrolix.peoplesafety.View.musicAnimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a row of rounded bars that grow upward from the bottom edge and colours them in two
 * groups. The number of bars comes from the length of the delay array. createAnimation starts one
 * repeating animator per bar, and each one writes its scale into scaleYFloats and asks for a
 * redraw. draw then reads those scales.
 */
public class LineScaleWaveIndicator extends BaseIndicatorController {
    private static final String TAG = "LineScaleWaveIndicator";
    public static final float SCALE = 1.0f;
    public int mWaveNum;
    public int[] waveFloats;
    /**
     * Sets where the colour split falls: bars at index mWaveNum / mColorindex and beyond are drawn
     * white.
     */
    public int mColorindex = 2;

    public LineScaleWaveIndicator(int[] waveDelays) {
        mWaveNum = waveDelays.length;
        scaleYFloats = new float[mWaveNum];
        waveFloats = waveDelays;
        setScaleFlore();
    }

    /**
     * One scale per bar, shared by the animators that write it and draw that reads it; every value
     * starts at SCALE.
     */
    float[] scaleYFloats;

    private void setScaleFlore() {
        for (int i = 0; i < scaleYFloats.length; i++) {
            scaleYFloats[i] = SCALE;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w = getWidth() / mWaveNum;
        float mHeight = getHeight();
        for (int i = 0; i < mWaveNum; i++) {
            canvas.save();
            // Moves the origin to (i+1)·w on the bottom edge; the bar spans from -w/2 to 0, so
            // with w=10 bar 0 covers x 5 to 10.
            canvas.translate(2 * (i + 1) * w / 2, mHeight);
            // Scaling about the bottom-edge origin makes each bar stretch upward; at full scale it
            // is two thirds of the view's height.
            canvas.scale(SCALE, scaleYFloats[i]);

            RectF rectF = new RectF(-w / 2, -getHeight() /3*2, 0, 0);
            // i is always below mWaveNum, so the left side compares only the index. With 10 bars
            // and mColorindex 2, bars 0 to 4 are blue and 5 to 9 are white.
            if (i%mWaveNum >= mWaveNum/mColorindex){
                paint.setColor(Color.WHITE);
            }else {
                paint.setColor(ContextCompat.getColor(PeopleSafetyApplication.getAppContext(),R.color.text_blue));
            }
            canvas.drawRoundRect(rectF, 3, 3, paint);
            // Restoring stops the translation and scale from building up over the bars that
            // follow.
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        long[] durationLong = new long[mWaveNum];
        // Fills in start delays that begin at 200 ms and grow at random.
        setDelaysDAta(durationLong);
        for (int i = 0; i < mWaveNum; i++) {
            ValueAnimator scaleAnim = ValueAnimator
                    .ofFloat(1f, 0.4f, 1f);
            int falore = (int) (Math.random() * 1300)+50;
            Lg.i(TAG, "createAnimation: "+falore);
            scaleAnim.setDuration(falore);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(durationLong[i]);
            final int index = i;
            scaleAnim.addUpdateListener(animation -> {
                scaleYFloats[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }

    private void setDelaysDAta(long[] delays) {
        int delay = 200;
        for (int i = 0; i < delays.length; i++) {
            delays[i] = delay;
            // The compound assignment truncates back to int, so each step adds 0 to 199 ms, for
            // example 200, 337, 412 and so on.
            delay += Math.random() * 200;
        }
    }

    public void setColorindex(int i){
        this.mColorindex = i;
    }
}
