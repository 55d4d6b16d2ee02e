package com.elrolix.peoplesafety.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The verify screens' photos: where a capture goes, the system camera and gallery, compressing a
 * photo, and uploading the face and ID-card photos to the hub's real-name registration.
 */
public class ImageUploadHelper {
    /** The registration code of a first verification (CompareActivity's default totp). */
    private static final String FIRST_TOTP = "000000";

    /** The hub's address (the current hub host, else the environment's hub), ending in '/'. */
    public static String getHubHost(Context context) {
        String host = SpHelper.getInstance().getHubCurrentHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        if (ApiConstants.ENV_DEV.equals(ApiConstants.currentEnv)) {
            return ApiConstants.HUB_DEV_URL;
        }
        return ApiConstants.ENV_TEST.equals(ApiConstants.currentEnv) ? ApiConstants.HUB_TEST_URL : ApiConstants.HUB_URL;
    }

    /** The file a face photo taken at this time goes to, or null without storage. */
    public static File getHeaderFile(Context context, long time) {
        File dir = context.getExternalFilesDir("verify");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "verify");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "head_" + time + ".jpg");
    }

    /** Opens the camera app to take a photo into the file. */
    public static void captureImage(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the gallery to pick a photo. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** A readable path for a picked photo: a file Uri's path, or the content copied to the cache. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copied below
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return copy.getPath();
    }

    /**
     * Shrinks the photo on a worker thread so its longer side is at most maxSide pixels, saved as
     * a JPEG beside it; the handler gets message 2 with the new path (the old path if it cannot
     * be read).
     */
    public static void compressImageFileAsync(final String path, final int maxSide, final Handler handler) {
        new Thread(() -> {
            String result = path;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                File out = new File(path.replaceAll("\\.jpg$", "") + "_c.jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    result = out.getPath();
                } catch (IOException e) {
                    result = path;
                }
            }
            handler.obtainMessage(2, result).sendToTarget();
        }).start();
    }

    /**
     * Sends the photos (each under its type: 1 face, 2 ID card) to the hub's real-name registration,
     * with the totp the verify screen (the context) was started with.
     */
    public static void uploadImages(Map<File, String> files, Context context, Callback callback) {
        String totp = context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("totp") : null;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<File, String> entry : files.entrySet()) {
            body.addFormDataPart(entry.getValue(), entry.getKey().getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), entry.getKey()));
        }
        Request request = new Request.Builder()
                .header("APP_TOKEN", SpHelper.getInstance().getToken())
                .url(getHubHost(context) + "api/reg/addPartnerUser/" + (TextUtils.isEmpty(totp) ? FIRST_TOTP : totp))
                .post(body.build())
                .build();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        httpClient.newCall(request).enqueue(callback);
    }
}
