/*
 * Fills the draft row ViewHolder's four fields from one inflated row view, for ButterKnife.bind in
 * the ViewHolder constructor. No click listeners are attached, so the row's button and image get
 * no handlers here. unbind nulls the fields and throws if called a second time.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class InspectionTasksDraftListActivity$DraftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InspectionTasksDraftListActivity.DraftAdapter.ViewHolder target;

  @UiThread
  public InspectionTasksDraftListActivity$DraftAdapter$ViewHolder_ViewBinding(InspectionTasksDraftListActivity.DraftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups run against the row view, so these ids only need to be unique within the row layout,
    // not the whole screen.
    target.itemInspectionTaskDraftContentTv = Utils.findRequiredViewAsType(source, R.id.item_inspection_task_draft_content_tv, "field 'itemInspectionTaskDraftContentTv'", TextView.class);
    target.itemInspectionTaskDraftBtn = Utils.findRequiredViewAsType(source, R.id.item_inspection_task_draft_btn, "field 'itemInspectionTaskDraftBtn'", Button.class);
    target.itemInspectionTaskDraftIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_task_draft_iv, "field 'itemInspectionTaskDraftIv'", ImageView.class);
    target.itemInspectionTaskDraftTimeTv = Utils.findRequiredViewAsType(source, R.id.item_inspection_task_draft_time_tv, "field 'itemInspectionTaskDraftTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionTasksDraftListActivity.DraftAdapter.ViewHolder target = this.target;
    // Guards against a double unbind; the row holder never calls unbind itself, so its fields stay
    // bound for the row's lifetime.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInspectionTaskDraftContentTv = null;
    target.itemInspectionTaskDraftBtn = null;
    target.itemInspectionTaskDraftIv = null;
    target.itemInspectionTaskDraftTimeTv = null;
  }
}
