/*
 * Binds SafeImageActivity's pager and counter fields to the views with the matching ids, and nulls
 * them again in unbind(). Both lookups throw if the layout lacks either view, and unbind() may be
 * called only once.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SafeImageActivity_ViewBinding implements Unbinder {
  private SafeImageActivity target;

  @UiThread
  public SafeImageActivity_ViewBinding(SafeImageActivity target) {
    // The whole window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeImageActivity_ViewBinding(SafeImageActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeImageActivity target = this.target;
    // A second unbind() fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mTvNum = null;
  }
}
