/*
 * Groups the app's safety-group requests: creating, editing and deleting groups, and listing owned
 * and joined groups. It also covers managing members, joining or leaving, reading group safety
 * records, and setting or reading the current group. Each method reads the token from SpHelper at
 * call time, builds the Retrofit call, stores it in the inherited mCall field and enqueues it.
 * Results therefore arrive asynchronously on the caller's callback, and mCall holds only the most
 * recent request. Bodies go out in three forms: a string map when creating, a SafeGroupInfo bean
 * when editing, and a GroupPeopleInfo bean when renaming a member.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class SafeGroupModel extends BaseModel {

    public SafeGroupModel(Context context) {
        super(context);
    }

    //创建安全群
    public void creatSafeGroup(String name, String remark, String expiryDate, Callback<BaseJson> callback) {
        // The three values go into a new HashMap under the keys name, remark and expiryDate. A
        // null argument is stored as a null value, because HashMap allows null values.
        Map<String,String> map=new HashMap<>();
        map.put("name",name);
        map.put("remark",remark);
        map.put("expiryDate",expiryDate);
        mCall = ApiClient.apiList.postSafeGroup(SpHelper.getInstance().getToken(),map);
        mCall.enqueue(callback);
    }

    //更改安全群
    public void changeSafeGroup(String id, String name, String remark, String expiryDate, Callback<BaseJson> callback) {
        // Edits send a SafeGroupInfo bean instead of a map, with the group id passed as its own
        // argument. Only name, remark and expiryDate are set on the bean, so its other fields keep
        // their defaults.
        SafeGroupInfo safeGroupInfo=new SafeGroupInfo();
        safeGroupInfo.setName(name);
        safeGroupInfo.setRemark(remark);
        safeGroupInfo.setExpiryDate(expiryDate);
        mCall = ApiClient.apiList.putSafeGroup(SpHelper.getInstance().getToken(),id,safeGroupInfo);
        mCall.enqueue(callback);
    }

    //删除安全群
    public void deleteSafeGroup(String id, Callback<BaseJson> callback) {
        // Only the token and the group id are sent.
        mCall = ApiClient.apiList.deleteSafeGroup(SpHelper.getInstance().getToken(),id);
        mCall.enqueue(callback);
    }

    //查询创建的安全群
    public void haveSafeGroup(Callback<BaseJson> callback){
        // Takes no arguments besides the callback, so the token alone selects whose groups are
        // listed.
        mCall = ApiClient.apiList.getHaveSafeGroup(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    //查询我加入的安全群
    public void myInSafeGroup(Callback<BaseJson> callback){
        mCall = ApiClient.apiList.getInSafeGroup(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    //查询安全群成员列表
    public void getSafeGroupMember(String userId,String groupId,Callback<BaseJson> callback){
        // Arguments are forwarded in the order token, userId, groupId, and the rename and leave
        // methods below use the same order.
        mCall = ApiClient.apiList.getSafeGroupMember(SpHelper.getInstance().getToken(),userId,groupId);
        mCall.enqueue(callback);
    }

    //修改成员备注名
    public void changeSafeGroupMemberName(String userId,String groupId,String memberRemark,
                                          Callback<BaseJson> callback){
        // Only memberRemark is set on the bean. The user id and group id travel as separate
        // arguments, not inside the body.
        GroupPeopleInfo GroupPeppleInfo=new GroupPeopleInfo();
        GroupPeppleInfo.setMemberRemark(memberRemark);
        mCall = ApiClient.apiList.putSafeGroupMemberName(SpHelper.getInstance().getToken(),userId,groupId,GroupPeppleInfo);
        mCall.enqueue(callback);
    }


    //退出安全群
    public void backSafeGroup(String userId,String groupId,Callback<BaseJson> callback){
        mCall = ApiClient.apiList.deleteBackSafeGroup(SpHelper.getInstance().getToken(),userId,groupId);
        mCall.enqueue(callback);
    }

    //加入安全群
    public void getoinSafeGroup(String groupId,Callback<BaseJson> callback){
        // Joining passes only the group id along with the token.
        mCall = ApiClient.apiList.getJoinSafeGroup(SpHelper.getInstance().getToken(),groupId);
        mCall.enqueue(callback);
    }

    //查看安全群安全记录
    public void getSafeGroupRecord(String userId,String startDate,String endDate,Callback<BaseJson> callback){
        // startDate and endDate are forwarded as strings, unchanged, so their format is whatever
        // the caller supplies.
        mCall = ApiClient.apiList.getSafeGroupRecord(SpHelper.getInstance().getToken(),userId,startDate,endDate);
        mCall.enqueue(callback);
    }

    //查询当前群
    public void getCurrentSafeGroup(String userId,Callback<BaseJson> callback){
            // Sends only the token and userId.
            mCall = ApiClient.apiList.getCurrentSafeGroup(SpHelper.getInstance().getToken(),userId);
            mCall.enqueue(callback);
    }

    //删除当前群
    public void delCurrentGroup(String safeId,String userId,Callback<BaseJson> callback){
        // safeId comes before userId here, which is the reverse of addCurrentGroup's parameter
        // order. Both methods forward their arguments in the order received.
        mCall = ApiClient.apiList.delCurrentGroup(SpHelper.getInstance().getToken(),safeId,userId);
        mCall.enqueue(callback);
    }

    //添加当前群
    public void addCurrentGroup(String userId,String safeId,Callback<BaseJson> callback){
        // Parameters are userId then safeId, forwarded in that order after the token.
        mCall = ApiClient.apiList.addCurrentGroup(SpHelper.getInstance().getToken(),userId,safeId);
        mCall.enqueue(callback);
    }

    //获取某一个群的详细信息
    public void getSafeGroupDetail(String userId,Callback<BaseJson> callback){
        // The single id argument is named userId and is forwarded as it is.
        mCall = ApiClient.apiList.getSafeGroupDetail(SpHelper.getInstance().getToken(),userId);
        mCall.enqueue(callback);
    }

    //获取安全群全部数据
    public void getSageGoingAll(Callback<BaseJson> callback){
        // Takes only the token, with no filter or paging arguments.
        mCall = ApiClient.apiList.getSafeGoingAll(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);

    }

}
