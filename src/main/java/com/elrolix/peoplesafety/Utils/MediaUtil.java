package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a video on a SurfaceView with MediaPlayer; the seek bar (if any) follows the playback and
 * the play icon shows while it is paused. The listener hears the player's prepared, size and
 * completion events.
 */
public class MediaUtil implements SurfaceHolder.Callback {
    private static final String TAG = "MediaUtil";

    public interface OnMediaListener {
        void onPrepared(MediaPlayer mp);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        void onCompletion(MediaPlayer mp);
    }

    private final SurfaceView surfaceView;
    private final SeekBar seekBar;
    private final ImageView playButton;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private OnMediaListener listener;
    private boolean prepared;
    private boolean playWhenPrepared;

    public MediaUtil(SurfaceView surfaceView, SeekBar seekBar, ImageView playButton, Context context) {
        this.surfaceView = surfaceView;
        this.seekBar = seekBar;
        this.playButton = playButton;
        this.context = context;
        surfaceView.getHolder().addCallback(this);
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.listener = listener;
    }

    public void initVideo(String url) {
        release();
        player = new MediaPlayer();
        prepared = false;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(mp);
            }
            if (playWhenPrepared) {
                onStartPlay();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        try {
            player.setDataSource(url);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Lg.e(TAG, "---initVideo===" + e);
        }
    }

    public void isVisible(boolean visible) {
        surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void onStartPlay() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        followProgress();
    }

    public void onPause() {
        playWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        release();
    }

    private void followProgress() {
        if (seekBar == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    seekBar.setProgress(player.getCurrentPosition());
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
