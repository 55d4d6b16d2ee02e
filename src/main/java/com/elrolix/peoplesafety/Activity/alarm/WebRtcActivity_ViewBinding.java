/*
 * Binds WebRtcActivity's views by resource id and wires click handling for ten of them. The
 * constructor looks up every view inside source, casts it to the field's declared type and assigns
 * it to the activity field; unbind later clears them. Each clickable view gets its own debouncing
 * listener that calls target.onViewClicked(v), and the view is also kept in a private field so
 * unbind can remove the listener. The binding must be created after the activity's layout is set
 * and unbound only once.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.elrolix.peoplesafety.View.common.ShowToastTextView;
import com.elrolix.peoplesafety.View.common.TimeTextView;

/**
 * ButterKnife view binding for {@link WebRtcActivity}.
 * Binds the activity's views and routes their clicks to onViewClicked.
 */
public class WebRtcActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null and uses that null to detect a second call.
     */
    private WebRtcActivity activity;
    /**
     * This and the fields below hold only the views that received click listeners, so unbind can
     * detach them; views bound without a listener are not kept here.
     */
    private View stopVideoView;
    private View addView;
    private View sendBtnView;
    private View casePlaneView;
    private View smallRendererView;
    private View targeRendererView;
    private View switchCameraView;
    private View switchFrameView;
    private View sendMsgView;
    private View silentSwitchView;

    @UiThread
    public WebRtcActivity_ViewBinding(WebRtcActivity target) {
        // By default the source is the window's decor view, so the layout must already be set on
        // the activity, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebRtcActivity_ViewBinding(final WebRtcActivity target, View source) {
        this.activity = target;
        View view;

        // ---------- Required views ----------
        target.webRtcChatListLv      = Utils.findRequiredViewAsType(source, R.id.web_rtc_chat_list_lv, "field 'webRtcChatListLv'", ListView.class);
        // Clickable views are found and cast in two steps, so that the same View can also be
        // stored for its listener; the description names both the field and the method for error
        // messages.
        view = Utils.findRequiredView(source, R.id.web_rtc_stop_video_iv, "field 'webRtcStopVideoIv' and method 'onViewClicked'");
        target.webRtcStopVideoIv     = Utils.castView(view, R.id.web_rtc_stop_video_iv, "field 'webRtcStopVideoIv'", ImageView.class);
        stopVideoView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before a main-thread
        // message re-enables it, so a fast double tap gives one doClick.
        stopVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All ten clickable views call the same onViewClicked, so the activity must tell
                // them apart by v.getId().
                target.onViewClicked(v);
            }
        });

        // Same pattern as the stop-video button: the view is bound to the activity field and kept
        // locally for unbinding.
        view = Utils.findRequiredView(source, R.id.web_rtc_chat_add_iv, "field 'webRtcChatAddIv' and method 'onViewClicked'");
        target.webRtcChatAddIv       = Utils.castView(view, R.id.web_rtc_chat_add_iv, "field 'webRtcChatAddIv'", ImageView.class);
        addView = view;
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The chat input is bound only as a field, with no listener, so it needs no entry in the
        // binding's own fields.
        target.webRtcChatEt          = Utils.findRequiredViewAsType(source, R.id.web_rtc_chat_et, "field 'webRtcChatEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.web_rtc_chat_send_btn, "field 'webRtcChatSendBtn' and method 'onViewClicked'");
        target.webRtcChatSendBtn     = Utils.castView(view, R.id.web_rtc_chat_send_btn, "field 'webRtcChatSendBtn'", Button.class);
        sendBtnView = view;
        sendBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // This view is looked up by R.id.iv_case_plane; the field name is only carried in the
        // error description.
        view = Utils.findRequiredView(source, R.id.iv_case_plane, "field 'mIvCaseplane' and method 'onViewClicked'");
        target.mIvCaseplane          = Utils.castView(view, R.id.iv_case_plane, "field 'mIvCaseplane'", ImageView.class);
        casePlaneView = view;
        casePlaneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The two renderer containers are FrameLayouts yet still clickable; taps on either reach
        // onViewClicked with that container as v.
        view = Utils.findRequiredView(source, R.id.svr_small, "field 'mSmallRenderer' and method 'onViewClicked'");
        target.mSmallRenderer        = Utils.castView(view, R.id.svr_small, "field 'mSmallRenderer'", FrameLayout.class);
        smallRendererView = view;
        smallRendererView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.svr_targe, "field 'mTargeRenderer' and method 'onViewClicked'");
        target.mTargeRenderer        = Utils.castView(view, R.id.svr_targe, "field 'mTargeRenderer'", FrameLayout.class);
        targeRendererView = view;
        targeRendererView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The field mIvPhoto is bound to the web_rtc_switch_camera_iv id; the lookup goes by id,
        // not by field name.
        view = Utils.findRequiredView(source, R.id.web_rtc_switch_camera_iv, "field 'mIvPhoto' and method 'onViewClicked'");
        target.mIvPhoto              = Utils.castView(view, R.id.web_rtc_switch_camera_iv, "field 'mIvPhoto'", ImageView.class);
        switchCameraView = view;
        switchCameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.web_rtc_switch_frame_iv, "field 'mIvChangeVideo' and method 'onViewClicked'");
        target.mIvChangeVideo        = Utils.castView(view, R.id.web_rtc_switch_frame_iv, "field 'mIvChangeVideo'", ImageView.class);
        switchFrameView = view;
        switchFrameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // From here on the views are bound only as fields, with no listeners, so unbind just nulls
        // them on the activity.
        target.mTvAlarmTitle         = Utils.findRequiredViewAsType(source, R.id.tv_alarm_title, "field 'mTvAlarmTitle'", TextView.class);
        target.mTvAlarmStatus        = Utils.findRequiredViewAsType(source, R.id.tv_alarm_status, "field 'mTvAlarmStatus'", TextView.class);
        target.mTvAlarmHint          = Utils.findRequiredViewAsType(source, R.id.tv_alarm_hint, "field 'mTvAlarmHint'", TextView.class);
        target.mRlHint               = Utils.findRequiredViewAsType(source, R.id.rl_hint_title, "field 'mRlHint'", RelativeLayout.class);
        target.mSttvToast            = Utils.findRequiredViewAsType(source, R.id.sttv_toast, "field 'mSttvToast'", ShowToastTextView.class);
        target.mLlSwitchCamera       = Utils.findRequiredViewAsType(source, R.id.ll_rtc_switch_camera, "field 'mLlSwitchCamera'", LinearLayout.class);
        target.mRlVoiceModule        = Utils.findRequiredViewAsType(source, R.id.voice_module, "field 'mRlVoiceModule'", RelativeLayout.class);
        target.mTvVoiceTitle         = Utils.findRequiredViewAsType(source, R.id.tv_voice_title, "field 'mTvVoiceTitle'", TextView.class);
        target.mTvVoiceAlarmHint     = Utils.findRequiredViewAsType(source, R.id.tv_voice_alarm_hint, "field 'mTvVoiceAlarmHint'", TextView.class);
        target.mIvVoiceSpeaker       = Utils.findRequiredViewAsType(source, R.id.iv_voice_speaker, "field 'mIvVoiceSpeaker'", ImageView.class);
        target.mTvVoiceSpeaker       = Utils.findRequiredViewAsType(source, R.id.tv_voice_speaker, "field 'mTvVoiceSpeaker'", TextView.class);
        target.mTvVoiceStatus        = Utils.findRequiredViewAsType(source, R.id.tv_voice_status, "field 'mTvVoiceStatus'", TextView.class);
        target.mIvPhoneIcon          = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'mIvPhoneIcon'", ImageView.class);
        // The cast is to the custom TimeTextView, so the layout element with this id must be that
        // class or a subclass, or castView throws.
        target.mTvAddTime            = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'mTvAddTime'", TimeTextView.class);
        target.mLlWave               = Utils.findRequiredViewAsType(source, R.id.ll_wave, "field 'mLlWave'", LinearLayout.class);
        target.mIvAllSceen           = Utils.findRequiredViewAsType(source, R.id.iv_all_sceen, "field 'mIvAllSceen'", ImageView.class);
        // The send-message icon is clickable too and is stored in sendMsgView for unbinding.
        view = Utils.findRequiredView(source, R.id.web_rtc_chat_send_msg, "field 'mIvSendMsg' and method 'onViewClicked'");
        target.mIvSendMsg            = Utils.castView(view, R.id.web_rtc_chat_send_msg, "field 'mIvSendMsg'", ImageView.class);
        sendMsgView = view;
        sendMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mLlEdit               = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
        target.mSilentTipTv          = Utils.findRequiredViewAsType(source, R.id.silent_alarm_tv, "field 'mSilentTipTv'", TextView.class);
        // The silent-switch TextView is clickable and routes to onViewClicked like the image
        // buttons above.
        view = Utils.findRequiredView(source, R.id.silent_switch_tv, "field 'mSilentSwitchTv' and method 'onViewClicked'");
        target.mSilentSwitchTv       = Utils.castView(view, R.id.silent_switch_tv, "field 'mSilentSwitchTv'", TextView.class);
        silentSwitchView = view;
        silentSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The last required view; if it is missing from the layout, construction throws here after
        // the earlier fields are already set.
        target.mSilentTipLl          = Utils.findRequiredViewAsType(source, R.id.silent_alarm_tip_ll, "field 'mSilentTipLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebRtcActivity target = activity;
        // A second unbind throws, because activity was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so the null check above catches a repeated
        // call.
        activity = null;

        // Every bound field on the activity is set back to null, so code that reads a view after
        // unbind gets null.
        target.webRtcChatListLv = null;
        target.webRtcStopVideoIv = null;
        target.webRtcChatAddIv = null;
        target.webRtcChatEt = null;
        target.webRtcChatSendBtn = null;
        target.mIvCaseplane = null;
        target.mSmallRenderer = null;
        target.mTargeRenderer = null;
        target.mIvPhoto = null;
        target.mIvChangeVideo = null;
        target.mTvAlarmTitle = null;
        target.mTvAlarmStatus = null;
        target.mTvAlarmHint = null;
        target.mRlHint = null;
        target.mSttvToast = null;
        target.mLlSwitchCamera = null;
        target.mRlVoiceModule = null;
        target.mTvVoiceTitle = null;
        target.mTvVoiceAlarmHint = null;
        target.mIvVoiceSpeaker = null;
        target.mTvVoiceSpeaker = null;
        target.mTvVoiceStatus = null;
        target.mIvPhoneIcon = null;
        target.mTvAddTime = null;
        target.mLlWave = null;
        target.mIvAllSceen = null;
        target.mIvSendMsg = null;
        target.mLlEdit = null;
        target.mSilentTipTv = null;
        target.mSilentSwitchTv = null;
        target.mSilentTipLl = null;

        // Each anonymous listener holds target, so removing it stops the view from keeping the
        // activity reachable; the local view reference is then dropped too.
        stopVideoView.setOnClickListener(null);
        stopVideoView = null;
        addView.setOnClickListener(null);
        addView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        casePlaneView.setOnClickListener(null);
        casePlaneView = null;
        smallRendererView.setOnClickListener(null);
        smallRendererView = null;
        targeRendererView.setOnClickListener(null);
        targeRendererView = null;
        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
        switchFrameView.setOnClickListener(null);
        switchFrameView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        silentSwitchView.setOnClickListener(null);
        silentSwitchView = null;
    }
}
