/*
 * Uploads media to one server endpoint as a multipart request. Each method builds a part named
 * "files" from the content and wraps the type string in a map under the key "type". It sends both
 * with the token read from SpHelper. The call overwrites the inherited mCall and is queued so cb
 * gets the response asynchronously. The File and byte-array overloads differ only in where the
 * content and its filename come from.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

public class UpLoadModel extends BaseModel {

    public UpLoadModel(Context context) {
        super(context);
    }
    /**
     * 上传文件
     * @param fileId 文件的媒体类型
     * @param type 作为"type"参数提交
     * @param path
     * @param cb
     */
    public void postUpLoadFile(String fileId,String type,File path,
                               Callback<BaseJson> cb) {

        // fileId is parsed as the content type of the file body; OkHttp's MediaType.parse returns
        // null for a malformed string, and the part then carries no content type.
        RequestBody imgBody = RequestBody.create(MediaType.parse(fileId), path);
        // The server receives the file under the form field "files" with the file's own name, e.g.
        // a File for /sdcard/a.jpg is sent as a.jpg.
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", path.getName(), imgBody);
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), type);

        Map<String, RequestBody> params=new HashMap<>();
        params.put("type",typeBody);

        mCall= ApiClient.apiList.postUpLoadFile(SpHelper.getInstance().getToken(),params,file);
        mCall.enqueue(cb);
    }
    public void postUpLoadFile(String fileId,String type,byte[] path,
                               Callback<BaseJson> cb) {

        RequestBody imgBody = RequestBody.create(MediaType.parse(fileId), path);
        // 文件名由当前时间生成
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", String.valueOf(TimeUtils.getTime())+"aar", imgBody);
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), type);

        Map<String, RequestBody> params=new HashMap<>();
        params.put("type",typeBody);

        mCall= ApiClient.apiList.postUpLoadFile(SpHelper.getInstance().getToken(),params,file);
        mCall.enqueue(cb);
    }
    /**
     * Builds the same request as the File overload of postUpLoadFile and posts to the same
     * endpoint; only the method name differs.
     */
    public void UpLoadAudio(String fileId,String type,File path, Callback<BaseJson> cb) {

        RequestBody imgBody = RequestBody.create(MediaType.parse(fileId), path);
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", path.getName(), imgBody);
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), type);

        Map<String, RequestBody> params=new HashMap<>();
        params.put("type",typeBody);

        mCall= ApiClient.apiList.postUpLoadFile(SpHelper.getInstance().getToken(),params,file);
        mCall.enqueue(cb);
    }
    public void  postDownLoadVideoFile(String url,Callback<BaseJson> cb)
    {
    }
}
