/*
 * Runs single clue actions against the clue services: deleting a file, confirming, rating and
 * answering an informant request. Each method reads the token from SpHelper when called, stores
 * the call in the inherited mCall and enqueues it. Where a secondary flag is present, true picks
 * clueSecondaryService over clueService.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueOperationModel extends CancellableCall {


    public ClueOperationModel(Context context) {
        super(context);
    }


    /**
     * Takes the callback first, unlike the other methods here; code is passed through unchanged.
     */
    public void deleteClueFile(Callback<BaseJson> callback, boolean secondary, String code) {
        if (secondary)
            mCall = ApiClient.clueSecondaryService.deleteClueFile(SpHelper.getInstance().getToken(), code);
        else
            mCall = ApiClient.clueService.deleteClueFile(SpHelper.getInstance().getToken(), code);
        mCall.enqueue(callback);

    }

    /**
     * Always uses clueService, and isRight is sent exactly as the caller's string.
     */
    public void confirmClue(String id, String isRight, Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.confirmClue(SpHelper.getInstance().getToken(), id, isRight);
        mCall.enqueue(callback);
    }

    public void rateClue(String id, boolean secondary, Callback<BaseJson> callback) {
        if (secondary)
            mCall = ApiClient.clueSecondaryService.rateClue(SpHelper.getInstance().getToken(), id);
        else
            mCall = ApiClient.clueService.rateClue(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    /**
     * Agrees (delFlag "1") or declines ("2") a police officer's informant request.
     */
    public void agreeInfoer(String policeId, String delFlag, Callback<BaseJson> callback) {
        // There is no secondary branch here; the request always goes to clueService.
        mCall = ApiClient.clueService.postAgreeInfoer(SpHelper.getInstance().getToken(), policeId, delFlag);
        mCall.enqueue(callback);
    }
}
