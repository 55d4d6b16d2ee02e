/*
 * Binds the views of the shared-map screen into fields of a ShareMapActivity and sends clicks on
 * nine of them to its onViewClicked(View). The constructor looks up each view by id in the source
 * tree, casts it to its field's type and stores it on the target. Clickable views are also kept in
 * private fields here, so unbind can detach their listeners later. unbind clears the target
 * reference first, then nulls every bound field and removes each click listener. It must run once,
 * after the constructor, because a second call throws IllegalStateException.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.TimeTextView;

public class ShareMapActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; it is set to null in unbind, and that null is how a
   * repeated unbind is detected.
   */
  private ShareMapActivity target;

  /**
   * Clickable views are held here, apart from the target's fields, so unbind can still reach them
   * to remove listeners after it has nulled the target's fields.
   */
  private View viewIvLeft;

  private View viewTvRight;

  private View viewSafeAccompanyWarningIv;

  private View viewIvInLocation;

  private View viewLlPhoto;

  private View viewLlNavigation;

  private View viewLlChat;

  private View viewIvCancel;

  private View viewIvNack;

  @UiThread
  public ShareMapActivity_ViewBinding(ShareMapActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set for the ids below to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMapActivity_ViewBinding(final ShareMapActivity target, View source) {
    this.target = target;

    // A shared temporary for each view that needs both a field and a listener: the view is found
    // once, then cast and wired.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // Lookup and cast are split for clickable views so the same View object can be stored both on
    // the target and in viewIvLeft for unbind.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // rapid repeat taps collapse into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method, so the activity must tell the clicked views
        // apart by the passed View's id.
        target.onViewClicked(p0);
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    // The map view is bound without a listener, so unbind nulls its field but has no listener to
    // remove from it.
    target.mSafeAccompanyMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mSafeAccompanyMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.safe_accompany_warning_iv, "field 'mSafeAccompanyWarningIv' and method 'onViewClicked'");
    target.mSafeAccompanyWarningIv = Utils.castView(view, R.id.safe_accompany_warning_iv, "field 'mSafeAccompanyWarningIv'", ImageView.class);
    viewSafeAccompanyWarningIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_in_location, "field 'mIvInLocation' and method 'onViewClicked'");
    target.mIvInLocation = Utils.castView(view, R.id.iv_in_location, "field 'mIvInLocation'", ImageView.class);
    viewIvInLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSafeAccompanyRecordingTimeTv = Utils.findRequiredViewAsType(source, R.id.safe_accompany_recording_time_tv, "field 'mSafeAccompanyRecordingTimeTv'", TimeTextView.class);
    target.mTvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'mTvPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'mLlPhoto' and method 'onViewClicked'");
    target.mLlPhoto = Utils.castView(view, R.id.ll_photo, "field 'mLlPhoto'", LinearLayout.class);
    viewLlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_navigation, "field 'mLlNavigation' and method 'onViewClicked'");
    target.mLlNavigation = Utils.castView(view, R.id.ll_navigation, "field 'mLlNavigation'", LinearLayout.class);
    viewLlNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'mLlChat' and method 'onViewClicked'");
    target.mLlChat = Utils.castView(view, R.id.ll_chat, "field 'mLlChat'", LinearLayout.class);
    viewLlChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlSafeHint = Utils.findRequiredViewAsType(source, R.id.rl_safe_hint, "field 'mRlSafeHint'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onViewClicked'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    viewIvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nack, "field 'mIvNack' and method 'onViewClicked'");
    target.mIvNack = Utils.castView(view, R.id.iv_nack, "field 'mIvNack'", ImageView.class);
    viewIvNack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup; if any earlier id is missing, the constructor throws before
    // reaching it, and the fields already assigned stay set on the target.
    target.mLlMainBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_buttom_menu, "field 'mLlMainBottomMenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMapActivity target = this.target;
    // Clearing this.target before any field is touched means a second unbind throws here instead
    // of running the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references into the view tree; any access
    // to them after unbind sees null.
    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mSafeAccompanyMapView = null;
    target.mSafeAccompanyWarningIv = null;
    target.mIvInLocation = null;
    target.mSafeAccompanyRecordingTimeTv = null;
    target.mTvPhoto = null;
    target.mLlPhoto = null;
    target.mLlNavigation = null;
    target.mLlChat = null;
    target.mRlSafeHint = null;
    target.mIvCancel = null;
    target.mIvNack = null;
    target.mLlMainBottomMenu = null;

    // Each stored view has its listener removed before the reference is dropped, because the
    // anonymous listener holds the target and would otherwise keep it reachable through the view.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewSafeAccompanyWarningIv.setOnClickListener(null);
    viewSafeAccompanyWarningIv = null;
    viewIvInLocation.setOnClickListener(null);
    viewIvInLocation = null;
    viewLlPhoto.setOnClickListener(null);
    viewLlPhoto = null;
    viewLlNavigation.setOnClickListener(null);
    viewLlNavigation = null;
    viewLlChat.setOnClickListener(null);
    viewLlChat = null;
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
    viewIvNack.setOnClickListener(null);
    viewIvNack = null;
  }
}
