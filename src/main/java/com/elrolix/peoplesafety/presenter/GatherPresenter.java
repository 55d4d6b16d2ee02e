/*
 * Presenter for the gather screens, where each view interface below is paired with a setter and
 * one request method. A request builds a fresh GatherModel from its view's getActContext, issues
 * one call, and in a JsonCallback's onSuccess parses the BaseJson payload with gson and hands the
 * result to that view. The view fields are the only state, and each is read only by its own
 * request, so its setter must run before that request. submitWithLoading is the one request that
 * takes a raw Retrofit Callback and drives the loading dialog and the success and failure branches
 * itself.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ChatMsgInfo;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.GatherMapIndex;
import com.elrolix.peoplesafety.javabean.GatherNotice;
import com.elrolix.peoplesafety.javabean.GatherStatus;
import com.elrolix.peoplesafety.javabean.HelpInfo;
import com.elrolix.peoplesafety.javabean.TeamHelpStatus;
import com.elrolix.peoplesafety.javabean.TeamHelperInfo;
import com.elrolix.peoplesafety.model.GatherModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 集合点请求相关的Presenter
 */

public class GatherPresenter extends BasePresenter {

    private static final String logTag = "GatherPresenter";
    /**
     * Each view field is written only by its setter and read by its matching request and callback;
     * if the setter was never called, the request throws NullPointerException when it asks the
     * view for a context.
     */
    private GatherMapView mapView;
    private GatherMembersView memberView;
    private GatherMemberListView memberListView;
    private SumNumberView sumView;
    private NoticeListView noticeListView;
    private NoticeDetailView noticeDetailView;
    private NoticeSaveView noticeSaveView;
    private NoticeEditView noticeEditView;
    private CaptainStatusView captainView;
    private GatherStatusView gatherStatusView;
    private ChangeResultView changeView;
    private StatusUpdateView statusUpdateView;
    private ChatHistoryView chatHistoryView;
    private FriendInfoView friendView;
    private OperationResultView operationView;
    private TeamHelperView teamHelperView;
    private LoadingResultView loadingView;
    private ActionResultView actionView;
    private GroupActionView groupActionView;
    private MapIndexView mapIndexView;
    private HelpListView helpListView;
    private TeamHelpStatusView teamHelpStatusView;

    /**
     * Does nothing at start; every request is started by its own method.
     */
    @Override public void start2() {
    }

    public void setMapView(GatherMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Requests the gather detail for id and deserialises the reply's object directly from its
     * JsonElement into a GatherMapIndex for onGatherMap.
     */
    public void loadMapIndex(String id) {
        new GatherModel(mapView.getActContext()).getGatherDetail(id, new JsonCallback(mapView) {
            @Override public void onSuccess(BaseJson bodyData) {
                GatherMapIndex gatherMapIndex =
                    gson.fromJson(bodyData.getObj(), GatherMapIndex.class);
                mapView.onGatherMap(gatherMapIndex);
            }
        });
    }

    public void setMemberView(GatherMembersView memberView) {
        this.memberView = memberView;
    }

    /**
     * The member list comes from getList, not getObj, and is turned into a string before parsing.
     */
    public void loadMembers(String id, String gatherId) {
        new GatherModel(memberView.getActContext()).getGatherRecords(id, gatherId,
            new JsonCallback(memberView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    // The anonymous TypeToken subclass keeps the element type
                    // List<GatherMapIndex.Member>, which a plain class literal would lose to
                    // erasure, so gson builds Member objects rather than maps.
                    List<GatherMapIndex.Member> members =
                        gson.fromJson(bodyData.getList().toString(),
                            new TypeToken<List<GatherMapIndex.Member>>() {
                            }.getType());
                    memberView.onMembers(members);
                }
            });
    }

    public void setMemberListView(GatherMemberListView memberListView) {
        this.memberListView = memberListView;
    }

