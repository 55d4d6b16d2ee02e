/*
 * Declares the Retrofit service for the safety backend. Each method describes one HTTP request,
 * resolved against the creating Retrofit instance's base URL, and returns an unexecuted Call whose
 * response the instance's converter maps to BaseJson. Every method sends its first argument in the
 * APP_TOKEN header; identifiers fill path segments or query parameters, and javabean objects or
 * maps become the request body. The requests cover trip records, friends, groups with their help
 * requests and notices, locations, files, chat, warning tones and locksmith orders. Many methods
 * repeat another's verb and path under a different name, so a server path change must be made in
 * each copy.
 */
package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ChangeNameInfo;
import com.elrolix.peoplesafety.javabean.CommitLatLngObj;
import com.elrolix.peoplesafety.javabean.CreatSafelyInfo;
import com.elrolix.peoplesafety.javabean.GatherNotice;
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo;
import com.elrolix.peoplesafety.javabean.LocalCount;
import com.elrolix.peoplesafety.javabean.SafeAudioObj;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupObj;
import com.elrolix.peoplesafety.javabean.SafeVGroups;
import com.elrolix.peoplesafety.javabean.SaveMultObj;
import com.elrolix.peoplesafety.javabean.SendFriendInvite;
import com.elrolix.peoplesafety.javabean.UpWarningObj;
import com.elrolix.peoplesafety.model.FriendModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a proxy and parses each method's annotations when that
 * method is first used, so a malformed annotation combination fails at that first call rather than
 * when the service is built.
 */
public interface SafetyApi {

    /**
     * Like every method here, returns a Call that sends nothing until execute or enqueue is
     * called, and a Call can run only once, so a retry needs clone. Retrofit omits a header whose
     * value is null, so a null token sends the request without APP_TOKEN instead of failing on the
     * client.
     */
    @GET("safe/v1/records/index")
    Call<BaseJson> getRecordIndex(@Header("APP_TOKEN") String token);

    /**
     * The first argument, named username, still fills APP_TOKEN. pageNo is a String appended as
     * the pageNo query, and with no pageSize the page length is left to the server; a null pageNo
     * drops the parameter.
     */
    @GET("safe/v1/records/page/self")
    Call<BaseJson> getSelfRecordPage(@Header("APP_TOKEN") String username,
                                     @Query("pageNo") String pageNo);

    /**
     * pageNo and pageSize are sent verbatim as strings: pageNo "2" with pageSize "10" gives
     * records/page/friend?pageNo=2&pageSize=10, so any numeric check has to happen before the
     * call.
     */
    @GET("safe/v1/records/page/friend")
    Call<BaseJson> getFriendRecordsPage(@Header("APP_TOKEN") String username,
                                        @Query("pageNo") String pageNo,
                                        @Query("pageSize") String pageSize);

    /**
     * Shares its path with addGroupToRecord, and only the verb, DELETE here and POST there, tells
     * the two apart. Both path values must be non-null because Retrofit throws
     * IllegalArgumentException for a null path argument, while a null id only drops the query.
     */
    @DELETE("safe/v1/records/{recordId}/groups/{groupId}")
    Call<BaseJson> removeGroupFromRecord(@Header("APP_TOKEN") String username,
                                         @Path("recordId") String recordId,
                                         @Path("groupId") String groupId,
                                         @Query("id") String id);

    /**
     * Same request shape as removeGroupFromRecord; updateMember posts to this path with a userId
     * query key instead of id.
     */
    @POST("safe/v1/records/{recordId}/groups/{groupId}")
    Call<BaseJson> addGroupToRecord(@Header("APP_TOKEN") String username,
                                    @Path("recordId") String recordId,
                                    @Path("groupId") String groupId,
                                    @Query("id") String id);

    /**
     * getFriend and deleteFriend address the same resource path with GET and DELETE;
     * getGatherSummary sends the identical GET and blockFriend the identical DELETE.
     */
    @GET("safe/v1/friends/{friendId}")
    Call<BaseJson> getFriend(@Header("APP_TOKEN") String username,
                             @Path("friendId") String friendId);

    @DELETE("safe/v1/friends/{friendId}")
    Call<BaseJson> deleteFriend(@Header("APP_TOKEN") String username,
                                @Path("friendId") String friendId);

    @DELETE("safe/v1/records/{recordId}/friends/{friendId}")
    Call<BaseJson> removeFriendFromRecord(@Header("APP_TOKEN") String username,
                                          @Path("recordId") String recordId,
                                          @Path("friendId") String friendId);

    /**
     * memberId and memberName are both optional in the sense that a null value leaves its key out
     * of the URL.
     */
    @GET("safe/v1/groups/{groupId}/records")
    Call<BaseJson> getGroupRecords(@Header("APP_TOKEN") String username,
                                   @Path("groupId") String groupId,
                                   @Query("memberId") String memberId,
                                   @Query("memberName") String memberName);

    /**
     * Sends exactly the same request as getGroups and listGroups: GET safe/v1/groups with only the
     * token.
     */
    @GET("safe/v1/groups")
    Call<BaseJson> getGroupOptions(@Header("APP_TOKEN") String token);

    /**
     * friendId becomes a path segment and paging stays in the query: friendId "7", pageNo "1" and
     * pageSize "20" request records/page/friend/7?pageNo=1&pageSize=20. setFriendLevel sends the
     * same request shape.
     */
    @GET("safe/v1/records/page/friend/{friendId}")
    Call<BaseJson> getFriendRecordPage(@Header("APP_TOKEN") String username,
                                       @Path("friendId") String friendId,
                                       @Query("pageNo") String pageNo,
                                       @Query("pageSize") String pageSize);

    /**
     * getMyGroups and listAllGroups send this identical request.
     */
    @GET("safe/v1/groups/joined")
    Call<BaseJson> getJoinedGroups(@Header("APP_TOKEN") String token);

    @POST("safe/v1/records/{recordId}/friends/{friendId}")
    Call<BaseJson> addFriendToRecord(@Header("APP_TOKEN") String username,
                                     @Path("recordId") String recordId,
                                     @Path("friendId") String friendId);

    @DELETE("safe/v1/friendDefaults/{friendId}")
    Call<BaseJson> removeDefaultFriend(@Header("APP_TOKEN") String username,
                                       @Path("friendId") String friendId);

