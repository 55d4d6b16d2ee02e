/*
 * Fetches, searches, saves and deletes safety records and warnings through the safe and safev
 * services. Each method reads the current token from SpHelper and wraps any body fields in a bean
 * such as LocalCount or SaveMultObj. It replaces the inherited mCall with the new Retrofit call
 * and enqueues it, so the callback gets the result asynchronously. listRecordsByFlag and
 * listPendingRecords hit the same listRecords endpoint and differ only in the fixed last argument.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LocalCount;
import com.elrolix.peoplesafety.javabean.SaveMultObj;

import retrofit2.Callback;

public class SafelyModel extends CancellableCall {
    private static final String TAG = SafelyModel.class.getSimpleName();

    public SafelyModel(Context context) {
        super(context);
    }

    public void updateLocalCount(int count, String id, Callback<BaseJson> callback) {
        LocalCount localCount = new LocalCount();
        // The count is sent as text, so 5 becomes "5".
        localCount.setLocCount(count + "");
        mCall = ApiClient.safeService.updateLocalCount(SpHelper.getInstance().getToken(), id, localCount);
        mCall.enqueue(callback);
    }

    public void getSafelyRecords(String id, Callback<BaseJson> callback) {
        // A null or empty id selects the endpoint that takes no id; any other value fetches by
        // that id.
        if (TextUtils.isEmpty(id)) {
            mCall = ApiClient.safeService.getSafelyRecords(SpHelper.getInstance().getToken());
        } else {
            mCall = ApiClient.safeService.getSafelyRecordsById(SpHelper.getInstance().getToken(), id);
        }
        mCall.enqueue(callback);
    }

    public void queryRecords(String key, String category, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.queryRecords(SpHelper.getInstance().getToken(), key, category);
        mCall.enqueue(callback);
    }


    public void updateRecord(String id, String type, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.updateRecord(SpHelper.getInstance().getToken(), id, type);
        mCall.enqueue(callback);
    }


    public void listRecordsByFlag(String flag, Callback<BaseJson> callback) {
        // The third argument is fixed at "3" here and at "0" in listPendingRecords; callers choose
        // only the flag.
        mCall = ApiClient.safeService.listRecords(SpHelper.getInstance().getToken(), flag, "3");
        mCall.enqueue(callback);
    }

    public void getSafelyDetail(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getSafelyDetail(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void listPendingRecords(String flag, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.listRecords(SpHelper.getInstance().getToken(), flag, "0");
        mCall.enqueue(callback);
    }

    public void saveRecord(String safeId, String content, String safeAddress, String lat, String lng, String imgIds, String videoIds,
                                        String miniVideo, Callback<BaseJson> callback) {
        // Every argument is copied into SaveMultObj as given, nulls included. imgIds and videoIds
        // are single strings, not lists.
        SaveMultObj safeObj = new SaveMultObj();
        safeObj.setAddress(safeAddress);
        safeObj.setContent(content);
        safeObj.setId(safeId);
        safeObj.setImgIds(imgIds);
        safeObj.setLat(lat);
        safeObj.setLng(lng);
        safeObj.setVideoIds(videoIds);
        safeObj.setMiniVideo(miniVideo);
        mCall = ApiClient.safeService.saveRecord(SpHelper.getInstance().getToken(), safeObj);
        mCall.enqueue(callback);
    }

    public void deleteRecord(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.deleteRecord(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void queryWarning(String key, Callback<BaseJson> callback) {
        // Warning queries go through safevService, not the safeService used by the record calls.
        mCall = ApiClient.safevService.queryWarning(SpHelper.getInstance().getToken(), key);
        mCall.enqueue(callback);
    }

    public void listWarnings(Callback<BaseJson> callback) {
        mCall = ApiClient.safevService.listWarnings(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void listAllRecords(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.listAllRecords(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getRecordsBetween(String from, String to, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getRecordsBetween(SpHelper.getInstance().getToken(), from, to);
        mCall.enqueue(callback);
    }

    public void getRecordById(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getRecordById(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

}
