/*
 * Binds ShareAudioRightFragment's five view fields with ButterKnife. The constructor looks each
 * view up in source through findRequiredViewAsType, which fails when the id is missing or the view
 * has the wrong type. unbind clears the fields again and can run only once.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ShareAudioRightFragment_ViewBinding implements Unbinder {
  private ShareAudioRightFragment target;

  @UiThread
  public ShareAudioRightFragment_ViewBinding(ShareAudioRightFragment target, View source) {
    this.target = target;

    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvTimeIn = Utils.findRequiredViewAsType(source, R.id.tv_time_in, "field 'mTvTimeIn'", TextView.class);
    target.mTvTimeTo = Utils.findRequiredViewAsType(source, R.id.tv_time_to, "field 'mTvTimeTo'", TextView.class);
    target.mCbPlay = Utils.findRequiredViewAsType(source, R.id.cb_play, "field 'mCbPlay'", CheckBox.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAudioRightFragment target = this.target;
    // A second unbind throws. target is cleared before the fields are nulled, so the binding holds
    // no reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPlay = null;
    target.mTvTimeIn = null;
    target.mTvTimeTo = null;
    target.mCbPlay = null;
    target.mRecycler = null;
  }
}
