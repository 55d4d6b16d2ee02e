/*
 * Wires GuardRecordActivity's view fields to the views in its layout and routes clicks from the
 * back icon and both tab buttons to its onViewClicked. The constructor looks up each id and fails
 * if a view is absent or of the wrong type. unbind reverses the wiring, so it must run once after
 * binding and before the views go away.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class GuardRecordActivity_ViewBinding implements Unbinder {
  private GuardRecordActivity target;

  /**
   * Held only so unbind can detach the click listeners after the target's own fields are cleared.
   */
  private View ivLeftView;

  private View btnLeftView;

  private View btnRightView;

  @UiThread
  public GuardRecordActivity_ViewBinding(GuardRecordActivity target) {
    // With no source given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuardRecordActivity_ViewBinding(final GuardRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // quick double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", Button.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The frame layout gets only a field; it has no click handler.
    target.mFlFrag = Utils.findRequiredViewAsType(source, R.id.fl_main_frag, "field 'mFlFrag'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardRecordActivity target = this.target;
    // A second call throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mFlFrag = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
