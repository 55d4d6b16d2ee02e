/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method's annotations give the
 * HTTP verb, the relative path, and how arguments become the header, query, path segment, form
 * field or JSON body, and Retrofit builds the implementation at runtime. Methods returning
 * Observable plug into RxJava chains, while those returning Call must be executed or enqueued by
 * the caller, and a Call runs only once unless cloned. Most methods take the session token per
 * call and send it as the APP_TOKEN header. Several methods under different names reach the same
 * path.
 */
package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CreateChatEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * api接口
 */
public interface ApiService {

    /**
     * Each map value is sent as its string form; a null value in a FieldMap makes Retrofit throw
     * IllegalArgumentException when the request is built, so callers must leave such keys out.
     */
    @POST("api/modulesSwitch/check")
    @Headers("urlModify:platform")
    @FormUrlEncoded
    Observable<BaseJson> checkModulesSwitch(@Header("APP_TOKEN") String token, @FieldMap Map<String, Object> params);

    /**
     * A null areaCode is left out of the query string, and a null token leaves out the APP_TOKEN
     * header, rather than either being sent empty.
     */
    @GET("public/annoOption/query")
    @Headers("urlModify:platform")
    Observable<BaseJson> queryAnnoOptions(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode);

    @POST("alarm/client/telCall/logClick")
    @FormUrlEncoded
    Observable<BaseJson> logTelCallClick(@Header("APP_TOKEN") String token, @Field("creatorId") String creatorId, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("type") String type, @Field("areaCode") String areaCode);

    @GET("alarm/client/judge/sos")
    Observable<BaseJson> judgeSos(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode);


