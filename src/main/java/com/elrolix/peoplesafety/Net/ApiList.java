/*
 * Declares the Retrofit service for the server's REST API. Each method maps one endpoint to a
 * Call<BaseJson>, so every response is decoded by the instance's converter into the same BaseJson
 * envelope, and callers read the payload from it. Retrofit.create supplies the implementation.
 * Invoking a method only builds a Call: nothing reaches the network until execute or enqueue, and
 * a Call runs once, so a retry needs clone. Most endpoints send the session token in the APP_TOKEN
 * header. Those without it serve the version check, registration, user check, code request, login,
 * password reset, domain search and branch-office list.
 */
package com.elrolix.peoplesafety.Net;

import com.elrolix.peoplesafety.javabean.Affix;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;
import com.elrolix.peoplesafety.javabean.CreateChatEntity;
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.javabean.UnitCollectionInfo;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every relative path here lacks a leading slash, so Retrofit appends it to the base URL's path,
 * and that base URL must end in a slash. Retrofit rejects a base URL without the trailing slash
 * when the instance is built. A leading slash would resolve from the host root instead.
 */
public interface ApiList {

    @GET("api/reg/versionNumber/{version}/3")
    Call<BaseJson> updateVersion(@Path("version") String version);

    /**
     * A null token does not fail the call: Retrofit leaves the APP_TOKEN header out and sends the
     * request without it. This holds for every token parameter below.
     */
    @GET("api/clueValidPolice/list")
    Call<BaseJson> getMyPloiceList(@Header("APP_TOKEN") String token);

    /**
     * The body is written by the converter registered on the Retrofit instance. What the server
     * receives follows this entity's fields (an InformerAddNewModel.InformerUpdateEntity; declared
     * Object, which Gson writes by its runtime type, so that the shared client needs no model).
     */
    @POST("api/clueSpyReport/save")
    Call<BaseJson> informerSubmit(@Header("APP_TOKEN") String token, @Body Object informerUpdateEntity);

