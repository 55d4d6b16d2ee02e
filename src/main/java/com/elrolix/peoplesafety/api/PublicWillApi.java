package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The public-opinion (ballot) service's calls (ApiClient.ballotService). The method names are the
 * ones the models call; the paths follow the clue service's endpoints of the same purpose.
 */
public interface PublicWillApi {

    /** The opinion types of an area; obj carries the hasLocalImage switch. */
    @GET("api/ballot_type/list")
    Call<BaseJson> getPublicWillTypeByArea(@Header("APP_TOKEN") String token, @Query("areaCode") String areaCode);

    /** The types under a type, as a unit receives them. */
    @GET("api/ballot_type/unit")
    Call<BaseJson> getPublicWillType(@Header("APP_TOKEN") String token, @Query("typeId") String typeId, @Query("unitId") String unitId);

    /** The questions of a type. */
    @GET("api/ballot_question/list")
    Call<BaseJson> getQuestionList(@Header("APP_TOKEN") String token, @Query("typeId") String typeId);

    /** The receiving units (province / city / district tree) under a unit. */
    @GET("api/ballot_unit/list")
    Call<BaseJson> getUnits(@Header("APP_TOKEN") String token, @Query("topUnitId") String topUnitId);

    @POST("api/saveBallotInfo")
    Call<BaseJson> reportPublicWill(@Header("APP_TOKEN") String token, @Body Map<String, Object> ballotReportEntity);

    /** My submitted opinions, paged after lastBallotId. */
    @GET("api/ballot/list")
    Call<BaseJson> getPublicWillList(@Header("APP_TOKEN") String token, @Query("lastBallotId") String lastBallotId);

    @GET("api/getBallotInfo/{id}")
    Call<BaseJson> getPublicWillDetail(@Header("APP_TOKEN") String token, @Path("id") String id);
}
