/*
 * All state is touched on the main thread: the lifecycle and topic streams are observed there,
 * EventBus delivers in MAIN mode, and both timed tasks run on a main-looper handler. connect
 * builds a fresh client each time, drops every old subscription, and subscribes the person queue
 * and every room in rooms again, so rooms is the lasting list of chat subscriptions across
 * redials. The connected flag changes only on lifecycle events and decides whether onStartCommand
 * dials. stopped, set in onDestroy, makes any later connect call return at once.
 */
package com.elrolix.peoplesafety.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.stompNew.Stomp
import com.elrolix.peoplesafety.Tools.stompNew.StompClient
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity
import com.elrolix.peoplesafety.javabean.StompMessageEntity
import com.elrolix.peoplesafety.presenter.StompPresenter
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the app's STOMP line to the alarm centre (ApiConstants.getWebSocketUrl) open while the
 * user is signed in: it listens on the user's queue (/queue/PERSON_<userId>) and on the chat rooms
 * it is asked for (Constant.CHAT_TOPIC + roomId), posts what comes in on EventBus (671, 680), sends
 * what the screens post with EventBusHelper.sendStompMsg (670), and uploads the user's position
 * (S_UPLOAD_USER_COORDINATE, every 10 s) while the centre asks for it (R_START/STOP_UPLOAD_
 * COORDINATE_NOTICE, the needSend check, 676/677). A lost line is dialled again; 682 ends it.
 */
class StompKeepAliveService : Service(), StompPresenter.IsNeedUpView {

