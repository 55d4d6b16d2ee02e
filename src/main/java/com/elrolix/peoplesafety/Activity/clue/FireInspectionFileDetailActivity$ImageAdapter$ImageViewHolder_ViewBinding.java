/*
 * Binds the two image views of one picture-grid cell in FireInspectionFileDetailActivity by
 * looking each up by id in the cell's root view and storing it in the holder's fields, and unbind
 * clears both fields and the stored holder.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FireInspectionFileDetailActivity$ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private FireInspectionFileDetailActivity.ImageAdapter.ImageViewHolder target;

  @UiThread
  public FireInspectionFileDetailActivity$ImageAdapter$ImageViewHolder_ViewBinding(FireInspectionFileDetailActivity.ImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // cell layout or the view is not an ImageView, so both ids must exist in the inflated item
    // layout.
    target.itemInspectionImageIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_image_iv, "field 'itemInspectionImageIv'", ImageView.class);
    target.itemInspectionVideoIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_video_iv, "field 'itemInspectionVideoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireInspectionFileDetailActivity.ImageAdapter.ImageViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInspectionImageIv = null;
    target.itemInspectionVideoIv = null;
  }
}
