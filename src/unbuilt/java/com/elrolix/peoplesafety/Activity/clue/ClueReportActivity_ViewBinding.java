/*
 * Binds ClueReportActivity's annotated views and back-button click. The constructor looks up each
 * required view by id in a source view, assigns it to the activity field, and routes back-arrow
 * clicks to onViewClicked. unbind reverses this once, nulling the fields and removing the
 * listener.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;

public class ClueReportActivity_ViewBinding implements Unbinder {
  private ClueReportActivity target;

  private View viewLeftBack;

  @UiThread
  public ClueReportActivity_ViewBinding(ClueReportActivity target) {
    // The default source is the window's decor view, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueReportActivity_ViewBinding(final ClueReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent or the view has another type.
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.mTvCenter, "field 'mTvCenter'", TextView.class);
    target.clueReportSloganTv = Utils.findRequiredViewAsType(source, R.id.clue_report_slogan_tv, "field 'clueReportSloganTv'", TextView.class);
    target.clueReportGv = Utils.findRequiredViewAsType(source, R.id.clue_report_gv, "field 'clueReportGv'", MyGridView.class);
    target.clueReportFireTv = Utils.findRequiredViewAsType(source, R.id.clue_report_fire_tv, "field 'clueReportFireTv'", TextView.class);
    target.clueReportFireGv = Utils.findRequiredViewAsType(source, R.id.clue_report_fire_gv, "field 'clueReportFireGv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.mImgLeftBack, "method 'onViewClicked'");
    viewLeftBack = view;
    // The debouncing listener drops clicks that arrive in quick succession before calling the
    // activity.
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
    ClueReportActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCenter = null;
    target.clueReportSloganTv = null;
    target.clueReportGv = null;
    target.clueReportFireTv = null;
    target.clueReportFireGv = null;

    // Removing the listener drops the click path that led back to the activity.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
  }
}
