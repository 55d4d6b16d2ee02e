/*
 * Binds the video room's close icon and its two renderer frames to layout views, and sends close
 * taps to the no-argument onViewClicked. Only the close icon gets a listener, so it is the one
 * extra view held here for unbind to detach.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SimpleVideoRoomActivity_ViewBinding implements Unbinder {
  private SimpleVideoRoomActivity target;

  private View finishClickView;

  @UiThread
  public SimpleVideoRoomActivity_ViewBinding(SimpleVideoRoomActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleVideoRoomActivity_ViewBinding(final SimpleVideoRoomActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.activity_simple_video_room_finish_iv, "field 'activitySimpleVideoRoomFinishIv' and method 'onViewClicked'");
    target.activitySimpleVideoRoomFinishIv = Utils.castView(view, R.id.activity_simple_video_room_finish_iv, "field 'activitySimpleVideoRoomFinishIv'", ImageView.class);
    finishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The two frames have no listeners; the activity passes them to startVideoWithMode.
    target.mSvrTargeRenerer = Utils.findRequiredViewAsType(source, R.id.svr_targe, "field 'mSvrTargeRenerer'", FrameLayout.class);
    target.mSvrSmallRenerer = Utils.findRequiredViewAsType(source, R.id.svr_small, "field 'mSvrSmallRenerer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleVideoRoomActivity target = this.target;
    // The first call clears target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitySimpleVideoRoomFinishIv = null;
    target.mSvrTargeRenerer = null;
    target.mSvrSmallRenerer = null;

    // The listener captures the activity, so it is cleared to keep the view from holding it.
    finishClickView.setOnClickListener(null);
    finishClickView = null;
  }
}