    /**
     * The nested FriendModel.AddDefaultFriend instance is the whole request body, written by the
     * Retrofit instance's converter; removeDefaultFriend and getFriendInfo target the same
     * collection with DELETE and an id path segment instead of a body.
     */
    @POST("safe/v1/friendDefaults")
    Call<BaseJson> addDefaultFriend(@Header("APP_TOKEN") String username,
                                    @Body FriendModel.AddDefaultFriend body);

    @GET("safe/v1/groups")
    Call<BaseJson> getGroups(@Header("APP_TOKEN") String token);

    /**
     * Posts SafeGroupObj to the v1 path, whereas createGroupV2 and updateGroupWithNotice post
     * SafeVGroups to safe/v2/groups, so the two versions take different body types.
     */
    @POST("safe/v1/groups")
    Call<BaseJson> createGroup(@Header("APP_TOKEN") String token,
                               @Body SafeGroupObj body);

    /**
     * Same path as getGroupMemberStatus and getGroupSettings; this method and getGroupSettings
     * send no query, while getGroupMemberStatus adds an id query.
     */
    @GET("safe/v1/groups/member/status/index")
    Call<BaseJson> getMemberStatusIndex(@Header("APP_TOKEN") String token);

    /**
     * The parameter name is sent as the query key groupName; getGatherMembers hits the same path
     * with no query, and joinGroup sends a keyword query instead.
     */
    @GET("safe/v1/groups/{groupId}/members")
    Call<BaseJson> getGroupMembers(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId,
                                   @Query("groupName") String name);

    /**
     * Reads the locations of one record by id; uploadLocation and commitLocation write to the
     * parent locs path with a body.
     */
    @GET("safe/v1/locs/{recordId}")
    Call<BaseJson> getLocations(@Header("APP_TOKEN") String token,
                                @Path("recordId") String recordId);

    /**
     * The file id is the last path segment; uploading goes through uploadFile on the parent files
     * path.
     */
    @GET("safe/v1/files/{fileId}")
    Call<BaseJson> getFile(@Header("APP_TOKEN") String token, @Path("fileId") String fileId);

    /**
     * Posts CreatSafelyInfo to safe/v1/records; createSafelyRecord sends the identical request.
     */
    @POST("safe/v1/records")
    Call<BaseJson> createRecord(@Header("APP_TOKEN") String token,
                                @Body CreatSafelyInfo body);

    /**
     * Multipart POST in which each PartMap entry becomes a form part named by its key, and file is
     * added as given; Retrofit forbids a part name on a MultipartBody.Part parameter, so file must
     * already carry its own name and filename. Retrofit rejects a null map with
     * IllegalArgumentException and skips a null file part.
     */
    @Multipart
    @POST("safe/v1/files")
    Call<BaseJson> uploadFile(@Header("APP_TOKEN") String token,
                              @PartMap Map<String, RequestBody> maps,
                              @Part MultipartBody.Part file);

    /**
     * Posts a SaveMultObj to safe/v1/affixes; saveRecord sends the identical request.
     */
    @POST("safe/v1/affixes")
    Call<BaseJson> saveAffixes(@Header("APP_TOKEN") String token,
                               @Body SaveMultObj body);

    /**
     * userId precedes recordId in both the path and the parameter list, so swapping the two
     * strings requests a different resource without any client-side error. getRecordDetail adds an
     * info segment after the same pair.
     */
    @GET("safe/v1/records/{userId}/{recordId}")
    Call<BaseJson> getRecord(@Header("APP_TOKEN") String token,
                             @Path("userId") String userId,
                             @Path("recordId") String recordId);

    /**
     * POST to records/finish/{recordId} with a LocalCount body, whereas updateLocalCount sends a
     * LocalCount with PUT to records/status/{recordId}, the path getRecordStatus reads with GET.
     */
    @POST("safe/v1/records/finish/{recordId}")
    Call<BaseJson> finishRecord(@Header("APP_TOKEN") String token,
                                @Path("recordId") String recordId,
                                @Body LocalCount body);

    /**
     * dismissGroup sends this identical GET on records/{recordId}/groups.
     */
    @GET("safe/v1/records/{recordId}/groups")
    Call<BaseJson> getRecordGroups(@Header("APP_TOKEN") String token,
                                   @Path("recordId") String recordId);

    @GET("safe/v1/records/{userId}/{recordId}/info")
    Call<BaseJson> getRecordDetail(@Header("APP_TOKEN") String token,
                                   @Path("userId") String userId,
                                   @Path("recordId") String recordId);

    /**
     * getGroup, updateGroup and deleteGroup share one path and differ only by GET, PUT with a
     * SafeGroupInfo body, and DELETE; getGroupInfo, updateGroupInfo and deleteGather repeat them.
     */
    @GET("safe/v1/groups/{groupId}")
    Call<BaseJson> getGroup(@Header("APP_TOKEN") String token,
                            @Path("groupId") String groupId);

    @PUT("safe/v1/groups/{groupId}")
    Call<BaseJson> updateGroup(@Header("APP_TOKEN") String token,
                               @Path("groupId") String groupId,
                               @Body SafeGroupInfo safeGroupInfo);

    @DELETE("safe/v1/groups/{groupId}")
    Call<BaseJson> deleteGroup(@Header("APP_TOKEN") String token,
                               @Path("groupId") String groupId);

    /**
     * getGroupMemberList sends this identical getQrCode request.
     */
    @GET("safe/v1/groups/{groupId}/getQrCode")
    Call<BaseJson> getGroupQrCode(@Header("APP_TOKEN") String token,
                                  @Path("groupId") String groupId);

    /**
     * The path spells chatRooms with a capital R, as do getChatRoom and deleteChatRoom, while the
     * message, user and clearUnread calls use lower-case chatrooms; Retrofit sends each spelling
     * exactly as written.
     */
    @GET("safe/v1/chatRooms")
    Call<BaseJson> getChatRooms(@Header("APP_TOKEN") String token);

    /**
     * ids is one string, so several ids must already be joined by the caller in a form the server
     * parses; Retrofit URL-encodes it as a single query value.
     */
    @GET("safe/v1/groups/{groupId}/members/add")
    Call<BaseJson> getAddableMembers(@Header("APP_TOKEN") String token,
                                     @Path("groupId") String groupId,
                                     @Query("ids") String ids);

