/*
 * Plays one video from the video_url extra in a VideoView as soon as the screen is built. A URL
 * containing http is opened as a URI with an APP_TOKEN header taken from stored preferences;
 * anything else is played as a file path.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：
 * 播放流媒体播放
 */
public class OnlineVideoPalyActivity extends BaseActivity {

    private static final java.lang.String TAG = "OnlineVideoPalyActivity";
    @BindView(R.id.video_view)
    VideoView videoView;
    private String mVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_online_video_paly;
    }

    /**
     * setVideoURI with a header map is public only from API 21, and this annotation records that.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        mVideoUrl = getIntent().getStringExtra("video_url");
        Lg.i(TAG, "---mVideoUrl===" + mVideoUrl);
        // This is a substring test, so https addresses, and any local path containing http, take
        // the header branch.
        if (mVideoUrl.contains("http")) {
            // 设置token播放远程资源
            Map<java.lang.String, java.lang.String> headers = new HashMap<>();
            headers.put("APP_TOKEN", SpHelper.getInstance().getToken());
            Uri uri = Uri.parse(mVideoUrl);
            videoView.setVideoURI(uri, headers);
        } else {
            videoView.setVideoPath(mVideoUrl);
        }
        videoView.start();

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void responseError(int i, String s) {

    }
}
