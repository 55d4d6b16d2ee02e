/*
 * Drives the friend, invite, guardian and safety-record screens by passing each request to a
 * FriendModel and handing the reply back to a view interface. Each feature pairs a setter for its
 * view with one or more request methods. The view must be set before its request runs, because the
 * method reads the view's context and the callbacks report to it. Most methods share one
 * FriendModel, built from the context of whichever view reaches it first, while a few build a new
 * model per call. Paged lists keep their page counters here, and only the invite counter is moved
 * back after a failed load.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.dialog.LoadingDialog;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.BaseObject;
import com.elrolix.peoplesafety.javabean.FriendCount;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.SafeBeginInfo;
import com.elrolix.peoplesafety.javabean.SafeInfo;
import com.elrolix.peoplesafety.javabean.SafeRecordObj;
import com.elrolix.peoplesafety.model.FriendModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one view field per feature. Callbacks read these fields when the reply arrives, so setting
 * a new view in between sends the result to the new one.
 */
public class FriendPresenter extends BasePresenter {
    private final static String TAG = "FriendPresenter";
    /**
     * Built on first use by whichever request runs first, then reused. Its context stays that
     * first view's context even after other views are set.
     */
    private FriendModel friendModel;  // 共用model对象
    private InviteView inviteView;
    /**
     * The page last asked for by refreshInvites or loadMoreInvites, starting at 1. loadInvites
     * moves it back after a failed or refused load-more.
     */
    private int invitePage = 1;

    public void setInviteView(InviteView inviteView) {
        this.inviteView = inviteView;
    }

