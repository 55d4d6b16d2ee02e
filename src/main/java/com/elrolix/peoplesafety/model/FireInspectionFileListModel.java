/*
 * Requests one page of fire inspection files for a given origin using the stored session token.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class FireInspectionFileListModel extends BaseModel {

    public FireInspectionFileListModel(Context mContext) {
        super(mContext);
    }

    public void fireInspectionLists(int page,String origin,Callback<BaseJson> callback){
        // The page is turned into a string before sending, e.g. 2 becomes "2", and goes ahead of
        // origin in the argument list.
        ApiClient.apiList.fireInspectionLists(SpHelper.getInstance().getToken(),page+"",origin).enqueue(callback);
    }


}
