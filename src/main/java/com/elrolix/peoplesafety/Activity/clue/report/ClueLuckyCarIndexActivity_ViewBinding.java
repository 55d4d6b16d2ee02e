/*
 * Connects ClueLuckyCarIndexActivity's back icon to its onViewClicked method through a debouncing
 * click listener. unbind removes that listener and may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ClueLuckyCarIndexActivity_ViewBinding implements Unbinder {
  private ClueLuckyCarIndexActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity has no field for this view.
   */
  private View viewIvLeft;

  @UiThread
  public ClueLuckyCarIndexActivity_ViewBinding(ClueLuckyCarIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueLuckyCarIndexActivity_ViewBinding(final ClueLuckyCarIndexActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an error naming onViewClicked if the layout has no mIvLeft view.
    view = Utils.findRequiredView(source, R.id.mIvLeft, "method 'onViewClicked'");
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueLuckyCarIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
  }
}
