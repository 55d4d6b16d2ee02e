/*
 * Updates one clue's status by id, sending SpHelper's current token to clueSecondaryService when
 * isSecondary is true and to clueService otherwise. The call is then held in the inherited mCall
 * and enqueued, and its reply or failure reaches the callback.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueStatusModel  extends CancellableCall{

    public ClueStatusModel(Context context) {
        super(context);
    }


    public void updateClueStatus(String id, boolean isSecondary, Callback<BaseJson> callback) {
        if (isSecondary)
            mCall  =ApiClient.clueSecondaryService.updateClueStatus(SpHelper.getInstance().getToken(), id);
        else
            mCall  =ApiClient.clueService.updateClueStatus(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }
}
