package com.elrolix.peoplesafety.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder; the listener hears progress and the outcome on the main thread.
 */
public class DownloadHelper {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    if (body != null) body.close();
                    mainHandler.post(listener::onDownloadFailed);
                    return;
                }
                File folder = new File(dir);
                folder.mkdirs();
                File file = new File(folder, fileName);
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            int progress = (int) (done * 100 / total);
                            mainHandler.post(() -> listener.onDownloading(progress));
                        }
                    }
                } catch (IOException e) {
                    mainHandler.post(listener::onDownloadFailed);
                    return;
                }
                mainHandler.post(() -> listener.onDownloadSuccess(file.getAbsolutePath()));
            }
        });
    }
}