    /**
     * POST with neither body nor query, so only the group id and token reach the server;
     * getGatherRoute posts to the same path with a userIds query.
     */
    @POST("safe/v1/groups/{groupId}/members")
    Call<BaseJson> addGroupMembers(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId);

    /**
     * The path order is group then user; quitGroup sends this identical request, and removeMember
     * adds a query parameter.
     */
    @DELETE("safe/v1/groups/{groupId}/members/{userId}")
    Call<BaseJson> removeGroupMember(@Header("APP_TOKEN") String token,
                                     @Path("groupId") String groupId,
                                     @Path("userId") String userId);

    /**
     * The GroupPeopleInfo body carries the new data; updateMemberRemark is the identical PUT.
     */
    @PUT("safe/v1/groups/{groupId}/members/{userId}/updateRemark")
    Call<BaseJson> updateGroupMemberRemark(@Header("APP_TOKEN") String token,
                                           @Path("groupId") String groupId,
                                           @Path("userId") String userId,
                                           @Body GroupPeopleInfo groupPeopleInfo);

    /**
     * The value of userName is sent under the key friendName; ignoreFriend GETs the same path with
     * pageNo instead, and searchFriend uses the separate friends/search path.
     */
    @GET("safe/v1/friends")
    Call<BaseJson> searchFriends(@Header("APP_TOKEN") String token,
                                 @Query("friendName") String userName);

    /**
     * changeFriendRemark is the identical PUT with a ChangeNameInfo body and no id in the path.
     */
    @PUT("safe/v1/friends/updateFriendRemark")
    Call<BaseJson> updateFriendRemark(@Header("APP_TOKEN") String token,
                                      @Body ChangeNameInfo body);

    @POST("safe/v1/friendInvites")
    Call<BaseJson> sendFriendInvite(@Header("APP_TOKEN") String token,
                                    @Body SendFriendInvite body);

    /**
     * listAllRecords sends this identical request with only the token.
     */
    @GET("safe/v1/records/info")
    Call<BaseJson> getRecordInfo(@Header("APP_TOKEN") String token);

    @GET("safe/v1/records/status/{recordId}")
    Call<BaseJson> getRecordStatus(@Header("APP_TOKEN") String token,
                                   @Path("recordId") String recordId);

    /**
     * getGatherHistory and getGatherInfo send this identical request; getGatherList uses
     * groups/help/status with no group segment.
     */
    @GET("safe/v1/groups/{groupId}/help/status")
    Call<BaseJson> getGroupHelpStatus(@Header("APP_TOKEN") String token,
                                      @Path("groupId") String groupId);

    /**
     * getGatherFiles is the identical request; getGroupHelpMemberStatus, getGatherAlerts and
     * getGatherSettings share the help/member/status variant.
     */
    @GET("safe/v1/groups/{groupId}/help/record")
    Call<BaseJson> getGroupHelpRecord(@Header("APP_TOKEN") String token,
                                      @Path("groupId") String groupId);

    @GET("safe/v1/groups/{groupId}/help/member/status")
    Call<BaseJson> getGroupHelpMemberStatus(@Header("APP_TOKEN") String token,
                                            @Path("groupId") String groupId);

    /**
     * Posts a CommitLatLngObj to safe/v1/locs; commitLocation is the identical request.
     */
    @POST("safe/v1/locs")
    Call<BaseJson> uploadLocation(@Header("APP_TOKEN") String token,
                                  @Body CommitLatLngObj body);

    @GET("safe/v1/groups/member/status/index")
    Call<BaseJson> getGroupMemberStatus(@Header("APP_TOKEN") String token,
                                        @Query("id") String id);

    /**
     * Paged by pageSize and lastId rather than pageNo, and a null lastId leaves that key out of
     * the URL; getRecentChats sends the identical request.
     */
    @GET("safe/v1/chatrooms/{roomId}/msgs")
    Call<BaseJson> getChatMessages(@Header("APP_TOKEN") String token,
                                   @Path("roomId") String roomId,
                                   @Query("pageSize") String pageSize,
                                   @Query("lastId") String lastId);


    /**
     * The query key is rofId, while getChatRoomMembers sends the same path with a groupId key
     * instead.
     */
    @GET("safe/v1/chatrooms/users")
    Call<BaseJson> getChatRoomUsers(@Header("APP_TOKEN") String token,
                                    @Query("rofId") String rofId);


    /**
     * The value of ugroup is sent under the query key ids; getGatherLog posts to this path with a
     * userIds key.
     */
    @POST("safe/v1/groups/{groupId}/help/invite")
    Call<BaseJson> inviteGroupHelp(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId,
                                   @Query("ids") String ugroup);

    /**
     * The two path values go in group-then-help order; getGatherProgress sends DELETE to this same
     * help/{helpId} path.
     */
    @GET("safe/v1/groups/{groupId}/help/{helpId}")
    Call<BaseJson> getGroupHelp(@Header("APP_TOKEN") String token,
                                @Path("groupId") String groupId,
                                @Path("helpId") String helpId);

    /**
     * getGatherTags is the identical request; getGroupMemberMap and getGroupMap use the
     * member/mapindex and plain mapindex variants under a group id.
     */
    @GET("safe/v1/groups/{groupId}/help/mapindex")
    Call<BaseJson> getGroupHelpMap(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId);

    @GET("safe/v1/groups/{id}/member/mapindex")
    Call<BaseJson> getGroupMemberMap(@Header("APP_TOKEN") String token,
                                     @Path("id") String id);

    @PUT("safe/v1/noticeMessages/read/{msgId}")
    Call<BaseJson> markNoticeRead(@Header("APP_TOKEN") String token,
                                  @Path("msgId") String msgId);

    /**
     * ids is a single query string, as in the other bulk deletes, and this DELETE carries no body.
     */
    @DELETE("safe/v1/noticeMessages")
    Call<BaseJson> deleteNotices(@Header("APP_TOKEN") String token,
                                 @Query("ids") String ids);

    /**
     * markNoticeRead, deleteNotices and this method address one message by id in the path, except
     * deleteNotices, which takes ids in the query.
     */
    @GET("safe/v1/noticeMessages/{msgId}")
    Call<BaseJson> getNoticeDetail(@Header("APP_TOKEN") String token,
                                   @Path("msgId") String msgId);

