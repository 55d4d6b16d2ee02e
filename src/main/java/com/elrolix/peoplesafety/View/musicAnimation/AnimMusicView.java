/*
 * Builds a row of thin bars from three styled attributes and gives each bar its own endless
 * vertical scale animation. init creates the bars and their animators, which are kept in one list.
 * Attaching to a window restarts any animator that is not running, and detaching cancels them all.
 */
package com.elrolix.peoplesafety.View.musicAnimation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import androidx.annotation.RequiresApi;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;

public class AnimMusicView extends LinearLayout {

    private Integer num;
    /**
     * Filled only by addImgAnim and used by the attach and detach callbacks to start and cancel
     * every bar.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public AnimMusicView(Context context) {
        super(context);
        init(null, context);
    }

    public AnimMusicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public AnimMusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnimMusicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, context);
    }

    public void init(AttributeSet attrs, Context context) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.AnimMusicView);
        // A missing count attribute gives -1, so the loop makes no bars and the view stays empty.
        num = a.getInteger(0, -1);
        int distance = a.getInteger(1, -1);
        int backgroud = a.getResourceId(2, -1);
        a.recycle();
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(getContext());
            // Weight 1 shares the spare row width equally among the bars, on top of the 1 px width
            // set below.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            layoutParams.leftMargin = AppUtils.dip2px(context, distance);
            layoutParams.rightMargin = AppUtils.dip2px(context,distance);
            layoutParams.width = 1;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(backgroud);
            addView(imageView);
            addImgAnim(imageView);
        }
    }

    private void addImgAnim(ImageView imageView) {
        // ran falls in [0.2, 1.0), giving a cycle of 200 to 999 ms. y falls in [0.6, 2.0), so a
        // bar can grow to twice its height before it shrinks back to zero.
        double ran = (Math.random() * 0.8) + 0.2;
        double y = Math.random() * 1.4 + 0.6;
        //ran为随机时长系数，y为随机缩放幅度
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0, (float) y, 0);
        objectAnimator.setDuration((long) (ran * 1000));
        // REVERSE mode plays the 0→y→0 cycle backwards on every other repeat.
        objectAnimator.setRepeatCount(10000);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        animators.add(objectAnimator);
        objectAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ObjectAnimator animator : animators) {
            if (!animator.isStarted()) {
                // Only animators not yet started are restarted, so a running bar does not jump
                // back to the start of its cycle.
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ObjectAnimator animator : animators) {
            // Cancelling stops the animators from updating a view that is no longer shown.
            animator.cancel();
        }
    }
}
