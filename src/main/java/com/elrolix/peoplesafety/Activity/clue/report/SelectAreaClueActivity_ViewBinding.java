/*
 * Assigns each view of the area-selection layout to its matching SelectAreaClueActivity field by
 * id, and unbind clears those fields again. No listeners are set here, and unbind can run only
 * once.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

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

public class SelectAreaClueActivity_ViewBinding implements Unbinder {
  private SelectAreaClueActivity target;

  @UiThread
  public SelectAreaClueActivity_ViewBinding(SelectAreaClueActivity target) {
    // Uses the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAreaClueActivity_ViewBinding(SelectAreaClueActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these nine views fails at bind time.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTvLocationCity = Utils.findRequiredViewAsType(source, R.id.tv_location_city, "field 'mTvLocationCity'", TextView.class);
    target.mLlSelectLocation = Utils.findRequiredViewAsType(source, R.id.ll_select_location, "field 'mLlSelectLocation'", LinearLayout.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAreaClueActivity target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed even while the activity instance lives on.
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