    @PUT("safe/v1/noticeMessages/readAll")
    Call<BaseJson> markAllNoticesRead(@Header("APP_TOKEN") String token);

    @GET("safe/v1/noticeMessages/hasUnread")
    Call<BaseJson> hasUnreadNotices(@Header("APP_TOKEN") String token);


    /**
     * The only notice listing that pages; pageNo and pageSize are strings sent verbatim.
     */
    @GET("safe/v1/noticeMessages/exceptChat")
    Call<BaseJson> getNoticesExceptChat(@Header("APP_TOKEN") String token,
                                        @Query("pageNo") String pageNo,
                                        @Query("pageSize") String pageSize);

    /**
     * listFriends sends this same page request.
     */
    @GET("safe/v1/friendInvites/page")
    Call<BaseJson> getFriendInvitePage(@Header("APP_TOKEN") String token,
                                       @Query("pageNo") String pageNo,
                                       @Query("pageSize") String pageSize);

    /**
     * acceptFriend and rejectFriend send the same requests as this method and refuseFriendInvite;
     * deleteRefusedInvite uses DELETE on the refuse path.
     */
    @POST("safe/v1/friendInvites/accept/{inviteId}")
    Call<BaseJson> acceptFriendInvite(@Header("APP_TOKEN") String token,
                                      @Path("inviteId") String inviteId);

    @POST("safe/v1/friendInvites/refuse/{inviteId}")
    Call<BaseJson> refuseFriendInvite(@Header("APP_TOKEN") String token,
                                      @Path("inviteId") String inviteId);

    /**
     * The value of area becomes the areaCode query: pageNo "1", pageSize "10" and area "A" give
     * noticeBoards?pageNo=1&pageSize=10&areaCode=A.
     */
    @GET("safe/v1/noticeBoards")
    Call<BaseJson> getNoticeBoards(@Header("APP_TOKEN") String token,
                                   @Query("pageNo") String pageNo,
                                   @Query("pageSize") String pageSize,
                                   @Query("areaCode") String area);

    /**
     * getGatherDevice is the identical request.
     */
    @GET("safe/v1/groups/{groupId}/notices")
    Call<BaseJson> getGroupNotices(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId);

    /**
     * Sends the ids query, while updateGatherStatus posts to the same path under the key userIds,
     * so the server receives a differently named parameter.
     */
    @POST("safe/v1/groups/notice/sign/{noticeId}")
    Call<BaseJson> signNotice(@Header("APP_TOKEN") String token,
                              @Path("noticeId") String noticeId,
                              @Query("ids") String ids);

    /**
     * id is the group path segment and noticeId the last segment; getGatherStatus is the identical
     * request.
     */
    @GET("safe/v1/groups/{id}/members/sign/{noticeId}")
    Call<BaseJson> getNoticeSignMembers(@Header("APP_TOKEN") String token,
                                        @Path("id") String id,
                                        @Path("noticeId") String noticeId);

    /**
     * POSTs a GatherNotice to groups/notice/{id}/save, while updateGroupNotice PUTs one to
     * groups/{id}/notice/update, so the id sits in a different position in each path.
     * createGatherNotice and updateGatherNotice duplicate the two.
     */
    @POST("safe/v1/groups/notice/{id}/save")
    Call<BaseJson> saveGroupNotice(@Header("APP_TOKEN") String token,
                                   @Path("id") String id,
                                   @Body GatherNotice body);

    /**
     * getGatherCount is the identical request, with the group id before the notice id.
     */
    @GET("safe/v1/groups/{groupId}/notice/{id}/details")
    Call<BaseJson> getGroupNoticeDetails(@Header("APP_TOKEN") String token,
                                         @Path("groupId") String groupId,
                                         @Path("id") String id);

    @PUT("safe/v1/groups/{id}/notice/update")
    Call<BaseJson> updateGroupNotice(@Header("APP_TOKEN") String token,
                                     @Path("id") String id,
                                     @Body GatherNotice body);

    /**
     * POST with no body and no query, so the record id in the path and the token are the whole
     * request.
     */
    @POST("safe/v1/records/alarmNotice/{recordId}")
    Call<BaseJson> sendAlarmNotice(@Header("APP_TOKEN") String token,
                                   @Path("recordId") String recordId);

    /**
     * The room id is a path segment here under chatrooms/users, whereas getChatRoomUsers passes
     * the same kind of id as a query.
     */
    @POST("safe/v1/chatrooms/users/{rofId}/clearUnread")
    Call<BaseJson> clearUnreadChatMessages(@Header("APP_TOKEN") String token,
                                           @Path("rofId") String rofId);

    /**
     * deleteRecord and getFriendTrack send this same DELETE; deleteSelfFriendRecords and
     * getFriendSettings share records/friends/self.
     */
    @DELETE("safe/v1/records")
    Call<BaseJson> deleteRecords(@Header("APP_TOKEN") String token,
                                 @Query("ids") String ids);

    @DELETE("safe/v1/records/friends/self")
    Call<BaseJson> deleteSelfFriendRecords(@Header("APP_TOKEN") String token,
                                           @Query("ids") String ids);

    /**
     * getRecordById repeats this request, as getSafelyDetail repeats getShortUrl.
     */
    @GET("safe/v1/records/longUrl/{recordId}")
    Call<BaseJson> getLongUrl(@Header("APP_TOKEN") String token,
                              @Path("recordId") String recordId);

    @GET("safe/v1/records/shortUrl/{recordId}")
    Call<BaseJson> getShortUrl(@Header("APP_TOKEN") String token,
                               @Path("recordId") String recordId);

    /**
     * getGatherDetail is the identical request.
     */
    @GET("safe/v1/groups/{id}/mapindex")
    Call<BaseJson> getGroupMap(@Header("APP_TOKEN") String token,
                               @Path("id") String id);

    @GET("safe/v1/chatRooms/{rofId}")
    Call<BaseJson> getChatRoom(@Header("APP_TOKEN") String token,
                               @Path("rofId") String rofId);

    @DELETE("safe/v1/chatRooms/{rofId}")
    Call<BaseJson> deleteChatRoom(@Header("APP_TOKEN") String token,
                                  @Path("rofId") String rofId);


