/*
 * Builds the app-wide Retrofit service from a configuration. init picks a base URL through
 * ApiConstants, wires an OkHttp client with fixed timeouts and a Gson converter, and stores the
 * resulting ApiList in a static field. apiList and configuration stay null until init runs, so it
 * must be called before either is used; calling it again replaces both.
 */
package com.elrolix.peoplesafety.Net;

import com.elrolix.peoplesafety.Utils.Lg;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * Used for connect, read and write timeouts alike: 30 * 1000 ms is 30 seconds.
     */
    private static long TIME_OUT = 30 * 1000;
    public static ApiList apiList;//接口集
    public static ApiConfiguration configuration;

    public static void init(ApiConfiguration configuration) {

        ApiClient.configuration = configuration;
        //选择URL
        String apiUrl = ApiConstants.sChooseApi(ApiClient.configuration.getDataSourceType());
        Lg.i(TAG, "---ApiClient===" + apiUrl);
        apiList = ApiClient.initApiService(apiUrl, ApiList.class);
    }

    private static <T> T initApiService(String apiUrl, Class<T> clazz) {
        //http请求设置
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request newRequest =  request.newBuilder()
                            .build();
                    return chain.proceed(newRequest);
                })
                .build();

        // Retrofit requires a base URL ending in "/", which every host constant below satisfies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(clazz);
    }


}
