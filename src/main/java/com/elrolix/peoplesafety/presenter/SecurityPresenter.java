/*
 * Runs a safety session: it records audio, cuts the growing recording into pieces and uploads
 * them, and reports the session start, events, end and map images to the server, passing each
 * result to a SecurityView. attach stores the view and starts recording at once, and startTimer
 * then drives a one-second tick. That tick adds to elapsedMillis and, on each whole 30 seconds,
 * reads the new bytes of the recording file on a worker thread. Those bytes go up as an audio
 * file, and the returned id is then posted with safeId, the view's location info and the begin and
 * over times of that piece. lastReadOffset, beginRecordTime and overRecordTime are shared by the
 * timer, the worker threads and the upload callbacks, so the file read and the offset rollback
 * both lock on the presenter.
 */
package com.elrolix.peoplesafety.presenter;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SafeBeginInfo;
import com.elrolix.peoplesafety.model.FileUploadModel;
import com.elrolix.peoplesafety.model.SecurityModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecurityPresenter extends BasePresenter implements AudioRecoderUtils.OnAudioStatusUpdateListener {

    private static final String TAG = "SecurityPresenter";
    /**
     * Length of one uploaded piece: a read starts only when the elapsed count is a positive whole
     * multiple of this.
     */
    private static final int SEGMENT_MS = 30000;
    /**
     * A tail read at recorder stop is skipped when the total counted time is below this, not the
     * time since the last piece.
     */
    private static final int MIN_SEGMENT_MS = 2000;
    /**
     * Span of one RecordTimer run at one-second ticks; onFinish starts it again, so this does not
     * limit the session length.
     */
    private static final int TIMER_TOTAL_MS = 3600000;

    private SecurityView view;
    private SecurityModel securityModel;
    private AudioRecoderUtils recorder;
    private RecordTimer recordTimer;

    private String safeId;
    private FileInputStream audioStream;
    private byte[] audioBuffer;
    /**
     * Byte position in the recording file up to which audio has already been taken for upload; set
     * to 0 for each new recording and moved back when an upload fails.
     */
    private long lastReadOffset;
    /**
     * Counted session time, grown by 1000 on each timer tick and once more on recorder stop;
     * setElapsedMillis can seed it.
     */
    private long elapsedMillis = 0;

    private String fileName;
    /**
     * Start and end wall-clock times of the piece being uploaded; beginRecordTime is reset after
     * each successful audio upload and overRecordTime is refreshed on every tick.
     */
    private long beginRecordTime;
    private long overRecordTime;
    private Map<Long, SecurityModel.AudioRecord> recordCache = new HashMap<>();

    /**
     * getRecordInfo must return at least three entries, read as address at index 0, latitude at 1
     * and longitude at 2.
     */
    public interface SecurityView extends LoadingView {
        void onSessionExpired();

        void onImageUploadFailed();

        void onBytesRead(int length);

        String[] getRecordInfo();

        void onElapsed(long elapsed);

        void onSafeInfoSubmitted(String content);

        void onStatus(String s, String s1);

        void onSafeBegin(String safeId, SafeBeginInfo info);

        void onSegment(long elapsed, String fileName);

        void onAudioUploaded(String fileId);

        void onImageUploaded(String fileId);

        void onSafeEnded();
    }

    /**
     * Call this before the request and recording methods, since they use the view and recorder set
     * here; recording starts right away, while the tick timer waits for startTimer.
     */
    public void attach(SecurityView securityView) {
        this.view = securityView;

        initRecorder();
        startRecording();
    }

    /**
     * The recorder is created once and this presenter is registered as its listener, so recorder
     * stop events reach onStop.
     */
    private void initRecorder() {
        if (recorder == null) {
            recorder = new AudioRecoderUtils();
        }

        recorder.setOnAudioStatusUpdateListener(this);
    }

    /**
     * Marks the start of the first piece and starts the tick timer; the timer object is made once
     * and reused on later calls.
     */
    public void startTimer() {
        beginRecordTime = System.currentTimeMillis();
        if (recordTimer == null) recordTimer = new RecordTimer();
        recordTimer.start();
    }

    /**
     * Begins a new recording file, so the read offset goes back to 0; fileName keeps the path the
     * recorder returned, which the tick reads use.
     */
    public void startRecording() {
        lastReadOffset = 0;
        beginRecordTime = System.currentTimeMillis();
        fileName = recorder.setFileName("SafeRecord");
        recorder.startRecord();
    }

    public void stopRecording() {
        recorder.stopRecord();
    }

    /**
     * Synchronized like readAudioFile, so stamping the end time and stopping the timer and
     * recorder cannot interleave with a read on a worker thread.
     */
    public synchronized void finishRecording() {
        overRecordTime = System.currentTimeMillis();
        if (recordTimer != null) recordTimer.cancel();
        recorder.stopRecord();

    }

    public void submitSafeBegin(String voiceAddress, String latitude, String longitude, String name, String province, String city
            , String district, String street, String remark, String safeType) {

        if (securityModel == null) securityModel = new SecurityModel(view.getActContext());
        securityModel.createSafelyRecord(remark, voiceAddress, SpHelper.getInstance().getToken(),
                latitude, longitude, name, province, city, district, street, safeType,
                new Callback<BaseJson>() {

                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson baseJson = response.body();
                        EventBusHelper.handleBaseJson(baseJson);

                        if (baseJson != null) {

                            int code = baseJson.getCode();
                            // Code 0 is success: the returned object becomes a SafeBeginInfo, its
                            // XMPP server value is stored as the system user name, and its id
                            // becomes safeId for every later call.
                            if (code == 0) {

                                JsonElement element = baseJson.getObj();
                                SafeBeginInfo safeBeginInfo = gson.fromJson(element.toString(), SafeBeginInfo.class);
                                SpHelper.getInstance().setSysUserName(safeBeginInfo.getXmppServer());
                                safeId = safeBeginInfo.getId();

                                view.onSafeBegin(safeId, safeBeginInfo);

                            } else if (code == 1044) {
                                // Code 1044 goes to onSessionExpired instead of the generic error
                                // path; a null body gets error code -1 with a fixed message.
                                view.onSessionExpired();

                            } else {
                                view.responseError(code, baseJson.getError());
                            }
                        } else view.responseError(-1, "网络开小差了，请稍候再试");
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        view.requestFailure(t);
                    }
                });
    }

    public void setSafeId(String safeId) {
        this.safeId = safeId;
    }

    /**
     * Posts the STOMP upload event on the default EventBus only when the stored
     * IS_NEED_UPDATE_COORDINETE value is not true.
     */
    public void requestCoordinateUpdate() {
        if (!Boolean.valueOf(SpHelper.getInstance().getBoolean("IS_NEED_UPDATE_COORDINETE"))) {
            EventBusMessage message = new EventBusMessage(EventBusHelper.STOMP_END_POINT_UPLOAD);
            EventBus.getDefault().post(message);
        }
    }

    /**
     * Adds one event to the session named by safeId; content is handed back to the view on success
     * so it knows which event was saved.
     */
    public void submitSafeEvent(String content, String latitude, String longitude, String name, String extra, String infoType) {
        if (securityModel == null) securityModel = new SecurityModel(view.getActContext());

        securityModel.saveSafelyContent(SpHelper.getInstance().getToken(), safeId, content, latitude, longitude, name, extra, infoType,
                new Callback<BaseJson>() {

                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson baseJson = response.body();
                        EventBusHelper.handleBaseJson(baseJson);

                        // The view hears of success only when AppUtils.setBaseView returns true
                        // for this response.
                        if (AppUtils.setBaseView(baseJson, view)) {
                            view.onSafeInfoSubmitted(content);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        Lg.i(TAG, "---onFailure===" + t.getMessage());
                        view.requestFailure(t);
                    }
                });
    }

    /**
     * Sends the metadata of an uploaded audio piece, with begin and over times as millisecond
     * strings; the response goes only through AppUtils.setBaseView, and a failure goes to
     * requestFailure.
     */
    private void uploadAudioInfo(String safeId, String latitude, String lngitude, String address, String fileId, String beginRecordTime, String overRecordTime) {

        if (securityModel == null) securityModel = new SecurityModel(view.getActContext());

        securityModel.uploadAudioRecord(safeId, latitude, lngitude, address, fileId, beginRecordTime, overRecordTime,
                new Callback<BaseJson>() {

                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson baseJson = response.body();
                        if (baseJson != null) {
                            Lg.i(TAG, "onResponse: 上传音频结果  上传音频结果" + baseJson.error);
                        }
                        AppUtils.setBaseView(baseJson, view);
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        Lg.i(TAG, "onResponse: 上传音频错误  上传音频错误  上传音频错误" + t.getMessage());
                        view.requestFailure(t);
                    }
                });
    }

    private void uploadAudio(byte[] audioBytes) {
        // Called while readAudioFile holds the lock, right after the offset moved past these bytes.
        final long segmentEnd = lastReadOffset;
        FileUploadModel fileModel = new FileUploadModel(context);
        // Posts the bytes as an audio file; on code 0 the first entry of the returned array
        // carries the file id.
        fileModel.uploadAudio("audio/*", "19", audioBytes, new Callback<BaseJson>() {

            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);

                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        JsonArray array = baseJson.getObj().getAsJsonArray();
                        JsonObject audioObject = array.get(0).getAsJsonObject();
                        String fileId = audioObject.get("fileId").getAsString();

                        view.onAudioUploaded(fileId);

                        Lg.i(TAG, "onResponse:      mBeginRecordTime="+ TimeUtils.getTime(beginRecordTime)+"\n    mOverRecordTime="+TimeUtils.getTime(overRecordTime));
                        // Location comes from the view at callback time, and the times bound the
                        // piece just sent, for example 30000 ms apart for a full segment;
                        // beginRecordTime then moves to now for the next piece.
                        uploadAudioInfo(safeId, view.getRecordInfo()[1], view.getRecordInfo()[2], view.getRecordInfo()[0], fileId, beginRecordTime + "", overRecordTime + "");
                        beginRecordTime=System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                Lg.i(TAG, "onFailure: ");
                // Locks on the presenter because readAudioFile, which moves lastReadOffset, is
                // synchronized on it too; for example, after a failed 32000-byte piece ending at
                // 48000 the offset returns to 16000.
                synchronized (SecurityPresenter.this) {
                    // Unless a later read has moved on, the next read picks these bytes up again.
                    if (lastReadOffset == segmentEnd) lastReadOffset = segmentEnd - audioBytes.length;
                }
            }
        });
    }

    /**
     * Ends the session by sending safeId with the given safelyId through shareSafely; code 0
     * reports onSafeEnded, and any other code or a null body reports an error.
     */
    public void submitSafeEnd(String safelyId) {

        if (securityModel == null) securityModel = new SecurityModel(view.getActContext());

        securityModel.shareSafely(SpHelper.getInstance().getToken(), safeId, safelyId,
                new Callback<BaseJson>() {

                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson baseJson = response.body();
                        EventBusHelper.handleBaseJson(baseJson);

                        if (baseJson != null) {
                            int code = baseJson.getCode();
                            if (code == 0) view.onSafeEnded();
                            else view.responseError(code, baseJson.getError());

                        } else view.responseError(-1, "网络开小差了，请稍候再试");
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        view.requestFailure(t);
                    }
                });
    }

    // Uploads the newly recorded part every full 30 seconds
    public void uploadSegmentIfDue(long elapsed, String fileName) {

        // Worked case: ticks at 30000 and 60000 start a read, 31000 does not. If setElapsedMillis
        // seeded a value off the 1000 grid, such as 1500, no tick lands on a multiple of 30000 and
        // no piece is read. Each read gets its own new thread because it does file I/O.
        if (elapsed >= SEGMENT_MS && elapsed % SEGMENT_MS == 0) {
            Runnable runnable = createReadTask(fileName);
            new Thread(runnable).start();
        }
    }

    public void uploadTailIfDue(long elapsed, String fileName) {
        // For example, a stop after one tick reaches 2000 and still reads the tail, but a stop
        // with no ticks reaches only 1000 and reads nothing.
        if (elapsed < MIN_SEGMENT_MS) return;
        Runnable runnable = createReadTask(fileName);
        new Thread(runnable).start();
    }

    /**
     * The task holds the path passed in, not the field, so a later startRecording does not change
     * which file it reads.
     */
    public Runnable createReadTask(String fileName) {
        return () -> readAudioFile(fileName);
    }

    // Reads the bytes appended to the recording since the last read and uploads them
    private synchronized void readAudioFile(String path) {


        try {
            // A fresh stream is opened each time; at position 0, available() on a file stream
            // gives the file length, used here as the current size.
            audioStream = new FileInputStream(path);
            long fileSize = audioStream.available();

            // For example, a 48000-byte file with offset 16000 gives 32000 bytes to read; a size
            // equal to the offset means nothing new, and the early return still closes the stream
            // in finally.
            int segmentSize = (int) (fileSize - lastReadOffset);
            if (segmentSize == 0) return;
            // Because finally clears the field, each read gets a new array, so the array handed to
            // the asynchronous upload is never overwritten by a later read.
            if (audioBuffer == null || audioBuffer.length != segmentSize) {
                audioBuffer = new byte[segmentSize];
            }

            audioStream.skip(lastReadOffset);
            audioStream.read(audioBuffer);

            // The offset moves before uploadAudio runs, so uploadAudio records this value as the
            // end of the piece for its rollback check.
            lastReadOffset = fileSize;
            uploadAudio(audioBuffer);
            view.onBytesRead(segmentSize);
        } catch (FileNotFoundException e) {
            Lg.i(TAG, "---runTime=FileNotFoundException==" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Lg.i(TAG, "---runTime=IOException==" + e.getMessage());
            e.printStackTrace();
            try {
                audioStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        } finally {
            audioBuffer = null;

            try {
                if (audioStream != null) audioStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onUpdate(double db, long time) {
    }

    @Override
    public void onStop(String filePath, String status, long mRecordTime) {
        Lg.i(TAG, "onStop:onStop ");
        tickAndUpload();
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onShort() {
    }

    @Override
    public void start2() {
    }

    /**
     * Timer tick body: it stamps the current piece's end, adds one second and may start a piece
     * upload before telling the view the new total.
     */
    private void tickElapsed() {
        overRecordTime = System.currentTimeMillis();

        elapsedMillis += 1000;
        uploadSegmentIfDue(elapsedMillis, fileName);
        view.onElapsed(elapsedMillis);
    }

    /**
     * Counts down one hour at one-second intervals; each tick calls into the presenter, and
     * onFinish restarts the same instance held in recordTimer.
     */
    private class RecordTimer extends CountDownTimer {

        public RecordTimer() {
            this(TIMER_TOTAL_MS, 1000);
        }

        private RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickElapsed();
        }

        @Override
        public void onFinish() {
            // After one hour the timer restarts, and its first tick counts the last second, so the
            // elapsed count has no upper limit.
            recordTimer.start();
        }
    }


    /**
     * Like tickElapsed, but for recorder stop: the tail upload uses the 2000 ms threshold instead
     * of the 30-second boundary, and the view gets no onElapsed.
     */
    private void tickAndUpload() {
        overRecordTime = System.currentTimeMillis();
        elapsedMillis += 1000;
        uploadTailIfDue(elapsedMillis, fileName);
    }


    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    /**
     * Success is code 201, with the id read from the first list entry; a transport failure, any
     * other code or a null parse result all go to onImageUploadFailed.
     */
    public void uploadBitmap(Bitmap bitmap) {


        SafeGuardUtils.uploadMapImage(bitmap, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                view.onImageUploadFailed();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {

                String json = response.body().string();
                BaseJson baseJson = gson.fromJson(json, BaseJson.class);
                EventBusHelper.handleBaseJson(baseJson);


                if (baseJson != null) {
                    int code = baseJson.getCode();
                    if (code == 201) {

                        JsonElement element = baseJson.getList().get(0);
                        String fildId = element.getAsJsonObject().get("id").getAsString();
                        view.onImageUploaded(fildId);

                    } else view.onImageUploadFailed();

                } else view.onImageUploadFailed();
            }
        });

    }


}
