/*
 * Carries JSON signalling over one OkHttp WebSocket and reports socket events to an
 * IKurentoWebSocketObserver. connect builds the client and a request whose APP_TOKEN header comes
 * from the gateway callback; once the socket opens it is stored, the observer is told, and a timer
 * starts sending a heartbeat. Text frames containing a brace are parsed by Gson into
 * KurentoSignallingBean and passed to the observer, while sends before open or after close are
 * dropped. disconnect closes the socket and cancels the timer, and connect has to run again before
 * anything more can be sent.
 */
package com.example.webrtclibrary;

import android.util.Log;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class KurentoWebSocketManager implements IKurentoMessagerCallback {
    private static final String TAG = "KurentoWebsocketMessang";
    private WebSocket mWebSocket = null;
    private OkHttpClient mClient = null;
    private Gson mGson = new Gson();
    private IKurentoWebSocketObserver handler;
    private IKurentoGatewayCallback mIKurentoGatewayCallback;

    private String url;
    private Timer mTimer = null;
    /**
     * Heartbeat period in milliseconds: 60 * 1000 = 60000, so one heartbeat a minute.
     */
    private static final int HEARTS_LENGTH = 60 * 1000;

    public KurentoWebSocketManager(String url, IKurentoGatewayCallback IKurentoGatewayCallback, IKurentoWebSocketObserver handler) {
        Log.i(TAG, "---KurentoWebSocketManager===" + url);
        this.url = url;
        this.mIKurentoGatewayCallback = IKurentoGatewayCallback;
        this.handler = handler;
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // Reading the field once means the null check and the send use the same socket
                // even if onClosed or disconnect clears the field in between.
                WebSocket webSocket = mWebSocket;
                if (webSocket != null) {
                    webSocket.send("i");
                }
            }
        };
        //每隔60秒向服务器发送一次信息
        mTimer = new Timer();
        // A delay of 0 sends the first heartbeat as soon as the socket opens.
        mTimer.schedule(timerTask, 0L, HEARTS_LENGTH);
    }

    @Override
    public void connect() {
        // Redirects are turned off, so the handshake must reach the final URL directly.
        mClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                // 设置读超时
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("APP_TOKEN", mIKurentoGatewayCallback.getToken())
                .build();

        // The listener runs on OkHttp's threads, so observer callbacks do not arrive on the UI
        // thread.
        mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.i(TAG, "---onOpen===");
                mWebSocket = webSocket;
                handler.onOpen();
                initTimer();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.i(TAG, "---onMessage===");
                // Frames without a brace are ignored; any frame containing one is treated as a
                // signalling message.
                if (text.contains("{")) {
                    receivedMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Log.i(TAG, "---onMessage===");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.i(TAG, "---onMessage===");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.i(TAG, "---onClosed===");
                handler.onClose();
                mWebSocket = null;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // Socket and TLS failures count as a lost connection; any other failure is wrapped
                // in ExecutionException and reported as an error.
                if (t instanceof SocketException || t instanceof SSLException) {
                    Log.i(TAG, "---onFailure===" + "t instanceof SocketException");
                    handler.disconnection();
                } else {
                    Log.i(TAG, "---onFailure===" + t.toString());
                    Log.i(TAG, "---onFailure===" + (response == null ? null : response.toString()));
                    handler.onError(new ExecutionException(t));
                }
            }
        });

        // Shutting down the dispatcher's executor lets its threads exit once the open call is
        // done; the client then refuses new calls, so connect builds a fresh client each time.
        mClient.dispatcher().executorService().shutdown();
    }

    @Override
    public void disconnect() {
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            mWebSocket.close(1000, "goodbye world");
            mWebSocket = null;
        }
        mClient = null;
        //取消定时器
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so initTimer makes a new one on the
            // next open.
            mTimer.cancel();
        }
    }

    @Override
    public void sendMessage(String id) {
        // Sends the text unchanged when the socket is open and drops it without notice otherwise.
        if (mWebSocket == null) {
            return;
        }
        mWebSocket.send(id);
    }

    @Override
    public void sendMessage(String id, BigInteger seqNumber) {
        // Behaves like the one-argument form: id is sent as the whole frame.
        if (mWebSocket == null) {
            return;
        }
        mWebSocket.send(id);
    }

    @Override
    public void sendMessage(String id, BigInteger seqNumber, BigInteger progressId) {
        if (mWebSocket == null) {
            return;
        }
        mWebSocket.send(id);
    }

    @Override
    public void receivedMessage(String json) {
        Log.i(TAG, "---receivedMessage===" + json);
        // Gson throws on text that is not valid JSON for the bean, and that exception propagates
        // out of the listener's onMessage.
        KurentoSignallingBean message = mGson.fromJson(json, KurentoSignallingBean.class);
        handler.receivedNewMessage(message);
    }
}
