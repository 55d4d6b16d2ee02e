/*
 * Wires RecordVideoActivity's four view fields to its layout by id and clears them on unbind;
 * clicks are not handled here, since initView sets its own listeners.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  private RecordVideoActivity target;

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the stated type.
    target.mSvrTarge = Utils.findRequiredViewAsType(source, R.id.svr_targe, "field 'mSvrTarge'", FrameLayout.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mMainRl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'mMainRl'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVideoActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvrTarge = null;
    target.mIvCancel = null;
    target.mMainRl = null;
    target.mIvBack = null;
  }
}
