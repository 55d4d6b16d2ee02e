/*
 * Sends files to the safe service as multipart uploads. uploadFile and uploadAudio each build one
 * file part under the form name "files" and a "type" text field taken from their filePath
 * argument. They attach the token stored in SpHelper, keep the Retrofit call in mCall and enqueue
 * it. uploadVideo turns a path into a File and hands it to uploadFile.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

public class FileUploadModel extends CancellableCall {

    public FileUploadModel(Context context) {
        super(context);
    }

    /**
     * 上传文件
     *
     * @param access
     * @param filePath
     * @param file
     * @param callback
     */
    public void uploadFile(String access, String filePath, File file, Callback<BaseJson> callback) {
        RequestBody body = RequestBody.create(MediaType.parse(access), file);
        MultipartBody.Part part = null;
        try {
            // The file name is URL-encoded before it goes into the part header, so "a b.mp4" is
            // sent as "a+b.mp4". UTF-8 is always supported in Java, so the catch below does not
            // run in practice.
            part = MultipartBody.Part.createFormData("files", URLEncoder.encode(file.getName(), "UTF-8"), body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The value of filePath is sent as the text of the "type" field; it is not read as a
        // location on disk.
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), filePath);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("type", type);
        mCall = ApiClient.safeService.uploadFile(SpHelper.getInstance().getToken(), map, part);
        mCall.enqueue(callback);
    }

    public void uploadAudio(String access, String filePath, byte[] bytes, Callback<BaseJson> callback) {
        RequestBody body = RequestBody.create(MediaType.parse(access), bytes);
        // Raw bytes carry no file name, so one is made from the current time with an .aac
        // extension.
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", TimeUtils.getTime()+".aac", body);
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), filePath);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("type", type);
        mCall = ApiClient.safeService.uploadFile(SpHelper.getInstance().getToken(), map, part);
        mCall.enqueue(callback);
    }

    public void uploadVideo(String pathName, Callback<BaseJson> callback) {
        File file = new File(pathName);
        // Concatenating with "" turns AppConstants.codeEighteen into the string sent in the "type"
        // field.
        uploadFile("video/*", AppConstants.codeEighteen + "", file, callback);
    }
}
