/*
 * Wraps the friend-related endpoints of ApiClient.safeService. Each method builds one Retrofit
 * call, stores it in the inherited mCall and enqueues it, so the result arrives on the caller's
 * Callback<BaseJson>. Every method overwrites mCall, so it holds only the latest call. Invite,
 * list, delete, accept, reject, ignore and block take the authorization string from the caller;
 * the rest read the token from SpHelper at call time. Request bodies come from small beans:
 * SendFriendInvite, ChangeNameInfo and the inner AddDefaultFriend.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseStub;
import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ChangeNameInfo;
import com.elrolix.peoplesafety.javabean.SendFriendInvite;

import retrofit2.Callback;

/**
 * 好友接口调用
 */
public class FriendModel extends CancellableCall {
    private static final String TAG = "FriendModel";

    public FriendModel(Context context) {
        super(context);
    }


    /**
     * 请求添加好友
     *
     * @param authorization
     * @param phone
     * @param remark，通知里面的内容
     * @param callback
     */
    public void sendFriendInvite(String authorization, String phone, String remark,
                  Callback<BaseJson> callback) {
        // The phone and remark travel together in a SendFriendInvite body rather than as separate
        // parameters.
        SendFriendInvite friendInvite = new SendFriendInvite();
        friendInvite.setFriendPhone(phone);
        friendInvite.setFriendRemark(remark);
        mCall = ApiClient.safeService.sendFriendInvite(authorization,friendInvite);
        mCall.enqueue(callback);
    }


    /**
     * 获取好友列表
     *
     * @param authorization
     * @param size
     */
    public void listFriends(String authorization, String size,
                  Callback<BaseJson> callback) {

        // size is forwarded as given, and a fixed "10" is sent as the next argument; both travel
        // as strings.
        mCall = ApiClient.safeService.listFriends(authorization, size, "10");
        mCall.enqueue(callback);
    }



    /**
     * 从好友列表删除好友
     *
     * @param authorization
     * @param friendId
     * @param callback
     */
    public void deleteFriend(String authorization, String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.deleteFriend(authorization, friendId);
        mCall.enqueue(callback);
    }

    /**
     * 接受好友申请
     *
     * @param authorization
     * @param friendId
     * @param callback
     */
    public void acceptFriend(String authorization, String friendId, Callback<BaseJson> callback) {
        // Accept, reject, ignore and block differ only in the safeService method they call; each
        // sends the caller's authorization and friendId unchanged.
        mCall = ApiClient.safeService.acceptFriend(authorization, friendId);
        mCall.enqueue(callback);
    }

    /**
     * 拒绝好友申请
     *
     * @param authorization
     * @param friendId
     * @param callback
     */
    public void rejectFriend(String authorization, String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.rejectFriend(authorization, friendId);
        mCall.enqueue(callback);
    }

    /**
     * 忽略好友申请
     *
     * @param authorization
     * @param friendId
     * @param callback
     */
    public void ignoreFriend(String authorization, String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.ignoreFriend(authorization, friendId);
        mCall.enqueue(callback);
    }

    /**
     * 屏蔽好友
     *
     * @param authorization
     * @param friendId
     * @param callback
     */
    public void blockFriend(String authorization, String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.blockFriend(authorization, friendId);
        mCall.enqueue(callback);
    }

    /**
     * 添加默认智能好友
     *
     * @param friendId
     * @param callback
     */
    public void addDefaultFriend(String friendId, Callback<BaseJson> callback) {
        // The id goes in an AddDefaultFriend body, while the token comes from SpHelper rather than
        // from a parameter.
        AddDefaultFriend addDefaultFriend = new AddDefaultFriend();
        addDefaultFriend.setFriendId(friendId);
        mCall = ApiClient.safeService.addDefaultFriend(SpHelper.getInstance().getToken(),
                addDefaultFriend);
        mCall.enqueue(callback);
    }

