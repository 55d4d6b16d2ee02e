/*
 * Wires the views of SafeAccompanyActivity for ButterKnife: the constructor looks up each required
 * view by id in a root view, assigns it to the matching activity field, and gives the clickable
 * ones a debouncing click listener. Every listener forwards to the single
 * target.onViewClicked(View), which must tell the views apart by the View it receives. The binding
 * keeps the activity and each clicked view in its own fields so that unbind() can null the
 * activity's fields and detach every listener. A second unbind() throws.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.elrolix.peoplesafety.View.common.CirculationTextView;
import com.elrolix.peoplesafety.View.common.TimeTextView;
import com.elrolix.peoplesafety.View.musicAnimation.AnimMusicView;

/**
 * Owns the link between one activity instance and its views until unbind() runs. target is
 * non-null only between construction and the first unbind() call.
 */
public class SafeAccompanyActivity_ViewBinding implements Unbinder {
  private SafeAccompanyActivity target;

  /**
   * These View fields hold only the views that received a click listener, so unbind() can detach
   * each listener without searching the layout again.
   */
  private View viewRecording;

  private View viewWarning;

  private View viewShiftToCall;

  private View viewStop;

  private View viewBack;

  private View viewArrowUp;

  private View viewInLocation;

  private View viewSafeMapTop;

  private View viewPhoto;

  private View viewVideoStatus;

  private View viewPoint;

  private View viewSafeHint;

  private View viewInVideo;

  private View viewSwitch;

  private View viewFlicker;

  private View viewVoice;

  private View viewPackUp;

  private View viewPlay;

  private View viewGroup;

  private View viewBackVideo;

