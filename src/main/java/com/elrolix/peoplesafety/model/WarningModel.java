/*
 * Manages warning audio clips on the safe service: reading settings, creating, fetching and
 * deleting a warning, and setting or reading the default tone. Each method reads the token from
 * SpHelper and wraps any audio id in an UpWarningObj body. It stores the Retrofit call in the
 * inherited mCall and enqueues it, so the callback gets the response asynchronously.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UpWarningObj;

import retrofit2.Callback;

public class WarningModel extends CancellableCall {
    public WarningModel(Context context) {
        super(context);
    }

    public void getWarningSettings(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getWarningSettings(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }


    public void createWarning(String audioId, String audioName, Callback<BaseJson> callback) {
        // Both the audio id and its name go into the body. deleteWarning and setDefaultWarning
        // send only the id.
        UpWarningObj warnObj = new UpWarningObj();
        warnObj.setAudioId(audioId);
        warnObj.setAudioName(audioName);
        mCall = ApiClient.safeService.createWarning(SpHelper.getInstance().getToken(),  warnObj);
        mCall.enqueue(callback);
    }

    public void getWarningById(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getWarningById(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void deleteWarning(String audioId, Callback<BaseJson> callback) {
        // Deletion sends the id inside a body object, while getWarningById passes its id as a
        // direct argument.
        UpWarningObj warnObj = new UpWarningObj();
        warnObj.setAudioId(audioId);
        mCall = ApiClient.safeService.deleteWarning(SpHelper.getInstance().getToken(),  warnObj);
        mCall.enqueue(callback);
    }

    public void setDefaultWarning(String audioId, Callback<BaseJson> callback) {
        UpWarningObj warnObj = new UpWarningObj();
        // Only the audio id is set, so the chosen tone is identified by that id alone.
        warnObj.setAudioId(audioId);
        mCall = ApiClient.safeService.setDefaultWarningTone(SpHelper.getInstance().getToken(), warnObj);
        mCall.enqueue(callback);
    }

    public void getDefaultWarning(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getDefaultWarning(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

}
