/*
 * Connects SafeCameraActivity's annotated fields and click handler to its layout in the way
 * ButterKnife bindings do. The constructor looks up each view by id, casts it to the field's type
 * and stores it on the activity; the six clickable views also get a DebouncingOnClickListener that
 * forwards to onViewClicked and are kept in fields here. unbind reverses both steps and may run
 * only once, since a second call finds target already null and throws.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SafeCameraActivity_ViewBinding implements Unbinder {
  private SafeCameraActivity target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener; they stay
   * set from construction until unbind.
   */
  private View view2131297068;

  private View view2131297023;

  private View view2131297075;

  private View view2131297038;

  private View view2131296933;

  private View view2131296883;

  @UiThread
  public SafeCameraActivity_ViewBinding(SafeCameraActivity target) {
    // Binds against the window's decor view so lookups cover the whole activity layout; the
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeCameraActivity_ViewBinding(final SafeCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, with a message naming the field
    // and method, so a layout missing a bound view fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.ll_switch, "field 'mLlSwitch' and method 'onViewClicked'");
    target.mLlSwitch = Utils.castView(view, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
    view2131297068 = view;
    // The debouncing listener drops extra clicks that arrive before the main thread has re-enabled
    // it after the previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flicker, "field 'mLlFlicker' and method 'onViewClicked'");
    target.mLlFlicker = Utils.castView(view, R.id.ll_flicker, "field 'mLlFlicker'", LinearLayout.class);
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'mLlVoice' and method 'onViewClicked'");
    target.mLlVoice = Utils.castView(view, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    view2131297075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pack_up, "field 'mLlPackUp' and method 'onViewClicked'");
    target.mLlPackUp = Utils.castView(view, R.id.ll_pack_up, "field 'mLlPackUp'", LinearLayout.class);
    view2131297038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step; mViewRenderer is not bound
    // because the activity creates it in code.
    target.mTvSaferName = Utils.findRequiredViewAsType(source, R.id.tv_safer_name, "field 'mTvSaferName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mLlServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'mLlServer'", LinearLayout.class);
    target.mTvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'mTvRestart'", TextView.class);
    target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    target.mLlFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mLlFinish'", LinearLayout.class);
    target.mFrameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'mFrameVideo'", FrameLayout.class);
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeCameraActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout's views.
    target.mLlSwitch = null;
    target.mLlFlicker = null;
    target.mLlVoice = null;
    target.mLlPackUp = null;
    target.mIvPlay = null;
    target.mIvBack = null;
    target.mTvSaferName = null;
    target.mTime = null;
    target.mLlServer = null;
    target.mTvRestart = null;
    target.mBtnFinish = null;
    target.mLlFinish = null;
    target.mFrameVideo = null;
    target.mIvVoice = null;

    // Listeners are removed so the views can no longer call into the activity after unbinding.
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
  }
}
