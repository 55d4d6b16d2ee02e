/*
 * Finds the video view in an activity's layout and stores it in the activity's videoView field. On
 * unbind it clears that field again.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

/**
 * ButterKnife's binding for OnlineVideoPalyActivity's @BindView field (the first commit has none).
 */
public class OnlineVideoPalyActivity_ViewBinding implements Unbinder {
  private OnlineVideoPalyActivity target;

  @UiThread
  public OnlineVideoPalyActivity_ViewBinding(OnlineVideoPalyActivity target) {
    // When no source view is given, the window's decor view is searched, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineVideoPalyActivity_ViewBinding(OnlineVideoPalyActivity target, View source) {
    this.target = target;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineVideoPalyActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.videoView = null;
  }
}