    /**
     * Posts to a different path from alarm below, which also creates a video case.
     */
    @POST("alarm/client/appCall/addVideoCase")
    @FormUrlEncoded
    Observable<BaseJson> addVideoCase(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * The paging values are strings, so rows "10" is sent literally as rows=10.
     */
    @GET("api/app/articles/index")
    @Headers("urlModify:platform")
    Observable<BaseJson> listArticles(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode, @Query("direction") String direction, @Query("rows") String rows);

    /**
     * From here on, methods return Call instead of Observable, so nothing is sent until execute or
     * enqueue is called.
     */
    @GET("api/getSafetySetting")
    Call<BaseJson> getSafetySetting(@Header("APP_TOKEN") String token);

    @POST("alarm/client/call/userHangup")
    @FormUrlEncoded
    Call<BaseJson> userHangup(@Header("APP_TOKEN") String token, @Field("caseId") String caseId);

    /**
     * caseId is URL-encoded into the path segment, so a slash inside it is escaped rather than
     * adding a segment.
     */
    @GET("alarm/client/rtc/policeList/{caseId}")
    Call<BaseJson> getPoliceList(@Header("APP_TOKEN") String token, @Path("caseId") String caseId);

    @GET("alarm/client/audio/open")
    Call<BaseJson> openAudio(@Header("APP_TOKEN") String token, @Query("caseId") String caseId);

    @POST("alarm/client/ackPolice")
    @FormUrlEncoded
    Call<BaseJson> ackPolice(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @GET("api/v1/mode/switch/query")
    Call<BaseJson> querySwitchMode(@Header("APP_TOKEN") String token, @Query("key") String key, @Query("value") String value);

    @POST("api/getSafetyPatron")
    @FormUrlEncoded
    Call<BaseJson> getSafetyPatron(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @POST("api/upSafetyPatron")
    @FormUrlEncoded
    Call<BaseJson> updateSafetyPatron(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    // SecurityModel's note and end-of-trip calls and GatherModel's member list, at the safe paths.
    @POST("safe/v1/affixes")
    @FormUrlEncoded
    Call<BaseJson> saveSafelyContent(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * Same form-map shape as saveSafelyContent; it differs only in the path.
     */
    @POST("safe/v1/records/finish")
    @FormUrlEncoded
    Call<BaseJson> shareSafely(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * groupId fills the path, userId goes in the query, and this GET shares its path with
     * joinGroup's POST.
     */
    @GET("safe/v1/groups/{groupId}/members")
    Call<BaseJson> getGatherRecords(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Query("userId") String userId);

    /**
     * Not form-encoded: the raw String body is written by whichever converter the Retrofit
     * instance was built with.
     */
    @POST("api/safety/groups/{groupId}/members/save")
    Call<BaseJson> saveGroupMembers(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Body String body);

    /**
     * page is a string form field; getTrackHistory posts the same field to a different path.
     */
    @POST("alarm/client/call/list")
    @FormUrlEncoded
    Call<BaseJson> listCalls(@Header("APP_TOKEN") String token, @Field("page") String page);

    /**
     * Same request as getTrackSummary.
     */
    @GET("alarm/client/call/getByCaseId")
    Call<BaseJson> getCallByCaseId(@Header("APP_TOKEN") String token, @Query("caseId") String caseId);

    @GET("api/app/articles")
    @Headers("urlModify:platform")
    Call<BaseJson> listArticlesByType(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode, @Query("types") String types, @Query("start") String start);

    @GET("api/querySafetyFriend")
    Call<BaseJson> querySafetyFriends(@Header("APP_TOKEN") String token);

    @GET("api/querySafetyPatron")
    Call<BaseJson> querySafetyPatron(@Header("APP_TOKEN") String token);

    @GET("api/queryMyFriend")
    Call<BaseJson> queryMyFriends(@Header("APP_TOKEN") String token);

    @POST("api/vipFriend")
    @FormUrlEncoded
    Call<BaseJson> setVipFriend(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);


    /**
     * Same path as getProtectedPersonList, which sends a code query instead of the token header.
     */
    @GET("api/queryFriend")
    Call<BaseJson> queryFriends(@Header("APP_TOKEN") String token);

    /**
     * Same request as addWatcher; removeSafetyFriend and removeWatcher likewise match.
     */
    @POST("api/addSafetyFriend")
    @FormUrlEncoded
    Call<BaseJson> addSafetyFriend(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @POST("api/rmSafetyFriend")
    @FormUrlEncoded
    Call<BaseJson> removeSafetyFriend(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * Same request as replyInvite.
     */
    @POST("api/friendVerify")
    @FormUrlEncoded
    Call<BaseJson> verifyFriend(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @POST("api/inviteFriend")
    @FormUrlEncoded
    Call<BaseJson> inviteFriend(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * The CreateChatEntity is serialized by the configured converter; recreateChat sends the same
     * shape, and updateChat reaches that path with a chatId query and no token.
     */
    @POST("api/createChat")
    Call<BaseJson> createChat(@Header("APP_TOKEN") String token, @Body CreateChatEntity body);

    @POST("api/chat/history")
    @FormUrlEncoded
    Call<BaseJson> getChatHistory(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @GET("api/notice/boards")
    Call<BaseJson> listNoticeBoards(@Header("APP_TOKEN") String token, @Query("start") String start, @Query("areaCode") String areaCode);

    @POST("api/recreateChat")
    Call<BaseJson> recreateChat(@Header("APP_TOKEN") String token, @Body CreateChatEntity body);

    @POST("api/getCoordinates")
    @FormUrlEncoded
    Call<BaseJson> getCoordinates(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * Integer map values are sent as decimal strings, so 2 becomes "2"; getTrackPage builds the
     * same request.
     */
    @POST("api/searchFireAlarmCase")
    @FormUrlEncoded
    Call<BaseJson> searchFireAlarmCases(@Header("APP_TOKEN") String token, @FieldMap Map<String, Integer> params);

    @POST("api/getSafeFiles")
    @FormUrlEncoded
    Call<BaseJson> getSafeFiles(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @POST("api/uploadSafeFiles")
    @FormUrlEncoded
    Call<BaseJson> uploadSafeFiles(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @GET("alarm/client/myUnfinished")
    Call<BaseJson> getMyUnfinished(@Header("APP_TOKEN") String token);

    @GET("public/term/share/list")
    Call<BaseJson> listTermShares(@Header("APP_TOKEN") String token);

    /* 禁毒 (drug control): the supervisor's persons, their positions and fences, notices, articles. */
    @GET("api/drug/userLocs")
    Call<BaseJson> getDrugsLoc(@Header("APP_TOKEN") String token);

    @GET("api/drug/userLoc/{userId}")
    Call<BaseJson> getDrugCurrentPosition(@Header("APP_TOKEN") String token, @Path("userId") String userId);

    @GET("api/drug/fence/{userId}")
    Call<BaseJson> getDrugFence(@Header("APP_TOKEN") String token, @Path("userId") String userId);

    @GET("api/drug/users")
    Call<BaseJson> getDrugPersonList(@Header("APP_TOKEN") String token);

    @GET("api/drug/notices")
    Call<BaseJson> getDrugNoticeList(@Header("APP_TOKEN") String token);

    /**
     * The int is converted to text, so type 2 yields ?type=2.
     */
    @GET("api/drug/news")
    Call<BaseJson> getDrugNewsList(@Header("APP_TOKEN") String token, @Query("type") int type);
    // ---- alarmService methods the models call (paths of the nearest declared endpoints of the same purpose) ----

    /** Creates the video alarm case; the answer's obj is the room (MediaInfoBean), its list the centre's hints. */
    @POST("api/v2/alarm/addVideoCase")
    @FormUrlEncoded
    Observable<BaseJson> alarm(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * Differs from checkModulesSwitch in path and in carrying no urlModify header.
     */
    @POST("api/v1/moduleSwitch/check")
    @FormUrlEncoded
    Observable<BaseJson> getModuleSwitch(@Header("APP_TOKEN") String token, @FieldMap Map<String, Object> params);

    @POST("api/v1/alarm/hangup")
    @FormUrlEncoded
    Call<BaseJson> deleteChat(@Header("APP_TOKEN") String token, @Field("caseId") String caseId);

    /**
     * The caseId argument is sent under the field name roomOrFriendId; getChatRoomInfo posts to
     * the same path with a free-form map.
     */
    @POST("api/chatroom/user")
    @FormUrlEncoded
    Call<BaseJson> getChatInfo(@Header("APP_TOKEN") String token, @Field("roomOrFriendId") String caseId);

    @POST("api/recreateChat")
    Call<BaseJson> updateChat(@Query("chatId") String chatId, @Body CreateChatEntity body);

    @POST("api/chatroom/user")
    @FormUrlEncoded
    Call<BaseJson> getChatRoomInfo(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * No token header is sent; a null message leaves the form body with no fields.
     */
    @POST("api/chatroom/{roomId}/msgs")
    @FormUrlEncoded
    Call<BaseJson> sendMessage(@Path("roomId") String roomId, @Field("message") String message);

    @POST("api/v1/alarm/person/history")
    @FormUrlEncoded
    Call<BaseJson> getTrackHistory(@Header("APP_TOKEN") String token, @Field("page") String page);

    @POST("api/searchFireAlarmCase")
    @FormUrlEncoded
    Call<BaseJson> getTrackPage(@Header("APP_TOKEN") String token, @FieldMap Map<String, Integer> params);

    /**
     * groupId is added before the map's entries, so a groupId key in the map repeats the
     * parameter; a null map value throws at build time.
     */
    @GET("api/safety/groups/records")
    Call<BaseJson> getTrackRecords(@Query("groupId") String groupId, @QueryMap Map<String, String> params);

    @GET("alarm/client/call/getByCaseId")
    Call<BaseJson> getTrackSummary(@Header("APP_TOKEN") String token, @Query("caseId") String caseId);

    /**
     * The groupId argument fills the {id} segment, and the int page is sent as text.
     */
    @GET("api/safetyRecord/recordFriends/{id}")
    Call<BaseJson> getWatchRecords(@Path("id") String groupId, @Query("page") int page);

    @GET("api/safety/groups")
    Call<BaseJson> getGroups(@Header("APP_TOKEN") String token);

    /**
     * type is the only form field; this POST shares its path with getGatherRecords.
     */
    @POST("api/safety/groups/{groupId}/members")
    @FormUrlEncoded
    Call<BaseJson> joinGroup(@Header("APP_TOKEN") String token, @Path("groupId") String groupId, @Field("type") String type);

    @POST("api/addSafetyFriend")
    @FormUrlEncoded
    Call<BaseJson> addWatcher(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    @GET("api/querySafetyFriend")
    Call<BaseJson> getWatchers(@Header("APP_TOKEN") String token);

    @POST("api/rmSafetyFriend")
    @FormUrlEncoded
    Call<BaseJson> removeWatcher(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /**
     * A GET with ownerId filling {id}, sent without the token header.
     */
    @GET("api/friend/del/{id}")
    Call<BaseJson> deleteProtectedPerson(@Path("id") String ownerId);

    @GET("api/queryFriend")
    Call<BaseJson> getProtectedPersonList(@Query("code") String code);

    /**
     * Same request as querySafetyPatron.
     */
    @GET("api/querySafetyPatron")
    Call<BaseJson> getProtectedRequests(@Header("APP_TOKEN") String token);

    @POST("api/friendVerify")
    @FormUrlEncoded
    Call<BaseJson> replyInvite(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> params);

    /* 禁毒抽检 (drug-control spot checks): the recorded check videos and the state of a check. */
    @GET("api/drug/checkVideos/oneWay/{drugsterId}")
    Call<BaseJson> getDrugOneWayVideos(@Header("APP_TOKEN") String token, @Path("drugsterId") String drugsterId);

    @GET("api/drug/checkVideos/twoWay/{drugsterId}")
    Call<BaseJson> getDrugTwoWayVideos(@Header("APP_TOKEN") String token, @Path("drugsterId") String drugsterId);

    @GET("api/drug/checkVideos/mine")
    Call<BaseJson> getMyCheckVideoList(@Header("APP_TOKEN") String token);

    /** The room (MediaInfoBean) that plays a recorded check video back. */
    @GET("api/drug/checkVideo/sign/{sessionId}")
    Call<BaseJson> getDrugVideoSign(@Header("APP_TOKEN") String token, @Path("sessionId") String sessionId);

    /**
     * state is sent as a decimal string, and a null remark is dropped, leaving only id and state.
     */
    @POST("api/drug/checkVideo/state")
    @FormUrlEncoded
    Call<BaseJson> updateDrugVideoState(@Header("APP_TOKEN") String token, @Field("id") String id, @Field("state") int state, @Field("remark") String remark);

}
