/*
 * Connects the views of a SimulationActivity layout to that activity's fields, in the form Butter
 * Knife's Unbinder contract expects, and sends their clicks to its onViewClicked method. The
 * constructor looks up each id under a root view, casts the view to the field's type and stores it
 * on the target. Views that also take clicks are kept in this object's own fields, and each gets a
 * debounced listener that passes the clicked view on. unbind may run only once. After it runs, the
 * target's view fields are null and those click views have no listener.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.SimulateView;

public class SimulationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and unbind nulls it, so a null here means the
   * bindings are already cleared.
   */
  private SimulationActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can remove its listener after the target's
   * own field is cleared. There are eleven, one for each view wired to onViewClicked.
   */
  private View viewStopVideo;

  private View viewCasePlane;

  private View viewSendBtn;

  private View viewSwitchCamera;

  private View viewSwitchFrame;

  private View viewGirlPoliceTarge;

  private View viewGirlPoliceSmall;

  private View viewCamera;

  private View viewDemo;

  private View viewSendMsg;

  private View viewAdd;

  @UiThread
  public SimulationActivity_ViewBinding(SimulationActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found. The
    // layout must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimulationActivity_ViewBinding(final SimulationActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped, cast for the field, kept in a view*
    // field and then given its listener.
    View view;
    target.webRtcChatListLv = Utils.findRequiredViewAsType(source, R.id.web_rtc_chat_list_lv, "field 'webRtcChatListLv'", ListView.class);
    // The description string is only used in the exception message when the id is missing, and it
    // names both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.web_rtc_stop_video_iv, "field 'webRtcStopVideoIv' and method 'onViewClicked'");
    target.webRtcStopVideoIv = Utils.castView(view, R.id.web_rtc_stop_video_iv, "field 'webRtcStopVideoIv'", ImageView.class);
    viewStopVideo = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a fast double tap reaches
    // onViewClicked once. The clicked view is passed on so the activity can tell the eleven views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webRtcChatEt = Utils.findRequiredViewAsType(source, R.id.web_rtc_chat_et, "field 'webRtcChatEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_case_plane, "field 'tvCasePlane' and method 'onViewClicked'");
    target.tvCasePlane = Utils.castView(view, R.id.iv_case_plane, "field 'tvCasePlane'", ImageView.class);
    viewCasePlane = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_rtc_chat_send_btn, "field 'webRtcChatSendBtn' and method 'onViewClicked'");
    target.webRtcChatSendBtn = Utils.castView(view, R.id.web_rtc_chat_send_btn, "field 'webRtcChatSendBtn'", Button.class);
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mSvAnim is bound as the app's SimulateView class, so the layout element must be that type or
    // a subclass, or the cast fails.
    target.mSvAnim = Utils.findRequiredViewAsType(source, R.id.sv_anim_back, "field 'mSvAnim'", SimulateView.class);
    view = Utils.findRequiredView(source, R.id.web_rtc_switch_camera_iv, "field 'mIvPhoto' and method 'onViewClicked'");
    target.mIvPhoto = Utils.castView(view, R.id.web_rtc_switch_camera_iv, "field 'mIvPhoto'", ImageView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_rtc_switch_frame_iv, "field 'mIvChangeVideo' and method 'onViewClicked'");
    target.mIvChangeVideo = Utils.castView(view, R.id.web_rtc_switch_frame_iv, "field 'mIvChangeVideo'", ImageView.class);
    viewSwitchFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl_police_targe, "field 'mIvGirlPoliceTarge' and method 'onViewClicked'");
    target.mIvGirlPoliceTarge = Utils.castView(view, R.id.iv_girl_police_targe, "field 'mIvGirlPoliceTarge'", ImageView.class);
    viewGirlPoliceTarge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl_police_small, "field 'mIvGirlPoliceSmall' and method 'onViewClicked'");
    target.mIvGirlPoliceSmall = Utils.castView(view, R.id.iv_girl_police_small, "field 'mIvGirlPoliceSmall'", ImageView.class);
    viewGirlPoliceSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
    target.mRlMapLocation = Utils.findRequiredViewAsType(source, R.id.rl_map_location, "field 'mRlMapLocation'", RelativeLayout.class);
    // The SurfaceView also takes clicks, and they go to the same onViewClicked handler as the
    // buttons and images.
    view = Utils.findRequiredView(source, R.id.camera_texture_view, "field 'mCameraView' and method 'onViewClicked'");
    target.mCameraView = Utils.castView(view, R.id.camera_texture_view, "field 'mCameraView'", SurfaceView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_demo, "field 'mLlDemo' and method 'onViewClicked'");
    target.mLlDemo = Utils.castView(view, R.id.ll_demo, "field 'mLlDemo'", LinearLayout.class);
    viewDemo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here to mTvAlarmHint are bound only as fields, with no click handling, so
    // unbind has no listener to clear for them.
    target.mLlAnimSmall = Utils.findRequiredViewAsType(source, R.id.ll_anim_small, "field 'mLlAnimSmall'", LinearLayout.class);
    target.mIvAnimSmall = Utils.findRequiredViewAsType(source, R.id.iv_anim_small, "field 'mIvAnimSmall'", ImageView.class);
    target.rlHintTitle = Utils.findRequiredViewAsType(source, R.id.rl_hint_title, "field 'rlHintTitle'", RelativeLayout.class);
    target.mTvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'mTvStop'", TextView.class);
    target.mTvAlarmHint = Utils.findRequiredViewAsType(source, R.id.tv_alarm_hint, "field 'mTvAlarmHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.web_rtc_chat_send_msg, "field 'mIvSendMsg' and method 'onViewClicked'");
    target.mIvSendMsg = Utils.castView(view, R.id.web_rtc_chat_send_msg, "field 'mIvSendMsg'", ImageView.class);
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_rtc_chat_add_iv, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = Utils.castView(view, R.id.web_rtc_chat_add_iv, "field 'mIvAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Call this once, on the UI thread. A second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the binding drop its own reference at once, while the
    // clearing below still reaches the activity.
    SimulationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from using views after unbinding. This list
    // must match the fields set in the constructor.
    target.webRtcChatListLv = null;
    target.webRtcStopVideoIv = null;
    target.webRtcChatEt = null;
    target.tvCasePlane = null;
    target.webRtcChatSendBtn = null;
    target.mSvAnim = null;
    target.mIvPhoto = null;
    target.mIvChangeVideo = null;
    target.mIvGirlPoliceTarge = null;
    target.mIvGirlPoliceSmall = null;
    target.mLlEdit = null;
    target.mRlMapLocation = null;
    target.mCameraView = null;
    target.mLlDemo = null;
    target.mLlAnimSmall = null;
    target.mIvAnimSmall = null;
    target.rlHintTitle = null;
    target.mTvStop = null;
    target.mTvAlarmHint = null;
    target.mIvSendMsg = null;
    target.mIvAdd = null;

    // Removing each listener detaches the anonymous listener, which holds a reference to the
    // activity, from the view. The view reference is then released too.
    viewStopVideo.setOnClickListener(null);
    viewStopVideo = null;
    viewCasePlane.setOnClickListener(null);
    viewCasePlane = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewSwitchFrame.setOnClickListener(null);
    viewSwitchFrame = null;
    viewGirlPoliceTarge.setOnClickListener(null);
    viewGirlPoliceTarge = null;
    viewGirlPoliceSmall.setOnClickListener(null);
    viewGirlPoliceSmall = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewDemo.setOnClickListener(null);
    viewDemo = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
