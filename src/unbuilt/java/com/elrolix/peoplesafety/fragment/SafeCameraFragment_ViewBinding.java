/*
 * Assigns the fragment's view fields when the binding is created and nulls them again in unbind.
 * Every field is fetched with findRequiredViewAsType, so a view that is missing or of the wrong
 * class fails right away, and the quoted field name is what identifies it. Because the constructor
 * keeps the fragment reference and unbind clears it, unbind works once and throws on any later
 * call.
 */
package com.elrolix.peoplesafety.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

import org.webrtc.SurfaceViewRenderer;

public class SafeCameraFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, and used as the guard against a second unbind.
   */
  private SafeCameraFragment target;

  @UiThread
  public SafeCameraFragment_ViewBinding(SafeCameraFragment target, View source) {
    this.target = target;

    // Each call looks up the id in the source view and casts it to the given class; the string
    // only names the field in the error.
    target.mFrameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'mFrameVideo'", SurfaceViewRenderer.class);
    target.mLlSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
    target.mLlFlicker = Utils.findRequiredViewAsType(source, R.id.ll_flicker, "field 'mLlFlicker'", LinearLayout.class);
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mLlVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    target.mLlPackUp = Utils.findRequiredViewAsType(source, R.id.ll_pack_up, "field 'mLlPackUp'", LinearLayout.class);
    target.mLlServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'mLlServer'", LinearLayout.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSaferName = Utils.findRequiredViewAsType(source, R.id.tv_safer_name, "field 'mTvSaferName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'mTvRestart'", TextView.class);
    target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    target.mLlFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mLlFinish'", LinearLayout.class);
    target.mMainRl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'mMainRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeCameraFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partly finished unbind cannot run
    // again.
    this.target = null;

    // Nulling every field stops the fragment from keeping the destroyed view hierarchy alive.
    target.mFrameVideo = null;
    target.mLlSwitch = null;
    target.mLlFlicker = null;
    target.mIvVoice = null;
    target.mLlVoice = null;
    target.mLlPackUp = null;
    target.mLlServer = null;
    target.mIvPlay = null;
    target.mIvBack = null;
    target.mTvSaferName = null;
    target.mTime = null;
    target.mTvRestart = null;
    target.mBtnFinish = null;
    target.mLlFinish = null;
    target.mMainRl = null;
  }
}
