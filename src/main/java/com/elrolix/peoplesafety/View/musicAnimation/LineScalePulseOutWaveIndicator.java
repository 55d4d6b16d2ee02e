/*
 * Changes the bar animation of LineScaleWaveIndicator. Each bar pulses 0.7→0→0.7, moves at a
 * constant rate and waits for the caller's own delay before it starts. Updates go into the shared
 * scaleYFloats array that the parent's draw reads.
 */
package com.elrolix.peoplesafety.View.musicAnimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LineScalePulseOutWaveIndicator extends LineScaleWaveIndicator {
    private final static String TAG = "LineScalePulseOutWaveIn";
    public LineScalePulseOutWaveIndicator(int[] waveDelays) {
        super(waveDelays);
    }

    @Override
    public List<Animator> createAnimation() {
            List<Animator> animators = new ArrayList<>();

            for (int i = 0; i < mWaveNum; i++) {
                ValueAnimator scaleAnim = ValueAnimator
                        .ofFloat(0.7f, 0f, 0.7f);
                // The random duration falls between 50 and 1349 ms, so the bars fall out of step
                // with one another.
                int falore = (int) (Math.random()*1300)+50;
                scaleAnim.setDuration(falore);
                scaleAnim.setRepeatCount(-1);
                scaleAnim.setInterpolator(new LinearInterpolator());
                // The constructor's waveDelays array is used directly as each bar's start delay,
                // instead of the delays the parent builds at random.
                scaleAnim.setStartDelay(waveFloats[i]);
                final int index = i;
                scaleAnim.addUpdateListener(animation -> {
                    // Writes the bar's current scale into the shared array and asks for a redraw
                    // so that draw picks it up.
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                });
                // Animators are already running when they are returned.
                scaleAnim.start();
                animators.add(scaleAnim);
            }
            return animators;
    }

    @Override
    public void setColorindex(int i) {
        super.setColorindex(i);
    }
}
