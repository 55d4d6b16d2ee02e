/*
 * Helpers for the reporting screens. openFullImage records a thumbnail's on-screen position and
 * size, posts them as a sticky EventBus event and starts FullImageActivity. uploadFile posts one
 * clue attachment and its fields as a multipart form through OkHttp. takePhoto launches the system
 * camera with an output target that depends on the API level. getImageFile gives a cache path for
 * an image id. The methods share no state, so they can be called in any order.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 上报相关工具类
 */
public class ClueUtil {

    private static final String TAG = "ClueUtil";

    /**
     * 查看大图
     */
    public static void openFullImage(Activity activity, View imgView, String imgUrl) {
        // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels. Together
        // with the view's width and height, these describe where the thumbnail sits.
        int[] location = new int[2];
        imgView.getLocationOnScreen(location);

        FullImageInfo fullImageInfo = new FullImageInfo();
        fullImageInfo.setLocationX(location[0]);
        fullImageInfo.setLocationY(location[1]);
        fullImageInfo.setWidth(imgView.getWidth());
        fullImageInfo.setHeight(imgView.getHeight());
        fullImageInfo.setImageUrl(imgUrl);
        // The event is posted sticky so that it stays available to a subscriber that registers
        // after the post.
        EventBus.getDefault().postSticky(fullImageInfo);

        Intent intent = new Intent(activity, FullImageActivity.class);
        activity.startActivity(intent);
        // Passing zero for both animations suppresses the default window transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 上传文件
     *
     * @param file     ClueFiles model
     * @param f        File
     * @param url      上传地址
     * @param callback 回调
     */
    public static void uploadFile(ClueFiles file, File f, String url, Callback callback) {
        // A null file returns at once, and the callback is never invoked in that case.
        if (f == null) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body;

        // 15: 图片, 14: 视频, 28: 音频
        if (file.getType() == Constant.UPLOAD_FILE_TYPE_PHOTO) {
            // The clue type selects the media type of the file part. Any type other than the three
            // constants is sent as application/octet-stream.
            body = RequestBody.create(MediaType.parse("image/jpg"), f);
        } else if (file.getType() == Constant.UPLOAD_FILE_TYPE_VIDEO) {
            body = RequestBody.create(MediaType.parse("video/*"), f);
        } else if (file.getType() == Constant.UPLOAD_FILE_TYPE_VOICE) {
            body = RequestBody.create(MediaType.parse("audio/*"), f);
        } else {
            body = RequestBody.create(MediaType.parse("application/octet-stream"), f);
        }

        MultipartBody requestBody = null;
        try {
            // The plain "name" field carries the raw file name, while the file part's filename is
            // URL-encoded as UTF-8. For example, "a b.jpg" becomes "a+b.jpg" in the part header.
            requestBody = builder.addFormDataPart("type", file.getType() + "")
                    .addFormDataPart("time", file.getTime())
                    .addFormDataPart("name", f.getName())
                    .addFormDataPart("audioTime", file.getAudioTime() + "")
                    .addFormDataPart("address", file.getAddress())
                    .addFormDataPart("latlng", file.getLatlng())
                    .addFormDataPart("files", URLEncoder.encode(f.getName(), "UTF-8"), body)
                    .build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The stored token travels in the APP_TOKEN header of every upload.
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .addHeader("APP_TOKEN", SpHelper.getInstance().getToken())
                .build();

        // A new client is built for each upload with a 60-second connect timeout. Read and write
        // timeouts stay at OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).build();
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's background threads, so the callback's methods are
        // not called on the main thread.
        call.enqueue(callback);
    }

    /**
     * 拍照
     */
    public static void takePhoto(Activity activity, int requestCode, File imageFile) {
        if (imageFile == null) {
            Lg.i(TAG, "Image file parameter is null.");
            // The fallback file is named after the current time in milliseconds and is placed in
            // the external storage root.
            imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        Lg.i(TAG, "---currentapiVersion===" + currentapiVersion);
        // 调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (currentapiVersion < 24) {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定照片保存路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        } else {
            if (!imageFile.exists())
                try {
                    // The file is created first so that a real file exists at the DATA path
                    // registered with MediaStore.
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        // The result arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取缓存目录下的图片文件
     *
     * @param fileId   文件id
     */
    public static File getImageFile(Context mContext, long fileId) {
        File imageFile = null;
        // The external cache is used when external storage is mounted or is not removable.
        // Otherwise the internal cache is used. The name is the id plus ".png", so id 42 always
        // maps to 42.png in the chosen directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            imageFile = new File(mContext.getExternalCacheDir(), fileId + ".png");
        } else {
            imageFile = new File(mContext.getCacheDir(), fileId + ".png");
        }

        return imageFile;
    }
}