    /**
     * Sends the stored token, phone number and message. inviteView must be set first, since its
     * context may build the shared model and both callbacks report to it.
     */
    public void sendInvite(String phoneNumber, String content) {
        if (friendModel == null) {
            friendModel = new FriendModel(inviteView.getActContext());
        }
        // The token is read from SpHelper each time a request is sent, so a changed token takes
        // effect on the next request.
        friendModel.sendFriendInvite(SpHelper.getInstance().getToken(),
                phoneNumber, content, new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson json = response.body();
                        Lg.i(TAG, "onResponse:发送好友邀请json数据 " + json);
                        // response.body() goes to AppUtils.setBaseView as it is, and
                        // onInviteRequested runs only when that returns true.
                        if (AppUtils.setBaseView(json, inviteView)) {
                            inviteView.onInviteRequested(json);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        // Network or conversion failures go straight to requestFailure, with no
                        // retry.
                        inviteView.requestFailure(t);
                    }
                });

    }

    /**
     * Extends LoadingView, whose getActContext and requestFailure the request methods and
     * callbacks rely on.
     */
    public interface InviteView extends LoadingView {
        void onInviteRequested(BaseJson baseJson);
    }

    // 查询邀请列表

    public void setInviteListView(InviteListView inviteListView) {
        this.inviteListView = inviteListView;
    }

    public interface InviteListView extends LoadingView {
        void onInviteSent(String s);

        /**
         * Receives each loaded page from refresh, load-more or the summary request, with no page
         * number attached.
         */
        void onInvitesLoaded(List<FriendInfo> friendInfoList);
    }

    private InviteListView inviteListView;

    /**
     * Shared by refresh, load-more and summary. The page is sent as a string, and the rollback
     * below changes invitePage only when this reply is for the page invitePage currently names.
     */
    private void loadInvites(String page) {
        if (friendModel == null) {
            friendModel = new FriendModel(inviteListView.getActContext());
        }
        friendModel.listFriends(SpHelper.getInstance().getToken(), page,
                new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson json = response.body();
                        Lg.i(TAG, "onResponse:好友邀请列表json数据 " + json);
                        if (AppUtils.setBaseView(json, inviteListView)) {
                            // The obj element is turned back into text, parsed as a BaseObject,
                            // and its content list goes to the view.
                            BaseObject baseObject = gson.fromJson(json.getObj().toString(),
                                    BaseObject.class);
                            inviteListView.onInvitesLoaded(baseObject.getContent());
                        } else if (invitePage > 1 && page.equals(invitePage + "")) {
                            invitePage -= 1;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        // Same rollback as for a refused reply. It runs before requestFailure, so
                        // a load-more started from that callback asks for the same page again.
                        if (invitePage > 1 && page.equals(invitePage + "")) {
                            invitePage -= 1;
                        }
                        inviteListView.requestFailure(t);

                    }
                });
    }

    public void refreshInvites() {
        // After the reset, the rollback for any older load-more reply is skipped, because
        // invitePage > 1 no longer holds.
        this.invitePage = 1;
        this.loadInvites(invitePage + "");
    }

    /**
     * The counter moves before the request, and a failed or refused load-more moves it back in
     * loadInvites, so the next load-more asks for the same page again.
     */
    public void loadMoreInvites() {
        this.invitePage += 1;
        this.loadInvites(invitePage + "");
    }

    public void loadInviteSummary() {
        // Page "0" never equals invitePage, which stays at 1 or more, so this request never
        // changes the load-more counter.
        this.loadInvites("0");
    }

    // 接受邀请

    public void setAcceptView(AcceptInviteView acceptView) {
        this.acceptView = acceptView;
    }

    public interface AcceptInviteView extends LoadingView {
        void onInviteAccepted(BaseJson baseJson);
    }

    private AcceptInviteView acceptView;

    /**
     * Sends the stored token and the invite id. onInviteAccepted gets the whole reply, not a
     * parsed object.
     */
    public void acceptInvite(String inviteId) {
        if (friendModel == null) {
            friendModel = new FriendModel(acceptView.getActContext());
        }
        friendModel.acceptFriend(SpHelper.getInstance().getToken(), inviteId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                Lg.i(TAG, "onResponse:接受邀请json数据 " + json);
                if (AppUtils.setBaseView(json, acceptView)) {
                    acceptView.onInviteAccepted(json);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                acceptView.requestFailure(t);
            }
        });
    }

    // 拒绝邀请

    public void setRejectView(RejectInviteView rejectView) {
        this.rejectView = rejectView;
    }

    public interface RejectInviteView extends LoadingView {
        void onInviteRejected(BaseJson baseJson);
    }

    private RejectInviteView rejectView;

    /**
     * Mirrors acceptInvite, but goes through rejectFriend and reports to rejectView.
     */
    public void rejectInvite(String inviteId) {
        if (friendModel == null) {
            friendModel = new FriendModel(rejectView.getActContext());
        }
        friendModel.rejectFriend(SpHelper.getInstance().getToken(), inviteId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                Lg.i(TAG, "onResponse:拒绝邀请json数据 " + json);
                if (AppUtils.setBaseView(json, rejectView)) {
                    rejectView.onInviteRejected(json);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                rejectView.requestFailure(t);
            }
        });
    }

    public void setFriendStatusView(FriendStatusView friendStatusView) {
        this.friendStatusView = friendStatusView;
    }

    public interface FriendStatusView extends LoadingView {
        void onFriendStatusUpdated(BaseJson baseJson);
    }

    private FriendStatusView friendStatusView;

    /**
     * Builds a new FriendModel on each call instead of the shared one. It calls rejectFriend with
     * the token and friendId, and the reply reaches onFriendStatusUpdated only through
     * JsonCallback's onSuccess.
     */
    public void updateFriendStatus(String friendId) {
        new FriendModel(friendStatusView.getActContext()).rejectFriend(SpHelper.getInstance().getToken(),
                friendId, new JsonCallback(friendStatusView) {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        friendStatusView.onFriendStatusUpdated(baseJson);
                    }
                });
    }

    // 好友列表

    public void setFriendListView(FriendListView friendListView) {
        this.friendListView = friendListView;
    }

    /**
     * One loadFriends reply fills this view in two calls: the count first, then the list.
     */
    public interface FriendListView extends LoadingView {
        void onInviteCountLoaded(String inviteCount);

        void onFriendsLoaded(List<FriendInfo> friends);
    }

    private FriendListView friendListView;

    /**
     * Calls ignoreFriend on the shared model with the token and page, then splits one reply into
     * two view calls.
     */
    public void loadFriends(String page) {
        if (friendModel == null) {
            friendModel = new FriendModel(friendListView.getActContext());
        }
        friendModel.ignoreFriend(SpHelper.getInstance().getToken(), page, new JsonCallback(friendListView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                Lg.i(TAG, "onResponse:好友列表json数据 " + baseJson);
                if (AppUtils.setBaseView(baseJson, friendListView)) {
                    JsonElement elem = baseJson.getObj();
                    // obj is parsed directly as a JsonElement, with no trip through a string. The
                    // invite count is delivered before the friend list.
                    FriendCount friendCount = gson.fromJson(elem, FriendCount.class);
                    friendListView.onInviteCountLoaded(friendCount.getInviteCount());
                    friendListView.onFriendsLoaded(friendCount.getFriends());
                }
            }
        });
    }

    // 删除好友

    public void setDeleteFriendView(DeleteFriendView deleteFriendView) {
        this.deleteView = deleteFriendView;
    }

    public interface DeleteFriendView extends LoadingView {
        void onFriendDeleted(BaseJson baseJson);
    }

    private DeleteFriendView deleteView;

    /**
     * Sends the token and friendId through blockFriend, and the view gets the raw reply.
     */
    public void deleteFriend(String friendId) {
        if (friendModel == null) {
            friendModel = new FriendModel(deleteView.getActContext());
        }
        friendModel.blockFriend(SpHelper.getInstance().getToken(), friendId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                Lg.i(TAG, "onResponse:删除好友json数据 " + json);
                if (AppUtils.setBaseView(json, deleteView)) {
                    deleteView.onFriendDeleted(json);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                deleteView.requestFailure(t);
            }
        });
    }

    // 设置默认守护人

    public void setDefaultGuardianView(DefaultGuardianView defaultGuardianView) {
        this.guardianView = defaultGuardianView;
    }

    public interface DefaultGuardianView extends LoadingView {
        void onGuardianSet(BaseJson baseJson);
    }

    private DefaultGuardianView guardianView;

    /**
     * Unlike the invite requests, no token is passed here. Only friendId goes to addDefaultFriend,
     * and the raw reply goes to onGuardianSet.
     */
    public void setDefaultGuardian(String friendId) {
        if (friendModel == null) {
            friendModel = new FriendModel(guardianView.getActContext());
        }
        friendModel.addDefaultFriend(friendId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                Lg.i(TAG, "onResponse:设为默认守护人json数据 " + json);
                if (AppUtils.setBaseView(json, guardianView)) {
                    guardianView.onGuardianSet(json);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                guardianView.requestFailure(t);
            }
        });
    }

    // 取消默认守护人

    public void setCancelGuardianView(CancelGuardianView cancelGuardianView) {
        this.cancelGuardianView = cancelGuardianView;
    }

    public interface CancelGuardianView extends LoadingView {
        void onGuardianCancelled(BaseJson baseJson);
    }

    private CancelGuardianView cancelGuardianView;

    /**
     * Sends only friendId, through getFriendInfo, and reports the raw reply as
     * onGuardianCancelled.
     */
    public void cancelDefaultGuardian(String friendId) {
        if (friendModel == null) {
            friendModel = new FriendModel(cancelGuardianView.getActContext());
        }
        friendModel.getFriendInfo(friendId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                Lg.i(TAG, "onResponse:取消默认守护人json数据 " + json);
                if (AppUtils.setBaseView(json, cancelGuardianView)) {
                    cancelGuardianView.onGuardianCancelled(json);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                cancelGuardianView.requestFailure(t);
            }
        });
    }

    // 安全记录

    public void setSafeRecordView(SafeRecordView safeRecordView) {
        this.safeRecordView = safeRecordView;
    }

    public interface SafeRecordView extends LoadingView {
        void onSafeRecordLoaded(List<SafeInfo> safeInfoList);
    }

    private SafeRecordView safeRecordView;

    /**
     * Shows a circle dialog before the request and dismisses it in both callbacks. The model call
     * gets a fixed 40 along with friendId and page.
     */
    public void loadSafeRecords(String friendId, String page) {
        LoadingDialog loadingDialog =
                AppUtils.showCricleDialog(safeRecordView.getActContext());
        if (friendModel == null) {
            friendModel = new FriendModel(safeRecordView.getActContext());
        }
        friendModel.setFriendLevel(40, friendId, page, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // The dialog is dismissed first, so it closes even if setBaseView refuses the
                // reply or the parsing below throws.
                loadingDialog.dismiss();
                BaseJson json = response.body();
                if (AppUtils.setBaseView(json, safeRecordView)) {
                    SafeRecordObj safeRecordObj = gson.fromJson(json.getObj().toString(),
                            SafeRecordObj.class);
                    safeRecordView.onSafeRecordLoaded(safeRecordObj.getContent());
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                loadingDialog.dismiss();
                Lg.i(TAG, "onFailure: " + t.getMessage());
                safeRecordView.requestFailure(t);
            }
        });
    }

    /**
     * Counter for the load-more calls below. refreshSafeRecords resets it to 1, and only
     * loadMoreSafeRecords raises it.
     */
    private int recordPage = 1;

    public void refreshSafeRecords(String friendId) {
        this.recordPage = 1;
        // Passes the literal "1" instead of the counter. The two agree right after the reset.
        this.loadSafeRecords(friendId, "1");
    }

    public void loadMoreSafeRecords(String friendId) {
        this.recordPage += 1;
        // Example: after a refresh, the first call raises recordPage to 2 and asks for page "2" of
        // the same friendId.
        this.loadSafeRecords(friendId, recordPage + "");
    }

    public void setSafeHistoryView(SafeHistoryView safeHistoryView) {
        this.safeHistoryView = safeHistoryView;
    }

    public interface SafeHistoryView extends LoadingView {
        void onSafeHistoryLoaded(List<SafeInfo> safeInfoList);
    }

    private SafeHistoryView safeHistoryView;
    /**
     * Read by loadSafeHistory when the request is sent, so the public methods set it first. Only
     * refreshSafeHistory lowers it.
     */
    private int historyPage = 1;

    /**
     * Takes no arguments. The page comes from historyPage, and no token or friendId is sent to
     * listFriendRequests. The obj in the reply is parsed as a SafeRecordObj, as in the safe-record
     * list.
     */
    private void loadSafeHistory() {
        if (friendModel == null) {
            friendModel = new FriendModel(safeHistoryView.getActContext());
        }
        friendModel.listFriendRequests(historyPage + "", new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                if (AppUtils.setBaseView(json, safeHistoryView)) {
                    SafeRecordObj safeRecordObj = gson.fromJson(json.getObj().toString(),
                            SafeRecordObj.class);
                    safeHistoryView.onSafeHistoryLoaded(safeRecordObj.getContent());
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                safeHistoryView.requestFailure(t);
            }
        });
    }

    public void refreshSafeHistory() {
        historyPage = 1;
        this.loadSafeHistory();
    }

    public void loadMoreSafeHistory() {
        historyPage += 1;
        this.loadSafeHistory();
    }

    public void setSafeBeginView(SafeBeginView safeBeginView) {
        this.safeBeginView = safeBeginView;
    }

    public interface SafeBeginView extends LoadingView {
        void onSafeBeginLoaded(List<SafeInfo> safeInfoList);
    }

    private SafeBeginView safeBeginView;

    /**
     * Builds a new FriendModel on each call and sends beginPage to fetchFriendProfile. onSuccess
     * parses obj as a SafeRecordObj, with no setBaseView check here.
     */
    private void loadSafeBegin() {
        new FriendModel(safeBeginView.getActContext()).fetchFriendProfile(beginPage + "",
                new JsonCallback(safeBeginView) {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        SafeRecordObj safeRecordObj = gson.fromJson(baseJson.getObj().
                                toString(), SafeRecordObj.class);
                        safeBeginView.onSafeBeginLoaded(safeRecordObj.getContent());
                    }
                });
    }

    /**
     * Package-private page counter, read when loadSafeBegin sends. Refresh sets it to 1, and
     * load-more adds one and never lowers it.
     */
    int beginPage = 1;

    public void refreshSafeBegin() {
        beginPage = 1;
        this.loadSafeBegin();
    }

    public void loadMoreSafeBegin() {
        beginPage += 1;
        this.loadSafeBegin();
    }

    // safeBegin详情

    public void setSafeBeginInfoView(SafeBeginInfoView safeBeginInfoView) {
        this.safeBeginInfoView = safeBeginInfoView;
    }

    public interface SafeBeginInfoView extends LoadingView {
        void onSafeBeginInfoLoaded(List<SafeBeginInfo> safeBeginInfoList);
    }

    private SafeBeginInfoView safeBeginInfoView;

    /**
     * Sends only friendId to getLocations on the shared model, and delivers the parsed list only
     * when setBaseView accepts the reply.
     */
    public void loadSafeBeginList(String friendId) {
        if (friendModel == null) {
            friendModel = new FriendModel(safeBeginInfoView.getActContext());
        }
        friendModel.getLocations(friendId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                if (AppUtils.setBaseView(json, safeBeginInfoView)) {
                    // Here obj holds a JSON array, so it is parsed with a TypeToken. A plain
                    // List.class would make Gson fill the list with generic maps instead of
                    // SafeBeginInfo objects.
                    List<SafeBeginInfo> safeBeginInfoList = gson.fromJson(
                            json.getObj().toString(), new
                                    TypeToken<List<SafeBeginInfo>>() {
                                    }.getType()
                    );
                    safeBeginInfoView.onSafeBeginInfoLoaded(safeBeginInfoList);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                safeBeginInfoView.requestFailure(t);
            }
        });
    }

    // 安全详情

    public void setSafeInfoView(SafeInfoView safeInfoView) {
        this.safeInfoView = safeInfoView;
    }

    public interface SafeInfoView extends LoadingView {
        void onSafeInfoLoaded(SafeInfo safeInfo);
    }

    private SafeInfoView safeInfoView;

    /**
     * Sends friendId and reqDate unchanged to getRecordDetail, then parses obj as a single
     * SafeInfo.
     */
    public void loadSafeInfo(String friendId, String reqDate) {
        if (friendModel == null) {
            friendModel = new FriendModel(safeInfoView.getActContext());
        }
        friendModel.getRecordDetail(friendId, reqDate, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();
                if (AppUtils.setBaseView(json, safeInfoView)) {
                    SafeInfo safeInfo = gson.fromJson(json.getObj().toString(), SafeInfo.class);
                    safeInfoView.onSafeInfoLoaded(safeInfo);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                safeInfoView.requestFailure(t);
            }
        });
    }

    public void setRemarkView(RemarkView remarkView) {
        this.remarkView = remarkView;
    }

    public interface RemarkView extends LoadingView {
        void onRemarkUpdated(BaseJson baseJson);
    }

    private RemarkView remarkView;

    /**
     * Uses the shared model and RemarkView. changeFriendRemark further down reaches the same model
     * method through a new model and ChangeNameView.
     */
    public void updateFriendNote(String friendId, String newNote) {
        if (friendModel == null) {
            friendModel = new FriendModel(remarkView.getActContext());
        }
        friendModel.changeFriendRemark(friendId, newNote, new JsonCallback(remarkView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                remarkView.onRemarkUpdated(baseJson);
            }
        });
    }

    public void setAuthView(FriendAuthView authView) {
        this.authView = authView;
    }

    public interface FriendAuthView extends LoadingView {
        void onAuthResult(BaseJson baseJson);
    }

    private FriendAuthView authView;

    /**
     * Builds a new model per call. authorId goes to getFriendTrack, and the raw reply is passed to
     * onAuthResult from JsonCallback's onSuccess.
     */
    public void loadFriendAuth(String authorId) {
        new FriendModel(authView.getActContext()).getFriendTrack(authorId, new JsonCallback(authView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                authView.onAuthResult(baseJson);
            }
        });
    }

    public void setDetailView(FriendDetailView detailView) {
        this.detailView = detailView;
    }

    public interface FriendDetailView extends LoadingView {
        void onDetailLoaded(BaseJson baseJson);
    }

    private FriendDetailView detailView;

    /**
     * Same pattern: a new model, getFriendSettings with friendId, and the raw reply to
     * onDetailLoaded.
     */
    public void loadFriendDetail(String friendId) {
        new FriendModel(detailView.getActContext()).getFriendSettings(friendId,
                new JsonCallback(detailView) {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        detailView.onDetailLoaded(baseJson);
                    }
                });
    }

    /**
     * Required by BasePresenter. This presenter does nothing on start, and all loading is
     * triggered by the public request methods.
     */
    // 修改好友备注

    public void setChangeNameView(ChangeNameView changeNameView) {
        this.changeNameView = changeNameView;
    }

    public interface ChangeNameView extends LoadingView {
        void onFriendRenamed(BaseJson baseJson);
    }

    private ChangeNameView changeNameView;

    /**
     * Calls changeNameView.getActContext() straight away, so setChangeNameView must be called
     * first or this throws NullPointerException.
     */
    public void changeFriendRemark(String friendId, String remark) {
        new FriendModel(changeNameView.getActContext()).changeFriendRemark(friendId, remark,
                new JsonCallback(changeNameView) {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        changeNameView.onFriendRenamed(baseJson);
                    }
                });
    }

    @Override
    public void start2() {

    }
}
