/*
 * Retries pending SOS uploads stored in the app database, running in the foreground on Android O
 * and later. Each intent creates fresh presenters with this service as their view, queries all
 * stored SosVideoInfo rows, and posts one upload per row that has a safeId, one second apart. A
 * row without an audioId has its file uploaded first; onAudioUploaded saves the returned id and
 * then submits the video record, and onVideoUploaded deletes the row. After each upload attempt,
 * every row still missing a safeId is given that row's safeId.
 */
package com.elrolix.peoplesafety.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.SosVideoInfo;
import com.elrolix.peoplesafety.presenter.SosPresenter;
import com.elrolix.peoplesafety.presenter.UpLoadPresenter;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class UpLoadSosVideoService extends BaseIntentService implements SosPresenter.SosVideoView, UpLoadPresenter.AudioUploadView {
    private static final String TAG = "UpLoadSosVideoService";

    private SosPresenter sosVideoPresenter;

    private UpLoadPresenter sosFilePresenter;

    /**
     * Created on the thread that constructs the service, which for an Android service is the main
     * thread, so the delayed uploads run there and not on the IntentService worker.
     */
    private Handler handler = new Handler();

    public UpLoadSosVideoService() {
        super("UpLoadSosVideoService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // After startForegroundService, the platform expects startForeground soon after the start,
        // so it is called as the service is created.
        ServiceUtils.startForegroundNotification(this);
    }

    public static void startUpload(Context context) {
        Intent intent = new Intent(context, UpLoadSosVideoService.class);
        // From Android O, startForegroundService is used so the service can be started while the
        // app is in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // The presenters are rebuilt on each intent and report to this service, whose LoadingView
        // methods do nothing.
        sosVideoPresenter = new SosPresenter();
        sosVideoPresenter.setVideoView(this);
        sosFilePresenter = new UpLoadPresenter();
        sosFilePresenter.setAudioView(this);
        AppDatabaseHelper.Companion.getInstance().queryAllSos(list -> scheduleUploads(list));
    }

    private void scheduleUploads(List list) {
        for (int i = 0; i < list.size(); i++) {
            SosVideoInfo sosVideoInfo = (SosVideoInfo) list.get(i);
            if (sosVideoInfo.getSafeId() != null) {
                // Row i is posted i seconds later (0, 1000, 2000 ms and so on), so uploads start
                // one per second in list order. Rows without a safeId are skipped but still use up
                // their index slot.
                handler.postDelayed(() -> uploadSosVideo(sosVideoInfo), i * 1000);
            }
        }
        Lg.i(TAG, "onHandleIntent: " + list);
    }


    /**
     * 上传视频文件
     *
     * @param sosVideoInfo 待上传的视频信息
     */
    private void uploadSosVideo(SosVideoInfo sosVideoInfo) {
        String audioId = sosVideoInfo.getAudioId();
        // A non-empty audioId means the file was already uploaded, so only the video record is
        // sent. Otherwise the file goes first, and onAudioUploaded continues the chain.
        if (audioId != null && !audioId.isEmpty()) {
            sosVideoPresenter.uploadSosVideo(sosVideoInfo);
        } else {
            sosFilePresenter.uploadAudio(new File(sosVideoInfo.getFilePath()), sosVideoInfo);
        }
        // Runs right after the upload calls are issued, not after they finish, and copies this
        // row's safeId to every row that has none.
        assignSafeId(sosVideoInfo.getSafeId());
    }

    /**
     * 为还没有 safeId 的记录补上 safeId
     */
    private void assignSafeId(String sosPushEntity) {
        AppDatabaseHelper.Companion.getInstance().queryAllSos((sosList -> assignSafeIdToAll(sosPushEntity, sosList)));


    }

    /**
     * Only rows whose safeId is null are changed, and each one is written back on its own.
     */
    private static void assignSafeIdToAll(String sosPushEntity, List sosList) {
        Iterator iterator = sosList.iterator();
        while (iterator.hasNext()) {
            SosVideoInfo sosVideoInfo = (SosVideoInfo) iterator.next();
            if (sosVideoInfo.getSafeId() == null) {
                sosVideoInfo.setSafeId(sosPushEntity);
                AppDatabaseHelper.Companion.getInstance().updateSosVideoInfo(sosVideoInfo);
            }
        }
    }

    @Override
    public void onAudioUploaded(String audioId, SosVideoInfo videoInfo) {
        Lg.i(TAG, "getSosInfoView: 上传文件成功  resourceId=" + audioId);
        // The audioId is saved before the video record is sent, so a later run takes the audioId
        // branch and skips uploading the file again.
        videoInfo.setAudioId(audioId);
        AppDatabaseHelper.Companion.getInstance().updateSosVideoInfo(videoInfo);
        sosVideoPresenter.uploadSosVideo(videoInfo);
    }

    @Override
    public void onVideoUploaded(SosVideoInfo videoInfo) {
        Lg.i(TAG, "idUpDateSuccess: 上传文件id成功" + videoInfo.getAudioId());
        // Deleting the row after success keeps the next run from picking it up.
        AppDatabaseHelper.Companion.getInstance().deleteSosVideoInfo(videoInfo);
    }
}
