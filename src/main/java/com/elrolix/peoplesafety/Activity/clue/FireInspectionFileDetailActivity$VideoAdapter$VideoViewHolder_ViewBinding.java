/*
 * Binds the two image views of one video-grid cell in FireInspectionFileDetailActivity by looking
 * each up by id in the cell's root view and assigning it to the holder, and unbind reverses this
 * by nulling both fields and the stored holder.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FireInspectionFileDetailActivity$VideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private FireInspectionFileDetailActivity.VideoAdapter.VideoViewHolder target;

  @UiThread
  public FireInspectionFileDetailActivity$VideoAdapter$VideoViewHolder_ViewBinding(FireInspectionFileDetailActivity.VideoAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not an ImageView,
    // so the cell layout must contain both ids.
    target.itemInspectionImageIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_image_iv, "field 'itemInspectionImageIv'", ImageView.class);
    target.itemInspectionVideoIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_video_iv, "field 'itemInspectionVideoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireInspectionFileDetailActivity.VideoAdapter.VideoViewHolder target = this.target;
    // Only the first unbind succeeds; after it target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInspectionImageIv = null;
    target.itemInspectionVideoIv = null;
  }
}
