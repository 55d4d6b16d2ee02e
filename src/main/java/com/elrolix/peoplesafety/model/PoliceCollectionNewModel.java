/*
 * Saves a unit collection by sending the given UnitCollectionInfo together with the stored login
 * token.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.UnitCollectionInfo;

import retrofit2.Callback;

public class PoliceCollectionNewModel extends BaseModel {
    public PoliceCollectionNewModel(Context context) {
        super(context);
    }


    public void unitCollectionSave(UnitCollectionInfo unitCollectionInfo, Callback callback) {
        // Takes a raw Callback, so any callback type compiles here. The call is enqueued directly
        // and not kept in mCall.
        ApiClient.apiList.unitCollectionSave(SpHelper.getInstance().getToken(), unitCollectionInfo).enqueue(callback);
    }
}