    @POST("safe/v2/groups")
    Call<BaseJson> createGroupV2(@Header("APP_TOKEN") String token,
                                 @Body SafeVGroups safeVGroups);

    /**
     * uploadAudioRecord posts the same SafeAudioObj to affixes/audio.
     */
    @POST("safe/v1/affixes/audio")
    Call<BaseJson> uploadAudio(@Header("APP_TOKEN") String token,
                               @Body SafeAudioObj safeAudioObj);

    /**
     * Without id this path is requested by getFriendRecords and getSafelyRecords, and with the id
     * query by this method, getSafelyRecordsById and fetchFriendRecord. A null id drops the query,
     * making the request equal to the form with no id.
     */
    @GET("safe/v2/records/friends")
    Call<BaseJson> getFriendRecordsById(@Header("APP_TOKEN") String token,
                                        @Query("id") String friends);

    @GET("safe/v2/records/friends")
    Call<BaseJson> getFriendRecords(@Header("APP_TOKEN") String token);

    /**
     * type is a path segment after recordId, so recordId "12" with type "t" requests affixes/12/t;
     * listRecords and getRecordsBetween send the same request.
     */
    @GET("safe/v1/affixes/{recordId}/{type}")
    Call<BaseJson> getAffixes(@Header("APP_TOKEN") String token,
                              @Path("recordId") String recordId,
                              @Path("type") String type);

    /**
     * Posts an UpWarningObj; createWarning is identical, and setDefaultWarningTone posts the same
     * type to upDefault.
     */
    @POST("safe/v2/warningTones")
    Call<BaseJson> uploadWarningTone(@Header("APP_TOKEN") String token,
                                     @Body UpWarningObj upWarningObj);

    /**
     * getWarningSettings repeats this request, and getWarningById adds an id query to it.
     */
    @GET("safe/v2/warningTones/all")
    Call<BaseJson> getAllWarningTones(@Header("APP_TOKEN") String token);

    /**
     * getDefaultWarning is the identical request.
     */
    @GET("safe/v2/warningTones/default")
    Call<BaseJson> getDefaultWarningTone(@Header("APP_TOKEN") String token);

    /**
     * Deletes by audioId in the path, whereas deleteWarning sends DELETE to the parent path with a
     * body instead.
     */
    @DELETE("safe/v2/warningTones/{audioId}")
    Call<BaseJson> deleteWarningTone(@Header("APP_TOKEN") String token,
                                     @Path("audioId") String audioId);

    @POST("safe/v2/warningTones/upDefault")
    Call<BaseJson> setDefaultWarningTone(@Header("APP_TOKEN") String token,
                                         @Body UpWarningObj upWarningObj);

    @DELETE("safe/v1/friendInvites/refuse/{id}")
    Call<BaseJson> deleteRefusedInvite(@Header("APP_TOKEN") String token,
                                       @Path("id") String id);

    // The friend calls of FriendModel; paths after the declared friend endpoints.

    @GET("safe/v1/friendInvites/page")
    Call<BaseJson> listFriends(@Header("APP_TOKEN") String token,
                               @Query("pageNo") String pageNo,
                               @Query("pageSize") String pageSize);

    @POST("safe/v1/friendInvites/accept/{inviteId}")
    Call<BaseJson> acceptFriend(@Header("APP_TOKEN") String token,
                                @Path("inviteId") String inviteId);

    @POST("safe/v1/friendInvites/refuse/{inviteId}")
    Call<BaseJson> rejectFriend(@Header("APP_TOKEN") String token,
                                @Path("inviteId") String inviteId);

    @GET("safe/v1/friends")
    Call<BaseJson> ignoreFriend(@Header("APP_TOKEN") String token,
                                @Query("pageNo") String pageNo);

    /** Called by FriendPresenter.deleteFriend (FriendDetailActivity's delete). */
    @DELETE("safe/v1/friends/{friendId}")
    Call<BaseJson> blockFriend(@Header("APP_TOKEN") String token,
                               @Path("friendId") String friendId);

    /** Called by FriendPresenter.cancelDefaultGuardian (FriendDetailActivity's default toggle). */
    @DELETE("safe/v1/friendDefaults/{friendId}")
    Call<BaseJson> getFriendInfo(@Header("APP_TOKEN") String token,
                                 @Path("friendId") String friendId);

    /** Called by FriendPresenter.loadSafeRecords: a friend's records, page (friendRemark) of level rows. */
    @GET("safe/v1/records/page/friend/{friendId}")
    Call<BaseJson> setFriendLevel(@Header("APP_TOKEN") String token,
                                  @Path("friendId") String friendId,
                                  @Query("pageNo") String friendRemark,
                                  @Query("pageSize") String level);

    /**
     * Equivalent to getSelfRecordPage, as listFriendRequests is to getFriendRecordsPage.
     */
    @GET("safe/v1/records/page/self")
    Call<BaseJson> fetchFriendProfile(@Header("APP_TOKEN") String token,
                                      @Query("pageNo") String pageNo);

    @GET("safe/v1/records/page/friend")
    Call<BaseJson> listFriendRequests(@Header("APP_TOKEN") String token,
                                      @Query("pageNo") String pageNo,
                                      @Query("pageSize") String pageSize);

    /**
     * The only call on friends/search; a null friendPhone or keyword drops that key, so either can
     * be sent alone.
     */
    @GET("safe/v1/friends/search")
    Call<BaseJson> searchFriend(@Header("APP_TOKEN") String token,
                                @Query("friendPhone") String friendPhone,
                                @Query("keyword") String keyword);

    @GET("safe/v2/records/friends")
    Call<BaseJson> fetchFriendRecord(@Header("APP_TOKEN") String token,
                                     @Query("id") String friendId);

    @PUT("safe/v1/friends/updateFriendRemark")
    Call<BaseJson> changeFriendRemark(@Header("APP_TOKEN") String token,
                                      @Body ChangeNameInfo body);

    @DELETE("safe/v1/records")
    Call<BaseJson> getFriendTrack(@Header("APP_TOKEN") String token,
                                  @Query("ids") String ids);

    @DELETE("safe/v1/records/friends/self")
    Call<BaseJson> getFriendSettings(@Header("APP_TOKEN") String token,
                                     @Query("ids") String ids);

