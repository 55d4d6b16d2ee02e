/*
 * Every group call here has one shape: a setter stores a view, and the matching method builds a
 * new GroupModel2 from that view's context, calls one model method with a JsonCallback built on
 * the same view, and on success converts the reply's obj with gson before passing it on. Each
 * setter must run before its method, since the method reads the view's context first and a null
 * view throws there. The obj shape varies by call: one group object, a bare array, an object
 * wrapping a "groups" or "members" array, a string, or an int. RefreshView serves three methods.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseStub;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo;
import com.elrolix.peoplesafety.javabean.SafeGoingInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;
import com.elrolix.peoplesafety.javabean.SafeInfo;
import com.elrolix.peoplesafety.model.GroupModel2;

import java.util.List;

public class SafeGroupPresenter extends BasePresenter {



    /**
     * Receives the group built by createGroup.
     */
    private GroupInfoView groupInfoView;

    public void setGroupInfoView(GroupInfoView groupInfoView) {
        this.groupInfoView = groupInfoView;
    }

    /**
     * The arguments are reordered for the model: adcode, user and token go first, then the group
     * name, the member name, phone and remark, and areacode last. A successful obj is one group
     * object, parsed whole into SafeGroupInfo.
     */
    public void createGroup(String groupName, String memberName, String memberPhone, String memberRemark, String areacode, String adcode, String user, String token) {
        GroupModel2 groupModel2 = new GroupModel2(groupInfoView.getActContext());
        groupModel2.createGroup(adcode, user, token, groupName, memberName, memberPhone, memberRemark, areacode, new JsonCallback(groupInfoView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                SafeGroupInfo safeGroupInfo = gson.fromJson(baseJson.getObj(), SafeGroupInfo.class);
                groupInfoView.onGroupInfo(safeGroupInfo);
            }
        });
    }

    public interface GroupInfoView extends LoadingView {
        void onGroupInfo(SafeGroupInfo safeGroupInfo);
    }

    private StringView stringView;

    public void setStringView(StringView stringView) {
        this.stringView = stringView;
    }

    /**
     * The model receives member name, phone and token first, then adcode, remark, user, group id
     * and group name, an order unlike this method's own. The reply's obj is read as a bare string;
     * Gson's getAsString throws when obj is a JSON object, so the server has to answer with a
     * primitive here.
     */
    public void updateGroup(String adcode, String memberRemark, String user, String groupId,
                            String groupName, String memberName, String memberPhone, String token) {
        GroupModel2 groupModel2 = new GroupModel2(stringView.getActContext());
        groupModel2.updateGroupWithNotice(memberName , memberPhone , token, adcode, memberRemark, user, groupId, groupName , new JsonCallback(stringView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                String str = baseJson.getObj().getAsString();
                stringView.onString(str);
            }
        });
    }

    public interface StringView extends LoadingView {
        void onString(String str);
    }


    private SafeGroupInfoView safeGroupInfoView;

    public void setSafeGroupInfoView(SafeGroupInfoView safeGroupInfoView) {
        this.safeGroupInfoView = safeGroupInfoView;
    }

    /**
     * Sends groupId, sysGroupId, name and file through updateGroupInfo and parses the returned obj
     * as one SafeGroupInfo for the view.
     */
    public void fetchGroupInfo(String groupId , String sysGroupId, String name, String file) {
        GroupModel2 groupModel2 = new GroupModel2(safeGroupInfoView.getActContext());
        groupModel2.updateGroupInfo(groupId , sysGroupId, name, file, new JsonCallback(safeGroupInfoView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                SafeGroupInfo safeGroupInfo = gson.fromJson(baseJson.getObj(), SafeGroupInfo.class);
                safeGroupInfoView.onSafeGroupInfo(safeGroupInfo);
            }
        });
    }

    public interface SafeGroupInfoView extends LoadingView {
        void onSafeGroupInfo(SafeGroupInfo safeGroupInfo);
    }

    private JsonResultView jsonResultView;

    public void setJsonResultView(JsonResultView jsonResultView) {
        this.jsonResultView = jsonResultView;
    }

    /**
     * Sends only groupId, through the model's fetchGroup, and hands the whole BaseJson to the view
     * unparsed, leaving any check of the result to the view.
     */
    public void leaveGroup(String groupId) {
        GroupModel2 groupModel2 = new GroupModel2(jsonResultView.getActContext());
        groupModel2.fetchGroup(groupId, new JsonCallback(jsonResultView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                jsonResultView.onJsonResult(baseJson);
            }
        });
    }

    public interface JsonResultView extends LoadingView {
        void onJsonResult(BaseJson jsonResult);
    }



    private GroupsView groupsView;

    public void setGroupsView(GroupsView groupsView) {
        this.groupsView = groupsView;
    }

    /**
     * Here obj is an object and only its "groups" array is used: it is written back to text and
     * parsed with a TypeToken, since a plain List class would lose the element type. For example
     * {"groups":[{...},{...}]} yields a two-item list. A missing key makes get return null and
     * toString throw.
     */
    public void fetchMyGroups() {
        GroupModel2 groupModel2 = new GroupModel2(groupsView.getActContext());
        groupModel2.listGroups(new JsonCallback(groupsView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                String str = baseJson.getObj().getAsJsonObject().get("groups").toString();
                List<SafeGroupInfo> safeGroupInfos = gson.fromJson(str,new TypeToken<List<SafeGroupInfo>>(){}.getType());
                groupsView.onGroups(safeGroupInfos);
            }
        });
    }

    public interface GroupsView extends LoadingView {
        void onGroups(List<SafeGroupInfo> safeGroupInfos);
    }


    private MyInSafeGroupView groupListView;

    public void setGroupListView(MyInSafeGroupView groupListView) {
        this.groupListView = groupListView;
    }

    /**
     * Unlike fetchMyGroups, obj is itself the array, so it is parsed directly into a list of
     * SafeGroupInfo; an empty array gives an empty list.
     */
    public void fetchGroupList() {
        GroupModel2 groupModel2 = new GroupModel2(groupListView.getActContext());
        groupModel2.listAllGroups( new JsonCallback(groupListView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                String str = baseJson.getObj().toString();
                List<SafeGroupInfo> safeGroupInfos = gson.fromJson(str,new TypeToken<List<SafeGroupInfo>>(){}.getType());
                groupListView.myInSafeGroupSuccess(safeGroupInfos);
            }
        });
    }

    public interface MyInSafeGroupView extends LoadingView {
        void myInSafeGroupSuccess(List<SafeGroupInfo> safeGroupInfos);
    }

    private GroupMembersView groupMembersView;

    public void setGroupMembersView(GroupMembersView groupMembersView) {
        this.groupMembersView = groupMembersView;
    }

    /**
     * Passes token and groupId to the model's joinGroup and reads the "members" array out of obj;
     * a reply without that key throws at toString before the view is called.
     */
    public void fetchGroupMembers(String token, String groupId) {
        GroupModel2 groupModel2 = new GroupModel2(groupMembersView.getActContext());
        groupModel2.joinGroup(token, groupId, new JsonCallback(groupMembersView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                String str = baseJson.getObj().getAsJsonObject().get("members").toString();
                List<GroupPeopleInfo> groupPeopleInfos = gson.fromJson(str,new TypeToken<List<GroupPeopleInfo>>(){}.getType());
                groupMembersView.onMembers(groupPeopleInfos);
            }
        });
    }

    public interface GroupMembersView extends LoadingView {
        void onMembers(List<GroupPeopleInfo> groupPeopleInfos);
    }


    private MemberJoinView memberJoinView;

    public void setMemberJoinView(MemberJoinView memberJoinView) {
        this.memberJoinView = memberJoinView;
    }

    /**
     * Passes memberRemark, groupId and token to the model's updateMemberRemark. Only the group id
     * and member id are taken from the parsed obj; the raw BaseJson is passed along too, so the
     * view can still read any other field.
     */
    public void joinGroup(String memberRemark, String groupId, String token) {
        GroupModel2 groupModel2 = new GroupModel2(memberJoinView.getActContext());
        groupModel2.updateMemberRemark(memberRemark, groupId, token, new JsonCallback(memberJoinView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                SafeGroupInfo safeGroupInfo = gson.fromJson(baseJson.getObj(), SafeGroupInfo.class);
                memberJoinView.onMemberJoin(baseJson, safeGroupInfo.getGroupId(), safeGroupInfo.getMemberId());
            }
        });
    }

    public interface MemberJoinView extends LoadingView {
        void onMemberJoin(BaseJson baseJson, String groupId, String memberId);
    }

    /**
     * Named jsonView but typed BackSafeGroupView; only the two-argument removeMember uses it.
     */
    private BackSafeGroupView jsonView;

    public void setJsonView(BackSafeGroupView jsonView) {
        this.jsonView = jsonView;
    }

    /**
     * Two-argument overload: groupId and groupName go to quitGroup and the whole reply goes to
     * backSafeGroupSuccess. The three-argument removeMember below is a separate call that reports
     * to RefreshView.
     */
    public void removeMember(String groupId, String groupName) {
        GroupModel2 groupModel2 = new GroupModel2(jsonView.getActContext());
        groupModel2.quitGroup(groupId, groupName, new JsonCallback(jsonView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                jsonView.backSafeGroupSuccess(baseJson);
            }
        });
    }

    public interface BackSafeGroupView extends LoadingView {
        void backSafeGroupSuccess(BaseJson baseJson);
    }


    private GroupActionView groupActionView;

    public void setGroupActionView(GroupActionView groupActionView) {
        this.groupActionView = groupActionView;
    }

    /**
     * Only groupId reaches the model's deleteGroup; token is captured by the callback, so it must
     * stay effectively final, and it comes back to the view as the bind argument next to the
     * parsed group and member ids.
     */
    public void exitGroup(String groupId, String token) {
        GroupModel2 groupModel2 = new GroupModel2(groupActionView.getActContext());
        groupModel2.deleteGroup(groupId, new JsonCallback(groupActionView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                SafeGroupInfo safeGroupInfo = gson.fromJson(baseJson.getObj(), SafeGroupInfo.class);
                groupActionView.onGroupAction(baseJson, safeGroupInfo.getGroupId(), safeGroupInfo.getMemberId(), token);
            }
        });
    }

    public interface GroupActionView extends LoadingView {
        void onGroupAction(BaseJson baseJson, String groupId, String memberId, String bind);
    }

    private SafeListView safeListView;
    public void setSafeListView(SafeListView safeListView) {
        this.safeListView = safeListView;
    }


    /**
     * Sends regex, areacode and groupId through inviteMembers; obj is a bare array of SafeInfo,
     * parsed with a TypeToken.
     */
    public void fetchSafeList(String regex, String areacode, String groupId) {

        GroupModel2 groupModel2 = new GroupModel2(safeListView.getActContext());
        groupModel2.inviteMembers(regex, areacode, groupId, new JsonCallback(safeListView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                String str = baseJson.getObj().toString();
                List<SafeInfo> safeInfos = gson.fromJson(str,new TypeToken<List<SafeInfo>>(){}.getType());
                safeListView.onSafeList(safeInfos);
            }
        });
    }

    public interface SafeListView extends LoadingView {
        void onSafeList(List<SafeInfo> safeInfos);
    }
    private GroupOwnListView groupOwnListView;

    public void setGroupOwnListView(GroupOwnListView groupOwnListView) {
        this.groupOwnListView = groupOwnListView;
    }

    /**
     * Sends groupId through dismissGroup and expects obj to be a bare array of groups, parsed as
     * in fetchGroupList.
     */
    public void fetchOwnGroups(String groupId) {
        GroupModel2 groupModel2 = new GroupModel2(groupOwnListView.getActContext());
        groupModel2.dismissGroup(groupId, new JsonCallback(groupOwnListView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                String str = baseJson.getObj().toString();
                List<SafeGroupInfo> safeGroupInfos = gson.fromJson(str,new TypeToken<List<SafeGroupInfo>>(){}.getType());
                groupOwnListView.onOwnGroups(safeGroupInfos);
            }
        });
    }

    public interface GroupOwnListView extends LoadingView {
        void onOwnGroups(List<SafeGroupInfo> safeGroupInfos);
    }

    /**
     * Shared by the three-argument removeMember, updateMemberRemark and the three-argument
     * exitGroup; each only calls onRefresh, so the view cannot tell which of them finished.
     */
    private RefreshView refreshView;

    public void setRefreshView(RefreshView refreshView) {
        this.refreshView = refreshView;
    }

    /**
     * groupId, memberId and token go to the model's removeMember in the same order; the body of a
     * successful reply is ignored.
     */
    public void removeMember(String groupId, String memberId, String token) {
        GroupModel2 groupModel2 = new GroupModel2(refreshView.getActContext());
        groupModel2.removeMember(groupId, memberId, token, new JsonCallback(refreshView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                refreshView.onRefresh();
            }
        });
    }

    /** Saves a member's remark (GroupPeopleInfoActivity); success tells the view to refresh. */
    public void updateMemberRemark(String groupId, String memberId, String remark) {
        // The three values pass straight through in groupId, memberId, remark order.
        GroupModel2 groupModel2 = new GroupModel2(refreshView.getActContext());
        groupModel2.updateMemberRemark(groupId, memberId, remark, new JsonCallback(refreshView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                refreshView.onRefresh();
            }
        });
    }

    public interface RefreshView extends LoadingView {
        void onRefresh();
    }

    private CompleteView completeView;
    public void setCompleteView(CompleteView completeView) {
        this.completeView = completeView;
    }

    /**
     * complete is sent as a String through updateMember. Success only calls onGroupCompleted, and the
     * body is not read.
     */
    public void completeSafeGroup(String complete, String memberId, String token) {
        GroupModel2 groupModel2 = new GroupModel2(completeView.getActContext());
        groupModel2.updateMember(complete, memberId, token, new JsonCallback(completeView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                completeView.onGroupCompleted();
            }
        });
    }

    /**
     * Takes a group off a trip (the reverse of completeSafeGroup, same argument order as its
     * callers give); success tells the refresh view.
     */
    public void exitGroup(String userId, String recordId, String groupId) {
        // Overloads the two-argument exitGroup but reports through refreshView rather than
        // groupActionView, so setRefreshView has to run first. The model call takes recordId,
        // groupId, userId, which is not the order of this method's parameters.
        GroupModel2 groupModel2 = new GroupModel2(refreshView.getActContext());
        groupModel2.removeRecordGroup(recordId, groupId, userId, new JsonCallback(refreshView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                refreshView.onRefresh();
            }
        });
    }

    public interface CompleteView extends LoadingView {
        void onGroupCompleted();
    }


    private GroupDetailView groupDetailView;

    public void setGroupDetailView(GroupDetailView groupDetailView) {
        this.groupDetailView = groupDetailView;
    }

    /**
     * Reads one group through getGroupInfo; obj is parsed whole, so fields the reply lacks are
     * left unset in SafeGroupInfo.
     */
    public void fetchGroupDetail(String groupId) {
        GroupModel2 groupModel2 = new GroupModel2(groupDetailView.getActContext());
        groupModel2.getGroupInfo(groupId, new JsonCallback(groupDetailView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                SafeGroupInfo safeGroup = gson.fromJson(baseJson.getObj(), SafeGroupInfo.class);
                groupDetailView.onGroupDetail(safeGroup);
            }
        });
    }

    public interface GroupDetailView extends LoadingView {
        void onGroupDetail(SafeGroupInfo safeGroup);
    }

    private SafeGoingAllView goingView;
    public void setGoingView(SafeGoingAllView goingView) {
        this.goingView = goingView;
    }

    /**
     * getGroupSettings takes no arguments; its obj is mapped onto the SafeGoing holder below,
     * which carries the friends and records lists together.
     */
    public void fetchGoing() {
        GroupModel2 groupModel2 = new GroupModel2(goingView.getActContext());
        groupModel2.getGroupSettings(new JsonCallback(goingView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                SafeGoing safeGoing = gson.fromJson(baseJson.getObj(), SafeGoing.class);
                goingView.safeGoingAllSuccess(safeGoing);
            }
        });
    }

    /**
     * Gson target for fetchGoing, matched by field name: the obj keys "friends" and "records" fill
     * the two lists, and a key absent from the reply leaves its list null.
     */
    public static class SafeGoing extends BaseStub {

        private List<FriendInfo> friends;
        private List<SafeGoingInfo> records;

        public List<FriendInfo> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendInfo> friends) {
            this.friends = friends;
        }

        public List<SafeGoingInfo> getRecords() {
            return records;
        }

        public void setRecords(List<SafeGoingInfo> records) {
            this.records = records;
        }
    }

    public interface SafeGoingAllView extends LoadingView {
        void safeGoingAllSuccess(SafeGoing safeGoing);
    }

    private ImageView2 imageView;

    public void setImageView(ImageView2 imageView) {
        this.imageView = imageView;
    }
    /**
     * Sends groupId through getGroupMemberList and passes only the image URL string taken from obj
     * to the view.
     */
    public void fetchGroupImage(String groupId) {
        GroupModel2 groupModel2 = new GroupModel2(imageView.getActContext());
        groupModel2.getGroupMemberList(groupId, new JsonCallback(imageView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // Reads the "img" key of obj. A missing key throws at getAsString.
                String string = baseJson.getObj().getAsJsonObject().get("img").getAsString();
                imageView.onImageUrl(string);
            }
        });
    }

    public interface ImageView2 extends LoadingView {
        void onImageUrl(String url);
    }

    private JoinedCountView joinedCountView;

    public void setJoinedCountView(JoinedCountView joinedCountView) {
        this.joinedCountView = joinedCountView;
    }

    /**
     * getMyGroups is called without arguments and only the "joinedCount" entry of obj is read.
     * Gson's getAsInt also accepts a numeric string, so {"joinedCount":3} and {"joinedCount":"3"}
     * both give 3; a missing key throws.
     */
    public void fetchJoinedCount() {
        GroupModel2 groupModel2 = new GroupModel2(joinedCountView.getActContext());
        groupModel2.getMyGroups(new JsonCallback(joinedCountView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                int joinedCount = baseJson.getObj().getAsJsonObject().get("joinedCount").getAsInt();
                joinedCountView.onJoinedCount(joinedCount);
            }
        });
    }

    public interface JoinedCountView extends LoadingView {
        void onJoinedCount(int joinedCount);
    }

    /**
     * Overrides the base hook with an empty body; nothing in this presenter runs at start.
     */
    @Override
    public void start2() {

    }

}
