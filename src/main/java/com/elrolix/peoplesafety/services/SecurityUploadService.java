/*
 * Uploads one local file per started intent as a multipart form POST and announces the server's
 * file id on the event bus. startUpload queues an upload with isVideo false to the hub address.
 * startUploadTyped picks an address from its optional tag, stores it in the intent and queues an
 * upload with isVideo true. onHandleIntent copies that address into uploadUrl, turns the path into
 * a File and calls uploadFile, which picks the media type from param3 and enqueues the request on
 * a new OkHttpClient. The response callback reports codes 201 and 0 with the file id, param2 and
 * param3.
 */
package com.elrolix.peoplesafety.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BaseJson;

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
import okhttp3.Response;

public class SecurityUploadService extends IntentService {
    private static final String TAG = "SecurityUploadService";

    /**
     * The two actions differ only in whether uploadFile gets isVideo false (FOO) or true (BAZ).
     */
    private static final String ACTION_FOO = "com.elrolix.peoplesafety.Function.security.action.FOO";
    private static final String ACTION_BAZ = "com.elrolix.peoplesafety.Function.security.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.elrolix.peoplesafety.Function.security.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.elrolix.peoplesafety.Function.security.extra.PARAM2";
    private static final String EXTRA_PARAM3 = "com.elrolix.peoplesafety.Function.security.extra.PARAM3";
    private static final String EXTRA_URL = "com.elrolix.peoplesafety.Function.security.extra.URL";
    /**
     * The address of the upload at hand: the one its start picked (EXTRA_URL), else the hub's.
     */
    private String uploadUrl;
    public SecurityUploadService() {
        super("SecurityUploadService");
    }

    /**
     * Shared by all response callbacks to parse each body into BaseJson.
     */
    private Gson gson = new Gson();

    /**
     * Puts no EXTRA_URL in the intent, so onHandleIntent falls back to
     * ApiConstants.getUploadUrl(). param1 is the file path, and param2 and param3 are carried
     * through to the result event.
     */
    public static void startUpload(Context context, String param1, long param2, int param3) {
        Intent intent = new Intent(context, SecurityUploadService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        intent.putExtra(EXTRA_PARAM3, param3);
        context.startService(intent);
    }

    /**
     * "clue" and "publicWill" send this upload to their file service. Any other first value, or
     * none at all, sends it to the hub.
     */
    public static void startUploadTyped(Context context, String param1, long param2, int param3, String... params) {
        // The address is resolved here and travels in the intent, so the service never reads the
        // tag itself. If params[0] is present it must be non-null, because equals is called on it.
        String uploadUrl = ApiConstants.getUploadUrl();
        if (params.length>0){
            if (params[0].equals("clue")){
                uploadUrl= ApiConstants.getClueFileUrl();
            } else if (params[0].equals("publicWill")) {
                uploadUrl= ApiConstants.getBallotFileUrl();
                Lg.i(TAG, uploadUrl);
            }
        }
        Intent intent = new Intent(context, SecurityUploadService.class);
        intent.putExtra(EXTRA_URL, uploadUrl);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        intent.putExtra(EXTRA_PARAM3, param3);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Set again for every intent, so an address from an earlier typed upload never carries
            // over to a plain one. IntentService handles intents one at a time, and uploadFile
            // reads this field while building its request, before the next intent starts.
            uploadUrl = intent.hasExtra(EXTRA_URL) ? intent.getStringExtra(EXTRA_URL) : ApiConstants.getUploadUrl();
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                // Missing numeric extras default to 0.
                final long param2 = intent.getLongExtra(EXTRA_PARAM2, 0);
                final int param3 = intent.getIntExtra(EXTRA_PARAM3, 0);
                uploadFileByPath(param1, param2, param3);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final long param2 = intent.getLongExtra(EXTRA_PARAM2, 0);
                final int param3 = intent.getIntExtra(EXTRA_PARAM3, 0);
                uploadVideoByPath(param1, param2, param3);
            }
        }
    }


    private void uploadFileByPath(String path, long param2, int param3) {
        // A null or empty path ends the job with no request and no event.
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        uploadFile(false, file, param2, param3);
    }


    private void uploadVideoByPath(String path, long param2, int param3) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        uploadFile(true, file, param2, param3);
    }

    /**
     * 异步上传文件
     */

    private void uploadFile(boolean isVideo, File file, long param2, int param3) {
        if (file == null){
            return;
        }

        // Only codes 201 and 0 produce the event: 201 reads the id field and 0 reads the fileId
        // field of the first list element. Any other code or a null code ends without an event,
        // and transport failures are only logged.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Lg.i(TAG, "---onFailure===" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                // string() reads the whole body. A RuntimeException during parsing, such as from
                // an empty list or a missing field, is caught below and only logged.
                String json = response.body().string();
                BaseJson baseJson = gson.fromJson(json, BaseJson.class);
                if (baseJson.getCode() == null){
                    return;
                }
                if (baseJson.getCode() == 201){
                    JsonElement jsonElement = (JsonElement) baseJson.getList().get(0);
                    String fileId = jsonElement.getAsJsonObject().get("id").getAsString();
                    // Event 667 carries the file id together with the caller's param2 and param3,
                    // so listeners can match the result to their upload.
                    EventBusHelper.sendEventBusMsg(667, fileId, param2, param3);
                    Lg.i(TAG, "---onResponse===" + fileId);
                }else if (baseJson.getCode() == 0){
                    JsonElement jsonElement = (JsonElement) baseJson.getList().get(0);
                    String fileId = jsonElement.getAsJsonObject().get("fileId").getAsString();
                    EventBusHelper.sendEventBusMsg(667, fileId, param2, param3);
                }
                } catch (RuntimeException e) {
                    Lg.i(TAG, "---onResponse error===" + e.getMessage());
                }
            }
        };
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType mediaType = MediaType.parse("image/jpg");
        if (param3 == Constant.UPLOAD_FILE_TYPE_VIDEO || param3 == AppConstants.codeEighteen||param3==2){
            mediaType=  MediaType.parse("video/*");
        }else if (param3 == Constant.UPLOAD_FILE_TYPE_VOICE ||param3 == AppConstants.codeNineteen || param3==3 ) {
            mediaType = MediaType.parse("audio/*");
        }
        MultipartBody multipartBody = null;
        try {
            // The type field is param3 as text when isVideo is true and the fixed 14 otherwise.
            // The file name is URL-encoded as UTF-8.
            multipartBody = bodyBuilder
                    .addFormDataPart("type", isVideo ? param3 + "" : "14")
                    .addFormDataPart(
                            "files",
                            URLEncoder.encode(file.getName(), "UTF-8"),
                            RequestBody.create(mediaType, file)).build();

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset on every Java platform, so this branch is not reached in
            // practice.
            e.printStackTrace();
        }

        // The APP_TOKEN header carries the stored login token, and uploadUrl is the value set in
        // onHandleIntent for this intent.
        Request request = new Request.Builder().url(uploadUrl).post(multipartBody)
                .addHeader("APP_TOKEN", SpHelper.getInstance().getToken())
                .build();
        // A new client is built per upload with a 60-second read timeout. enqueue hands the call
        // to OkHttp's own threads and returns at once, so the worker thread moves on without
        // waiting for the response.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(callback);
    }

}
