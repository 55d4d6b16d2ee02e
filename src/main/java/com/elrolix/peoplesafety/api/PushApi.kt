/*
 * Declares a Retrofit endpoint that posts a JSON push-registration map with an APP_TOKEN header
 * and returns a Call parsed as BaseJson.
 */
package com.elrolix.peoplesafety.api

import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface PushApi{

    @POST("/push/v1/push/user/reg")
    @Headers("Content-Type: application/json")
    fun registerPush(@Header("APP_TOKEN") APP_TOKEN:String,
                     @Body regData: MutableMap<String,Any?>):Call<BaseJson>
}