    @FormUrlEncoded
    @POST("api/uploadSafeFiles")
    Call<BaseJson> uploadSafeFiles(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * A plain GET carrying only the token header, with no query string and no body.
     */
    @GET("api/safetyRecord/addVideoCase")
    Call<BaseJson> addSafeRoom(@Header("APP_TOKEN") String token);

    @POST("api/v2/alarm/addVideoCase")
    @FormUrlEncoded
    Call<BaseJson> addVideoCase(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * Same shape as addVideoCase, a token plus a form-field map. Only the path differs, so the map
     * must hold the keys this endpoint reads.
     */
    @POST("api/fire/addVideoCase")
    @FormUrlEncoded
    Call<BaseJson> addFireVideoCase(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);


    /**
     * Also a token plus a field map, sent to its own path; the Call type and BaseJson decoding are
     * the same as in the two methods above.
     */
    @POST("api/createAutoPlayVideoRoom")
    @FormUrlEncoded
    Call<BaseJson> addTestVideoCase(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/addSafetyFriend")
    @FormUrlEncoded
    Call<BaseJson> addWatcher(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/chatroom/user/clearUnread")
    @FormUrlEncoded
    Call<BaseJson> postClearUnread(@Header("APP_TOKEN") String token, @Field("roomOrFriendId") String roomOrFriendId);

    @POST("api/v1/alarm/hangup")
    @FormUrlEncoded
    Call<BaseJson> stopVideoCall(@Header("APP_TOKEN") String token, @Field("caseId") String caseId);

    @POST("api/v1/alarm/ack")
    @FormUrlEncoded
    Call<BaseJson> replyAlarmCall(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * Coordinates travel as strings, so the caller chooses their precision and format. Fields are
     * written in parameter order (creatorId, longitude, latitude, type), and any null one is left
     * out of the form.
     */
    @POST("api/v1/alarm/alarmTelephoneLog/add")
    @FormUrlEncoded
    Call<BaseJson> postTelephoto(@Header("APP_TOKEN") String token, @Field("creatorId") String creatorId, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("type") String type);

    @POST("api/safety/records/{recordId}/groups/{groupId}")
    Call<BaseJson> addCurrentGroup(@Header("APP_TOKEN") String token, @Path("recordId") String recordId, @Path("groupId") String groupId);

    /**
     * Though it takes only a path id, this is a POST and also goes out with an empty body. The
     * same path with GET is getSafeGroupMember.
     */
    @POST("api/safety/groups/{groupId}/members")
    Call<BaseJson> getJoinSafeGroup(@Header("APP_TOKEN") String token, @Path("groupId") String groupId);

    /**
     * PUT with a JSON body: the converter serializes the whole SafeGroupInfo as the request body.
     * Passing null throws IllegalArgumentException rather than sending an empty body.
     */
    @PUT("api/safety/groups/{groupId}")
    Call<BaseJson> putSafeGroup(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Body SafeGroupInfo safeGroupInfo);

    /**
     * The two ids fill path segments in order, group then member, and the GroupPeopleInfo object
     * is serialized whole as the JSON body.
     */
    @PUT("api/safety/groups/{groupId}/members/{memberId}/updateRemark")
    Call<BaseJson> putSafeGroupMemberName(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Path("memberId") String memberId, @Body GroupPeopleInfo groupPeppleInfo);

    /**
     * The ClueReportUpload is sent as the JSON body. getClueInfo below reads a clue back with the
     * id in a path segment.
     */
    @POST("api/saveClueInfo")
    Call<BaseJson> saveClueInfo(@Header("APP_TOKEN") String token, @Body ClueReportUpload clueReportUpload);

    @GET("api/getClueInfo/{id}")
    Call<BaseJson> getClueInfo(@Header("APP_TOKEN") String token, @Path("id") String id);

    /**
     * Registration posts without a token header, and the map's entries become the form fields.
     */
    @POST("api/reg/addbyphone")
    @FormUrlEncoded
    Call<BaseJson> register(@FieldMap Map<String, String> fieldMap);

    /**
     * Like register, sent with no token header, only the map's form fields.
     */
    @POST("api/reg/getauthenticationcode")
    @FormUrlEncoded
    Call<BaseJson> getCode(@FieldMap Map<String, String> fieldMap);

    /**
     * Login also sends no token, and its inputs travel only as form fields from the map.
     */
    @POST("api/login")
    @FormUrlEncoded
    Call<BaseJson> login(@FieldMap Map<String, String> fieldMap);

    @POST("api/uploadFile")
    @Multipart
    Call<BaseJson> postUpLoadFile(@Header("APP_TOKEN") String token, @PartMap Map<String, RequestBody> bodyMap, @Part MultipartBody.Part file);

    @GET("api/queryMyFriend")
    Call<BaseJson> getHasAgreedList(@Header("APP_TOKEN") String token);

    /**
     * Retrofit URL-encodes a non-null unitCheckId; a null one drops the parameter, so the URL then
     * has no query string.
     */
    @GET("api/getFireFacilities/massesList")
    Call<BaseJson> getTasksEquipmentList(@Header("APP_TOKEN") String token, @Query("unitCheckId") String unitCheckId);

    @GET("api/getCheckTask/noticeList")
    Call<BaseJson> inspectionNoticeList(@Header("APP_TOKEN") String token);

    @GET("api/getCheckTask/massesList")
    Call<BaseJson> inspectionTasksList(@Header("APP_TOKEN") String token);

    @GET("api/getCheckTask/massesInfo")
    Call<BaseJson> inspectionTasksDetail(@Header("APP_TOKEN") String token, @Query("taskId") String taskId);

    /**
     * Two form fields, taskId then id; a null one is omitted from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/getCheckTask/claim")
    Call<BaseJson> inspectionTasksClaim(@Header("APP_TOKEN") String token, @Field("taskId") String taskId, @Field("id") String id);

    /**
     * The body is serialized by the instance's converter from the nested InspectionTasksInfo type
     * of InspectionTasksAddPresenter (declared Object, written by its runtime type), so changing
     * its fields changes the request.
     */
    @POST("api/getCheckTask/uploadFile")
    Call<BaseJson> inspectionTasksUpload(@Header("APP_TOKEN") String token, @Body Object inspectionTasksInfo);

    /**
     * DELETE with only a path id and no body; groupId must be non-null.
     */
    @DELETE("api/safety/groups/{groupId}")
    Call<BaseJson> deleteSafeGroup(@Header("APP_TOKEN") String token, @Path("groupId") String groupId);

    /**
     * DELETE on a member path: two path segments, group id first and member id second.
     */
    @DELETE("api/safety/groups/{groupId}/members/{memberId}")
    Call<BaseJson> deleteBackSafeGroup(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Path("memberId") String memberId);

    /**
     * Uses the same path as addCurrentGroup but with DELETE, so the HTTP method alone tells the
     * two requests apart.
     */
    @DELETE("api/safety/records/{recordId}/groups/{groupId}")
    Call<BaseJson> delCurrentGroup(@Header("APP_TOKEN") String token, @Path("recordId") String recordId, @Path("groupId") String groupId);

    /**
     * tel and userName go as query parameters, URL-encoded; a null one is left out of the URL.
     */
    @GET("api/companyPerson/judge")
    Call<BaseJson> companyPersonJudge(@Header("APP_TOKEN") String token, @Query("tel") String tel, @Query("userName") String userName);

    /**
     * A GET despite the del path: companyId and userId are query parameters, each dropped when
     * null.
     */
    @GET("api/companyPerson/del")
    Call<BaseJson> deleteCompanyPerson(@Header("APP_TOKEN") String token, @Query("companyId") String companyId, @Query("userId") String userId);

    @GET("api/companyPersonLogging/list")
    Call<BaseJson> companyPersonList(@Header("APP_TOKEN") String token);

    @GET("api/safety/groups/{id}")
    Call<BaseJson> getSafeGroupDetail(@Header("APP_TOKEN") String token, @Path("id") String id);

    /**
     * Creates through a form-field map on the collection path, while putSafeGroup updates one
     * group with a JSON body, so this resource takes two different encodings.
     */
    @POST("api/safety/groups")
    @FormUrlEncoded
    Call<BaseJson> postSafeGroup(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @GET("api/safety/groups")
    Call<BaseJson> getHaveSafeGroup(@Header("APP_TOKEN") String token);

    @GET("api/safety/groups/joined")
    Call<BaseJson> getInSafeGroup(@Header("APP_TOKEN") String token);

    /**
     * The path placeholder is recordId although the Java parameter is named id; only the
     * annotation's name matters to Retrofit.
     */
    @GET("api/safety/records/{recordId}/groups")
    Call<BaseJson> getCurrentSafeGroup(@Header("APP_TOKEN") String token, @Path("recordId") String id);

    /**
     * A null memberName drops the query parameter, leaving only the member path.
     */
    @GET("api/safety/groups/{groupId}/members")
    Call<BaseJson> getSafeGroupMember(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Query("memberName") String memberName);

    /**
     * groupId and secondId are both sent under the query name groupId, in that order, giving
     * groupId=…&memberId=…&groupId=… in the URL. Any null one of the three is omitted.
     */
    @GET("api/safety/groups/records")
    Call<BaseJson> getSafeGroupRecord(@Header("APP_TOKEN") String token, @Query("groupId") String groupId, @Query("memberId") String memberId, @Query("groupId") String secondId);

    /**
     * The Java parameter id fills the query name ids. The value is sent as one string, URL-encoded
     * as given.
     */
    @DELETE("api/noticeMessages")
    Call<BaseJson> deleteMessage(@Header("APP_TOKEN") String token, @Query("ids") String id);

    /**
     * Same ids query as deleteRecordMine below, but on the friend sub-path.
     */
    @DELETE("api/safetyRecord/friend")
    Call<BaseJson> deleteRecordHere(@Header("APP_TOKEN") String token, @Query("ids") String ids);

    @DELETE("api/safetyRecord")
    Call<BaseJson> deleteRecordMine(@Header("APP_TOKEN") String token, @Query("ids") String ids);

    //alarm/area/fences/geo
    @GET("api/alarm/area/fences/geo")
    Call<BaseJson> getLocationForCoordinate(@Header("APP_TOKEN") String token, @Query("lat") String lat, @Query("lng") String lng);

    /**
     * province, city and district go as query parameters, with province passed in a parameter
     * named id. Any null one is dropped from the URL.
     */
    @GET("api/v1/safety/record/available")
    Call<BaseJson> getSafeAavailable(@Header("APP_TOKEN") String token, @Query("province") String id, @Query("city") String city, @Query("district") String district);

    @GET("api/v1/safety/warning-tones")
    Call<BaseJson> getWarningSound(@Header("APP_TOKEN") String token);

    /**
     * Posts audioId as the only form field. getWarningSound above reads from the v1 path, while
     * this one posts to the unversioned path.
     */
    @POST("api/safety/warning-tones")
    @FormUrlEncoded
    Call<BaseJson> postUpWarningSound(@Header("APP_TOKEN") String token, @Field("audioId") String audioId);


    @GET("api/safetyRecord/recordFriends/{id}")
    Call<BaseJson> getSaferInfo(@Header("APP_TOKEN") String token, @Path("id") String sateId);

    /**
     * Both this method and getDeleteSafer are GETs. The record id comes before the friend id in
     * the path, so swapping the arguments addresses a different resource.
     */
    @GET("api/safetyRecord/friend/save/{safeId}/{friendId}")
    Call<BaseJson> getAddSafer(@Header("APP_TOKEN") String token, @Path("safeId") String safeId, @Path("friendId") String friendId);

    @GET("api/safetyRecord/friend/del/{safeId}/{friendId}")
    Call<BaseJson> getDeleteSafer(@Header("APP_TOKEN") String token, @Path("safeId") String safeId, @Path("friendId") String friendId);

    @GET("api/friend/del/{id}")
    Call<BaseJson> deleteFriend(@Header("APP_TOKEN") String token, @Path("id") String id);

    @GET("api/safetyFriendDefault/del/{id}")
    Call<BaseJson> deleteDefaultFriend(@Header("APP_TOKEN") String token, @Path("id") String id);

    @POST("api/safetyFriendDefault/save")
    @FormUrlEncoded
    Call<BaseJson> postDefaultFriend(@Header("APP_TOKEN") String token, @Field("friendId") String friendId);

    /**
     * Two form fields, friendId and friendRemark; a null remark is omitted rather than sent as an
     * empty value.
     */
    @POST("api/friend/updateFriendRemark")
    @FormUrlEncoded
    Call<BaseJson> postChangeFriendName(@Header("APP_TOKEN") String token, @Field("friendId") String friendId, @Field("friendRemark") String friendRemark);

    /**
     * Page number and size are strings placed in path segments, so the caller formats them; for
     * example "1" and "20" give friendInvite/list/1/20.
     */
    @GET("api/friendInvite/list/{pageNo}/{pageSize}")
    Call<BaseJson> getFriendInviteList(@Header("APP_TOKEN") String token, @Path("pageNo") String pageNo, @Path("pageSize") String pageSize);

    @GET("api/queryFriend")
    Call<BaseJson> getByWatcherList(@Header("APP_TOKEN") String token);

    @GET("api/querySafetyPatron")
    Call<BaseJson> getWatchRecord(@Header("APP_TOKEN") String token);

    @GET("api/querySafetyFriend")
    Call<BaseJson> getWatcherList(@Header("APP_TOKEN") String token);

    @POST("api/domain/search/city")
    @FormUrlEncoded
    Call<BaseJson> queryHomeAction(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/rmSafetyFriend")
    @FormUrlEncoded
    Call<BaseJson> removeWatcher(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);


    /**
     * friendPhone and friendRemark are form fields, and a null one is left out of the form.
     */
    @POST("api/friendInvite/save")
    @FormUrlEncoded
    Call<BaseJson> postSendFriendInvite(@Header("APP_TOKEN") String token, @Field("friendPhone") String friendPhone, @Field("friendRemark") String friendRemark);

    @POST("api/inviteFriend")
    @FormUrlEncoded
    Call<BaseJson> noticeWatcher(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/upSafetyPatron")
    @FormUrlEncoded
    Call<BaseJson> sharePhone(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/friendVerify")
    @FormUrlEncoded
    Call<BaseJson> agreeWatcher(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/vipFriend")
    @FormUrlEncoded
    Call<BaseJson> setVipFriend(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * getFireAlarmList is overloaded. This GET takes a String case id in the path, while the POST
     * below takes a map of Integer values. Java picks the overload by argument type, and Retrofit
     * reads each method's own annotations.
     */
    @GET("api/v1/alarm/handle/acceptPolices/{caseId}")
    Call<BaseJson> getFireAlarmList(@Header("APP_TOKEN") String token, @Path("caseId") String caseId);

    /**
     * Integer map values are turned into strings before form encoding, for example 1 becomes "1".
     * A null value still throws.
     */
    @POST("api/searchFireAlarmCase")
    @FormUrlEncoded
    Call<BaseJson> getFireAlarmList(@Header("APP_TOKEN") String token, @FieldMap Map<String, Integer> fieldMap);

    /**
     * A one-field form POST with roomOrFriendId, the same field name postClearUnread uses.
     */
    @POST("api/chatroom/user")
    @FormUrlEncoded
    Call<BaseJson> getChatId(@Header("APP_TOKEN") String token, @Field("roomOrFriendId") String roomOrFriendId);

    /**
     * roomId fills the path, while pageSize and lastId go as query parameters. A null lastId drops
     * that parameter, so the URL carries pageSize alone.
     */
    @GET("api/chatroom/{roomId}/msgs")
    Call<BaseJson> getChatListPriend(@Header("APP_TOKEN") String token, @Path("roomId") String roomOrFriendId, @Query("pageSize") String pageSize, @Query("lastId") String lastId);

    @POST("api/chat/history")
    @FormUrlEncoded
    Call<BaseJson> getChatHistory(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * start and areaCode are query strings; either one is left out when null.
     */
    @GET("api/notice/boards")
    Call<BaseJson> getNoticeBoard(@Header("APP_TOKEN") String token, @Query("start") String start, @Query("areaCode") String areaCode);

    /**
     * friendName is the single form field; when it is null the POST goes out with an empty form
     * body.
     */
    @POST("api/friend/list")
    @FormUrlEncoded
    Call<BaseJson> getFriendList(@Header("APP_TOKEN") String token, @Field("friendName") String friendName);

    @POST("api/safetyRecord/save")
    @FormUrlEncoded
    Call<BaseJson> creatSafetyId(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * Checks a user with no token header, using only the map's form fields.
     */
    @POST("api/reg/checkuser")
    @FormUrlEncoded
    Call<BaseJson> checkPhone(@FieldMap Map<String, String> fieldMap);

    @POST("api/safetyLoc/save")
    @FormUrlEncoded
    Call<BaseJson> commitLnglat(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * Same token-plus-map shape as commitLnglat, posted to a different path.
     */
    @POST("api/userCoordinateUpload")
    @FormUrlEncoded
    Call<BaseJson> commitIMLnglat(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/getSafetyPatron")
    @FormUrlEncoded
    Call<BaseJson> getTrackRecord(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @POST("api/getCoordinates")
    @FormUrlEncoded
    Call<BaseJson> getSecurityTrack(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * The placeholder is lower-case safeid, matched by the annotation rather than by the Java name
     * safeId.
     */
    @GET("api/safetyLoc/trace/{safeid}")
    Call<BaseJson> getLocationList(@Header("APP_TOKEN") String token, @Path("safeid") String safeId);

    /**
     * The password change carries the token. resetPass below posts to the reg path without one.
     */
    @POST("api/changephonepassword")
    @FormUrlEncoded
    Call<BaseJson> modifyPassword(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * No token header; all inputs are the map's form fields.
     */
    @POST("api/reg/changepassword")
    @FormUrlEncoded
    Call<BaseJson> resetPass(@FieldMap Map<String, String> fieldMap);

    @GET("api/fire/inspectionDetail/{id}")
    Call<BaseJson> fireInspectionDetail(@Header("APP_TOKEN") String token, @Path("id") String id);

    /**
     * The body comes from the nested FireInspectionFileInfo type of FireInspectionFileAddPresenter
     * (declared Object, written by its runtime type) and is serialized by the instance's converter.
     */
    @POST("api/saveInspectionFile")
    Call<BaseJson> saveInspectionFile(@Header("APP_TOKEN") String token, @Body Object fireInspectionFileInfo);

    /**
     * A GET with three path segments in order userId, status, caseId. For example "7", "2", "9"
     * give changeStatus/7/2/9, and a null in any of them throws.
     */
    @GET("api/changeStatus/{userId}/{status}/{caseId}")
    Call<BaseJson> changeStatus(@Header("APP_TOKEN") String token, @Path("userId") String id, @Path("status") String status, @Path("caseId") String caseId);

    @GET("api/myInfo")
    Call<BaseJson> getMyInfo(@Header("APP_TOKEN") String token);

    /**
     * page is sent as a form field of a POST, not as a query parameter.
     */
    @FormUrlEncoded
    @POST("api/v1/alarm/person/history")
    Call<BaseJson> getAlarmList(@Header("APP_TOKEN") String token, @Field("page") String page);

    /**
     * getMessageList is overloaded. This GET puts page and pageSize in the path, while the POST
     * version further down takes a field map; argument types pick the overload.
     */
    @GET("api/noticeMessage/list/{page}/{pageSize}")
    Call<BaseJson> getMessageList(@Header("APP_TOKEN") String token, @Path("page") String page, @Path("pageSize") String pageSize);

    /**
     * page and pageSize are query strings here, while getMessageList puts them in the path.
     */
    @GET("api/v1/notice/messages/other")
    Call<BaseJson> getMsgList(@Header("APP_TOKEN") String token, @Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/v1/notice/messages/chat")
    Call<BaseJson> getChatList(@Header("APP_TOKEN") String token, @Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/noticeMessage/read/{id}")
    Call<BaseJson> getReadMsgOne(@Header("APP_TOKEN") String token, @Path("id") String id);

    @GET("api/noticeMessage/readAll")
    Call<BaseJson> getReadAllMsg(@Header("APP_TOKEN") String token);

    @GET("api/noticeMessage/hasUnread")
    Call<BaseJson> getUnReadMessage(@Header("APP_TOKEN") String token);

    @GET("api/v1/safety/record/{recordId}/status")
    Call<BaseJson> getRecordStatus(@Header("APP_TOKEN") String token, @Path("recordId") String id);

    @GET("api/safety/record/share-url/{recordId}")
    Call<BaseJson> getShareUrl(@Header("APP_TOKEN") String token, @Path("recordId") String id);

    /**
     * Three path segments in order id, page, pageSize; none may be null.
     */
    @GET("api/safetyRecord/list/{id}/{page}/{pageSize}")
    Call<BaseJson> getSafeRecord(@Header("APP_TOKEN") String token, @Path("id") String id, @Path("page") String page, @Path("pageSize") String pageSize);

    @GET("api/safetyRecord/friendRecord/list/{page}/{pageSize}")
    Call<BaseJson> getFriendsSafeRecord(@Header("APP_TOKEN") String token, @Path("page") String page, @Path("pageSize") String pageSize);

    /**
     * The record id comes first and safeid second in the path.
     */
    @GET("api/safetyRecord/detail/{id}/{safeid}")
    Call<BaseJson> getSafeRecordDetail(@Header("APP_TOKEN") String token, @Path("id") String id, @Path("safeid") String safeId);

    @GET("api/safetyRecord/finish/{id}")
    Call<BaseJson> getSafeRecordOver(@Header("APP_TOKEN") String token, @Path("id") String id);


    /**
     * A POST whose JSON body is the Affix object, serialized whole by the converter; null throws.
     */
    @POST("api/safetyAffix/list")
    Call<BaseJson> postGoingInfo(@Header("APP_TOKEN") String token, @Body Affix affix);

    @FormUrlEncoded
    @POST("api/safetyAffix/saveAudio")
    Call<BaseJson> postSaveAudio(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * Same form shape as postSaveAudio, posted to saveMultiple.
     */
    @FormUrlEncoded
    @POST("api/safetyAffix/saveMultiple")
    Call<BaseJson> postSaveMult(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);


    /**
     * A POST with no parameter but the token: Retrofit sends it with an empty body.
     */
    @POST("api/userScore/total")
    Call<BaseJson> postIntegralTotal(@Header("APP_TOKEN") String token);

    /**
     * page travels as a form field of this POST.
     */
    @FormUrlEncoded
    @POST("api/userScore/details")
    Call<BaseJson> postIntegralperson(@Header("APP_TOKEN") String token, @Field("page") String page);

    @GET("api/userScoreRule/listAll")
    Call<BaseJson> getIntegralRegulation(@Header("APP_TOKEN") String token);

    /**
     * Second getMessageList overload: a form-encoded POST with a field map, chosen when a Map is
     * passed.
     */
    @POST("api/message/getMessageList")
    @FormUrlEncoded
    Call<BaseJson> getMessageList(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> bodyMap);

    @POST("api/message/getMessageById")
    @FormUrlEncoded
    Call<BaseJson> getMessageContent(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);


    @POST("api/feedBack/save")
    @FormUrlEncoded
    Call<BaseJson> getFeedBack(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @GET("api/fireAlarm/inspectionLists")
    Call<BaseJson> fireInspectionLists(@Header("APP_TOKEN") String token, @Query("page") String page, @Query("companyId") String companyId);

    /**
     * page is a primitive int written as decimal text, for example 2 becomes page=2. Unlike the
     * String query parameters here, it can never be null and so is always sent.
     */
    @GET("api/equipmentAllocation/listInfo")
    Call<BaseJson> getContactList(@Header("APP_TOKEN") String token, @Query("companyId") String companyId, @Query("personId") String personId, @Query("page") int page);

    @GET("api/companyList")
    Call<BaseJson> getCompanyList(@Header("APP_TOKEN") String token, @Query("companyId") String companyId);

    @GET("api/updateIsVerify")
    Call<BaseJson> updateVerifyStatus(@Header("APP_TOKEN") String token);

    @GET("api/getSafetySetting")
    Call<BaseJson> getSafetySetting(@Header("APP_TOKEN") String token);

    @GET("api/company/isCompanyPerson")
    Call<BaseJson> isCompanyPerson(@Header("APP_TOKEN") String token);

    @GET("api/company/inspectionModule")
    Call<BaseJson> getIsVisibleFire(@Header("APP_TOKEN") String token);

    /**
     * page is a String query here, so a null value drops it from the URL.
     */
    @GET("api/companyPerson/list")
    Call<BaseJson> getCompanyPersonList(@Header("APP_TOKEN") String token, @Query("companyId") String companyId, @Query("page") String page);

    @POST("api/companyPerson/add")
    @FormUrlEncoded
    Call<BaseJson> addCompanyPerson(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * status is a primitive int form field, so it is always sent.
     */
    @POST("api/companyPerson/editOpinion")
    @FormUrlEncoded
    Call<BaseJson> companyPersonEditOpinion(@Header("APP_TOKEN") String token, @Field("status") int status);

    /**
     * policeId and delFlag are the two form fields, each omitted when null.
     */
    @POST("api/clueSpy/save")
    @FormUrlEncoded
    Call<BaseJson> postAgreeInfoer(@Header("APP_TOKEN") String token, @Field("policeId") String policeId, @Field("delFlag") String delFlag);

    @GET("api/clueSpy/list")
    Call<BaseJson> getInfoPoliceList(@Header("APP_TOKEN") String token);

    @GET("api/cluePushList/search")
    Call<BaseJson> getInformListAll(@Header("APP_TOKEN") String token, @Query("pushFlag") String pushFlag);

    @GET("api/clueSpyReport/search")
    Call<BaseJson> getInformListMy(@Header("APP_TOKEN") String token);

    @GET("api/clueSpyReport/get")
    Call<BaseJson> getMyClueDetail(@Header("APP_TOKEN") String token, @Query("clueId") String clueId);

    @GET("api/policeServiceType/checkRegional")
    Call<BaseJson> getLocalFeature(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    @GET("api/areaPoliceService/findServiceTypeAndService")
    Call<BaseJson> getAreaPoliceService(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    @GET("api/cluePushInfo/get")
    Call<BaseJson> getPublishDetail(@Header("APP_TOKEN") String token, @Query("pushId") String pushId);

    @GET("api/getClueTypeCity")
    Call<BaseJson> getClueTypeCity(@Header("APP_TOKEN") String token);

    @GET("api/getClueTypeBranch")
    Call<BaseJson> getClueTypeBranch(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    @GET("api/policeServerList")
    Call<BaseJson> getPoliceServerlist(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    @POST("api/getSafeFiles")
    @FormUrlEncoded
    Call<BaseJson> getSafeFiles(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * id and type fill the path in that order.
     */
    @GET("api/safetyAffix/list/{id}/{type}")
    Call<BaseJson> getGoingAudio(@Header("APP_TOKEN") String token, @Path("id") String id, @Path("type") String type);

    @GET("api/getFacilitiesList")
    Call<BaseJson> getFacilitiesList(@Header("APP_TOKEN") String token);

    @GET("api/getPersonAndEquipment")
    Call<BaseJson> getPersonAndEquipment(@Header("APP_TOKEN") String token, @Query("companyId") String companyId);

    @GET("api/equipmentAllocation/info")
    Call<BaseJson> getPersonnelList(@Header("APP_TOKEN") String token, @Query("companyId") String companyId);


    /**
     * facilitiesId and personId are form fields. delEquipmentAllocation below names its first
     * field equipmentId instead.
     */
    @POST("api/addEquipmentAllocation")
    @FormUrlEncoded
    Call<BaseJson> addEquipmentAllocation(@Header("APP_TOKEN") String token, @Field("facilitiesId") String facilitiesId, @Field("personId") String personId);

    @POST("api/delEquipmentAllocation")
    @FormUrlEncoded
    Call<BaseJson> delEquipmentAllocation(@Header("APP_TOKEN") String token, @Field("equipmentId") String equipmentId, @Field("personId") String personId);

    @POST("api/safe/shareToPolice")
    @FormUrlEncoded
    Call<BaseJson> shareToPolice(@Header("APP_TOKEN") String token, @Field("id") String id);

    @GET("api/areaCode/findAllActivityDomain")
    Call<BaseJson> findArea(@Header("APP_TOKEN") String token);

    /**
     * A POST with no body, like postIntegralTotal, so an empty body is sent. findArea above uses
     * GET.
     */
    @POST("api/areaCode/listTree")
    Call<BaseJson> getAllArea(@Header("APP_TOKEN") String token);

    @GET("api/unitCollection/verify")
    Call<BaseJson> unitCollectionVerify(@Header("APP_TOKEN") String token);

    @GET("api/unitCollection/search")
    Call<BaseJson> unitCollectionSearch(@Header("APP_TOKEN") String token);

    /**
     * UnitCollectionInfo is serialized whole as the JSON body.
     */
    @POST("api/unitCollection/save")
    Call<BaseJson> unitCollectionSave(@Header("APP_TOKEN") String token, @Body UnitCollectionInfo unitCollectionInfo);

    @GET("api/unitCollection/detail")
    Call<BaseJson> unitCollectionDetail(@Header("APP_TOKEN") String token, @Query("collectionId") String collectionId);

    /**
     * Map<String, Object> values are converted to strings before encoding, for example an Integer
     * 3 becomes "3". A null value still throws.
     */
    @FormUrlEncoded
    @POST("api/unitCollection/audit")
    Call<BaseJson> unitCollectionAudit(@Header("APP_TOKEN") String token, @FieldMap Map<String, Object> fieldMap);

    /**
     * First updateAdStatus overload: a single clueId form field posted to clue_reward/edit.
     */
    @FormUrlEncoded
    @POST("api/clue_reward/edit")
    Call<BaseJson> updateAdStatus(@Header("APP_TOKEN") String token, @Field("clueId") String clueId);

    /**
     * Second overload with the same name: a field map posted to api/updateAdStatus. Passing a
     * String or a Map decides which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("api/updateAdStatus")
    Call<BaseJson> updateAdStatus(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> strings);

    @GET("api/clue_ad/detail")
    Call<BaseJson> getAd(@Header("APP_TOKEN") String token, @Query("clueId") String clueId);

    @GET("api/clue_type/list")
    Call<BaseJson> getClueType(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    /**
     * size is a primitive int query, always sent; a null lastClueId drops that parameter.
     */
    @GET("api/clue_110/list")
    Call<BaseJson> getcluelist(@Header("APP_TOKEN") String token, @Query("size") int size, @Query("lastClueId") String lastClueId);

    /**
     * createChat and recreateChat send the same CreateChatEntity body to different paths.
     */
    @POST("api/createChat")
    Call<BaseJson> createChat(@Header("APP_TOKEN") String token, @Body CreateChatEntity createChatEntity);

    @POST("api/recreateChat")
    Call<BaseJson> recreateChat(@Header("APP_TOKEN") String token, @Body CreateChatEntity createChatEntity);

    @GET("api/v1/safety/record/mapIndex")
    Call<BaseJson> getSafeGoingAll(@Header("APP_TOKEN") String token);

    /**
     * An Object-valued field map, converted to strings as in unitCollectionAudit.
     */
    @FormUrlEncoded
    @POST("api/v1/moduleSwitch/check")
    Call<BaseJson> getCheckBeforeAlarm(@Header("APP_TOKEN") String token, @FieldMap Map<String, Object> fieldMap);

    // 自有设备
    @GET("api/fireFacilities/list")
    Call<BaseJson> fireFacilitiesList(@Header("APP_TOKEN") String token, @Query("page") String page);

    @GET("api/fireFacilities/details")
    Call<BaseJson> fireFacilitiesDetail(@Header("APP_TOKEN") String token, @Query("id") String id);

    @GET("api/fireFacilities/equipmentType")
    Call<BaseJson> getEquipmentType(@Header("APP_TOKEN") String token);

    /**
     * Uses the same query name id as fireFacilitiesDetail, but on the details/byId path.
     */
    @GET("api/fireFacilities/details/byId")
    Call<BaseJson> getFacilities(@Header("APP_TOKEN") String token, @Query("id") String id);

    /**
     * paramsMap values are Objects converted to strings for the form; a null value throws.
     */
    @FormUrlEncoded
    @POST("api/fireFacilities/save")
    Call<BaseJson> fireFacilitiesSave(@Header("APP_TOKEN") String token, @FieldMap Map<String, Object> paramsMap);

    /**
     * SystemBean is serialized whole as the JSON body.
     */
    @POST("api/fireSystem/add")
    Call<BaseJson> fireSystemAdd(@Header("APP_TOKEN") String token, @Body SystemBean systemBean);

    @GET("api/fireSystem/details")
    Call<BaseJson> fireSystemDetails(@Header("APP_TOKEN") String token, @Query("id") String id);

    /**
     * page is a primitive int query, always sent.
     */
    @GET("api/fireSystem/list")
    Call<BaseJson> fireSystemList(@Header("APP_TOKEN") String token, @Query("page") int page);

    /**
     * The Java parameter id fills the userId path segment and must be non-null.
     */
    @GET("api/v1/user-locs/needSend/{userId}")
    Call<BaseJson> getIsNeedUpLoc(@Header("APP_TOKEN") String token, @Path("userId") String id);

    @GET("api/userIdentity/checkPower")
    Call<BaseJson> checkPower(@Header("APP_TOKEN") String token);

    @FormUrlEncoded
    @POST("api/annoOption/query")
    Call<BaseJson> getBanner(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    /**
     * shareCode is the query parameter. submitInvitationCode below adds groupId, which is dropped
     * when null.
     */
    @GET("api/invitationRecord/inspect")
    Call<BaseJson> checkInvitationCodeStatus(@Header("APP_TOKEN") String token, @Query("shareCode") String shareCode);

    @GET("api/invitationRecord/invitation")
    Call<BaseJson> submitInvitationCode(@Header("APP_TOKEN") String token, @Query("shareCode") String shareCode, @Query("groupId") String groupId);

    @GET("api/invitationRecord/getShareCode")
    Call<BaseJson> getInvitationCode(@Header("APP_TOKEN") String token);

    @POST("api/clueBackInfo/save")
    @FormUrlEncoded
    Call<BaseJson> submitMyComment(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @GET("api/current")
    Call<BaseJson> checkVideoTask(@Header("APP_TOKEN") String token);

    @POST("api/fire/joinVideo")
    @FormUrlEncoded
    Call<BaseJson> checkUnfinishedAndJoinVideo(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);

    @GET("api/v1/alarm/person/myUnfinished")
    Call<BaseJson> queryUnfinishCases(@Header("APP_TOKEN") String token);

    /**
     * Domain search with no token header. queryHomeAction above posts to domain/search/city with a
     * token.
     */
    @POST("api/domain/search")
    @FormUrlEncoded
    Call<BaseJson> queryServiceHost(@FieldMap Map<String, String> fieldMap);

    /**
     * The only method with no parameter at all: it has no token, path, query or body.
     */
    @GET("api/reg/invitationRecord/branchOffice/list")
    Call<BaseJson> queryLuohePoliceOrg();

    /**
     * The Java parameter notifyId fills the id placeholder; getRefuseInvite below has the same
     * shape.
     */
    @GET("api/friendInvite/accept/{id}")
    Call<BaseJson> getAcceptInvite(@Header("APP_TOKEN") String token, @Path("id") String notifyId);

    @GET("api/friendInvite/refuse/{id}")
    Call<BaseJson> getRefuseInvite(@Header("APP_TOKEN") String token, @Path("id") String notifyId);

    /**
     * types and start are query strings; a null one is omitted.
     */
    @GET("api/app/articles/index")
    Call<BaseJson> getEssayList(@Header("APP_TOKEN") String token,  @Query("types") String types, @Query("start") String start);

    /** 平安校园: schools, a school's classes, and role verification as student, parent or teacher. */
    @GET("api/school/list")
    Call<BaseJson> getSchoolList(@Header("APP_TOKEN") String token);

    /**
     * groupCode is a query here, while the verify methods below send it as a form field.
     */
    @GET("api/school/squad/list")
    Call<BaseJson> getSchoolClassList(@Header("APP_TOKEN") String token, @Query("groupCode") String groupCode);

    /**
     * Fields in order groupCode, squadId, studyId, name; any null one is dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/school/verify/student")
    Call<BaseJson> verifySchoolStudent(@Header("APP_TOKEN") String token, @Field("groupCode") String groupCode, @Field("squadId") String squadId,
                                       @Field("studyId") String studyId, @Field("name") String name);

    /**
     * name comes first and studentName last, with groupCode, squadId and studyId between them.
     */
    @FormUrlEncoded
    @POST("api/school/verify/parents")
    Call<BaseJson> verifySchoolParents(@Header("APP_TOKEN") String token, @Field("name") String name, @Field("groupCode") String groupCode,
                                       @Field("squadId") String squadId, @Field("studyId") String studyId, @Field("studentName") String studentName);

    /**
     * workIndex takes the place of squadId and studyId in this form.
     */
    @FormUrlEncoded
    @POST("api/school/verify/teacher")
    Call<BaseJson> verifySchoolTeacher(@Header("APP_TOKEN") String token, @Field("groupCode") String groupCode, @Field("workIndex") String workIndex,
                                       @Field("name") String name);

    /** 平安校园 teacher: the class with its students' locations, a student's record and fences. */
    @GET("api/school/teacher/main")
    Call<BaseJson> getSchoolTeacherMain(@Header("APP_TOKEN") String token);

    @GET("api/school/teacher/students")
    Call<BaseJson> getSchoolClassStudents(@Header("APP_TOKEN") String token);

    @GET("api/school/teacher/sos")
    Call<BaseJson> getSchoolClassSos(@Header("APP_TOKEN") String token);

    /**
     * studentIds is one String query parameter, URL-encoded as given.
     */
    @GET("api/school/student/locations")
    Call<BaseJson> getSchoolStudentsLocation(@Header("APP_TOKEN") String token, @Query("studentIds") String studentIds);

    @GET("api/school/student/location")
    Call<BaseJson> getSchoolStudentLocation(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    @GET("api/school/student/fence")
    Call<BaseJson> getSchoolStudentFence(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    /** 平安校园 student: raise an SOS; photos and videos put on the map for the parents. */
    @FormUrlEncoded
    @POST("api/school/sos/start")
    Call<BaseJson> startSchoolSos(@Header("APP_TOKEN") String token, @Field("lat") String lat, @Field("lng") String lng, @Field("address") String address);

    /**
     * getSchoolSosFilesSince below requests the same path with an extra startTime query. With a
     * null startTime the two produce the same URL.
     */
    @GET("api/school/sos/files")
    Call<BaseJson> getSchoolSosFiles(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    /**
     * type is a primitive int form field and always sent, while lat and lng are strings dropped
     * when null.
     */
    @FormUrlEncoded
    @POST("api/school/sos/file")
    Call<BaseJson> putSchoolSosFile(@Header("APP_TOKEN") String token, @Field("fileId") String fileId, @Field("type") int type,
                                    @Field("lat") String lat, @Field("lng") String lng);

    /** The parent's fence for a child: corners "lat,lng;lat,lng;...". */
    @FormUrlEncoded
    @POST("api/school/student/fence/save")
    Call<BaseJson> saveSchoolStudentFence(@Header("APP_TOKEN") String token, @Field("studentId") String studentId, @Field("fence") String fence);

    /** type 1 every fix, 2 only where the place changed; times in milliseconds. */
    @GET("api/school/student/track")
    Call<BaseJson> getSchoolStudentTrack(@Header("APP_TOKEN") String token, @Query("studentId") String studentId, @Query("startTime") long startTime,
                                         @Query("endTime") long endTime, @Query("type") int type);

    @GET("api/school/student/detail")
    Call<BaseJson> getSchoolStudentDetail(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    /** 平安校园 reports: the teacher's received reports, the sender's own history, a report's detail. */
    @GET("api/school/report/list")
    Call<BaseJson> getSchoolReports(@Header("APP_TOKEN") String token);

    @GET("api/school/report/history")
    Call<BaseJson> getSchoolReportHistory(@Header("APP_TOKEN") String token);

    @GET("api/school/report/detail")
    Call<BaseJson> getSchoolReportDetail(@Header("APP_TOKEN") String token, @Query("issueId") String issueId);

    /**
     * userId then issueId go as query parameters.
     */
    @GET("api/school/report/user/detail")
    Call<BaseJson> getSchoolUserReportDetail(@Header("APP_TOKEN") String token, @Query("userId") String userId, @Query("issueId") String issueId);

    /**
     * Eight form fields follow the token. imgIds, miniVideos, audioIds and audioTimes are each a
     * single string, and any null field is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/school/report/submit")
    Call<BaseJson> submitSchoolReport(@Header("APP_TOKEN") String token, @Field("content") String content, @Field("lat") String lat,
                                      @Field("lng") String lng, @Field("address") String address, @Field("imgIds") String imgIds,
                                      @Field("miniVideos") String miniVideos, @Field("audioIds") String audioIds,
                                      @Field("audioTimes") String audioTimes);

    /**
     * userId and issueId go as form fields, the same pair getSchoolUserReportDetail sends as query
     * parameters.
     */
    @FormUrlEncoded
    @POST("api/school/report/read")
    Call<BaseJson> readSchoolUserReport(@Header("APP_TOKEN") String token, @Field("userId") String userId, @Field("issueId") String issueId);

    /** 平安校园 watches: bind, settings, commands to the watch. */
    @FormUrlEncoded
    @POST("api/school/watch/bind")
    Call<BaseJson> bindSchoolWatch(@Header("APP_TOKEN") String token, @Field("studentId") String studentId, @Field("deviceCode") String deviceCode);

    /**
     * Keyed by studentId, while the command methods below take deviceId.
     */
    @GET("api/school/watch/info")
    Call<BaseJson> getSchoolWatchInfo(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    @FormUrlEncoded
    @POST("api/school/watch/unbind")
    Call<BaseJson> unbindSchoolWatch(@Header("APP_TOKEN") String token, @Field("studentId") String studentId);

    /**
     * deviceId is the only form field; resetSchoolWatch and findSchoolWatch share this shape on
     * their own paths.
     */
    @FormUrlEncoded
    @POST("api/school/watch/shutdown")
    Call<BaseJson> shutDownSchoolWatch(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/school/watch/reset")
    Call<BaseJson> resetSchoolWatch(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/school/watch/find")
    Call<BaseJson> findSchoolWatch(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId);

    /**
     * status is a primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("api/school/watch/call")
    Call<BaseJson> setSchoolWatchCall(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("status") int status);

    /**
     * deviceId and phone are the two form fields.
     */
    @FormUrlEncoded
    @POST("api/school/watch/monitor")
    Call<BaseJson> monitorSchoolWatch(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("phone") String phone);

    @GET("api/school/watch/family")
    Call<BaseJson> getSchoolFamilyMember(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    @GET("api/school/watch/book")
    Call<BaseJson> getSchoolWatchBook(@Header("APP_TOKEN") String token, @Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/school/watch/book/add")
    Call<BaseJson> addSchoolWatchBook(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("name") String name, @Field("phone") String phone);

    /**
     * Editing takes the phoneId that delete also takes; add has none.
     */
    @FormUrlEncoded
    @POST("api/school/watch/book/edit")
    Call<BaseJson> editSchoolWatchBook(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("name") String name,
                                       @Field("phone") String phone, @Field("phoneId") String phoneId);

    @FormUrlEncoded
    @POST("api/school/watch/book/delete")
    Call<BaseJson> deleteSchoolWatchBook(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("phoneId") String phoneId);

    /**
     * sosPhones is sent as one form field.
     */
    @FormUrlEncoded
    @POST("api/school/watch/sos")
    Call<BaseJson> setSchoolWatchSosPhone(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("sosPhones") String sosPhones);

    /**
     * state is a primitive int, always sent.
     */
    @FormUrlEncoded
    @POST("api/school/watch/sms/lowbat")
    Call<BaseJson> setSchoolWatchLowbat(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("state") int state);

    /**
     * Same shape as setSchoolWatchLowbat, on the sms/sos path.
     */
    @FormUrlEncoded
    @POST("api/school/watch/sms/sos")
    Call<BaseJson> setSchoolWatchSosSms(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("state") int state);

    /**
     * interval is a primitive int written as decimal text, always sent.
     */
    @FormUrlEncoded
    @POST("api/school/watch/workmode")
    Call<BaseJson> setSchoolWatchWorkMode(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("interval") int interval);

    @GET("api/school/watch/friend")
    Call<BaseJson> getSchoolWatchFriend(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    /**
     * studentId then friendId go as form fields.
     */
    @FormUrlEncoded
    @POST("api/school/watch/friend/delete")
    Call<BaseJson> deleteSchoolWatchFriend(@Header("APP_TOKEN") String token, @Field("studentId") String studentId, @Field("friendId") String friendId);

    @GET("api/school/watch/step/today")
    Call<BaseJson> getSchoolWatchTodayStep(@Header("APP_TOKEN") String token, @Query("deviceId") String deviceId);

    /**
     * days is a primitive int query, for example 7 becomes days=7.
     */
    @GET("api/school/watch/step/list")
    Call<BaseJson> getSchoolWatchStepList(@Header("APP_TOKEN") String token, @Query("deviceId") String deviceId, @Query("days") int days);

    @FormUrlEncoded
    @POST("api/school/watch/step/switch")
    Call<BaseJson> switchSchoolWatchStep(@Header("APP_TOKEN") String token, @Field("deviceId") String deviceId, @Field("status") int status);

    /** 平安校园 parent, student and chat (school3): the parent's children, a child's SOS, the student's phone location, the chat contacts. */
    @GET("api/school/parent/students")
    Call<BaseJson> getSchoolParentStudents(@Header("APP_TOKEN") String token);

    @GET("api/school/student/sos")
    Call<BaseJson> getSchoolStudentSos(@Header("APP_TOKEN") String token, @Query("studentId") String studentId);

    /**
     * studentId and id go as query strings, each dropped when null.
     */
    @GET("api/school/sos/detail")
    Call<BaseJson> getSchoolSosDetail(@Header("APP_TOKEN") String token, @Query("studentId") String studentId, @Query("id") String id);

    /**
     * startTime is a String here, while getSchoolStudentTrack takes long milliseconds; a null
     * value drops it.
     */
    @GET("api/school/sos/files")
    Call<BaseJson> getSchoolSosFilesSince(@Header("APP_TOKEN") String token, @Query("studentId") String studentId, @Query("startTime") String startTime);

    /**
     * lat, lng and address are form fields, each omitted when null.
     */
    @FormUrlEncoded
    @POST("api/school/student/location/report")
    Call<BaseJson> reportSchoolStudentLocation(@Header("APP_TOKEN") String token, @Field("lat") String lat, @Field("lng") String lng, @Field("address") String address);

    @GET("api/school/chat/students")
    Call<BaseJson> getSchoolChatStudents(@Header("APP_TOKEN") String token);

    @GET("api/school/chat/parents")
    Call<BaseJson> getSchoolChatParents(@Header("APP_TOKEN") String token);

    /**
     * roomId is the only query parameter.
     */
    @GET("api/school/watch/group/msgs")
    Call<BaseJson> getSchoolWatchGroupMsgs(@Header("APP_TOKEN") String token, @Query("roomId") String roomId);

    /**
     * roomId and content are form fields; a null content is omitted from the form.
     */
    @FormUrlEncoded
    @POST("api/school/watch/group/send")
    Call<BaseJson> sendSchoolWatchGroupMsg(@Header("APP_TOKEN") String token, @Field("roomId") String roomId, @Field("content") String content);

}
