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
     * clueId and the feedback text are sent as separate arguments, together with the SpHelper
     * token read at call time.
     */
    public void submitFeedback(String clueId, String feedback, Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.submitFeedback(SpHelper.getInstance().getToken(), clueId,feedback);
        mCall.enqueue(callback);
    }
}
