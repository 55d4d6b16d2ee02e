/*
 * Loads the clue list for one status from one of two ApiClient clue services, sending the token
 * SpHelper holds at call time. The call is kept in the inherited mCall and enqueued.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueItemModel extends CancellableCall {

    public ClueItemModel(Context context) {
        super(context);
    }


    public void loadClueItems(String status,boolean secondary, Callback<BaseJson> callback) {
        // When secondary is true the call goes to clueSecondaryService, otherwise to clueService;
        // both receive the same token and status.
        if (secondary)
            mCall = ApiClient.clueSecondaryService.getClueItems(SpHelper.getInstance().getToken(), status);
        else
            mCall = ApiClient.clueService.getClueItems(SpHelper.getInstance().getToken(), status);

        mCall.enqueue(callback);
    }
}
