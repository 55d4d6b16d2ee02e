/*
 * Looks up the three views of an inspection file cell by id and stores them in the holder's
 * fields, then clears them again on unbind. The constructor must run before the fields are used,
 * and unbind may run only once per binding.
 */
package com.elrolix.peoplesafety.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class InspectionTasksAddAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InspectionTasksAddAdapter.ViewHolder target;

  @UiThread
  public InspectionTasksAddAdapter$ViewHolder_ViewBinding(InspectionTasksAddAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // Throws if no view with this id exists under source or it has another type; the quoted field
    // name goes into that error message.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.item_inspection_image_iv, "field 'mImg'", ImageView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.item_inspection_video_iv, "field 'mVideo'", ImageView.class);
    target.delLl = Utils.findRequiredViewAsType(source, R.id.item_file_add_delete_ll, "field 'delLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionTasksAddAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped first, so a second unbind call fails the check above and throws.
    this.target = null;
    target.mImg = null;
    target.mVideo = null;
    target.delLl = null;
  }
}