  @UiThread
  public SafeAccompanyActivity_ViewBinding(SafeAccompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeAccompanyActivity_ViewBinding(final SafeAccompanyActivity target, View source) {
    // The target is stored before any lookup, and it is also what unbind() later checks to detect
    // a repeated call.
    this.target = target;

    View view;
    // Each clickable view follows the same steps: find it (this fails with an exception built from
    // the description string if the id is absent), cast it to the field's type, remember it for
    // unbind(), then attach a listener. The cast also fails with an exception if the layout's view
    // is of another class.
    view = Utils.findRequiredView(source, R.id.safe_accompany_recording_iv, "field 'safeAccompanyRecordingIv' and method 'onViewClicked'");
    target.safeAccompanyRecordingIv = Utils.castView(view, R.id.safe_accompany_recording_iv, "field 'safeAccompanyRecordingIv'", ImageView.class);
    viewRecording = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been released. doClick then hands the view to onViewClicked, so adding a new clickable id
    // also needs a matching case in that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A view that only needs a field and no click handling is found and cast in one call. No
    // binding field keeps it, because unbind() has no listener to remove from it.
    target.safeAccompanyRecordingTimeTv = Utils.findRequiredViewAsType(source, R.id.safe_accompany_recording_time_tv, "field 'safeAccompanyRecordingTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.safe_accompany_warning_iv, "field 'safeAccompanyWarningIv' and method 'onViewClicked'");
    target.safeAccompanyWarningIv = Utils.castView(view, R.id.safe_accompany_warning_iv, "field 'safeAccompanyWarningIv'", ImageView.class);
    viewWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The map view is only assigned here. Any map lifecycle calls are left to the activity.
    target.safeAccompanyMapView = Utils.findRequiredViewAsType(source, R.id.safe_accompany_map_view, "field 'safeAccompanyMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.safe_accompany_shift_to_call_btn, "field 'safeAccompanyShiftToCallBtn' and method 'onViewClicked'");
    target.safeAccompanyShiftToCallBtn = Utils.castView(view, R.id.safe_accompany_shift_to_call_btn, "field 'safeAccompanyShiftToCallBtn'", Button.class);
    viewShiftToCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_accompany_stop_btn, "field 'safeAccompanyStopBtn' and method 'onViewClicked'");
    target.safeAccompanyStopBtn = Utils.castView(view, R.id.safe_accompany_stop_btn, "field 'safeAccompanyStopBtn'", Button.class);
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'mTvNames'", TextView.class);
    target.mTvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'mTvPeopleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow_up, "field 'mIvArrowUp' and method 'onViewClicked'");
    target.mIvArrowUp = Utils.castView(view, R.id.iv_arrow_up, "field 'mIvArrowUp'", ImageView.class);
    viewArrowUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_in_location, "field 'mIvInLocation' and method 'onViewClicked'");
    target.mIvInLocation = Utils.castView(view, R.id.iv_in_location, "field 'mIvInLocation'", ImageView.class);
    viewInLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The action bar container is itself clickable. Its clicks go to onViewClicked just like the
    // buttons inside it, with the container as the view argument.
    view = Utils.findRequiredView(source, R.id.my_action_bar, "field 'mRlSafeMapTop' and method 'onViewClicked'");
    target.mRlSafeMapTop = Utils.castView(view, R.id.my_action_bar, "field 'mRlSafeMapTop'", RelativeLayout.class);
    viewSafeMapTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup type must match the custom view class used in the layout (AnimMusicView here). A
    // different class in the XML would make this cast fail.
    target.mSlivAudio = Utils.findRequiredViewAsType(source, R.id.sliv_audio, "field 'mSlivAudio'", AnimMusicView.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onViewClicked'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_video_status is cast to RelativeLayout. Changing that element's class in the layout
    // requires changing the class passed here and the activity field's type.
    view = Utils.findRequiredView(source, R.id.rl_video_status, "field 'mLlVideoStatus' and method 'onViewClicked'");
    target.mLlVideoStatus = Utils.castView(view, R.id.rl_video_status, "field 'mLlVideoStatus'", RelativeLayout.class);
    viewVideoStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_point, "field 'mIvPoint' and method 'onViewClicked'");
    target.mIvPoint = Utils.castView(view, R.id.iv_point, "field 'mIvPoint'", ImageView.class);
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_safe_hint, "field 'mRlSafeHint' and method 'onViewClicked'");
    target.mRlSafeHint = Utils.castView(view, R.id.rl_safe_hint, "field 'mRlSafeHint'", RelativeLayout.class);
    viewSafeHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_in_video, "field 'mIvInVideo' and method 'onViewClicked'");
    target.mIvInVideo = Utils.castView(view, R.id.iv_in_video, "field 'mIvInVideo'", ImageView.class);
    viewInVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFrameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'mFrameVideo'", FrameLayout.class);
    // The switch, flicker, voice and pack-up containers are clickable as whole LinearLayouts, so a
    // tap anywhere inside one reaches onViewClicked with the container as the argument.
    view = Utils.findRequiredView(source, R.id.ll_switch, "field 'mLlSwitch' and method 'onViewClicked'");
    target.mLlSwitch = Utils.castView(view, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flicker, "field 'mLlFlicker' and method 'onViewClicked'");
    target.mLlFlicker = Utils.castView(view, R.id.ll_flicker, "field 'mLlFlicker'", LinearLayout.class);
    viewFlicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the icon inside the voice container gets a field. Clicks on the container are handled
    // through ll_voice below.
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'mLlVoice' and method 'onViewClicked'");
    target.mLlVoice = Utils.castView(view, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pack_up, "field 'mLlPackUp' and method 'onViewClicked'");
    target.mLlPackUp = Utils.castView(view, R.id.ll_pack_up, "field 'mLlPackUp'", LinearLayout.class);
    viewPackUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'mLlServer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSaferName = Utils.findRequiredViewAsType(source, R.id.tv_safer_name, "field 'mTvSaferName'", TextView.class);
    // The next views are bound for display only (custom TimeTextView and CirculationTextView types
    // included). mBtnFinish is a Button that gets no listener from this class.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TimeTextView.class);
    target.mTvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'mTvRestart'", TextView.class);
    target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    target.mLlFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mLlFinish'", LinearLayout.class);
    target.mMainRl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'mMainRl'", RelativeLayout.class);
    target.mCtvUpLoad = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mCtvUpLoad'", CirculationTextView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTvGroupNum'", TextView.class);
    // rl_group is the last view that gets both a field and a listener. Its sibling group name and
    // count views above are display-only.
    view = Utils.findRequiredView(source, R.id.rl_group, "field 'mRlGroup' and method 'onViewClicked'");
    target.mRlGroup = Utils.castView(view, R.id.rl_group, "field 'mRlGroup'", RelativeLayout.class);
    viewGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlMainGroup = Utils.findRequiredViewAsType(source, R.id.rl_main_group, "field 'mRlMainGroup'", RelativeLayout.class);
    // iv_back_video gets a click listener but no activity field, so it is reachable only through
    // viewBackVideo, and unbind() has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_back_video, "method 'onViewClicked'");
    viewBackVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeAccompanyActivity target = this.target;
    // A repeated call finds target already null and throws. This makes a double unbind visible
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first marks the binding as released before any field is touched, so
    // even a failure part-way leaves later calls throwing.
    this.target = null;

