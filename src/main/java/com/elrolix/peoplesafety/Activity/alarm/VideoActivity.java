/*
 * Plays one video full-screen through MediaUtil and closes when playback ends. Shortly after the
 * views are found, startPlayback reads the intent extras, chooses the URL and starts the player.
 * onPrepared then sizes the seek bar and hides the loading dialog. Tapping the surface toggles
 * between pause and play. The player is released on back press, on completion and on destroy.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.MediaUtil;
import com.elrolix.peoplesafety.api.ApiConstants;

public class VideoActivity extends BaseActivity implements MediaUtil.OnMediaListener {
    private static final String TAG = "VideoActivity";
    SurfaceView surfaceView;
    ImageView playButton;
    SeekBar seekBar;

    String videoUrl;
    MediaUtil mediaUtil;

    @Override
    protected void initView() {
        surfaceView = findViewById(R.id.surface);
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.video_sb);
        showLoadingDialog("正在加载视频......");
        // Playback starts 100 ms later on this thread's looper, after initView has returned. The
        // loading dialog stays visible in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayback();
            }
        }, 100);

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing shows the play button, and resuming hides it.
                if (mediaUtil.isPlaying()) {
                    mediaUtil.onPause();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    mediaUtil.onStartPlay();
                    playButton.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }


    @Override
    protected int setViewId() {
        return R.layout.activity_video;
    }

    private void startPlayback() {
        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("videoUrl");
        String videoId = getIntent().getStringExtra("videoId");
        Lg.i(TAG, "---type===" + type);
        Lg.i(TAG, "---videoUrl===" + url);
        Lg.i(TAG, "---videoId===" + videoId);
        // without a type the full URL is passed in; otherwise it is built from the file id
        if (TextUtils.isEmpty(type)) {
            videoUrl = url;
        } else {
            // For example, videoId "abc" gives getWebFileUrl() followed by "abc". The videoUrl
            // extra is ignored in this case.
            videoUrl = ApiConstants.getWebFileUrl() + videoId;
        }
        Lg.i(TAG, "---url===" + videoUrl);
        // mediaUtil is created here, so it stays null until the delayed start has run.
        mediaUtil = new MediaUtil(surfaceView, null, playButton, this);
        mediaUtil.initVideo(videoUrl);
        mediaUtil.isVisible(true);
        mediaUtil.setOnMediaListener(this);
        mediaUtil.onStartPlay();
    }

    private void releasePlayer() {
        // The null check and reset make a second release do nothing, for example when onDestroy
        // runs after onBackPressed.
        if (mediaUtil != null) {
            mediaUtil.onDestroy();
            mediaUtil = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Lg.i(TAG, "onPrepared=== " + mp.getDuration());
        // The duration is in milliseconds, so the seek bar covers the video length in ms, for
        // example 0 to 65000 for a 65 s clip.
        seekBar.setMax(mp.getDuration());
        seekBar.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Lg.i(TAG, "onVideoSizeChangedWWWWWWWWWWWWWWW:=-======= ");
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Lg.i(TAG, "onCompletionWWWWWWWWWWWWWWW:=-======= ");
        // Finishing on completion goes through onBackPressed, which releases the player before the
        // activity closes.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        super.onBackPressed();
    }
}
