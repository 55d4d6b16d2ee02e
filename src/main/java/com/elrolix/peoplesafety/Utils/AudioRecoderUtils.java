package com.elrolix.peoplesafety.Utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone to an AAC file. While it records, the listener hears the loudness (dB)
 * and the time so far every 100 ms; when it stops it hears the file (or onShort when it lasted
 * less than two seconds, the file then deleted); a cancelled recording is deleted. A recorder that
 * can't start tells its ExceptionLisener.
 */
public class AudioRecoderUtils {
    private static final String TAG = "AudioRecoderUtils";
    private static final long MIN_TIME = 2000;
    private static final int SPACE = 100;

    public interface OnAudioStatusUpdateListener {
        /**
         * db the loudness, time the milliseconds recorded so far.
         */
        void onUpdate(double db, long time);

        /**
         * name the file's name, filePath where it is, time its length in milliseconds.
         */
        void onStop(String name, String filePath, long time);

        void onCancle();

        /**
         * The recording was shorter than two seconds and is dropped.
         */
        void onShort();
    }

    public interface ExceptionLisener {
        void startAudioFails(Exception e);
    }

    private final String folderPath;
    private String fileName = "record";
    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private OnAudioStatusUpdateListener listener;
    private ExceptionLisener exceptionLisener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateMicStatus = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            double db = 0;
            try {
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
            if (recorder != null) {
                handler.postDelayed(this, SPACE);
            }
        }
    };

    public AudioRecoderUtils() {
        this(SdCard.getAudio() + "/");
    }

    /**
     * folderPath ends with "/".
     */
    public AudioRecoderUtils(String folderPath) {
        this.folderPath = folderPath;
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void setExceptionLisener(ExceptionLisener exceptionLisener) {
        this.exceptionLisener = exceptionLisener;
    }

    /**
     * Names the next recordings; returns the path the next recording goes to.
     */
    public String setFileName(String name) {
        fileName = name;
        filePath = folderPath + fileName + "_" + System.currentTimeMillis() + ".aac";
        return filePath;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        if (filePath == null || new File(filePath).exists()) {
            setFileName(fileName);
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            handler.postDelayed(updateMicStatus, SPACE);
        } catch (Exception e) {
            Lg.e(TAG, "---startRecord===" + e);
            releaseRecorder();
            if (exceptionLisener != null) {
                exceptionLisener.startAudioFails(e);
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
        long time = System.currentTimeMillis() - startTime;
        String path = filePath;
        releaseRecorder();
        filePath = null;
        if (time < MIN_TIME) {
            new File(path).delete();
            if (listener != null) {
                listener.onShort();
            }
        } else if (listener != null) {
            listener.onStop(new File(path).getName(), path, time);
        }
        return time;
    }

    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        String path = filePath;
        releaseRecorder();
        filePath = null;
        if (path != null) {
            new File(path).delete();
        }
        if (listener != null) {
            listener.onCancle();
        }
    }

    private void releaseRecorder() {
        handler.removeCallbacks(updateMicStatus);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Lg.e(TAG, "---stop===" + e);
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
}
