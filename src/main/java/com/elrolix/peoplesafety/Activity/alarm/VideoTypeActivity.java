/*
 * Lets the user start a video alarm, a silent alarm or an SOS alarm, or dial the fallback number.
 * A click first passes AlarmUtil.checkAlarmReady and then asks VideoTypePresenter for the module
 * switch. The answer comes back through showResult, which reads the silenceCall and testCall flags
 * set by the click to pick the next step. The SOS path opens SosActivity directly. The other two
 * paths re-check readiness locally and send an alarm request, whose result arrives in
 * showAlarmInfo and launches WebRtcActivity. Permission results flow through EasyPermissions back
 * into the location startup.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.ActivityTracker;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view for both the switch result and the alarm result, and as the target
 * of the EasyPermissions callbacks.
 */
public class VideoTypeActivity extends BaseActivity implements VideoTypePresenter.SwitchResultView, VideoTypePresenter.AlarmView, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "VideoTypeActivity";
    ImageView videoCallIcon;
    TextView videoCallText;
    ImageView silenceCallIcon;
    TextView silenceCallText;
    ImageView testCallIcon;
    TextView testCallText;
    /**
     * Alarm type codes passed to buildAlarmParams and getModuleId; 101 is sent for the silent
     * alarm and 100 for the video alarm.
     */
    private static final String ALARM_TYPE_8 = "8";
    private static final String ALARM_TYPE_100 = "100";
    private static final String ALARM_TYPE_101 = "101";
    private VideoTypePresenter alarmPresenter;
    private PeoPlesafefLocation location;
    /**
     * Set by the click handler and read later in showResult and showAlarmInfo, so it must still
     * hold the mode of the latest click when the presenter replies; it is also passed on to
     * WebRtcActivity.
     */
    private boolean silenceCall = false;
    /**
     * Marks an SOS click; showResult consumes it and resets it to false, so a later video or
     * silent click is not treated as SOS.
     */
    private boolean testCall = false;
    /**
     * Used both as the number dialed from the remark text and as the phone number handed to
     * WebRtcActivity.
     */
    private String alarmPhone = "110";
    @BindView(R.id.my_index_menu_1)
    ImageView myIndexMenu1;
    @BindView(R.id.video_type_video_call_ll)
    LinearLayout videoTypeVideoCallLl;
    @BindView(R.id.video_type_silence_call_ll)
    LinearLayout videoTypeSilenceCallIv;
    @BindView(R.id.video_type_test_call_ll)
    LinearLayout videoTypeTestCallIv;
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.video_type_tip_tv)
    TextView videoTypeTipTv;
    @BindView(R.id.video_type_remark_tv)
    TextView videoTypeRemarkTv;
    /**
     * Limits the location toast to a single showing; showAlarmInfo also sets it, so no toast
     * appears once an alarm has started.
     */
    private boolean hasShownLocationError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the screen can close before BaseActivity builds its
        // layout.
        finishIfExited();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText(R.string.call_tip);
        // Each of the three rows reuses one included layout, so the icon and label are looked up
        // inside each row by the same ids, include_iv and include_tv.
        videoCallIcon = videoTypeVideoCallLl.findViewById(R.id.include_iv);
        videoCallText = videoTypeVideoCallLl.findViewById(R.id.include_tv);
        silenceCallIcon = videoTypeSilenceCallIv.findViewById(R.id.include_iv);
        silenceCallText = videoTypeSilenceCallIv.findViewById(R.id.include_tv);
        testCallIcon = videoTypeTestCallIv.findViewById(R.id.include_iv);
        testCallText = videoTypeTestCallIv.findViewById(R.id.include_tv);
        videoCallIcon.setImageResource(R.mipmap.fragment_home_110);
        videoCallText.setText("视频报警");
        silenceCallIcon.setImageResource(R.mipmap.btn_video_type_silence_call);
        silenceCallText.setText("静默报警");
        testCallIcon.setImageResource(R.mipmap.btn_video_type_test_call);
        testCallText.setText("SOS报警");
        // Each tip paragraph gets a colour span over its full length plus two trailing newlines,
        // and all four are appended in order into one text view; the video and silent tips are
        // grey, while the SOS tip and the final remark are red.
        SpannableString videoSpannableString = new SpannableString(getString(R.string.video_type_tip_2)+"\n\n");
        videoSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, videoSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString silenceSpannableString = new SpannableString(getString(R.string.video_type_tip_3)+"\n\n");
        silenceSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, silenceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString sosSpannableString = new SpannableString(getString(R.string.video_type_tip_4)+"\n\n");
        sosSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ee2020")), 0, sosSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString remarkSpannableString = new SpannableString(getString(R.string.video_type_tip_5));
        remarkSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ee2020")), 0, remarkSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        videoTypeTipTv.append(videoSpannableString);
        videoTypeTipTv.append(silenceSpannableString);
        videoTypeTipTv.append(sosSpannableString);
        videoTypeTipTv.append(remarkSpannableString);
        // Lets the text view scroll when the appended tips are taller than the view.
        videoTypeTipTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        SpannableString spannableString = new SpannableString("* 视频报警不可用时请使用电话报警");
        // Underlines only the last four characters, "电话报警"; for this 17-character string the span
        // runs from index 13 to 17.
        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        videoTypeRemarkTv.setText(spannableString);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        alarmPresenter = new VideoTypePresenter();
        alarmPresenter.attachView(this);
        alarmPresenter.attachResultView(this);
        // A network type of 0 counts as offline; the toast only warns and does not block the
        // screen.
        boolean netIsConnected = Tools.getNetworkType(VideoTypeActivity.this) != 0;
        if (!netIsConnected) {
            showLongToast(getString(R.string.net_is_not_connected));
        }
    }

    @Override
    public void onEventMainThread(EventBusMessage message) {
        super.onEventMainThread(message);
        switch (message.getCode()) {
            case EventBusHelper.LOCATION_SUCCESS:
                Lg.i(TAG, "---onEventMainThread===LOCATION_SUCCESS");
                if (!hasShownLocationError) {
                    showLongToast("网络开了点小差(T＿T)，请重试");
                    hasShownLocationError = true;
                }
                break;
        }
    }

    /**
     * 报警前的准备工作
     *
     * @return 是否可以开始报警
     */
    private boolean checkAlarmReady() {
        //网络判断

        boolean netIsConnected = checkNet();

        // Each failed check returns false, so the caller sends no alarm request; the user must tap
        // again once the cause is resolved.
        if (!netIsConnected) return false;
        if (!EasyPermissions.hasPermissions(this, AppConstants.requiredPermissions)) {
            // Request code 6 identifies this request when the result returns through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip), 6, AppConstants.requiredPermissions);
            return false;
        }
        location = PeopleSafetyApplication.getLocation();
        // A missing location or a latitude below 1 counts as no fix. In that case the code
        // restarts location updates and asks the user to retry instead of sending those
        // coordinates.
        if (location == null || Double.valueOf(location.getLat()) < 1) {

            checkGPS();
            initLocation(null);
            startLocation();
            showLongToast(getString(R.string.location_error_tip));
            return false;
        }
        return true;
    }

    @Override
    public void showAlarmInfo(MediaInfoBean alarmInfo) {
        Lg.i(TAG, "---addVideoCaseSuccess===" + alarmInfo.toString());
        hasShownLocationError = true;
        // The two false flags and alarmPhone are forwarded unchanged; silenceCall tells
        // WebRtcActivity which alarm mode was chosen.
        WebRtcActivity.start(this, alarmInfo, silenceCall, false, false, alarmPhone);
    }

    @Override
    public void showNoPermission() {
        // Called when the presenter reports missing permission; the user is sent to
        // CompareActivity instead of getting an alarm.
        CompareActivity.startCompare(this);
    }

    @Override
    public void responseError(int code, String msg) {
        Lg.i(TAG, "---responseError===" + code);
        showShortToast(msg);
    }

    @Override
    public void showAlarmHint(MediaInfoBean.AlarmHintInfo alarmHintInfo) {

    }

    @Override
    public void requestFailure(Throwable error) {
        super.requestFailure(error);
        Lg.i(TAG, "---requestFailure===" + error.toString());
    }

    @OnClick({R.id.my_index_menu_1, R.id.video_type_video_call_ll, R.id.video_type_silence_call_ll, R.id.video_type_test_call_ll, R.id.video_type_remark_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.video_type_video_call_ll://视频报警
                silenceCall = false;
                // The video alarm clears silenceCall first, so an earlier silent click cannot
                // carry over into showResult.
                if (AlarmUtil.checkAlarmReady(this)) {
                    alarmPresenter.loadModuleSwitch("alarm", alarmPresenter.getModuleId("alarm"));
                }
                break;
            case R.id.video_type_silence_call_ll://静默报警
                if (AlarmUtil.checkAlarmReady(this)) {
                    // silenceCall is set only after the readiness check passes, so a failed check
                    // leaves the earlier mode unchanged.
                    alarmPresenter.loadModuleSwitch("alarmSilence", alarmPresenter.getModuleId("alarmSilence"));
                    silenceCall = true;

                }
                break;
            case R.id.video_type_remark_tv:
                // ACTION_DIAL only fills the dialer with the number and the user still places the
                // call, so no CALL_PHONE permission is needed here.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + alarmPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.video_type_test_call_ll:
                // The SOS row asks for the same "alarm" module switch as the video row; testCall
                // makes showResult open SosActivity instead of sending an alarm.
                if (AlarmUtil.checkAlarmReady(this)) {
                    testCall = true;
                    alarmPresenter.loadModuleSwitch("alarm", alarmPresenter.getModuleId("alarm"));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lg.i(TAG, "---resultCode===" + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Lg.i(TAG, "---onPermissionsGranted===" + perms);
        for (String perm : perms) {
            // Only a fine-location grant restarts positioning; other granted permissions need no
            // follow-up here.
            if (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                initLocation(null);
                startLocation();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Lg.i(TAG, "---onPermissionsDenied===" + perms);
        // Offers to ask again; the dialog action hands the denied list to retryPermissions.
        showInteractionDialog("权限不足，是否获取权限！", (dialog, which) -> retryPermissions(perms, dialog, which));
    }

    /**
     * The list arrives untyped, so each element is cast to String before checkPermission; the
     * loading dialog is dismissed after the loop.
     */
    private void retryPermissions(List perms, DialogInterface dialog, int which) {
        for (Object perm : perms) {
            checkPermission(((String) perm));
        }
        dismissLoadingDialog();
    }


    @Override
    protected int setViewId() {
        return R.layout.activity_video_type;
    }

    private void finishIfExited() {
        // Closes this screen when ActivityTracker.isExitActivity returns true for SosActivity,
        // WebRtcActivity or this class itself.
        if (ActivityTracker.isExitActivity(SosActivity.class) ||ActivityTracker.isExitActivity(WebRtcActivity.class) || ActivityTracker.isExitActivity(VideoTypeActivity.class)) {
            finish();
        }
    }

    @Override
    public void showResult(BaseJson json) {
        // The SOS check runs first and returns early, so silenceCall is ignored after an SOS
        // click.
        if (testCall) {
            startActivity(new Intent(this, SosActivity.class));
            testCall = false;
            return;
        }
        // checkAlarmReady re-reads the location from PeopleSafetyApplication at reply time; if
        // that check fails, no alarm is sent.
        if (silenceCall) {
            if (checkAlarmReady()) {
                alarmPresenter.requestAlarm(AlarmUtil.buildAlarmParams(ALARM_TYPE_101, "person", "", alarmPresenter.getModuleId(ALARM_TYPE_101)));
            }
        } else {
            if (checkAlarmReady()) {
                alarmPresenter.requestAlarm(AlarmUtil.buildAlarmParams(ALARM_TYPE_100, "person", "", alarmPresenter.getModuleId(ALARM_TYPE_100)));
            }
        }
    }

    private void retryAlarm(BaseJson json) {
        showResult(json);
    }

    @Override
    public void showResultWithError(BaseJson json, int responseCode, String msg) {
        // On a switch error, the AlarmUtil dialog gets retryAlarm as its retry action, and
        // retryAlarm simply reruns showResult with the same json.
        AlarmUtil.showAlarmDialog(VideoTypeActivity.this, json, responseCode, () -> retryAlarm(json), msg);
    }
}