    // The safe-guard calls of SecurityModel, SafelyModel, GatherModel, GroupModel2, WarningModel and
    // ChatHistoryModel; each takes the path of the declared endpoint its presenter's purpose names.

    @POST("safe/v1/records")
    Call<BaseJson> createSafelyRecord(@Header("APP_TOKEN") String token,
                                      @Body CreatSafelyInfo creatSafelyInfo);

    @POST("safe/v1/locs")
    Call<BaseJson> commitLocation(@Header("APP_TOKEN") String token,
                                  @Body CommitLatLngObj commitLatLngObj);

    /**
     * Identical to uploadAudio: a SafeAudioObj posted to affixes/audio.
     */
    @POST("safe/v1/affixes/audio")
    Call<BaseJson> uploadAudioRecord(@Header("APP_TOKEN") String token,
                                     @Body SafeAudioObj safeAudioObj);

    /**
     * The only PUT on the records/status path, carrying the same LocalCount type that finishRecord
     * posts.
     */
    @PUT("safe/v1/records/status/{recordId}")
    Call<BaseJson> updateLocalCount(@Header("APP_TOKEN") String token,
                                    @Path("recordId") String recordId,
                                    @Body LocalCount localCount);

    @GET("safe/v2/records/friends")
    Call<BaseJson> getSafelyRecords(@Header("APP_TOKEN") String token);

    @GET("safe/v2/records/friends")
    Call<BaseJson> getSafelyRecordsById(@Header("APP_TOKEN") String token,
                                        @Query("id") String id);

    /** A guardian added to a running trip (AllFriendAdapter, type 3). */
    @POST("safe/v1/records/{recordId}/friends/{friendId}")
    Call<BaseJson> queryRecords(@Header("APP_TOKEN") String token,
                                @Path("recordId") String recordId,
                                @Path("friendId") String friendId);

    /** A guardian taken off a running trip (AllFriendAdapter, SelectFriendAdapter). */
    @DELETE("safe/v1/records/{recordId}/friends/{friendId}")
    Call<BaseJson> updateRecord(@Header("APP_TOKEN") String token,
                                @Path("recordId") String recordId,
                                @Path("friendId") String friendId);

    @GET("safe/v1/affixes/{recordId}/{type}")
    Call<BaseJson> listRecords(@Header("APP_TOKEN") String token,
                               @Path("recordId") String recordId,
                               @Path("type") String type);

    @GET("safe/v1/records/shortUrl/{recordId}")
    Call<BaseJson> getSafelyDetail(@Header("APP_TOKEN") String token,
                                   @Path("recordId") String recordId);

    @POST("safe/v1/affixes")
    Call<BaseJson> saveRecord(@Header("APP_TOKEN") String token,
                              @Body SaveMultObj saveMultObj);

    @DELETE("safe/v1/records")
    Call<BaseJson> deleteRecord(@Header("APP_TOKEN") String token,
                                @Query("ids") String ids);

    @GET("safe/v1/records/info")
    Call<BaseJson> listAllRecords(@Header("APP_TOKEN") String token);

    @GET("safe/v1/affixes/{recordId}/{type}")
    Call<BaseJson> getRecordsBetween(@Header("APP_TOKEN") String token,
                                     @Path("recordId") String recordId,
                                     @Path("type") String type);

    @GET("safe/v1/records/longUrl/{recordId}")
    Call<BaseJson> getRecordById(@Header("APP_TOKEN") String token,
                                 @Path("recordId") String recordId);

    @GET("safe/v1/groups/{id}/mapindex")
    Call<BaseJson> getGatherDetail(@Header("APP_TOKEN") String token,
                                   @Path("id") String id);

    @GET("safe/v1/groups/{id}/members/sign/{noticeId}")
    Call<BaseJson> getGatherStatus(@Header("APP_TOKEN") String token,
                                   @Path("id") String id,
                                   @Path("noticeId") String noticeId);

    @POST("safe/v1/groups/notice/sign/{noticeId}")
    Call<BaseJson> updateGatherStatus(@Header("APP_TOKEN") String token,
                                      @Path("noticeId") String noticeId,
                                      @Query("userIds") String userIds);

    @GET("safe/v1/groups/{groupId}/notices")
    Call<BaseJson> getGatherDevice(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId);

    @GET("safe/v1/groups/{groupId}/notice/{id}/details")
    Call<BaseJson> getGatherCount(@Header("APP_TOKEN") String token,
                                  @Path("groupId") String groupId,
                                  @Path("id") String id);

    @POST("safe/v1/groups/notice/{id}/save")
    Call<BaseJson> createGatherNotice(@Header("APP_TOKEN") String token,
                                      @Path("id") String groupId,
                                      @Body GatherNotice gatherNotice);

    @PUT("safe/v1/groups/{id}/notice/update")
    Call<BaseJson> updateGatherNotice(@Header("APP_TOKEN") String token,
                                      @Path("id") String groupId,
                                      @Body GatherNotice gatherNotice);

    /**
     * The only call on groups/help/status without a group id; it takes the token alone.
     */
    @GET("safe/v1/groups/help/status")
    Call<BaseJson> getGatherList(@Header("APP_TOKEN") String token);

    @GET("safe/v1/groups/{groupId}/help/status")
    Call<BaseJson> getGatherHistory(@Header("APP_TOKEN") String token,
                                    @Path("groupId") String groupId);

    @DELETE("safe/v1/groups/{groupId}")
    Call<BaseJson> deleteGather(@Header("APP_TOKEN") String token,
                                @Path("groupId") String groupId);

    @GET("safe/v1/groups/{groupId}/members")
    Call<BaseJson> getGatherMembers(@Header("APP_TOKEN") String token,
                                    @Path("groupId") String groupId);

    @GET("safe/v1/chatRooms")
    Call<BaseJson> getGatherNotices(@Header("APP_TOKEN") String token);

    @GET("safe/v1/friends/{friendId}")
    Call<BaseJson> getGatherSummary(@Header("APP_TOKEN") String token,
                                    @Path("friendId") String friendId);

    /**
     * Unlike addGroupMembers on the same path, this POST carries a userIds query.
     */
    @POST("safe/v1/groups/{groupId}/members")
    Call<BaseJson> getGatherRoute(@Header("APP_TOKEN") String token,
                                  @Path("groupId") String groupId,
                                  @Query("userIds") String userIds);

