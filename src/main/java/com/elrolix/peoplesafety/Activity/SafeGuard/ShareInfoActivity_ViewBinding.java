/*
 * Wires ShareInfoActivity's ButterKnife fields to views in its layout and routes clicks on the
 * back icon and both tab labels to onViewClicked. The constructor looks up each id under a root
 * view and throws if a view is missing or of the wrong type. It also stores the three clickable
 * views so unbind can later detach their listeners. unbind clears every injected field and
 * listener, and it can be called only once.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ShareInfoActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null is how a repeated unbind is detected.
     */
    private ShareInfoActivity target;

    private View ivLeftView;
    private View selectImgLeftView;
    private View selectAudioRightView;

    @UiThread
    public ShareInfoActivity_ViewBinding(ShareInfoActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareInfoActivity_ViewBinding(final ShareInfoActivity target, View source) {
        this.target = target;

        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
        target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        // Saved so unbind can remove this listener. The two tab views below are kept the same way.
        ivLeftView = view;
        // The debouncing listener suppresses rapid repeat clicks, so one quick double tap does not
        // run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_img_left, "field 'mTvSelectImgLeft' and method 'onViewClicked'");
        target.mTvSelectImgLeft = Utils.castView(view, R.id.tv_select_img_left, "field 'mTvSelectImgLeft'", TextView.class);
        selectImgLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_audio_right, "field 'mTvSelectAudioRight' and method 'onViewClicked'");
        target.mTvSelectAudioRight = Utils.castView(view, R.id.tv_select_audio_right, "field 'mTvSelectAudioRight'", TextView.class);
        selectAudioRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareInfoActivity target = this.target;
        // A second call throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind hits the check above.
        this.target = null;

        target.mTvLeft = null;
        target.mIvLeft = null;
        target.mTvCenter = null;
        target.mTvRight = null;
        target.mIvRight = null;
        target.mTvSelectImgLeft = null;
        target.mTvSelectAudioRight = null;
        target.mViewPager = null;

        // Removing the listeners releases the anonymous classes' hold on the activity, which they
        // capture as target.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        selectImgLeftView.setOnClickListener(null);
        selectImgLeftView = null;
        selectAudioRightView.setOnClickListener(null);
        selectAudioRightView = null;
    }
}