    /**
     * Here the members sit one level down, in the groupMember array of the reply object; get
     * returns null for a missing key, and getAsJsonArray on that null throws.
     */
    public void loadGroupMembers(String  id, String  gatherId) {
        new GatherModel(memberListView.getActContext()).getGatherStatus(id, gatherId,
            new JsonCallback(memberListView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    List<GatherMapIndex.Member> members = gson.fromJson(
                        bodyData.getObj().getAsJsonObject().get("groupMember").getAsJsonArray(),
                        new TypeToken<List<GatherMapIndex.Member>>() {
                        }.getType());
                    memberListView.onMemberList(members);
                }
            });
    }

    public void setSumView(SumNumberView sumView) {
        this.sumView = sumView;
    }

    /**
     * The sumNumber field is read with getAsString, so a JSON number such as 12 reaches
     * onSumNumber as the text "12".
     */
    public void loadSumNumber(String  id, String  gatherId) {
        new GatherModel(sumView.getActContext()).updateGatherStatus(id, gatherId,
            new JsonCallback(sumView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    String sumNumber =
                        bodyData.getObj().getAsJsonObject().get("sumNumber").getAsString();
                    sumView.onSumNumber(sumNumber);
                }
            });
    }

    public void setNoticeListView(NoticeListView noticeListView) {
        this.noticeListView = noticeListView;
    }

    /**
     * The reply object itself is the notice array, parsed into a List of GatherNotice through a
     * TypeToken.
     */
    public void loadNotices(String  id) {
        new GatherModel(noticeListView.getActContext()).getGatherDevice(id,
            new JsonCallback(noticeListView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    List<GatherNotice> notices =
                        gson.fromJson(bodyData.getObj(), new TypeToken<List<GatherNotice>>() {
                        }.getType());
                    noticeListView.onNoticeList(notices);
                }
            });
    }

    public void setNoticeDetailView(NoticeDetailView noticeDetailView) {
        this.noticeDetailView = noticeDetailView;
    }

    /**
     * The detail merges two sibling fields of the reply object: groupNotice is parsed into a
     * GatherNotice, and userName is then copied onto it.
     */
    public void loadNoticeDetail(String  id, String  token2) {
        new GatherModel(noticeDetailView.getActContext()).getGatherCount(id, token2,
            new JsonCallback(noticeDetailView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    GatherNotice gatherNotice = gson.fromJson(
                        bodyData.getObj().getAsJsonObject().get("groupNotice"), GatherNotice.class);
                    // The user name is set after parsing, so a userName key inside groupNotice, if
                    // any, is replaced by the outer one.
                    gatherNotice.setUsername(
                        bodyData.getObj().getAsJsonObject().get("userName").getAsString());
                    noticeDetailView.onNoticeDetail(gatherNotice);
                }
            });
    }

    public void setNoticeSaveView(NoticeSaveView noticeSaveView) {
        this.noticeSaveView = noticeSaveView;
    }

    /**
     * The whole BaseJson reaches onSaveResult unparsed, so the view reads the code or payload
     * itself.
     */
    public void saveNotice(GatherNotice notice, String groupId) {
        new GatherModel(noticeSaveView.getActContext()).createGatherNotice(notice, groupId,
            new JsonCallback(noticeSaveView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    noticeSaveView.onSaveResult(bodyData);
                }
            });
    }

    public void setNoticeEditView(NoticeEditView noticeEditView) {
        this.noticeEditView = noticeEditView;
    }

    /**
     * Same pass-through as saveNotice, with updateGatherNotice instead of createGatherNotice.
     */
    public void editNotice(GatherNotice notice, String groupId) {
        new GatherModel(noticeEditView.getActContext()).updateGatherNotice(notice, groupId,
            new JsonCallback(noticeEditView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    noticeEditView.onEditResult(bodyData);
                }
            });
    }

    public void setCaptainView(CaptainStatusView captainView) {
        this.captainView = captainView;
    }

    /**
     * Chooses between two view callbacks. A null object in the reply calls onNoCaptainStatus;
     * otherwise the parsed GatherStatus supplies the id and captain flag.
     */
    public void loadCaptainStatus() {
        new GatherModel(captainView.getActContext()).getGatherList(
            new JsonCallback(captainView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    if(bodyData.getObj()==null){
                        captainView.onNoCaptainStatus();
                    } else {
                        GatherStatus gatherStatus = gson.fromJson(bodyData.getObj(), GatherStatus.class);
                        String id = gatherStatus.getId();
                        // onCaptainStatus takes a primitive boolean, so a null captain flag is
                        // unboxed when it is passed and throws NullPointerException.
                        Boolean isCaptain = gatherStatus.getCaptain();
                        captainView.onCaptainStatus(id, isCaptain);
                    }
                }
            });
    }

    public void setGatherStatusView(GatherStatusView gatherStatusView) {
        this.gatherStatusView = gatherStatusView;
    }

    /**
     * Same null-or-parse choice as loadCaptainStatus, but the whole GatherStatus goes to
     * onGatherStatus and a null object calls onNoStatus.
     */
    public void loadGatherStatus(String  token) {
        new GatherModel(gatherStatusView.getActContext()).getGatherHistory(token,
            new JsonCallback(gatherStatusView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    if(bodyData.getObj()==null){
                        gatherStatusView.onNoStatus();
                    } else {
                        GatherStatus status =
                            gson.fromJson(bodyData.getObj(), GatherStatus.class);
                        gatherStatusView.onGatherStatus(status);
                    }
                }
            });
    }

    public void setChangeView(ChangeResultView changeView) {
        this.changeView = changeView;
    }

    /**
     * Passes the raw BaseJson of the deleteGather call to onChangeResult.
     */
    public void changeStatus(String token) {
        new GatherModel(changeView.getActContext()).deleteGather(token,
            new JsonCallback(changeView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    changeView.onChangeResult(bodyData);
                }
            });
    }

    public void setStatusUpdateView(StatusUpdateView statusUpdateView) {
        this.statusUpdateView = statusUpdateView;
    }

    /**
     * Passes the raw BaseJson of the getGatherMembers call to onStatusUpdate.
     */
    public void updateStatus(String token) {
        new GatherModel(statusUpdateView.getActContext()).getGatherMembers(token,
            new JsonCallback(statusUpdateView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    statusUpdateView.onStatusUpdate(bodyData);
                }
            });
    }

    public void setChatHistoryView(ChatHistoryView chatHistoryView) {
        this.chatHistoryView = chatHistoryView;
    }

    /**
     * Takes no argument; the reply object is parsed as a List of ChatMsgInfo through a TypeToken.
     */
    public void loadChatHistory() {
        new GatherModel(chatHistoryView.getActContext()).getGatherNotices(
            new JsonCallback(chatHistoryView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    List<ChatMsgInfo> historys =
                        gson.fromJson(bodyData.getObj(), new TypeToken<List<ChatMsgInfo>>() {
                        }.getType());
                    chatHistoryView.onChatHistory(historys);
                }
            });
    }

    public void setFriendView(FriendInfoView friendView) {
        this.friendView = friendView;
    }

    /**
     * A null object makes this success a silent no-op: onFriendInfo is not called. A present
     * object is parsed from its string form.
     */
    public void loadFriendInfo(String token) {
        new GatherModel(friendView.getActContext()).getGatherSummary(token,
            new JsonCallback(friendView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    if(bodyData.getObj()!=null) {
                        FriendInfo friendInfo =
                            gson.fromJson(bodyData.getObj().toString(), FriendInfo.class);
                        friendView.onFriendInfo(friendInfo);
                    }
                }
            });
    }

    public void setOperationView(OperationResultView operationView) {
        this.operationView = operationView;
    }

    /**
     * Forwards id and path to getGatherRoute and passes the raw reply to onOperation.
     */
    public void performOperation(String  id, String  path) {
        new GatherModel(operationView.getActContext()).getGatherRoute(id, path,
            new JsonCallback(operationView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    operationView.onOperation(bodyData);
                }
            });
    }

    public void setTeamHelperView(TeamHelperView teamHelperView) {
        this.teamHelperView = teamHelperView;
    }

    /**
     * Parses the reply object from its string form; unlike loadFriendInfo there is no null check,
     * so a null object throws on toString.
     */
    public void loadTeamHelper(String  id) {
        new GatherModel(teamHelperView.getActContext()).getGatherAlerts(id,
            new JsonCallback(teamHelperView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    TeamHelperInfo helperInfo =
                        gson.fromJson(bodyData.getObj().toString(), TeamHelperInfo.class);
                    teamHelperView.onTeamHelper(helperInfo);
                }
            });
    }

    public void setLoadingView(LoadingResultView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * The dialog is shown before the call and dismissed on every response or failure. A body with
     * code 0 calls onLoadingSuccess. Code Constant.SESSION_TIMEOUT calls nothing on the view. Any
     * other code calls onLoadingFailed and then responseError. A null body calls only
     * onLoadingFailed, with no error text.
     */
    public void submitWithLoading(String  id, String  type) {
        loadingView.showLoadingDialog();
        new GatherModel(loadingView.getActContext()).getGatherLog(id, type,
            new Callback<BaseJson>() {
                @Override public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                    // The dialog is dismissed first, so it is gone before any success or failure
                    // callback runs.
                    loadingView.dismissLoadingDialog();
                    BaseJson json = response.body();
                    // handleBaseJson receives the body before the null and code checks, so it also
                    // sees null and timeout bodies.
                    EventBusHelper.handleBaseJson(json);
                    if (json != null) {
                        if (json.getCode() == 0) {
                            loadingView.onLoadingSuccess(json);
                        } else if(json.getCode()==Constant.SESSION_TIMEOUT) {
                        }else {
                            loadingView.onLoadingFailed();
                            loadingView.responseError(json.getCode(),json.getError());
                        }
                    } else {
                        loadingView.onLoadingFailed();
                    }
                }

                // On a transport failure onLoadingFailed runs before the dialog is dismissed, the
                // reverse of the order in onResponse.
                @Override public void onFailure(Call<BaseJson> call, Throwable t) {
                    loadingView.onLoadingFailed();
                    loadingView.dismissLoadingDialog();
                }
            });

    }

    public void setActionView(ActionResultView actionView) {
        this.actionView = actionView;
    }

    /**
     * Passes the raw BaseJson of getGatherInfo to onAction.
     */
    public void performAction(String  id) {
        new GatherModel(actionView.getActContext()).getGatherInfo(id,
            new JsonCallback(actionView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    actionView.onAction(bodyData);
                }
            });
    }

    public void setGroupActionView(GroupActionView groupActionView) {
        this.groupActionView = groupActionView;
    }

    /**
     * Passes the raw BaseJson of getGatherProgress to onGroupAction.
     */
    public void performGroupAction(String  id, String  groupId) {
        new GatherModel(groupActionView.getActContext()).getGatherProgress(id, groupId,
            new JsonCallback(groupActionView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    groupActionView.onGroupAction(bodyData);
                }
            });
    }

    public void setMapIndexView(MapIndexView mapIndexView) {
        this.mapIndexView = mapIndexView;
    }

    /**
     * Parses into the same GatherMapIndex type as loadMapIndex, but from getGatherTags and for a
     * separate MapIndexView.
     */
    public void loadGatherMapIndex(String  id) {
        new GatherModel(mapIndexView.getActContext()).getGatherTags(id,
            new JsonCallback(mapIndexView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    GatherMapIndex mapIndex =
                        gson.fromJson(bodyData.getObj(), GatherMapIndex.class);
                    mapIndexView.onMapIndex(mapIndex);
                }
            });
    }

    public void setHelpListView(HelpListView helpListView) {
        this.helpListView = helpListView;
    }

    /**
     * The reply object is parsed as a List of HelpInfo through a TypeToken.
     */
    public void loadHelpList(String id) {
        new GatherModel(helpListView.getActContext()).getGatherFiles(id,
            new JsonCallback(helpListView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    List<HelpInfo> list = gson.fromJson(bodyData.getObj(),
                        new TypeToken<List<HelpInfo>>() {
                        }.getType());
                    helpListView.onHelpList(list);
                }
            });
    }

    public void setTeamHelpStatusView(TeamHelpStatusView teamHelpStatusView) {
        this.teamHelpStatusView = teamHelpStatusView;
    }

    /**
     * Only id goes to getGatherSettings. The callback captures id and token and passes them back
     * to onTeamHelpStatus after the status, in that order.
     */
    public void loadTeamHelpStatus(String id, String token) {
        new GatherModel(teamHelpStatusView.getActContext()).getGatherSettings(id,
            new JsonCallback(teamHelpStatusView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    TeamHelpStatus status =
                        gson.fromJson(bodyData.getObj(), TeamHelpStatus.class);
                    // Calls toString on the parsed status, so a null reply object throws here
                    // before the view is called.
                    Lg.i(logTag,"responseSuccess: "+status.toString() );
                    teamHelpStatusView.onTeamHelpStatus(status,id,token);
                }
            });
    }

    /**
     * Every view interface extends LoadingView, whose getActContext gives each request the context
     * for its GatherModel.
     */
    public interface GatherMapView extends LoadingView {
        void onGatherMap(GatherMapIndex gatherMapIndex);
    }

    public interface GatherMembersView extends LoadingView {
        void onMembers(List<GatherMapIndex.Member> members);
    }

    public interface GatherMemberListView extends LoadingView {
        void onMemberList(List<GatherMapIndex.Member> members);
    }

    public interface SumNumberView extends LoadingView {
        void onSumNumber(String sumNumber);
    }

    public interface NoticeListView extends LoadingView {
        void onNoticeList(List<GatherNotice> notices);
    }

    public interface NoticeDetailView extends LoadingView {
        void onNoticeDetail(GatherNotice notices);
    }

    public interface NoticeSaveView extends LoadingView {
        void onSaveResult(BaseJson saveResult);
    }

    public interface NoticeEditView extends LoadingView {
        void onEditResult(BaseJson saveResult);
    }

    /**
     * For one reply exactly one of the two callbacks runs: onNoCaptainStatus when the reply object
     * is null, onCaptainStatus otherwise.
     */
    public interface CaptainStatusView extends LoadingView {
        void onCaptainStatus(String  id, boolean isCaptain);
        void onNoCaptainStatus();
    }

    public interface GatherStatusView extends LoadingView {
        void onGatherStatus(GatherStatus status);
        void onNoStatus();
    }

    public interface ChangeResultView extends LoadingView {
        void onChangeResult(BaseJson changeJson);
    }

    public interface StatusUpdateView extends LoadingView {
        void onStatusUpdate(BaseJson bodyData);
    }

    public interface ChatHistoryView extends LoadingView {
        void onChatHistory(List<ChatMsgInfo> historys);
    }

    public interface FriendInfoView extends LoadingView {
        void onFriendInfo(FriendInfo friendInfo);
    }

    public interface OperationResultView extends LoadingView {
        void onOperation(BaseJson operationJson);
    }

    public interface TeamHelperView extends LoadingView {
        void onTeamHelper(TeamHelperInfo teamHelperInfo);
    }

    /**
     * The only view whose request drives the loading dialog itself; onLoadingFailed covers both
     * transport failures and bodies with an error code.
     */
    public interface LoadingResultView extends LoadingView {
        void onLoadingSuccess(BaseJson bodyData);
        void onLoadingFailed();
    }

    public interface ActionResultView extends LoadingView {
        void onAction(BaseJson bodyData);
    }

    public interface GroupActionView extends LoadingView {
        void onGroupAction(BaseJson bodyData);
    }

    public interface MapIndexView extends LoadingView {
        void onMapIndex(GatherMapIndex mapIndex);
    }

    public interface HelpListView extends LoadingView {
        void onHelpList(List<HelpInfo> list);
    }

    /**
     * loadTeamHelpStatus passes its own id and token arguments in the second and third positions.
     */
    public interface TeamHelpStatusView extends LoadingView {
        void onTeamHelpStatus(TeamHelpStatus status,String token,String groupId);
    }

}
