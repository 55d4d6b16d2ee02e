/*
 * Connects the history screen's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches under the window's decor view, and each lookup throws if the
 * id is missing or the view has a different type. unbind nulls every field and works only once per
 * binding.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class ClueReportHistoryActivity_ViewBinding implements Unbinder {
  private ClueReportHistoryActivity target;

  @UiThread
  public ClueReportHistoryActivity_ViewBinding(ClueReportHistoryActivity target) {
    // The decor view is the window's root, so any view in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueReportHistoryActivity_ViewBinding(ClueReportHistoryActivity target, View source) {
    this.target = target;

    target.rv_clue_history = Utils.findRequiredViewAsType(source, R.id.rv_clue_history, "field 'rv_clue_history'", RecyclerView.class);
    target.activityClueReportSrl = Utils.findRequiredViewAsType(source, R.id.activity_clue_report_srl, "field 'activityClueReportSrl'", SwipeRefreshLayout.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueReportHistoryActivity target = this.target;
    // A second unbind throws; nulling this.target first makes the binding drop its reference to
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_clue_history = null;
    target.activityClueReportSrl = null;
    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
  }
}
