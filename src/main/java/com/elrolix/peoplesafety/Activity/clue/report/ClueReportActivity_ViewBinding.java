/*
 * Binds ClueReportActivity's annotated view fields and its back-button click in the way Butter
 * Knife does. The constructor finds each required view under the source view and assigns it into
 * the activity's package-private fields, then routes back-button clicks to onViewClicked through a
 * debouncing listener. unbind undoes all of this, and it can run only once.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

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

  private View backView;

  @UiThread
  public ClueReportActivity_ViewBinding(ClueReportActivity target) {
    // With no source given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueReportActivity_ViewBinding(final ClueReportActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error that is raised when a required view is
    // missing or has the wrong type.
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.clueReportSloganTv = Utils.findRequiredViewAsType(source, R.id.clue_report_slogan_tv, "field 'clueReportSloganTv'", TextView.class);
    target.clueReportGv = Utils.findRequiredViewAsType(source, R.id.clue_report_gv, "field 'clueReportGv'", MyGridView.class);
    target.clueReportFireTv = Utils.findRequiredViewAsType(source, R.id.clue_report_fire_tv, "field 'clueReportFireTv'", TextView.class);
    target.clueReportFireGv = Utils.findRequiredViewAsType(source, R.id.clue_report_fire_gv, "field 'clueReportFireGv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The back view is kept so that unbind can remove its listener later.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueReportActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCenter = null;
    target.clueReportSloganTv = null;
    target.clueReportGv = null;
    target.clueReportFireTv = null;
    target.clueReportFireGv = null;

    // Removing the listener drops the click handler's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
