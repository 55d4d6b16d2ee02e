/*
 * Declares a Retrofit service for media requests under an api prefix, resolved against the
 * creating Retrofit instance's base URL; each method returns an unexecuted Call mapped to
 * BaseJson, and each first argument fills the APP_TOKEN header whatever its parameter name.
 */
package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * 视频API
 */

public interface VideoApi {

    @DELETE("api/safety/media/live")
    Call<BaseJson> deleteLiveMedia(@Header("APP_TOKEN") String liveId);

    @GET("api/safetyRecord/addVideoCase")
    Call<BaseJson> addVideoCase(@Header("APP_TOKEN") String recordId);

    @GET("api/safetyAffix/media/{videoId}")
    Call<BaseJson> getVideoMedia(@Header("APP_TOKEN") String userId, @Path("videoId") String videoId);

    // SafelyModel's live-video calls and SafeCameraModel's room, at the declared media paths.
    @GET("api/safetyAffix/media/{videoId}")
    Call<BaseJson> queryWarning(@Header("APP_TOKEN") String token, @Path("videoId") String videoId);

    /**
     * Sends the same DELETE as deleteLiveMedia.
     */
    @DELETE("api/safety/media/live")
    Call<BaseJson> listWarnings(@Header("APP_TOKEN") String token);

    @GET("api/safetyRecord/addVideoCase")
    Call<BaseJson> getCameraList(@Header("APP_TOKEN") String token);
}
