/*
 * Inflates a layout of six icons and, on startAnimation, slides them into place one after another.
 * Each icon gets its own delayed post. When it fires, the post starts a 1200 ms translationX
 * animation from one screen width off-screen back to 0 and makes the icon visible.
 */
package com.elrolix.peoplesafety.View.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;

public class FirstComeInView extends RelativeLayout {

    ImageView mIvPeoPle;
    ImageView mIvAudio;
    ImageView mIvHint;
    ImageView mIvPhoto;
    ImageView mIvPolice;
    ImageView mIVVideo;


    public FirstComeInView(Context context) {
        super(context);

        initial();
    }

    public FirstComeInView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial();
    }

    public FirstComeInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initial();
    }

    private static final String TAG = "FirstComeInView";

    private void initial() {
        // Inflated without attaching so the view is added explicitly by addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_safe_first_anim, this, false);

        mIvPeoPle = (ImageView) view.findViewById(R.id.iv_people);
        mIvAudio = (ImageView) view.findViewById(R.id.iv_audio);
        mIvHint = (ImageView) view.findViewById(R.id.iv_hint);
        mIvPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        mIvPolice = (ImageView) view.findViewById(R.id.iv_police);
        mIVVideo= (ImageView) view.findViewById(R.id.iv_video);


        addView(view);
    }

    /**
     * 依次启动各图标的入场动画
     */

    public void startAnimation() {

        // Delays step by 1000 ms. The first four icons enter from the left (negative offset) and
        // the last two from the right, so the last one finishes at 5000 + 1200 = 6200 ms.
        int width = PhoneUtil.getDisplayWidth(getContext());
        startDeleyAnim(mIvPeoPle, -width, 0);
        startDeleyAnim(mIvAudio, -width, 1000);
        startDeleyAnim(mIvHint, -width, 2000);
        startDeleyAnim(mIvPhoto, -width, 3000);


        startDeleyAnim(mIVVideo, width, 4000);
        startDeleyAnim(mIvPolice, width, 5000);

    }


    private void startDeleyAnim(final ImageView view, final int width, final int delay) {
        // new Handler() binds to the calling thread's Looper, so startAnimation must run on a
        // thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", width, 0);
            objectAnimator.setDuration(1200);
            objectAnimator.start();
            view.setVisibility(VISIBLE);
        }, delay);
    }
}
