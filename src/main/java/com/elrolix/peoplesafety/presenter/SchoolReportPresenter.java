/*
 * Records voice notes through AudioRecoderUtils, uploads every attached file, and sends the report
 * once all of them are stored. prepare must run before isRecording, startRecord or stopRecord,
 * because it creates the recorder and wires its events to the view. uploadFiles starts all uploads
 * at once and collects each stored file in mUploaded on the main thread. When that count matches
 * the input list, submitReport groups the file ids by type into comma-joined strings and sends
 * them with the form fields from the view.
 */
package com.elrolix.peoplesafety.presenter;

import android.os.Handler;
import android.os.Looper;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The campus report (校园举报): records voice notes (2..30 s), uploads the photos, videos and voice
 * notes, then sends the text with the uploaded files' ids.
 */
public class SchoolReportPresenter extends BasePresenter {
    /** ClueFiles types: 14 video, 15 photo, 16 voice. */
    public static final int VIDEO = 14, PHOTO = 15, VOICE = 16;
    /**
     * Recording stops once the reported elapsed time reaches this many whole seconds.
     */
    private static final int MAX_SECONDS = 30;

    private SchoolReportView mView;
    private SchoolModel mModel;
    private AudioRecoderUtils mRecorder;
    /**
     * Items are added only inside runnables posted to the main looper, so every add and the size
     * check run on one thread.
     */
    private final List<ClueFiles> mUploaded = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SchoolReportView extends BaseView {
        void onRecordUpdate(int time);

        void onRecordStop(ClueFiles cFile, int time);

        /** 1 cancelled, 2 too short. */
        void onRecordRevert(int type);

        Map<String, String> getReportMessage();

        void schoolReportSuccess();
    }

    public SchoolReportPresenter(SchoolReportView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void prepare() {
        mRecorder = new AudioRecoderUtils(SdCard.getAudio() + "/");
        mRecorder.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // Milliseconds are truncated to whole seconds: 29999 ms gives 29 and recording
                // continues, while 30000 ms gives 30 and stops it.
                int seconds = (int) (time / 1000);
                mView.onRecordUpdate(seconds);
                if (seconds >= MAX_SECONDS) {
                    mRecorder.stopRecord();
                }
            }

            @Override
            public void onStop(String name, String filePath, long time) {
                int seconds = (int) (time / 1000);
                // The finished note becomes a ClueFiles of type VOICE with its length in whole
                // seconds, so 12400 ms gives 12.
                mView.onRecordStop(createClueFile(filePath, VOICE, seconds), seconds);
            }

            @Override
            public void onCancle() {
                mView.onRecordRevert(1);
            }

            @Override
            public void onShort() {
                mView.onRecordRevert(2);
            }
        });
    }

    public boolean isRecording() {
        return mRecorder.isRecording();
    }

    public void startRecord() {
        mRecorder.startRecord();
    }

    public void stopRecord() {
        mRecorder.stopRecord();
    }

    public ClueFiles createClueFile(String path, int type, int duration) {
        ClueFiles file = new ClueFiles();
        // The name holds the local path; uploadFiles opens new File(getName()) as the file to
        // send.
        file.setName(path);
        file.setType(type);
        file.setAudioTime(duration);
        file.setStatus(1);
        return file;
    }

    /** Uploads every file, then sends the report once all are stored. */
    public void uploadFiles(List<ClueFiles> files) {
        mView.showLoadingDialog();
        // Ids left from an earlier, unfinished batch are dropped, so the count below covers only
        // this list.
        mUploaded.clear();
        for (ClueFiles file : files) {
            UploadHelper.uploadClueFile(file, new File(file.getName()), ApiConstants.getClueFileUrl(), new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // The upload callback may run off the main thread, so the view is touched only
                    // through mHandler.
                    mHandler.post(() -> {
                        mView.dismissLoadingDialog();
                        mView.responseError(-1, "请求错误，请检查网络");
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    BaseJson json = mGson.fromJson(response.body().string(), BaseJson.class);
                    mHandler.post(() -> {
                        // A non-zero code or an empty list stops this file. The file is not added,
                        // so the count never reaches the list size and the report is not sent.
                        if (json.getCode() != 0 || json.getList() == null || json.getList().size() == 0) {
                            mView.dismissLoadingDialog();
                            mView.responseError(json.getCode(), json.getError());
                            return;
                        }
                        JsonObject stored = json.getList().get(0).getAsJsonObject();
                        // The first entry in the server's list carries the stored id, which is
                        // written onto the same ClueFiles object the caller passed in.
                        file.setFileId(stored.get("fileId").getAsString());
                        mUploaded.add(file);
                        // With three files, the third successful reply brings the size to 3 and
                        // triggers the submit, in whatever order the replies arrive.
                        if (mUploaded.size() == files.size()) {
                            submitReport();
                        }
                    });
                }
            });
        }
    }

    /** Sends the text and place with the ids of the uploaded files, by kind. */
    public void submitReport() {
        Map<String, String> message = mView.getReportMessage();
        List<String> images = new ArrayList<>(), videos = new ArrayList<>(), audios = new ArrayList<>(), times = new ArrayList<>();
        for (ClueFiles file : mUploaded) {
            // PHOTO goes to images, VIDEO to videos, and any other type to audios along with its
            // length. For example, a photo with id p1 and a 12 s voice note with id v1 give images
            // p1, no videos, audios v1 and times 12.
            if (file.getType() == PHOTO) images.add(file.getFileId());
            else if (file.getType() == VIDEO) videos.add(file.getFileId());
            else {
                audios.add(file.getFileId());
                times.add(String.valueOf(file.getAudioTime()));
            }
        }
        mModel.submitReport(message.get("content"), message.get("lat"), message.get("lng"), message.get("address"),
                String.join(",", images), String.join(",", videos), String.join(",", audios), String.join(",", times),
                new BaseCallback(mView) {
                    @Override
                    public void responseSuccess(BaseJson baseJson) {
                        // Clearing after the report is accepted stops a later submit from
                        // resending these ids.
                        mUploaded.clear();
                        mView.schoolReportSuccess();
                    }
                });
    }
}
