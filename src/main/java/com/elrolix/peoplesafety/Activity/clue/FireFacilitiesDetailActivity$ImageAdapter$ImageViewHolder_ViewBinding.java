/*
 * Binds the image grid holder's two ImageView fields to views in one item view, and clears them
 * again on unbind. The constructor fills the fields. unbind() nulls them and the stored target.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FireFacilitiesDetailActivity$ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private FireFacilitiesDetailActivity.ImageAdapter.ImageViewHolder target;

  @UiThread
  public FireFacilitiesDetailActivity$ImageAdapter$ImageViewHolder_ViewBinding(FireFacilitiesDetailActivity.ImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not an ImageView.
    target.itemInspectionImageIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_image_iv, "field 'itemInspectionImageIv'", ImageView.class);
    target.itemInspectionVideoIv = Utils.findRequiredViewAsType(source, R.id.item_inspection_video_iv, "field 'itemInspectionVideoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireFacilitiesDetailActivity.ImageAdapter.ImageViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInspectionImageIv = null;
    target.itemInspectionVideoIv = null;
  }
}
