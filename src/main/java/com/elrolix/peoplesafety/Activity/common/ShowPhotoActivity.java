package com.elrolix.peoplesafety.Activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SdCard;

import java.io.File;

/**
 * The app's capture screen: takes a photo (and, unless opened for photos only, records a video)
 * with the phone's camera and hands the file back to the screen that opened it: extras "url"
 * (the file's path) and "type" (1 a photo, 2 a video). The files go to imgPath / videoPath when a
 * screen set them (the clue drafts' folder), else to the app's picture and video folders.
 */
public class ShowPhotoActivity extends BaseActivity {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * The request code of start() and startPhotoCapture() (Constant.REQUEST_CODE_CAMARE).
     */
    public static final int REQUEST_PHOTO = 223;
    private static final String EXTRA_PHOTO_ONLY = "photo_only";
    private static final int CAPTURE_PHOTO = 1;
    private static final int CAPTURE_VIDEO = 2;
    /**
     * Where the next photo / video goes; reset to the app's folders after each capture screen.
     */
    public static String imgPath;
    public static String videoPath;
    private File file;
    private String folderImg;
    private String folderVideo;

    /**
     * A photo; the result comes with REQUEST_PHOTO.
     */
    public static void start(Activity activity) {
        startPhotoCapture(activity);
    }

    /**
     * A photo; the result comes with REQUEST_PHOTO.
     */
    public static void startPhotoCapture(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ShowPhotoActivity.class)
                .putExtra(EXTRA_PHOTO_ONLY, true), REQUEST_PHOTO);
    }

    /**
     * A photo or a video; the result comes with requestCode.
     */
    public static void startCapture(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ShowPhotoActivity.class), requestCode);
    }

    /**
     * A photo or a video; the result comes with requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        startCapture(activity, requestCode);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_show_photo;
    }

    @Override
    protected void initView() {
        folderImg = imgPath != null ? imgPath : SdCard.getImg();
        folderVideo = videoPath != null ? videoPath : SdCard.getVideo();
        imgPath = null;
        videoPath = null;
        TextView record = findViewById(R.id.show_photo_video_tv);
        record.setVisibility(getIntent().getBooleanExtra(EXTRA_PHOTO_ONLY, false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.show_photo_take_tv).setOnClickListener(v -> capture(MediaStore.ACTION_IMAGE_CAPTURE,
                new File(folderImg, "IMG_" + System.currentTimeMillis() + ".jpg"), CAPTURE_PHOTO));
        record.setOnClickListener(v -> capture(MediaStore.ACTION_VIDEO_CAPTURE,
                new File(folderVideo, "VID_" + System.currentTimeMillis() + ".mp4"), CAPTURE_VIDEO));
        findViewById(R.id.show_photo_cancel_tv).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }

    private void capture(String action, File target, int requestCode) {
        file = target;
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", target);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (requestCode == CAPTURE_VIDEO) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || file == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("url", file.getAbsolutePath());
        result.putExtra("type", requestCode == CAPTURE_VIDEO ? TYPE_VIDEO : TYPE_PHOTO);
        setResult(RESULT_OK, result);
        finish();
    }
}
