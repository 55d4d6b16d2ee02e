package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.javabean.BaseJson;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The hub's account calls that the account screens make through ApiClient.AccountApi.
 */
public interface AccountApi {

    /**
     * The area fence a coordinate falls in.
     */
    @GET("api/areaFences/geo")
    Observable<BaseJson> getFenceInfo(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * Logs the token out on the hub.
     */
    @GET("api/user/logout")
    Call<BaseJson> logout(@Header("APP_TOKEN") String token);
}
