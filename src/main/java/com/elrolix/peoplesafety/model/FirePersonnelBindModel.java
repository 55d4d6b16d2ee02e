/*
 * Loads the people and equipment bound to an item, and creates a new equipment allocation between
 * a company and a piece of equipment. Both read the session token from SpHelper, keep the request
 * in mCall and enqueue it.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class FirePersonnelBindModel extends BaseModel {

    public FirePersonnelBindModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获取设备绑定的人员以及设备列表
     * @param id
     * @param callback
     */
    public void getDeviceAndPersonnelData(String id, Callback<BaseJson> callback){
        mCall = ApiClient.apiList.getPersonAndEquipment(SpHelper.getInstance().getToken(),id);
        mCall.enqueue(callback);
    }

    public void bindDeviceAndPersonnel(String companyId,String equipmentId,Callback<BaseJson> callback){
        // The matching delEquipmentAllocation request is issued by
        // BindContactListModel.deleteBindContact.
        mCall = ApiClient.apiList.addEquipmentAllocation(SpHelper.getInstance().getToken(),companyId,equipmentId);
        mCall.enqueue(callback);
    }
}
