/*
 * Records a video with the phone's camera app and returns its path. record() makes a new file
 * under SdCard.getVideo(), shares it through the app's FileProvider and starts the capture. A
 * successful result moves pendingFile into videoFile and shows the use button, which returns the
 * path with TYPE_UPLOAD.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SdCard;

import java.io.File;

/**
 * Records a video for a web page (CustomTopBarWebActivity's "拍摄视频"): the phone's camera records
 * into a file; "使用视频" hands it back as "url" (the file's path) with "type" 2 (upload it).
 */
public class ShowVideoActivity extends BaseActivity {
    private static final int REQUEST_RECORD = 1;
    /** The result's type: the recorded video is to be uploaded. */
    public static final int TYPE_UPLOAD = 2;

    private File videoFile;
    /**
     * The file of the capture in progress. It becomes videoFile only on success, so a cancelled
     * recording keeps the earlier video.
     */
    private File pendingFile;

    @Override
    protected int setViewId() {
        return R.layout.activity_show_video;
    }

    @Override
    protected void initView() {
        findViewById(R.id.show_video_record_btn).setOnClickListener(v -> record());
        findViewById(R.id.show_video_use_btn).setOnClickListener(v -> useVideo());
    }

    private void record() {
        // The millisecond timestamp gives each recording its own file name.
        pendingFile = new File(SdCard.getVideo(), "VID_" + System.currentTimeMillis() + ".mp4");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", pendingFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write to and read the content URI; without them it cannot
        // save into the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recording leaves the path text and the use button as they were.
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && pendingFile != null) {
            videoFile = pendingFile;
            ((TextView) findViewById(R.id.show_video_path_tv)).setText(videoFile.getName());
            findViewById(R.id.show_video_use_btn).setVisibility(View.VISIBLE);
        }
    }

    private void useVideo() {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("url", videoFile.getAbsolutePath())
                .putExtra("type", TYPE_UPLOAD));
        finish();
    }
}
