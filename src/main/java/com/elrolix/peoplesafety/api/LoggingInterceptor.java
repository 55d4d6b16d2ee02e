/*
 * Logs each HTTP exchange that passes through the OkHttp chain: the request's method, URL, headers
 * and decoded body before forwarding, then the response status, URL and decoded body afterwards.
 * The response body is read from a copy of the buffered data, so the response returned up the
 * chain can still be consumed normally. Long log text is split into fixed-size pieces by
 * logLongMessage.
 */
package com.elrolix.peoplesafety.api;

import com.elrolix.peoplesafety.Utils.Lg;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 日志拦截器
 */

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "netlog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Fallback charset for both bodies when the content type names none.
        Charset UTF8 = Charset.forName("UTF-8");

        Request originalRequest = chain.request();
        RequestBody body = originalRequest.body();
        // 请求日志拦截部分
        String requestBody = null;
        if (body != null) {
            Buffer bufferedSink = new Buffer();
            // Writing the body into a fresh Buffer copies its bytes for logging; the original body
            // object is still the one sent by proceed.
            body.writeTo(bufferedSink);
            MediaType contentType = body.contentType();
            requestBody = bufferedSink.readString(contentType != null ? contentType.charset(UTF8) : UTF8);
        }
        Lg.d(TAG, String.format("发送请求\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s",
                originalRequest.method(), originalRequest.url(), originalRequest.headers(), requestBody));

        // The unchanged request is forwarded; whatever proceed throws passes straight out of
        // intercept.
        Response response = chain.proceed(originalRequest);
        ResponseBody responseBody = response.body();
        String respStr = null;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                try {
                    // If the named charset is unsupported the exception is caught, and charset
                    // keeps its UTF-8 value.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reading from a clone leaves the source buffer unread, so the caller still gets the
            // full body.
            respStr = buffer.clone().readString(charset);
        }
        logLongMessage(String.format("收到响应\n%s %s\n请求url：%s\n请求body：%s\n响应body：%s", response.code(), response.message(), response.request().url(), requestBody, respStr));

        return response;
    }

    /**
     * msg must be non-null; it is cut into 1900-character chunks, so 4000 characters log as 1900,
     * 1900 and 200, and an empty string still logs once.
     */
    public void logLongMessage(String msg) {
        while (msg.length() > 1900) {
            Lg.d(TAG, msg.substring(0, 1900));
            msg = msg.substring(1900);
        }
        Lg.d(TAG, msg);
    }
}
