/*
 * Runs an SOS session. It starts location updates, asks the server through SosPresenter to begin
 * an SOS, and records audio in back-to-back segments until the user leaves. When the server
 * replies with a SafeBeginInfo, its id is used to raise an alarm through VideoTypePresenter. The
 * same id is attached to later location reports and saved segments. Each finished segment is
 * stored in the local database, and UpLoadSosVideoService is started for uploading. The exiting
 * flag is set by a confirmed back press or by onDestroy, and it decides whether a finished segment
 * starts the next one or ends recording.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SafeBeginInfo;
import com.elrolix.peoplesafety.javabean.SosVideoInfo;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;
import com.elrolix.peoplesafety.presenter.SosPresenter;
import com.elrolix.peoplesafety.presenter.UpLoadPresenter;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;
import com.elrolix.peoplesafety.services.UpLoadSosVideoService;

import java.util.List;
import java.util.Map;

public class SosActivity extends BaseActivity implements AMapLocationListener,
        AudioRecoderUtils.ExceptionLisener, SosPresenter.SosCommitView, SosPresenter.SosBeginView, SosPresenter.SosInfoView,
        UpLoadPresenter.UploadListView, VideoTypePresenter.AlarmView, SafelyPresenter.LocationView {
    private static final String TAG = "SosActivity";
    private VideoTypePresenter safeBeginPresenter;
    private SosPresenter locationPresenter;
    /**
     * Latest accepted fix, copied into each saved segment. It stays null until the first update
     * with a non-negative longitude.
     */
    private AMapLocation lastLocation;
    /**
     * Null until onSosBegin. While it is null, location reports are skipped and segments are saved
     * without a safe id.
     */
    private SafeBeginInfo safeBeginInfo;
    private MediaInfoBean mediaInfo;
    private AudioRecoderUtils recorder;
    /**
     * Epoch millis of the current segment's start and end, -1 before the first segment. Both are
     * saved as strings with the segment.
     */
    private long recordStartTime = -1;
    private long recordEndTime = -1;
    private SafelyPresenter alarmStopPresenter;

    /**
     * The same listener is attached to every recorder created in startRecording, so each segment
     * is handled the same way.
     */
    private AudioRecoderUtils.OnAudioStatusUpdateListener audioStatusListener =new AudioRecoderUtils.OnAudioStatusUpdateListener() {

        @Override
        public void onUpdate(double db, long time) {
            // recordings are split into segments of at most 30 seconds
            if (time>=30 * 1000){
                Lg.i(TAG, "onUpdate: " +time);
                recorder.stopRecord();
            }
        }

        @Override
        public void onStop(String audioName, String filePath, long time) {
            Lg.i(TAG, "onStop:  " + " name=" + audioName + ",filePath=" + filePath + ",time =" + time);
            // The end time is set before saveVideoInfo reads it, so the saved record spans from
            // recordStartTime to this moment.
            recordEndTime = System.currentTimeMillis();
            saveVideoInfo(audioName, filePath);
            // The choice between recording again and finishing is deferred 200 ms onto the main
            // looper, the thread where exiting is set.
            new Handler(getMainLooper()).postDelayed(() -> finishOrRestart(), 200);
        }

        private void finishOrRestart() {

            // While the user has not left, a fresh recorder starts the next segment. Once exiting
            // is set, the upload service is started and any recorder still referenced is stopped.
            if (!exiting) {
                startRecording();
            } else {
                UpLoadSosVideoService.startUpload(SosActivity.this);

                if (recorder != null) {
                    recorder.stopRecord();
                }
            }
        }

        @Override
        public void onCancle() {

        }

        @Override
        public void onShort() {

        }
    };

    @Override
    protected void initView() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initLocation(this);
        startLocation();
        setupSoundEnvironment();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        showLoadingDialog();
        locationPresenter = new SosPresenter();
        locationPresenter.setBeginView(this);
        locationPresenter.setCommitView(SosActivity.this);
        locationPresenter.setSosInfoView(this);
        // Starts the SOS from the last stored location; the reply arrives in onSosBegin.
        locationPresenter.startSos(SpHelper.getInstance().getRealLocation());
        safeBeginPresenter = new VideoTypePresenter();
        safeBeginPresenter.attachView(this);
        // Recording starts at once, without waiting for the SOS reply, so the first segments may
        // be saved without a safe id.
        startRecording();
        alarmStopPresenter = new SafelyPresenter();
        alarmStopPresenter.setLocationView(this);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_sos;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes with a negative longitude are dropped; they are neither stored nor reported.
        if (amapLocation.getLongitude() < 0) {
            return;
        }
        Lg.i(TAG, "onLocationChanged: " + amapLocation);
        lastLocation = amapLocation;
        // A fix that arrives before the SOS id is known is only remembered and is not sent to the
        // server.
        if (safeBeginInfo != null) {
            locationPresenter.commitSos(amapLocation.getStreet(), amapLocation.getLatitude() + "",
                    amapLocation.getLongitude() + "", amapLocation.getAddress(), safeBeginInfo.getId());
        }
    }

    private void setupSoundEnvironment() {
        Tools.closeAllSound(this, false);
        Tools.closeSpeaker(this);
        Tools.openListener(this);
    }

    @Override
    public void onSosBegin(SafeBeginInfo safeBeginInfo) {
        this.safeBeginInfo = safeBeginInfo;
        // Passes ALARM_TYPE_105, "sos", the SOS id and an empty string to AlarmUtil. The server's
        // answer arrives in showAlarmInfo.
        Map<String, String> param = AlarmUtil.buildAlarmParams(AlarmUtil.ALARM_TYPE_105, "sos",
                this.safeBeginInfo.getId(), "");
        safeBeginPresenter.postAlarm(param);
    }

    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }

    private void startRecording() {
        Lg.i(TAG, "startSpeech: 开始录音");
        // The upload service is started when each segment begins, as well as when recording ends.
        UpLoadSosVideoService.startUpload(this);
        recordStartTime = System.currentTimeMillis();
        // A new recorder is made for each segment and replaces the previous reference, so
        // onDestroy can only stop the latest one.
        recorder = new AudioRecoderUtils();
        recorder.setFileName("SOSRecord");
        recorder.startRecord();
        recorder.setOnAudioStatusUpdateListener(audioStatusListener);
        recorder.setExceptionLisener(SosActivity.this);
    }

    @Override
    public void showAlarmInfo(MediaInfoBean info) {
        Lg.i(TAG, "addVideoCaseSuccess: 报警成功");
        // Kept so that a confirmed back press can fetch the SOS info by its case id.
        this.mediaInfo = info;
    }

    @Override
    public void showAlarmHint(MediaInfoBean.AlarmHintInfo info) {

    }

    @Override
    public void showNoPermission() {

    }

    @Override
    public void sosCommitSuccess() {
        Lg.i(TAG, "sosCommitSuccess: 上传坐标成功");

    }

    @Override
    public void onImagesUploaded(List<UpLoadInfo> fileList, String tag) {
        Lg.i(TAG, "loadSuccess: 上传文件成功");
    }

    private void saveVideoInfo(String audioName, String filePath) {
        SosVideoInfo sosVideoInfo = new SosVideoInfo();
        sosVideoInfo.setFilePath(filePath);
        sosVideoInfo.setVideoName(audioName);
        sosVideoInfo.setStartTime(recordStartTime + "");
        sosVideoInfo.setOverTime(recordEndTime + "");
        // With no SOS id yet, the segment is saved without one and the SOS start request is sent
        // again.
        if (safeBeginInfo != null) {
            sosVideoInfo.setSafeId(safeBeginInfo.getId());
        } else {
            locationPresenter.startSos(SpHelper.getInstance().getRealLocation());
        }
        if (lastLocation != null) {
            sosVideoInfo.setLat(lastLocation.getLatitude() + "");
            sosVideoInfo.setLng(lastLocation.getLongitude() + "");
            sosVideoInfo.setAddress(lastLocation.getAddress());
        }
        // Every finished segment is inserted, even if its location or SOS id is still unknown.
        AppDatabaseHelper.Companion.getInstance().insertSosVideoInfo(sosVideoInfo);
    }


    @Override
    public void onDestroy() {
        // exiting is set before stopping, so any pending finishOrRestart ends recording instead of
        // starting another segment.
        exiting = true;
        if (recorder != null) {
            recorder.stopRecord();
            // Nulling the recorder makes finishOrRestart skip its own stopRecord call.
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSosInfo(BaseJson jsonData) {
        Lg.i(TAG, "stopCallSuccess: 停止报警");
    }


    boolean exiting = false;
    private long lastBackPressTime = 0;

    @Override
    public void onLocationCommitted(BaseJson baseJson) {
        Lg.i(TAG, "safeRecordSuccess:");
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press only shows the toast. For example, a
        // press at 10000 stores that time. A press at 11500 (1500 ms later) exits, while one at
        // 12500 (2500 ms later) shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // After finishing, exiting is set so the current segment is the last. SOS info is
            // fetched, and the location record committed, only when the server has already
            // returned the matching id.
            super.onBackPressed();
            exiting = true;
            if (mediaInfo != null) {
                locationPresenter.fetchSosInfo(mediaInfo.getCaseId());
            }
            if (safeBeginInfo != null) {
                alarmStopPresenter.commitLocation(safeBeginInfo.getId());
            }

        }
    }

    @Override
    public void startAudioFails(Exception e) {
        // If audio fails to start, a new recorder is started in its place.
        startRecording();
    }
}
