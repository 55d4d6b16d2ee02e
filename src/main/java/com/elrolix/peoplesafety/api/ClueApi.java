package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;
import com.elrolix.peoplesafety.model.clue.InformerAddNewModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The clue service's calls (ApiClient.clueService, clueSecondaryService). The method names are the
 * ones the models call; the paths follow Net/ApiList's clue endpoints of the same purpose.
 */
public interface ClueApi {

    /** Clue type groups of an area, with the infoStatus / xinfang / clueLocalImage switches. */
    @GET("api/clue_type/list")
    Call<BaseJson> deleteClueFile(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    /** The clue types of a type (the type tree of the snapshot screen). */
    @GET("api/clue_type/list")
    Call<BaseJson> typeTree(@Header("APP_TOKEN") String token, @Query("parentId") String typeId);

    @FormUrlEncoded
    @POST("api/clue_type/confirm")
    Call<BaseJson> confirmClue(@Header("APP_TOKEN") String token, @Field("typeId") String id, @Field("degree") String isRight);

    /** The areas (province / city / district) of the receiving units. */
    @GET("api/getClueTypeBranch")
    Call<BaseJson> rateClue(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    /** The receiving units that accept a clue reported at this area. */
    @GET("api/getClueTypeCity/accept")
    Call<BaseJson> getReportConfig(@Header("APP_TOKEN") String token, @Query("areaCode") String code);

    @POST("api/saveClueInfo")
    Call<BaseJson> reportClue(@Header("APP_TOKEN") String token, @Body ClueReportUpload clueReportUpload);

    /** A quick snapshot (road condition) report. */
    @POST("api/saveClueInfo/traffic")
    Call<BaseJson> trafficReport(@Header("APP_TOKEN") String token, @Body Map<String, Object> map);

    /** My reported clues, paged after lastClueId. */
    @GET("api/clue_110/list")
    Call<BaseJson> queryClue(@Header("APP_TOKEN") String token, @Query("lastClueId") String lastClueId);

    @GET("api/getClueInfo/{id}")
    Call<BaseJson> updateClueStatus(@Header("APP_TOKEN") String token, @Path("id") String id);

    /** The reward of a clue. */
    @GET("api/clue_ad/detail")
    Call<BaseJson> getClueItems(@Header("APP_TOKEN") String token, @Query("clueId") String clueId);

    /** The clues shown on a map: those reported in an area, of one type or (empty) of all. */
    @GET("api/clue_110/map")
    Call<BaseJson> getMapClues(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode, @Query("typeId") String typeId);

    /** The public clue bulletins. */
    @GET("api/clue_110/bulletin")
    Call<BaseJson> getBulletins(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode);

    /** The public detail of a clue on the map. */
    @GET("api/getClueInfo/public/{id}")
    Call<BaseJson> getMapClueDetail(@Header("APP_TOKEN") String token, @Path("id") String id);

    @GET("api/clue_lucky_car/index")
    Call<BaseJson> getLuckyCarIndex(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode);

    @GET("api/clue_lucky_car/tip")
    Call<BaseJson> getPictureTip(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode, @Query("modelId") String modelId, @Query("typeId") String typeId);

    // ---- informants ----

    @POST("api/clueSpyReport/save")
    Call<BaseJson> submitClue(@Header("APP_TOKEN") String token, @Body InformerAddNewModel.InformerUpdateEntity informerUpdateEntity);

    /** The police officers who accept informant reports. */
    @GET("api/clueValidPolice/list")
    Call<BaseJson> getDrafts(@Header("APP_TOKEN") String token);

    @POST("api/clueSpy/save")
    @FormUrlEncoded
    Call<BaseJson> postAgreeInfoer(@Header("APP_TOKEN") String token, @Field("policeId") String policeId, @Field("delFlag") String delFlag);

    /** The police officers' requests to take the user as informant. */
    @GET("api/clueSpy/list")
    Call<BaseJson> getPublishList(@Header("APP_TOKEN") String token);

    @GET("api/cluePushList/search")
    Call<BaseJson> getInformListAll(@Header("APP_TOKEN") String token, @Query("pushFlag") String pushFlag);

    @GET("api/clueSpyReport/search")
    Call<BaseJson> getInformListMy(@Header("APP_TOKEN") String token);

    @GET("api/clueSpyReport/get")
    Call<BaseJson> getClueDetail(@Header("APP_TOKEN") String token, @Query("clueId") String clueId);

    /** The detail of a published notice. */
    @GET("api/cluePushInfo/get")
    Call<BaseJson> getPublishInfo(@Header("APP_TOKEN") String token, @Query("pushId") String pushId);

    @POST("api/clueBackInfo/save")
    @FormUrlEncoded
    Call<BaseJson> replyClue(@Header("APP_TOKEN") String token, @FieldMap Map<String, String> fieldMap);
}