    @GET("safe/v1/groups/{groupId}/help/member/status")
    Call<BaseJson> getGatherAlerts(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId);

    @POST("safe/v1/groups/{groupId}/help/invite")
    Call<BaseJson> getGatherLog(@Header("APP_TOKEN") String token,
                                @Path("groupId") String groupId,
                                @Query("userIds") String userIds);

    @GET("safe/v1/groups/{groupId}/help/status")
    Call<BaseJson> getGatherInfo(@Header("APP_TOKEN") String token,
                                 @Path("groupId") String groupId);

    @DELETE("safe/v1/groups/{groupId}/help/{helpId}")
    Call<BaseJson> getGatherProgress(@Header("APP_TOKEN") String token,
                                     @Path("groupId") String groupId,
                                     @Path("helpId") String helpId);

    @GET("safe/v1/groups/{groupId}/help/mapindex")
    Call<BaseJson> getGatherTags(@Header("APP_TOKEN") String token,
                                 @Path("groupId") String groupId);

    @GET("safe/v1/groups/{groupId}/help/record")
    Call<BaseJson> getGatherFiles(@Header("APP_TOKEN") String token,
                                  @Path("groupId") String groupId);

    @GET("safe/v1/groups/{groupId}/help/member/status")
    Call<BaseJson> getGatherSettings(@Header("APP_TOKEN") String token,
                                     @Path("groupId") String groupId);

    @POST("safe/v2/groups")
    Call<BaseJson> updateGroupWithNotice(@Header("APP_TOKEN") String token,
                                         @Body SafeVGroups safeVGroups);

    @PUT("safe/v1/groups/{groupId}")
    Call<BaseJson> updateGroupInfo(@Header("APP_TOKEN") String token,
                                   @Path("groupId") String groupId,
                                   @Body SafeGroupInfo safeGroupInfo);

    /**
     * self is a literal path segment, so this DELETE names no user id and the only user
     * information sent is the APP_TOKEN header.
     */
    @DELETE("safe/v1/groups/{groupId}/members/self")
    Call<BaseJson> fetchGroup(@Header("APP_TOKEN") String token,
                              @Path("groupId") String groupId);

    @GET("safe/v1/groups")
    Call<BaseJson> listGroups(@Header("APP_TOKEN") String token);

    @GET("safe/v1/groups/joined")
    Call<BaseJson> listAllGroups(@Header("APP_TOKEN") String token);

    /**
     * A null keyword makes this the same request as getGatherMembers.
     */
    @GET("safe/v1/groups/{groupId}/members")
    Call<BaseJson> joinGroup(@Header("APP_TOKEN") String token,
                             @Path("groupId") String groupId,
                             @Query("keyword") String keyword);

    @PUT("safe/v1/groups/{groupId}/members/{userId}/updateRemark")
    Call<BaseJson> updateMemberRemark(@Header("APP_TOKEN") String token,
                                      @Path("groupId") String groupId,
                                      @Path("userId") String userId,
                                      @Body GroupPeopleInfo groupPeopleInfo);

    @DELETE("safe/v1/groups/{groupId}/members/{userId}")
    Call<BaseJson> quitGroup(@Header("APP_TOKEN") String token,
                             @Path("groupId") String groupId,
                             @Path("userId") String userId);

    /**
     * Same path as getGroupRecords, but the second query key is keyword instead of memberName.
     */
    @GET("safe/v1/groups/{groupId}/records")
    Call<BaseJson> inviteMembers(@Header("APP_TOKEN") String token,
                                 @Path("groupId") String groupId,
                                 @Query("memberId") String memberId,
                                 @Query("keyword") String keyword);

    @GET("safe/v1/records/{recordId}/groups")
    Call<BaseJson> dismissGroup(@Header("APP_TOKEN") String token,
                                @Path("recordId") String recordId);

    /**
     * extra is sent as a query literally named token, so a non-null value travels in the URL in
     * addition to the APP_TOKEN header.
     */
    @DELETE("safe/v1/groups/{groupId}/members/{userId}")
    Call<BaseJson> removeMember(@Header("APP_TOKEN") String token,
                                @Path("groupId") String groupId,
                                @Path("userId") String userId,
                                @Query("token") String extra);

    /**
     * Same path as removeGroupFromRecord, but the query key is userId instead of id; updateMember
     * is the POST form with the same key.
     */
    @DELETE("safe/v1/records/{recordId}/groups/{groupId}")
    Call<BaseJson> removeRecordGroup(@Header("APP_TOKEN") String token,
                                     @Path("recordId") String recordId,
                                     @Path("groupId") String groupId,
                                     @Query("userId") String userId);

    @POST("safe/v1/records/{recordId}/groups/{groupId}")
    Call<BaseJson> updateMember(@Header("APP_TOKEN") String token,
                                @Path("recordId") String recordId,
                                @Path("groupId") String groupId,
                                @Query("userId") String userId);

    @GET("safe/v1/groups/{groupId}")
    Call<BaseJson> getGroupInfo(@Header("APP_TOKEN") String token,
                                @Path("groupId") String groupId);

    @GET("safe/v1/groups/member/status/index")
    Call<BaseJson> getGroupSettings(@Header("APP_TOKEN") String token);

    @GET("safe/v1/groups/{groupId}/getQrCode")
    Call<BaseJson> getGroupMemberList(@Header("APP_TOKEN") String token,
                                      @Path("groupId") String groupId);

    @GET("safe/v1/groups/joined")
    Call<BaseJson> getMyGroups(@Header("APP_TOKEN") String token);

    @GET("safe/v2/warningTones/all")
    Call<BaseJson> getWarningSettings(@Header("APP_TOKEN") String token);

    @POST("safe/v2/warningTones")
    Call<BaseJson> createWarning(@Header("APP_TOKEN") String token,
                                 @Body UpWarningObj upWarningObj);

    @GET("safe/v2/warningTones/all")
    Call<BaseJson> getWarningById(@Header("APP_TOKEN") String token,
                                  @Query("id") String id);

    @HTTP(method = "DELETE", path = "safe/v2/warningTones", hasBody = true)
    Call<BaseJson> deleteWarning(@Header("APP_TOKEN") String token,
                                 @Body UpWarningObj upWarningObj);