    /**
     * 获取好友信息
     */
    public void getFriendInfo(String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getFriendInfo(SpHelper.getInstance().getToken(), friendId);
        mCall.enqueue(callback);
    }

    /**
     * 设置好友等级
     *
     * @param level
     * @param friendId
     * @param friendRemark
     * @param callback
     */
    public void setFriendLevel(int level, String friendId, String friendRemark, Callback<BaseJson> callback) {
        // level is turned into a string by concatenation, so 3 is sent as "3"; friendId and
        // friendRemark go before it.
        mCall = ApiClient.safeService.setFriendLevel(SpHelper.getInstance().getToken(), friendId,
                friendRemark, level + "");
        mCall.enqueue(callback);
    }

    public void fetchFriendProfile(String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.fetchFriendProfile(SpHelper.getInstance().getToken(),
                friendId);
        mCall.enqueue(callback);
    }

    public void listFriendRequests(String friendId, Callback<BaseJson> callback) {
        // As in listFriends, a fixed "10" follows the id.
        mCall = ApiClient.safeService.listFriendRequests(SpHelper.getInstance().getToken(), friendId, "10");
        mCall.enqueue(callback);
    }

    /**
     * 通过电话搜索好友
     *
     * @param keyword
     * @param callback
     */
    public void searchFriend(String keyword, String friendPhone, Callback<BaseJson> callback) {
        // friendPhone is passed before keyword, the reverse of this method's parameter order, so
        // callers must pass the keyword first here.
        mCall = ApiClient.safeService.searchFriend(SpHelper.getInstance().getToken(), friendPhone, keyword);
        mCall.enqueue(callback);
    }

    /**
     * 添加好友时可以通过这个搜索好友
     *
     * @param friendId
     * @param callback
     */
    public void fetchFriendRecord(String friendId, Callback<BaseJson> callback) {
        // Sends only friendId and the SpHelper token; nothing else is added to the request.
        mCall = ApiClient.safeService.fetchFriendRecord(SpHelper.getInstance().getToken(), friendId);
        mCall.enqueue(callback);
    }

    /**
     * 修改好友备注
     *
     * @param friendId
     * @param remark
     * @param callback
     */
    public void changeFriendRemark(String friendId, String remark, Callback<BaseJson> callback) {
        // remark and friendId are packed into a ChangeNameInfo body rather than sent as separate
        // arguments.
        ChangeNameInfo changeNameInfo = new ChangeNameInfo();
        changeNameInfo.setFriendRemark(remark);
        changeNameInfo.setFriendId(friendId);
        mCall = ApiClient.safeService.changeFriendRemark(SpHelper.getInstance().getToken(), changeNameInfo);
        mCall.enqueue(callback);
    }

    /**
     * getFriendTrack and getFriendSettings follow the same pattern: the SpHelper token plus
     * friendId, with the new call replacing whatever mCall held.
     */
    public void getFriendTrack(String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getFriendTrack(SpHelper.getInstance().getToken(), friendId);
        mCall.enqueue(callback);
    }

    public void getFriendSettings(String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getFriendSettings(SpHelper.getInstance().getToken(), friendId);
        mCall.enqueue(callback);
    }


    /**
     * Request body for addDefaultFriend that holds only friendId; it has a setter but no getter.
     * As a non-static inner class, each instance also keeps a reference to the FriendModel that
     * created it.
     */
    public class AddDefaultFriend extends BaseStub {
        private String friendId;

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }
    }
    /**
     * 行程详情（出行人、时间、守护人）
     */
    public void getRecordDetail(String recordId, String userId, Callback<BaseJson> callback) {
        // userId is passed before recordId, the reverse of this method's parameter order.
        mCall = ApiClient.safeService.getRecordDetail(SpHelper.getInstance().getToken(), userId, recordId);
        mCall.enqueue(callback);
    }

    /**
     * 行程的轨迹点
     */
    public void getLocations(String recordId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getLocations(SpHelper.getInstance().getToken(), recordId);
        mCall.enqueue(callback);
    }
}
