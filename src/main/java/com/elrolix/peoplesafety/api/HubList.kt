/*
 * Declares the server's HTTP endpoints as Retrofit methods, each path relative to the client's
 * base URL. Calls that act for a signed-in user send the token in an APP_TOKEN header; login,
 * registration, password reset and the area and QR lookups send none. Forms are sent form-encoded
 * from single fields or a whole map, while the WeChat and menu-update bodies go as JSON maps.
 * Methods return either a Call, which the caller must enqueue or execute, or an RxJava Observable,
 * which sends the request only when subscribed. Some paths are declared twice under two names,
 * such as api/login, api/menu/update and api/areaFence/list.
 */
package com.elrolix.peoplesafety.api

import com.elrolix.peoplesafety.javabean.BaseJson
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 网络API接口
 */
interface HubList {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/login")
    fun login(@FieldMap body: Map<String, String>): Call<BaseJson>

    /**
     * 登录 (MapRequestModel posts the login form through this name)
     */
    @FormUrlEncoded
    @POST("api/login")
    fun postParams(@FieldMap body: Map<String, String>): Call<BaseJson>

    /**
     * 微信登录
     */
    @Headers("Content-Type: application/json")
    @POST("api/weixin/login")
    fun weixinLogin(@Body map: MutableMap<String, String>): Call<BaseJson>

    /**
     * 微信绑定
     */
    @Headers("Content-Type: application/json")
    @POST("api/reg/weixin/bind")
    fun wechatLogin(@Body map: MutableMap<String, String>): Call<BaseJson>


    /**
     * 获取图片验证码
     */
    @GET("api/reg/kaptcha")
    fun getPicCode(): Call<BaseJson>

    /**
     * 获取手机验证码
     */
    @GET("api/reg/authCode")
    fun getAuthCode(@Query("kaptchaKey") kaptchaKey: String, @Query("kaptchaValue") kaptchaValue: String, @Query("phone") phone: String, @Query("lat") lat: String, @Query("lng") lng: String): Call<BaseJson>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("api/reg/addbyphone")
    fun register(@FieldMap body: Map<String, String>): Call<BaseJson>

    /**
     * 微信绑定
     */
    @FormUrlEncoded
    @POST("api/weixin/bindInApp")
    fun weixinBind(@Header("APP_TOKEN") token: String,
                   @Field("phone") phone: String,
                   @Field("unionid") unionid: String,
                   @Field("openid") openid: String,
                   @Field("nickname") nickname: String): Call<BaseJson>

    /**
     * Fetches the download QR code with no token and no parameters.
     */
    @GET("api/qrcode")
    fun getDownloadQRcode(): Call<BaseJson>

    /**
     * Checks for an Android update; the two Int arguments become query strings, so appCode "x",
     * version 3 and patch 1 request api/version/android?appCode=x&appVersion=3&patchVersion=1.
     */
    @GET("api/version/android")
    fun updateVersion(@Query("appCode") appCode: String, @Query("appVersion") appVersion: Int, @Query("patchVersion") patchVersion: Int): Observable<BaseJson>


    /**
     * 我的个人信息
     */
    @GET("api/myInfo")
    fun getMyInfo(@Header("APP_TOKEN") token: String): Observable<BaseJson>

    /**
     * 我的模块
     */
    @GET("api/menu/personal")
    fun getMyModel(@Header("APP_TOKEN") token: String, @Query("areaCode") areaCode: String): Observable<BaseJson>

    /**
     * The mine tab's working-mode password check (the old MineFragment's demo / online switch)
     */
    @FormUrlEncoded
    @POST("api/user/workMode/check")
    fun checkWorkMode(@Header("APP_TOKEN") token: String, @Field("mode") mode: String, @Field("password") password: String): Observable<BaseJson>

    /**
     * 全部模块
     */
    @GET("api/menu/group")
    fun getAllModel(@Header("APP_TOKEN") token: String, @Query("areaCode") areaCode: String): Observable<BaseJson>

    /**
     * 行政区域树
     */
    @POST("api/areaCode/listTree")
    fun getAllArea(@Header("APP_TOKEN") token: String): Observable<BaseJson>

    /**
     * Unlike getAllArea, this area tree is fetched with GET, without a token, and returned as a
     * Call.
     */
    @GET("api/areaCode/listTree/simple")
    fun getPickerCityList(): Call<BaseJson>

    /**
     * Password reset posts its form map without a token, because the user is not signed in at this
     * point.
     */
    @FormUrlEncoded
    @POST("api/reg/changepassword")
    fun resetPass(@FieldMap body: Map<String, String>): Call<BaseJson>

    /**
     * Changes the signed-in user's password, so it sends the APP_TOKEN header with the form
     * fields.
     */
    @FormUrlEncoded
    @POST("api/changephonepassword")
    fun modifyPassword(@Header("APP_TOKEN") token: String, @FieldMap body: Map<String, String>): Call<BaseJson>

    /**
     * Logout is a plain GET that carries only the token.
     */
    @GET("api/user/logout")
    fun logout(@Header("APP_TOKEN") token: String): Call<BaseJson>

    /**
     * Posts the given form map to api/reg/checkuser without a token.
     */
    @FormUrlEncoded
    @POST("api/reg/checkuser")
    fun checkPhone(@FieldMap body: Map<String, String>): Call<BaseJson>

    /**
     * 查询首页菜单
     */
    @FormUrlEncoded
    @POST("api/menu/search")
    fun queryHomeMenu(@Header("APP_TOKEN") token:String,
                      @Field("areaCode") areaCode: String): Observable<BaseJson>

    /**
     * 修改首页菜单
     */
    @Headers("Content-Type: application/json")
    @POST("api/menu/update")
    fun updateMenu(@Header("APP_TOKEN") token: String, @Body map: MutableMap<String, Any>): Observable<BaseJson>

    /**
     * The same menu update, as a Call (ModelEditModel).
     */
    @Headers("Content-Type: application/json")
    @POST("api/menu/update")
    fun saveMenu(@Header("APP_TOKEN") token: String, @Body map: MutableMap<String, Any>): Call<BaseJson>

    /**
     * 注销账号
     */
    @DELETE("api/user/cancel")
    fun writeOffAccount(@Header("APP_TOKEN") token: String): Call<BaseJson>

    /**
     * 所有数据
     */
    @GET("api/areaFence/list")
    fun getAllFence(@Header("APP_TOKEN") token: String): Observable<BaseJson>

    /**
     * 所有围栏 (FenceModel)
     */
    @GET("api/areaFence/list")
    fun getFenceList(@Header("APP_TOKEN") token: String): Call<BaseJson>

    /**
     * 获取经纬度获得地址
     */
    @GET("api/areaFences/geo")
    fun getLocationForCoordinate(@Query("lat") lat: String, @Query("lng") lng: String): Observable<BaseJson>


    /**
     * Each map entry becomes one query parameter, so {"type": "1"} requests api/blackTimes?type=1;
     * no token is sent.
     */
    @GET("api/blackTimes")
    fun getBlackTimes(@QueryMap map: Map<String, String>): Call<BaseJson>
}
