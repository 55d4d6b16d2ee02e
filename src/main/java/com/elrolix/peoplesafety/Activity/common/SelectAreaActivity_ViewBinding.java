/*
 * Binds SelectAreaActivity's title-bar widgets, area list, location label and location row to the
 * views with the matching ids, and clears those fields in unbind(). Every lookup is required, so a
 * layout missing any of these nine views, or holding one of another type, makes the constructor
 * throw. unbind() may run only once, because it clears target first and fails when target is
 * already null. No listeners are attached here. The activity sets up its own click handling on
 * mIvLeft and mLlSelectLocation, and item taps on mRecycler, after binding.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SelectAreaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind(), which lets a second call be detected.
   */
  private SelectAreaActivity target;

  @UiThread
  public SelectAreaActivity_ViewBinding(SelectAreaActivity target) {
    // The window's decor view is used as the root, so all nine ids are searched for across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAreaActivity_ViewBinding(SelectAreaActivity target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTvLocationCity = Utils.findRequiredViewAsType(source, R.id.tv_location_city, "field 'mTvLocationCity'", TextView.class);
    target.mLlSelectLocation = Utils.findRequiredViewAsType(source, R.id.ll_select_location, "field 'mLlSelectLocation'", LinearLayout.class);
    // The lookups do not follow the order in which the fields are declared; order does not matter,
    // because each lookup is independent.
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAreaActivity target = this.target;
    // Unbinding twice is reported as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later callback that touches them
    // would fail.
    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mRecycler = null;
    target.mTvLocationCity = null;
    target.mLlSelectLocation = null;
    target.mIvLocation = null;
  }
}
