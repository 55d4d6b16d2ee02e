/*
 * Connects VideoTypeActivity to its layout by finding each view by id and storing it in the
 * matching activity field. The five clickable views also get a click listener that forwards to
 * onViewClicked. The binding keeps its own reference to each clickable view, so unbind can remove
 * the listeners and clear both those references and the activity fields.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class VideoTypeActivity_ViewBinding implements Unbinder {
    private VideoTypeActivity target;
    /**
     * Kept only for the views that get listeners; the title and tip text views have none, so
     * unbind has nothing to detach from them.
     */
    private View menuView;
    private View videoCallView;
    private View silenceCallView;
    private View testCallView;
    private View remarkView;
    @UiThread
    public VideoTypeActivity_ViewBinding(VideoTypeActivity target) {
        // When only the activity is given, views are searched from the window's decor view, which
        // covers the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoTypeActivity_ViewBinding(final VideoTypeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, so a renamed id fails at
        // bind time rather than as a null field later; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "field 'myIndexMenu1' and method 'onViewClicked'");
        // castView checks the view against ImageView and fails with the field name if the layout
        // declares a different type.
        target.myIndexMenu1 = Utils.castView(view, R.id.my_index_menu_1, "field 'myIndexMenu1'", ImageView.class);
        menuView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before its reset runs on the
        // main thread, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_type_video_call_ll, "field 'videoTypeVideoCallLl' and method 'onViewClicked'");
        target.videoTypeVideoCallLl = Utils.castView(view, R.id.video_type_video_call_ll, "field 'videoTypeVideoCallLl'", LinearLayout.class);
        videoCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_type_silence_call_ll, "field 'videoTypeSilenceCallIv' and method 'onViewClicked'");
        target.videoTypeSilenceCallIv = Utils.castView(view, R.id.video_type_silence_call_ll, "field 'videoTypeSilenceCallIv'", LinearLayout.class);
        silenceCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_type_test_call_ll, "field 'videoTypeTestCallIv' and method 'onViewClicked'");
        target.videoTypeTestCallIv = Utils.castView(view, R.id.video_type_test_call_ll, "field 'videoTypeTestCallIv'", LinearLayout.class);
        testCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views take no clicks, so findRequiredViewAsType does the lookup and the cast
        // in one step.
        target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
        target.videoTypeTipTv = Utils.findRequiredViewAsType(source, R.id.video_type_tip_tv, "field 'videoTypeTipTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_type_remark_tv, "field 'videoTypeRemarkTv' and method 'onViewClicked'");
        target.videoTypeRemarkTv = Utils.castView(view, R.id.video_type_remark_tv, "field 'videoTypeRemarkTv'", TextView.class);
        remarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTypeActivity target = this.target;
        // A second call throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myIndexMenu1 = null;
        target.videoTypeVideoCallLl = null;
        target.videoTypeSilenceCallIv = null;
        target.videoTypeTestCallIv = null;
        target.myTxtTitle1 = null;
        target.videoTypeTipTv = null;
        target.videoTypeRemarkTv = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it after unbind.
        menuView.setOnClickListener(null);
        menuView = null;
        videoCallView.setOnClickListener(null);
        videoCallView = null;
        silenceCallView.setOnClickListener(null);
        silenceCallView = null;
        testCallView.setOnClickListener(null);
        testCallView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;
    }
}
