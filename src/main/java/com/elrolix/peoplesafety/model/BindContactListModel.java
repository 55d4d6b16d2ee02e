/*
 * Wraps three contact-binding requests for one item: listing personnel, paging through bound
 * contacts filtered by name, and removing a binding. Each method reads the stored session token
 * from SpHelper at call time, replaces the inherited mCall with the new request and enqueues it,
 * so the result arrives asynchronously on the callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class BindContactListModel extends BaseModel {

    public BindContactListModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获取人员列表
     * @param id
     * @param callback
     */
    public void getPersonnelList(String id, Callback<BaseJson> callback){
        mCall = ApiClient.apiList.getPersonnelList(SpHelper.getInstance().getToken(),id);
        mCall.enqueue(callback);
    }

    /**
     * 分页获取绑定的联系人
     * @param id
     * @param name
     * @param page
     * @param callback
     */
    public void getBindList(String id, String name, int page, Callback<BaseJson> callback){
        mCall = ApiClient.apiList.getContactList(SpHelper.getInstance().getToken(),id,name, page);
        mCall.enqueue(callback);
    }

    public void deleteBindContact(String infoId,String contactId,Callback<BaseJson> callback){
        // Removal needs both the info id and the contact id, and is sent to the
        // equipment-allocation deletion endpoint.
        mCall = ApiClient.apiList.delEquipmentAllocation(SpHelper.getInstance().getToken(),infoId,contactId);
        mCall.enqueue(callback);
    }

}
