/*
 * Finds ImageActivity's pager and counter text by id and stores them in its fields. unbind clears
 * both and may be called only once, since a second call finds target already null and throws.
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

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type throws, naming the field.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mTvNum = null;
  }
}
