package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.elrolix.peoplesafety.Utils.Lg;

/**
 * Plays one sound at a time (a recording of a clue, a chat's voice message, a warning tone): a new
 * sound stops the one playing; the listener hears when it ends.
 */
public class MediaManager {
    private static final String TAG = "MediaManager";
    private static MediaPlayer mediaPlayer;
    private static boolean paused;

    /**
     * Plays the file or address path; onCompletion (may be null) hears when it ends.
     */
    public static void playSound(Context context, String path, MediaPlayer.OnCompletionListener onCompletion) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                return false;
            });
        } else {
            mediaPlayer.reset();
        }
        paused = false;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setOnCompletionListener(onCompletion);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Lg.e(TAG, "---playSound===" + e);
        }
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    /**
     * Stops the sound playing, if any.
     */
    public static void playstop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Lg.e(TAG, "---playstop===" + e);
            }
            mediaPlayer.reset();
        }
        paused = false;
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
    }
}
