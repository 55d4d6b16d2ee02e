/*
 * Keeps one STOMP session over a WebSocket and hides its comings and goings from callers. Outgoing
 * work goes through sendFrame and subscribe, which write at once when connected and otherwise
 * queue (pending frames, topics) and call connect. The Listener, on OkHttp's thread, drives the
 * state: onOpen sends CONNECT, CONNECTED runs opened() to flush subscriptions and then queued
 * frames before starting heart-beats, and a close or failure runs closeLine. The state fields are
 * guarded by the client's monitor, and every event goes out through the lifecycle and messages
 * subjects.
 */
package com.elrolix.peoplesafety.Tools.stompNew;

import com.elrolix.peoplesafety.Tools.stompNew.dto.LifecycleEvent;
import com.elrolix.peoplesafety.Tools.stompNew.dto.StompHeader;
import com.elrolix.peoplesafety.Tools.stompNew.dto.StompMessage;
import com.elrolix.peoplesafety.Utils.Lg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.BehaviorSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A STOMP 1.2 client over OkHttp's WebSocket. connect() opens the line and sends CONNECT with the
 * agreed heart-beats; lifecycle() reports OPENED once the broker answers CONNECTED (a subscriber
 * that comes later gets the line's latest event first); topic(dest)
 * subscribes (now or as soon as the line is open) and gives the MESSAGE frames of that
 * destination; send(dest, payload) sends a SEND frame (queued until the line is open).
 */
public class StompClient {
    private static final String TAG = "StompClient";

    private final String url;
    private final Map<String, String> handshakeHeaders;
    private final BehaviorSubject<LifecycleEvent> lifecycle = BehaviorSubject.create();
    /**
     * Every MESSAGE frame of every destination passes through here and topic() filters it; a
     * subscriber sees only frames that arrive after it subscribes.
     */
    private final PublishSubject<StompMessage> messages = PublishSubject.create();
    /** Destination -> subscription id, sent again on every (re)connect. */
    private final Map<String, String> topics = new ConcurrentHashMap<>();
    /**
     * Frames sent before the line is open, kept in order; opened() flushes and clears them.
     */
    private final List<String> pending = Collections.synchronizedList(new ArrayList<>());
    private ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private int clientHeartbeat = 0;
    private int serverHeartbeat = 0;
    private OkHttpClient okHttpClient;
    private WebSocket webSocket;
    /**
     * True only between the broker's CONNECTED and closeLine; volatile because it is read from
     * OkHttp's thread and from callers' threads.
     */
    private volatile boolean connected;
    /**
     * Time of the last frame or heart-beat from the broker, which the heart-beat task compares
     * against.
     */
    private volatile long lastReceived;
    private ScheduledFuture<?> heartbeatTask;

    StompClient(String url, Map<String, String> handshakeHeaders) {
        this.url = url;
        this.handshakeHeaders = handshakeHeaders;
    }

    /** How often (ms) this client beats; 0 sends none. */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /** How often (ms) the broker is asked to beat; 0 asks for none. */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.toFlowable(BackpressureStrategy.BUFFER);
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        // A socket that is already opening or open makes this a no-op, so repeated sends while
        // disconnected start only one connection.
        if (webSocket != null) {
            return;
        }
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        // disconnect() stops the heart-beat timer; a line opened after it needs a new one
        if (timer.isShutdown()) {
            timer = Executors.newSingleThreadScheduledExecutor();
        }
        Request.Builder request = new Request.Builder().url(url);
        if (handshakeHeaders != null) {
            // Handshake headers go on the HTTP upgrade request here and again into the STOMP
            // CONNECT frame in onOpen; entries with null values are skipped in both places.
            for (Map.Entry<String, String> header : handshakeHeaders.entrySet()) {
                if (header.getValue() != null) {
                    request.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        webSocket = okHttpClient.newWebSocket(request.build(), new Listener());
    }

    public synchronized void reconnect() {
        if (webSocket != null) {
            // The old socket is cancelled and forgotten before connect(), which would otherwise
            // return early. Its later callbacks find webSocket changed and leave the new line's
            // state alone.
            webSocket.cancel();
        }
        closeLine();
        connect();
    }

    /** Sends DISCONNECT and closes the line; CLOSED follows. */
    public synchronized void disconnect() {
        // DISCONNECT goes only to a session the broker has accepted; a line that is still opening
        // is just closed.
        if (webSocket != null && connected) {
            webSocket.send(new StompMessage("DISCONNECT", null, null).compile());
        }
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        closeLine();
        // Stops heart-beat work; connect() makes a new timer if the client is used again. topics
        // and pending are kept.
        timer.shutdownNow();
    }

    public Flowable<StompMessage> topic(String destination) {
        // Deferred so the SUBSCRIBE happens on each subscription to the Flowable rather than when
        // topic() is called. A second topic() for the same destination reuses the first id.
        return Flowable.defer(() -> {
            subscribe(destination);
            return messages.toFlowable(BackpressureStrategy.BUFFER)
                    .filter(m -> destination.equals(m.findHeader(StompHeader.DESTINATION)));
        });
    }

    public Completable send(String destination, String payload) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StompHeader.DESTINATION, destination));
        headers.add(new StompHeader(StompHeader.CONTENT_TYPE, "application/json;charset=UTF-8"));
        // The frame is built now, but the Completable sends it only when subscribed, and again on
        // each further subscription.
        String frame = new StompMessage("SEND", headers, payload).compile();
        return Completable.fromAction(() -> sendFrame(frame));
    }

    /**
     * Synchronized with opened(), so each destination is subscribed once per connection: either
     * opened() finds it in topics, or this method sees connected and sends it.
     */
    private synchronized void subscribe(String destination) {
        if (topics.containsKey(destination)) {
            return;
        }
        String id = UUID.randomUUID().toString();
        topics.put(destination, id);
        if (connected) {
            webSocket.send(subscribeFrame(destination, id));
        }
    }

    private static String subscribeFrame(String destination, String id) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StompHeader.ID, id));
        headers.add(new StompHeader(StompHeader.DESTINATION, destination));
        headers.add(new StompHeader(StompHeader.ACK, "auto"));
        return new StompMessage("SUBSCRIBE", headers, null).compile();
    }

    /**
     * While not connected, the frame is queued and a connection is started; connect() ignores the
     * call when one is already on its way.
     */
    private synchronized void sendFrame(String frame) {
        if (connected) {
            webSocket.send(frame);
        } else {
            pending.add(frame);
            connect();
        }
    }

    private synchronized void opened() {
        connected = true;
        // Subscriptions are sent first, then the queued frames in the order they were queued.
        for (Map.Entry<String, String> topic : topics.entrySet()) {
            webSocket.send(subscribeFrame(topic.getKey(), topic.getValue()));
        }
        // A synchronizedList must be locked by hand while it is iterated.
        synchronized (pending) {
            for (String frame : pending) {
                webSocket.send(frame);
            }
            pending.clear();
        }
    }

    private synchronized void closeLine() {
        connected = false;
        webSocket = null;
        if (heartbeatTask != null) {
            // cancel(false) lets a tick that is already running finish but schedules no more.
            heartbeatTask.cancel(false);
            heartbeatTask = null;
        }
    }

    /** Starts beating and watching the broker's beats, at the rates both sides agreed on. */
    private synchronized void startHeartbeat(String serverSide) {
        int sx = 0;
        int sy = 0;
        // A missing or comma-less header leaves both broker values at 0, so no heart-beats run.
        if (serverSide != null && serverSide.contains(",")) {
            sx = Integer.parseInt(serverSide.split(",")[0].trim());
            sy = Integer.parseInt(serverSide.split(",")[1].trim());
        }
        // Each interval is the larger of what one side offers and the other asks, and a zero on
        // either side turns it off. With clientHeartbeat 10000, serverHeartbeat 10000 and a broker
        // header of "5000,20000", send = max(10000, 20000) = 20000 and expect = max(10000, 5000) =
        // 10000.
        int send = clientHeartbeat == 0 || sy == 0 ? 0 : Math.max(clientHeartbeat, sy);
        int expect = serverHeartbeat == 0 || sx == 0 ? 0 : Math.max(serverHeartbeat, sx);
        if (send == 0 && expect == 0) {
            return;
        }
        // The task runs at half the shorter active interval: in the example above tick is 10000,
        // so it runs every 5000 ms.
        int tick = Math.min(send == 0 ? expect : send, expect == 0 ? send : expect);
        // Captured so beats go to the line that agreed these rates.
        final WebSocket line = webSocket;
        final int sendEvery = send;
        final int expectEvery = expect;
        // An array, so the lambda can update the time of its last beat.
        final long[] lastSent = {System.currentTimeMillis()};
        heartbeatTask = timer.scheduleAtFixedRate(() -> {
            long now = System.currentTimeMillis();
            if (sendEvery > 0 && now - lastSent[0] >= sendEvery) {
                // A STOMP heart-beat is a single end-of-line.
                line.send("\n");
                lastSent[0] = now;
            }
            // the broker may be late by half a beat before the line counts as lost
            if (expectEvery > 0 && now - lastReceived > expectEvery * 3L / 2) {
                Lg.i(TAG, "---server heart-beat missed===");
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                // Resetting the time makes the event repeat once per missed period rather than on
                // every tick; the line itself is not closed here.
                lastReceived = now;
            }
        }, tick / 2, tick / 2, TimeUnit.MILLISECONDS);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader(StompHeader.VERSION, "1.2"));
            headers.add(new StompHeader(StompHeader.HEART_BEAT, clientHeartbeat + "," + serverHeartbeat));
            if (handshakeHeaders != null) {
                for (Map.Entry<String, String> header : handshakeHeaders.entrySet()) {
                    if (header.getValue() != null) {
                        headers.add(new StompHeader(header.getKey(), header.getValue()));
                    }
                }
            }
            // The silence check starts from the moment the socket opens.
            lastReceived = System.currentTimeMillis();
            ws.send(new StompMessage("CONNECT", headers, null).compile());
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            lastReceived = System.currentTimeMillis();
            StompMessage message = StompMessage.from(text);
            if (message == null) {
                return; // a heart-beat
            }
            switch (message.getCommand()) {
                case "CONNECTED":
                    opened();
                    // opened() runs before OPENED is emitted, so subscribers to OPENED find
                    // isConnected true and the queued frames already sent.
                    startHeartbeat(message.findHeader(StompHeader.HEART_BEAT));
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                    break;
                case "MESSAGE":
                    messages.onNext(message);
                    break;
                case "ERROR":
                    // ERROR carries the broker's message header and no exception; the line is not
                    // closed here.
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, null, message.findHeader(StompHeader.MESSAGE)));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answers the broker's close, so the closing handshake completes and onClosed follows.
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            synchronized (StompClient.this) {
                // Only the current socket resets the state, so a stale socket left by reconnect()
                // does not wipe the new line.
                if (webSocket == ws) {
                    closeLine();
                }
            }
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            Lg.i(TAG, "---onFailure===" + t);
            synchronized (StompClient.this) {
                if (webSocket != ws) {
                    // a line disconnect() or reconnect() closed: CLOSED, as disconnect() promises
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
                    return;
                }
                // A failure of the current line clears the state, so the next send or connect()
                // opens a fresh socket.
                closeLine();
            }
            // A Throwable that is not an Exception is wrapped, so the event always carries an
            // Exception.
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                    t instanceof Exception ? (Exception) t : new Exception(t)));
        }
    }
}
