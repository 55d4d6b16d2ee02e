/*
 * Looks up LocalSpecialWebActivity's six title-bar and container views by id and stores them in
 * its fields. No listeners are attached here, because the activity wires its own back click.
 * unbind clears the fields and refuses a second call.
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

public class LocalSpecialWebActivity_ViewBinding implements Unbinder {
  private LocalSpecialWebActivity target;

  @UiThread
  public LocalSpecialWebActivity_ViewBinding(LocalSpecialWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalSpecialWebActivity_ViewBinding(LocalSpecialWebActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is of another type, and
    // names the field in the message.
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
    LocalSpecialWebActivity target = this.target;
    // target is nulled first, so a repeated unbind fails at the check above instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mLlMain = null;
  }
}