    @GET("safe/v2/warningTones/default")
    Call<BaseJson> getDefaultWarning(@Header("APP_TOKEN") String token);

    @GET("safe/v1/chatrooms/users")
    Call<BaseJson> getChatRoomMembers(@Header("APP_TOKEN") String token,
                                      @Query("groupId") String groupId);

    @GET("safe/v1/chatrooms/{roomId}/msgs")
    Call<BaseJson> getRecentChats(@Header("APP_TOKEN") String token,
                                  @Path("roomId") String roomId,
                                  @Query("pageSize") String pageSize,
                                  @Query("lastId") String lastId);

    // 开锁服务（locksmith）: paying and rating an unlocking order
    @GET("safe/v1/lockOrders/{orderId}/aliPay")
    Call<BaseJson> getLockOrderAliPay(@Header("APP_TOKEN") String token,
                                      @Path("orderId") String orderId,
                                      @Query("type") int type);

    /**
     * type is a primitive int, so it is always sent: type 1 with order "9" gives
     * lockOrders/9/wxPay?type=1. The aliPay variant differs only in the last path segment.
     */
    @GET("safe/v1/lockOrders/{orderId}/wxPay")
    Call<BaseJson> getLockOrderWxPay(@Header("APP_TOKEN") String token,
                                     @Path("orderId") String orderId,
                                     @Query("type") int type);

    /**
     * A GET on the order's payStatus segment with no query.
     */
    @GET("safe/v1/lockOrders/{orderId}/payStatus")
    Call<BaseJson> getLockOrderPayStatus(@Header("APP_TOKEN") String token,
                                         @Path("orderId") String orderId);

    /**
     * The map is the entire body, written by the converter, so its keys and value types are set by
     * the caller with no compile-time check, unlike the javabean bodies.
     */
    @POST("safe/v1/lockOrders/{orderId}/grades")
    Call<BaseJson> setLockOrderGrades(@Header("APP_TOKEN") String token,
                                      @Path("orderId") String orderId,
                                      @Body Map<String, Object> grades);

    @GET("safe/v1/lockUsers/qrcode")
    Call<BaseJson> getLockUserQrcode(@Header("APP_TOKEN") String token);

    @GET("safe/v1/locksmiths/{locksmithId}")
    Call<BaseJson> getLocksmith(@Header("APP_TOKEN") String token,
                                @Path("locksmithId") String locksmithId);

    @GET("safe/v1/locksmiths/{locksmithId}/grades")
    Call<BaseJson> getLocksmithGrades(@Header("APP_TOKEN") String token,
                                      @Path("locksmithId") String locksmithId);

    /**
     * Reads one order by id; removeLockOrder DELETEs the same path.
     */
    @GET("safe/v1/lockOrders/{orderId}")
    Call<BaseJson> getLockOrder(@Header("APP_TOKEN") String token,
                                @Path("orderId") String orderId);
    // 开锁服务（locksmith）: the requester's order, its state and cancelling; the locksmith's orders
    @PUT("safe/v1/lockOrders/{orderId}/cancel")
    Call<BaseJson> cancelLockOrder(@Header("APP_TOKEN") String token,
                                   @Path("orderId") String orderId,
                                   @Body Map<String, Object> reason);

    /**
     * DELETE on the order path with no body, whereas cancelLockOrder uses PUT on the cancel
     * segment with a reason map as body.
     */
    @DELETE("safe/v1/lockOrders/{orderId}")
    Call<BaseJson> removeLockOrder(@Header("APP_TOKEN") String token,
                                   @Path("orderId") String orderId);

    /**
     * Retrofit repeats the status key for each list element: pageNo 1 with status [2, 3] gives
     * lockWorks/orders?pageNo=1&status=2&status=3. An empty or null list sends no status, and
     * pageNo, an int, is always present.
     */
    @GET("safe/v1/lockWorks/orders")
    Call<BaseJson> getLocksmithOrders(@Header("APP_TOKEN") String token,
                                      @Query("pageNo") int pageNo,
                                      @Query("status") java.util.List<Integer> status);

    @GET("safe/v1/lockWorks/apply")
    Call<BaseJson> getLocksmithApply(@Header("APP_TOKEN") String token);

    @GET("safe/v1/locksmiths/{locksmithId}/location")
    Call<BaseJson> getLocksmithLocation(@Header("APP_TOKEN") String token,
                                        @Path("locksmithId") String locksmithId);

    // 开锁服务（locksmith）: placing an order, the requester's orders, nearby locksmiths; taking an order, the locksmith's place
    @POST("safe/v1/lockOrders")
    Call<BaseJson> addLockOrder(@Header("APP_TOKEN") String token,
                                @Body Map<String, Object> order);

    /**
     * pageNo is an int here, unlike the String page numbers elsewhere, so it cannot be left out of
     * the URL.
     */
    @GET("safe/v1/lockOrders")
    Call<BaseJson> getLockOrders(@Header("APP_TOKEN") String token,
                                 @Query("pageNo") int pageNo);

    /**
     * Takes only the token, so the order returned depends on the user the server resolves from
     * APP_TOKEN.
     */
    @GET("safe/v1/lockUsers/unfinishedOrder")
    Call<BaseJson> getUnfinishedLockOrder(@Header("APP_TOKEN") String token);

    /**
     * lat and lng are strings sent as given, so their format is fixed by the caller: lat "30.5"
     * and lng "114.3" give locksmiths?lat=30.5&lng=114.3.
     */
    @GET("safe/v1/locksmiths")
    Call<BaseJson> getNearbyLocksmiths(@Header("APP_TOKEN") String token,
                                       @Query("lat") String lat,
                                       @Query("lng") String lng);

    /**
     * PUT with no body, so the order id in the path and the token are all the request carries.
     */
    @PUT("safe/v1/lockOrders/{orderId}/take")
    Call<BaseJson> takeLockOrder(@Header("APP_TOKEN") String token,
                                 @Path("orderId") String orderId);

    /**
     * The location map is the whole body and the path holds no locksmith id, unlike
     * getLocksmithLocation, which reads a position by id.
     */
    @PUT("safe/v1/lockWorks/location")
    Call<BaseJson> setLocksmithLocation(@Header("APP_TOKEN") String token,
                                        @Body Map<String, Object> location);
}
