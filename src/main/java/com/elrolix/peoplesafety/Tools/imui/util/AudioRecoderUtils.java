/*
 * Records voice messages with Android's MediaRecorder. startRecord prepares an AMR-NB recorder
 * that writes to a new file named by timestamp, and starts a main-thread tick that reports
 * loudness and elapsed time every 100 ms. stopRecord and cancelRecord both go through release,
 * which halts the tick and frees the recorder. The recorder field doubles as the recording flag:
 * it is non-null exactly while a recording runs, so startRecord is ignored while one runs, and
 * stopRecord and cancelRecord are ignored when none does.
 */
package com.elrolix.peoplesafety.Tools.imui.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Utils.Lg;

import java.io.File;

/**
 * The chat's voice recorder: records the microphone to an AMR file in the chat's audio folder;
 * while it records the listener hears the loudness (dB) and the time so far every 100 ms, and the
 * file when it stops.
 */
public class AudioRecoderUtils {
    private static final String TAG = "AudioRecoderUtils";
    private static final int SPACE = 100;
    /**
     * The folder of the chat's recordings (cleared with the app's cache).
     */
    public static final String CHAT_AUDIO_PATH =
            PeopleSafetyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/chat_audio/";

    public interface OnAudioStatusUpdateListener {
        /**
         * db the loudness, time the milliseconds recorded so far.
         */
        void onUpdate(double db, long time);

        /**
         * time the recording's length in milliseconds, filePath where it is.
         */
        void onStop(long time, String filePath);

        void onError();
    }

    private final String folderPath;
    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private boolean stopFailed;
    private OnAudioStatusUpdateListener listener;
    /**
     * Bound to the main looper, so the tick and the listener's onUpdate run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateMicStatus = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            double db = 0;
            try {
                // getMaxAmplitude gives the peak since its previous call, and 20·log10 of it turns
                // 1000 into 60 dB. A peak of 0 or 1 keeps db at 0 rather than an infinite or zero
                // logarithm.
                int ratio = recorder.getMaxAmplitude();
                if (ratio > 1) {
                    db = 20 * Math.log10(ratio);
                }
            } catch (RuntimeException e) {
                Lg.e(TAG, "---getMaxAmplitude===" + e);
            }
            if (listener != null) {
                listener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            // Reposts itself, so ticks continue until release removes the callback.
            handler.postDelayed(this, SPACE);
        }
    };

    public AudioRecoderUtils() {
        this(CHAT_AUDIO_PATH);
    }

    public AudioRecoderUtils(String folderPath) {
        // Ensures a trailing slash, so "/a/b" and "/a/b/" both let file names be joined on
        // directly.
        this.folderPath = folderPath.endsWith("/") ? folderPath : folderPath + "/";
        File folder = new File(this.folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        // Named by the start time in milliseconds; the path is kept for stopRecord and
        // cancelRecord.
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            handler.postDelayed(updateMicStatus, SPACE);
        } catch (Exception e) {
            Lg.e(TAG, "---startRecord===" + e);
            // release also clears recorder, so a failed start leaves isRecording false and a later
            // startRecord can try again.
            release();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Stops and keeps the recording; returns its length in milliseconds (0 when none ran).
     */
    public long stopRecord() {
        if (recorder == null) {
            return 0;
        }
        // The length is taken before release, so it does not include the time spent stopping.
        long time = System.currentTimeMillis() - startTime;
        release();
        // MediaRecorder.stop throws when nothing valid was recorded, for example when it is
        // stopped right after starting. That file is then deleted and the listener gets onError
        // instead of onStop.
        if (stopFailed) {
            new File(filePath).delete();
            if (listener != null) {
                listener.onError();
            }
            return 0;
        }
        if (listener != null) {
            listener.onStop(time, filePath);
        }
        return time;
    }

    /**
     * Stops and deletes the recording.
     */
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        // Unlike stopRecord, no listener callback is made.
        release();
        new File(filePath).delete();
    }

    private void release() {
        // The pending tick is removed first, so none runs against a recorder that is being torn
        // down.
        handler.removeCallbacks(updateMicStatus);
        if (recorder != null) {
            // Reset on each release, so an earlier failed stop does not mark this one.
            stopFailed = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Lg.e(TAG, "---stop===" + e);
                stopFailed = true;
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
}
