/*
 * Connects a ChangeNameActivity to its layout: the constructor looks up seven views by id, stores
 * each in the activity's fields, and sends clicks on the left image and the right text to the
 * activity's onViewClicked through debounced listeners. unbind reverses this by clearing the
 * activity's view fields and detaching both listeners, so the views no longer reach back to the
 * activity. It may run only once per binding.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  private ChangeNameActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the activity's fields are
   * cleared.
   */
  private View ivLeftView;

  private View tvRightView;

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
    // The window's decor view is the search root, so every id must exist somewhere in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNameActivity_ViewBinding(final ChangeNameActivity target, View source) {
    this.target = target;

    View view;
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // findRequiredView throws if the id is absent and puts the quoted description in the message,
    // so a layout change fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhoto = Utils.findRequiredViewAsType(source, R.id.et_photo, "field 'mEtPhoto'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNameActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mEtName = null;
    target.mEtPhoto = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
