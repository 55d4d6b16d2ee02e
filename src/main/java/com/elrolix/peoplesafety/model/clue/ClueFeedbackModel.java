package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueFeedbackModel  extends CancellableCall{

    public ClueFeedbackModel(Context context) {
        super(context);
    }


    /**
     * The clues on the map of an area, of one type (empty: all), with the SpHelper token read at
     * call time.
     */
    public void loadMapClues(String areaCode, String typeId, Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.getMapClues(SpHelper.getInstance().getToken(), areaCode, typeId);
        mCall.enqueue(callback);
    }
}
