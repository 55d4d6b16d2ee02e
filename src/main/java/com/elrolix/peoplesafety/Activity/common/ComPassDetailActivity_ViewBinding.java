/*
 * Fills ComPassDetailActivity's six view fields from a root view and clears them again in unbind.
 * No click listeners are set here, because the activity wires the back arrow itself in initView.
 * The one-argument constructor searches the window's decor view, and each lookup fails if its id
 * is absent from the layout.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ComPassDetailActivity_ViewBinding implements Unbinder {
  private ComPassDetailActivity target;

  @UiThread
  public ComPassDetailActivity_ViewBinding(ComPassDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComPassDetailActivity_ViewBinding(ComPassDetailActivity target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComPassDetailActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so activity code must not touch them afterwards.
    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mLlMain = null;
  }
}
