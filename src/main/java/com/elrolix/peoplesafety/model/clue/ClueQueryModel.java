/*
 * Fetches one clue by id from either clue service, with the token SpHelper holds at call time.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueQueryModel extends CancellableCall {

    public ClueQueryModel(Context context) {
        super(context);
    }


    public void queryClue(String id, boolean secondary, Callback<BaseJson> callback) {
        // If the chosen service is still null, the method returns without building a call or
        // invoking the callback. In that case the caller gets no response at all and mCall keeps
        // its previous value.
        if (secondary){
            if(ApiClient. clueSecondaryService==null)return;
            mCall  =ApiClient. clueSecondaryService.queryClue(SpHelper.getInstance().getToken(), id);
        }else {
            if(ApiClient. clueService==null)return;
            mCall  =ApiClient. clueService.queryClue(SpHelper.getInstance().getToken(), id);
        }

        mCall.enqueue(callback);
    }
}
