/*
 * Shows an incoming-call screen that rings, vibrates and pulses an icon until the user answers or
 * rejects, or sixty seconds pass. initView reads the call details from the launching intent and
 * starts the alerts. initData gives the presenter this activity as its ReplyAlarmView, whose
 * getters supply the call id, user name and token. Answering sends replyAlarm(1) and waits for
 * onAccepted to open the WebRTC screen; rejecting, timing out, the back key and a cancel event all
 * go through rejectCall. The finish override stops every alert, so each exit path cleans up.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.presenter.HasNewCallPresenter;

public class HasNewCallActivity extends BaseActivity implements HasNewCallPresenter.ReplyAlarmView {

    @BindView(R.id.has_new_call_header_side_iv)
    ImageView hasNewCallHeaderSideIv;
    @BindView(R.id.has_new_call_reject_tv)
    TextView hasNewCallRejectTv;
    @BindView(R.id.has_new_call_answer_tv)
    TextView hasNewCallAnswerTv;

    private static final String TAG = "HasNewCallActivity";

    private MediaInfoBean mediaInfo;

    private String callType;
    private String ackUserId; //呼叫的id
    private String messageId;

    private HasNewCallPresenter presenter;

    private Ringtone ringtone; // 铃声提示

    private AnimatorSet iconAnimatorSet;


    /**
     * Counts down 60000 ms in 1000 ms steps, so about sixty onTick log lines come before onFinish,
     * which rejects the unanswered call; finish cancels the timer so a handled call is not
     * rejected later.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Lg.i(TAG, "---onTick===" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Lg.i(TAG, "---onFinish===");
            rejectCall();
        }
    };

    @Override
    protected int setViewId() {
        return R.layout.activity_has_new_call;
    }

    @Override
    protected void initView() {
        // ackUserId and messageId come from extras that start does not set; rejectCall sends its
        // reply only when the launcher supplies both.
        mediaInfo = (MediaInfoBean) getIntent().getSerializableExtra("VIDEO_CASE_INFO");
        callType = getIntent().getStringExtra("CALL_TYPE");
        ackUserId = getIntent().getStringExtra("ackUserId");
        messageId = getIntent().getStringExtra("messageId");
        startVibration();
        startIconAnimation();
        countDownTimer.start();
        // RingtoneManager can return null when no default ringtone resolves, so playback is
        // guarded.
        ringtone = RingtoneManager.getRingtone(this,
                Settings.System.DEFAULT_RINGTONE_URI);
        if (ringtone != null) {
            ringtone.play(); // 开始播放铃声
        }
        Lg.i(TAG, "---mMediaSessionBean===" + mediaInfo.toString());
    }

    private void stopRingtone() {
        if (ringtone == null) {
            return;
        }
        if (ringtone.isPlaying()) {
            ringtone.stop(); // 停止播放铃声
        }
    }

    /**
     * 设置动画
     */
    private void startIconAnimation() {
        // Scale X and Y grow from 0.8 to 1.2 while alpha fades from 1 to 0.2, all over 700 ms and
        // repeating without end; because they never stop on their own, the set is kept for finish
        // to cancel.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hasNewCallHeaderSideIv, "scaleX", 0.8f, 1.2f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(700);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(hasNewCallHeaderSideIv, "scaleY", 0.8f, 1.2f);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setDuration(700);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(hasNewCallHeaderSideIv, "alpha", 1.f, 0.2f);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setDuration(700);

        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(animator2).with(animator3);
        set.start();
        iconAnimatorSet = set;
    }

    private void startVibration() {
        //震动
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(2000);
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new HasNewCallPresenter();
        presenter.setReplyView(this);
    }

    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller that is not an activity start this screen.
     */
    public static void start(Context context, MediaInfoBean mediaInfo, String typeVideo) {
        Intent intent = new Intent(context, HasNewCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIDEO_CASE_INFO", mediaInfo);
        intent.putExtra("CALL_TYPE", typeVideo);
        context.startActivity(intent);
    }


    @OnClick({R.id.has_new_call_reject_tv, R.id.has_new_call_answer_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.has_new_call_reject_tv:
                rejectCall();
                break;
            case R.id.has_new_call_answer_tv:
                // 同意
                showLoadDialog();
                // Reply code 1 accepts the call; the loading dialog stays up until onAccepted or
                // onRejected dismisses it.
                presenter.replyAlarm(1);

                break;
        }
    }


    /**
     * 拒绝呼叫
     */
    private void rejectCall() {
        // 拒绝
        if (!TextUtils.isEmpty(ackUserId) && !TextUtils.isEmpty(messageId)) {
            // Code 2 is the reject reply; the screen closes whether or not a reply was sent.
            presenter.replyAlarm(2);
        }
        finish();
    }

    private void openWebRtcCall() {
        // 这里需要打开web RTC的页面
        boolean isSosCall = mediaInfo.getAlarmType() == 107;
        // isSosCall is true only when the alarm type equals 107; the two other flags are fixed at
        // false and true, and callType comes from the launching intent.
        WebRtcActivity.start(this, mediaInfo, false, true, isSosCall, callType);
    }

    @Override
    public String getCallId() {
        return mediaInfo.getId();
    }

    @Override
    public void onRejected() {
        dismissLoaddialog();
    }

    @Override
    public void onAccepted() {
        dismissLoaddialog();
        //进入聊天界面，同时webrtc开始呼
        openWebRtcCall();
        finish();
    }

    @Override
    public void finish() {
        // Because cleanup lives here, every route that calls finish (the timer, the back key and
        // onAccepted) stops the ringtone, timer and animation.
        stopRingtone();
        countDownTimer.cancel();
        if (iconAnimatorSet != null) {
            iconAnimatorSet.cancel();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        rejectCall();
        finish();
    }

    @Override
    public String getUserName() {
        return ackUserId;
    }

    @Override
    public String getToken() {
        return messageId;
    }

    @Override
    public void onEventMainThread(EventBusMessage object) {
        super.onEventMainThread(object);
        // A cancel-call event is handled like the back key: the call is rejected and the screen
        // closes.
        switch (object.getCode()) {
            case EventBusHelper.EVENT_CANCEL_VIDEO_CALL:
                onBackPressed();
                break;
        }
    }
}