    companion object {
        private const val TAG = "StompKeepAliveService"
        private const val EXTRA_ROOM_ID = "roomId"
        private const val PERSON = "/app/PERSON"
        private const val RECONNECT_DELAY = 5000L
        private const val UPLOAD_INTERVAL = 10 * 1000L

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, StompKeepAliveService::class.java))
        }

        /** Starts the line and listens to a chat room's messages. */
        @JvmStatic
        fun start(context: Context, roomId: String?) {
            context.startService(Intent(context, StompKeepAliveService::class.java).putExtra(EXTRA_ROOM_ID, roomId))
        }

        /**
         * Dials the line again if it was lost (a call ended, the network came back) and listens to
         * the call's chat room: the id a call passes is its MediaInfoBean's id, the room's.
         */
        @JvmStatic
        fun keepAlive(context: Context, caseId: String?) {
            // keepAlive and the two-argument start send the same intent; both add the room if it
            // is new.
            context.startService(Intent(context, StompKeepAliveService::class.java).putExtra(EXTRA_ROOM_ID, caseId))
        }
    }

    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()
    private var stompClient: StompClient? = null
    /**
     * This stays false from each dial until the open event, so a start arriving in between dials
     * again and replaces the half-open client.
     */
    private var connected = false
    private var stopped = false
    /**
     * Lasts for the service's life; nothing here removes a room, rooms are only added.
     */
    private val rooms = HashSet<String>()

    private val reconnectRunnable = Runnable { connect() }
    private val uploadRunnable = object : Runnable {
        override fun run() {
            EventBusHelper.sendLocationInfo()
            handler.postDelayed(this, UPLOAD_INTERVAL)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val roomId = intent?.getStringExtra(EXTRA_ROOM_ID)
        if (stompClient == null || !connected) {
            connect()
        }
        // add returns false for a room already followed, so each room gets one subscription per
        // client. An empty or missing id adds nothing.
        if (!TextUtils.isEmpty(roomId) && rooms.add(roomId!!)) {
            listenRoom(roomId)
        }
        // START_STICKY lets the system restart the service with a null intent after killing it.
        // That restart dials again, but it starts with an empty room set.
        return START_STICKY
    }

    @SuppressLint("CheckResult")
    private fun connect() {
        // A pending redial is cancelled first, so one already scheduled does not dial a second
        // time.
        handler.removeCallbacks(reconnectRunnable)
        // Without a token, nothing is dialled and no redial is scheduled; the line stays down
        // until a later start call.
        if (stopped || TextUtils.isEmpty(SpHelper.getInstance().token)) {
            return
        }
        stompClient?.disconnect()
        // Clearing disposes the old lifecycle, person and room subscriptions; the loop below
        // subscribes the rooms again on the new client.
        disposables.clear()
        val client = Stomp.over(ApiConstants.getWebSocketUrl(), mapOf("APP_TOKEN" to SpHelper.getInstance().token))
                .withClientHeartbeat(0).withServerHeartbeat(10000)
        stompClient = client
        disposables.add(client.lifecycle().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Events from a client that a later connect has replaced are ignored, so its closing
            // does not mark the new line lost or schedule another dial.
            if (client !== stompClient) return@subscribe
            when (LifecycleEventSwitchMap.TYPE_SWITCH_MAP[it.type.ordinal]) {
                1 -> {
                    Lg.i(TAG, "---OPENED===")
                    connected = true
                    // Once the line is open, the server is asked whether position uploads should
                    // run; neddUpLocSuccess starts them on a true answer.
                    StompPresenter(this).isNeedUpLoc(SpHelper.getInstance().userId, this)
                }
                2, 3, 4 -> {
                    Lg.i(TAG, "---line lost===" + it)
                    connected = false
                    // Each lost-line event schedules a redial after RECONNECT_DELAY, and connect
                    // removes any still pending. So events at 0 s and 1 s give a single dial at 5
                    // s.
                    handler.postDelayed(reconnectRunnable, RECONNECT_DELAY)
                }
            }
        })
        disposables.add(client.topic("/queue/PERSON_" + SpHelper.getInstance().userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPersonMessage(gson.fromJson(it.payload, StompMessageEntity::class.java)) },
                        { Lg.e(TAG, "---person queue===$it") }))
        for (room in rooms) {
            listenRoom(room)
        }
        client.connect()
    }

    private fun listenRoom(roomId: String) {
        // With no client yet, the room is only remembered in rooms, and connect subscribes it
        // later.
        val client = stompClient ?: return
        disposables.add(client.topic(Constant.CHAT_TOPIC + roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ EventBusHelper.receiveStompMsg(roomId, gson.fromJson(it.payload, ChatMsgTextEntity::class.java)) },
                        { Lg.e(TAG, "---room===$it") }))
    }

    /** What the alarm centre sends the user. */
    private fun onPersonMessage(entity: StompMessageEntity) {
        Lg.i(TAG, "---onPersonMessage===$entity")
        // Start and stop notices drive the upload loop directly. The coordinate-change notice goes
        // out under its own EventBus code, and every other signal is handed to
        // EventBusHelper.receiveStompMsg.
        when (entity.signal) {
            Constant.R_START_UPLOAD_COORDINATE_NOTICE -> startUpload()
            Constant.R_STOP_UPLOAD_COORDINATE_NOTICE -> stopUpload()
            Constant.R_COORDINATE_CHANGE_NOTICE -> EventBusHelper.sendEventBusMessage(EventBusHelper.SEND_POLICE_ABOAT_CHANGE_LOCATION, entity)
            else -> EventBusHelper.receiveStompMsg(entity)
        }
    }

    private fun startUpload() {
        // Removing the task first keeps repeated start notices from running two loops: two notices
        // 3 s apart still give one upload every 10 s. The first upload is sent at once.
        handler.removeCallbacks(uploadRunnable)
        handler.post(uploadRunnable)
    }

    private fun stopUpload() {
        handler.removeCallbacks(uploadRunnable)
    }

    override fun neddUpLocSuccess(needUpLoc: Boolean) {
        // A false answer leaves uploads as they are; it does not stop a loop that is already
        // running.
        if (needUpLoc) startUpload()
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(message: EventBusMessage) {
        when (message.code) {
            EventBusHelper.SEND_MESSAGE_CODE -> {
                // With no client, the outgoing message is dropped, not queued.
                val client = stompClient ?: return
                val entity = message.entity
                val chat = message.chatMsgTextEntity
                // An entity takes precedence over a chat message, and an entity without a
                // destination goes to PERSON.
                if (entity != null) {
                    client.send(entity.destination ?: PERSON, gson.toJson(entity)).subscribe({}, { Lg.e(TAG, "---send===$it") })
                } else if (chat != null) {
                    client.send(Constant.CHAT_FRIEND, gson.toJson(chat)).subscribe({}, { Lg.e(TAG, "---send===$it") })
                }
            }
            EventBusHelper.STOMP_START_POINT_UPLOAD -> startUpload()
            EventBusHelper.STOMP_END_POINT_UPLOAD -> stopUpload()
            EventBusHelper.STOP_STOMP_KEEP_ALIVE -> stopSelf()
        }
    }

    override fun onDestroy() {
        // stopped makes any later connect call return, and the handler clear below drops pending
        // redials and uploads.
        stopped = true
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
        stompClient?.disconnect()
        stompClient = null
        super.onDestroy()
    }

    // the needSend check's view: a failed check leaves the uploads as they are
    override fun showLoadingDialog() {}
    override fun showLoadingDialog(loadStr: String?) {}
    override fun dismissLoadingDialog() {}
    override fun getActContext(): Context = this
    override fun responseError(code: Int, err: String?) {
        Lg.i(TAG, "---needSend===$code $err")
    }

    override fun requestFailure(t: Throwable?) {
        Lg.i(TAG, "---needSend===$t")
    }
}