    // Nulls every activity field assigned in the constructor, so the activity no longer holds
    // views once the binding is released.
    target.safeAccompanyRecordingIv = null;
    target.safeAccompanyRecordingTimeTv = null;
    target.safeAccompanyWarningIv = null;
    target.safeAccompanyMapView = null;
    target.safeAccompanyShiftToCallBtn = null;
    target.safeAccompanyStopBtn = null;
    target.mIvBack = null;
    target.mTvNames = null;
    target.mTvPeopleNum = null;
    target.mIvArrowUp = null;
    target.mIvInLocation = null;
    target.mRlSafeMapTop = null;
    target.mSlivAudio = null;
    target.mIvPhoto = null;
    target.mLlVideoStatus = null;
    target.mIvPoint = null;
    target.mRlSafeHint = null;
    target.mIvInVideo = null;
    target.mFrameVideo = null;
    target.mLlSwitch = null;
    target.mLlFlicker = null;
    target.mIvVoice = null;
    target.mLlVoice = null;
    target.mLlPackUp = null;
    target.mLlServer = null;
    target.mIvPlay = null;
    target.mTvSaferName = null;
    target.mTime = null;
    target.mTvRestart = null;
    target.mBtnFinish = null;
    target.mLlFinish = null;
    target.mMainRl = null;
    target.mCtvUpLoad = null;
    target.mTvGroupName = null;
    target.mTvGroupNum = null;
    target.mRlGroup = null;
    target.mRlMainGroup = null;

    // Each listener captured target, so removing it stops the views from keeping the activity
    // reachable. The order here does not matter, but every remembered view must be detached and
    // then nulled.
    viewRecording.setOnClickListener(null);
    viewRecording = null;
    viewWarning.setOnClickListener(null);
    viewWarning = null;
    viewShiftToCall.setOnClickListener(null);
    viewShiftToCall = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewArrowUp.setOnClickListener(null);
    viewArrowUp = null;
    viewInLocation.setOnClickListener(null);
    viewInLocation = null;
    viewSafeMapTop.setOnClickListener(null);
    viewSafeMapTop = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideoStatus.setOnClickListener(null);
    viewVideoStatus = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    viewSafeHint.setOnClickListener(null);
    viewSafeHint = null;
    viewInVideo.setOnClickListener(null);
    viewInVideo = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewFlicker.setOnClickListener(null);
    viewFlicker = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewPackUp.setOnClickListener(null);
    viewPackUp = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewGroup.setOnClickListener(null);
    viewGroup = null;
    // iv_back_video is detached here even though it had no activity field to clear above.
    viewBackVideo.setOnClickListener(null);
    viewBackVideo = null;
  }
}
