/*
 * Client-side entry points for the safe service's group operations: creating, updating, listing,
 * joining, leaving and deleting groups and managing their members and records. Each method reads
 * the current token from SpHelper and builds a request bean where one is needed. It then stores
 * the new Retrofit call in the inherited mCall and enqueues it, so results come back
 * asynchronously through the given callback. All methods share mCall, so starting a second request
 * replaces the reference to the first, which is still enqueued.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupObj;
import com.elrolix.peoplesafety.javabean.SafeVGroups;

import retrofit2.Callback;

public class GroupModel2 extends CancellableCall {

    public GroupModel2(Context context) {
        super(context);
    }

    public void createGroup(String name, String origin, String expiryDate, String dest, String originLng, String originLat, String destLng,
                                    String destLat, Callback<BaseJson> callback) {
        // The SafeGroupObj constructor takes name, expiryDate, origin in that order, which differs
        // from this method's parameter order.
        SafeGroupObj safeGroupObj = new SafeGroupObj(name, expiryDate, origin);
        mCall = ApiClient.safeService.createGroup(SpHelper.getInstance().getToken(), safeGroupObj);
        mCall.enqueue(callback);
    }

    /**
     * @param name         名称
     * @param endRemark    终点备注
     * @param expiryDate   过期时间
     * @param finalTime    最迟送达时间
     * @param endLng       终点经度
     * @param endLat       终点纬度
     * @param endAddress   终点地址
     * @param endDetail    终点详细地址
     * @param callback
     */
    public void updateGroupWithNotice(String name, String endRemark, String expiryDate, String finalTime, String endLng, String endLat,
                                       String endAddress, String endDetail, Callback<BaseJson> callback) {
        // Starts from an empty SafeVGroups and fills in only the parts the caller supplied.
        SafeVGroups groupObj = new SafeVGroups();
        // name gates both name and expiryDate. A null or empty name leaves both unset even when
        // expiryDate is given.
        if (!TextUtils.isEmpty(name)) {
            groupObj.setName(name);
            groupObj.setExpiryDate(expiryDate);
        }
        // endLng alone decides whether a GroupNotice is attached. If it is empty, every end-point
        // field, finalTime included, is dropped. If it is set, the other end fields are copied as
        // given, null or not. For example, name "Trip" with endLng "" sends only the name and
        // expiry date.
        if (!TextUtils.isEmpty(endLng)) {
            SafeVGroups.GroupNotice groupNotice = new SafeVGroups.GroupNotice();
            groupNotice.setLng(endLng);
            groupNotice.setRemark(endRemark);
            groupNotice.setLat(endLat);
            groupNotice.setAddress(endAddress);
            groupNotice.setDetailAddress(endDetail);
            groupNotice.setFinalTime(finalTime);
            groupObj.setGroupNotice(groupNotice);
        }

        mCall = ApiClient.safeService.updateGroupWithNotice(SpHelper.getInstance().getToken(), groupObj);
        mCall.enqueue(callback);
    }

    public void updateGroupInfo(String id, String name, String origin, String expiryDate, Callback<BaseJson> callback) {
        SafeGroupInfo groupInfo = new SafeGroupInfo();
        groupInfo.setName(name);
        // The origin argument is stored as the group's remark.
        groupInfo.setRemark(origin);
        groupInfo.setExpiryDate(expiryDate);
        mCall = ApiClient.safeService.updateGroupInfo(SpHelper.getInstance().getToken(), id, groupInfo);
        mCall.enqueue(callback);
    }

    public void fetchGroup(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.fetchGroup(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void listGroups(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.listGroups(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void listAllGroups(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.listAllGroups(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void joinGroup(String tel, String smsCode, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.joinGroup(SpHelper.getInstance().getToken(), tel, smsCode);
        mCall.enqueue(callback);
    }

    public void updateMemberRemark(String userId, String name, String remark, Callback<BaseJson> callback) {
        GroupPeopleInfo groupObj = new GroupPeopleInfo();
        // Only the remark goes into the body; userId and name travel as separate arguments to the
        // service call.
        groupObj.setMemberRemark(remark);

        mCall = ApiClient.safeService.updateMemberRemark(SpHelper.getInstance().getToken(), userId, name, groupObj);
        mCall.enqueue(callback);
    }

    public void quitGroup(String userId, String address, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.quitGroup(SpHelper.getInstance().getToken(), userId, address);
        mCall.enqueue(callback);
    }

    public void deleteGroup(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.deleteGroup(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void inviteMembers(String id, String member, String remark, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.inviteMembers(SpHelper.getInstance().getToken(), id, member, remark);
        mCall.enqueue(callback);
    }

    public void getGroupSettings(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGroupSettings(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void dismissGroup(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.dismissGroup(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void removeMember(String id, String id1, String id2, Callback<BaseJson> callback) {
        // the service takes the first id last
        mCall = ApiClient.safeService.removeMember(SpHelper.getInstance().getToken(), id1, id2, id);
        mCall.enqueue(callback);
    }

    public void updateMember(String id, String id1, String id2, Callback<BaseJson> callback) {
        // Unlike removeMember, the three ids keep their order here.
        mCall = ApiClient.safeService.updateMember(SpHelper.getInstance().getToken(), id, id1, id2);
        mCall.enqueue(callback);
    }

    public void removeRecordGroup(String recordId, String groupId, String userId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.removeRecordGroup(SpHelper.getInstance().getToken(), recordId, groupId, userId);
        mCall.enqueue(callback);
    }

    public void getMyGroups(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getMyGroups(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getGroupInfo(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGroupInfo(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void getGroupMemberList(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGroupMemberList(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

}
