/*
 * Carries WebRTC signalling messages for one media session over either a STOMP websocket or an
 * XMPP service binder. The transport is chosen from the session's protocol flag, and the
 * controller switches to STOMP when XMPP gives no answer to the first sign in time.
 * signLineStartWork opens the chosen line, and outgoing signs go through hasLocalSignMessagge.
 * Incoming signs arrive from the STOMP queue subscription or the XMPP listener callback;
 * hasRemoteSignMessage filters them by room or player before handing them to the
 * WebRtcSignListener. A STOMP error starts a once-per-second ping poll that reopens the line when
 * the network answers, and disconnectionSignLine tears the line down.
 */
package com.elrolix.peoplesafety.Tools.webrtcController

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Handler
import com.ixtevo.webrtclibrary.KurentoSignActionType
import com.ixtevo.webrtclibrary.KurentoSignallingBean
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.google.gson.Gson
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.stompNew.Stomp
import com.elrolix.peoplesafety.Tools.stompNew.StompClient
import com.elrolix.peoplesafety.Tools.stompNew.dto.LifecycleEvent
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.services.XmppService
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.StringEscapeUtils
import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.forward.packet.Forwarded
import org.json.JSONObject
import org.jxmpp.jid.EntityBareJid

/**
 * Acts as an XMPP message listener from startXmppSendSign until disconnectionSignLine or the STOMP
 * fallback, both of which unregister it.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class WebRtcSignController : XmppService.MessageListener {

    private val TAG = javaClass.simpleName
    private var mContext: Context? = null
    private var mWebRtcSignListener: WebRtcSignListener? = null
    private var mMediaInfoBean: MediaInfoBean? = null
    private var mStompClient: StompClient? = null
    private var mXmppBinder: XmppService.XmppBinder? = null

    /**
     * isStompConnected follows the STOMP lifecycle OPENED and CLOSED events, while isStompLine
     * selects the transport and becomes true for good after a fallback.
     */
    private var isStompConnected: Boolean = false
    private var isStompLine: Boolean = false
    /**
     * Becomes true on the first join, leave or create answer and is never reset; before that,
     * remote signs are parsed but not forwarded.
     */
    private var isStarted: Boolean = false
    /**
     * Set true by the constructor and by each remote sign, and false whenever the connecting state
     * is cleared; its negation is passed to signLineIsOpened, so true there means the line is
     * reopening after a loss.
     */
    private var isVideoConnected: Boolean = false
    private var isVideoReconnecting: Boolean = false
    /**
     * Set together with mFirstSign only for a joinRoom or create sent over XMPP, and cleared when
     * the matching answer arrives.
     */
    private var mWaitingForSignAnswer: Boolean = false

    /**
     * Milliseconds mCheckRunable waits for the first answer before falling back to STOMP.
     */
    private val mNoResponseTimeLimit: Long = 1000
    private var mCheckNetworkTask: Disposable? = null
    private var mTopicTask: Disposable? = null
    private var mLifecycleTask: Disposable? = null
    private val XMPP = "xmpp"
    private val STOMP = "stomp"
    private val SIGNALING = "SIGNALING"
    private val ROOM = "room"
    private val PLAYER = "player"

    private var mGson = Gson()
    /**
     * Becomes PLAYER once a create sign is sent and never returns to ROOM; it picks the STOMP
     * destination segment and which id remote signs are matched on.
     */
    private var mSignType = ROOM
    private var mFirstSign: KurentoSignallingBean? = null

    private var mPlayerId: String = ""

    /**
     * Handler() binds to the Looper of the constructing thread, so the controller must be built on
     * a thread that has one.
     */
    private var mHandler = Handler()

    /**
     * Starts with isVideoConnected true, so the first open reports no reconnection; any
     * protocolFlag other than exactly "stomp", null included, selects XMPP.
     */
    constructor(context: Context, webRtcSignListener: WebRtcSignListener, mediaInfoBean: MediaInfoBean, xmppBinder: XmppService.XmppBinder) {
        isVideoConnected = true
        Lg.e(TAG, "---init===" + mediaInfoBean.id)
        mContext = context
        mWebRtcSignListener = webRtcSignListener
        mMediaInfoBean = mediaInfoBean
        mXmppBinder = xmppBinder
        isStompLine = mMediaInfoBean?.signalingBean?.protocolFlag == STOMP
    }

    /**
     * Serves both the first start and the restart from checkNetState; it marks the app online and
     * the line as reconnecting before choosing the transport.
     */
    fun signLineStartWork() {
        Lg.i(TAG, "---signLineStartWork===")
        setConnectingState(true)
        PeopleSafetyApplication.setIsVideoOnLine(true)
        if (isStompLine) {
            createStompConnection()
        } else {
            startXmppSendSign()
        }
    }

    @SuppressLint("CheckResult")
    private fun createStompConnection() {
        Lg.i(TAG, "---createStompConnection===" + mMediaInfoBean)
        val sp = SpHelper.getInstance()
        val headerList = mapOf<String, String> ("APP_TOKEN" to sp.token)

        // This also runs on restart and on XMPP fallback, so the old subscriptions and client are
        // released first, leaving one client with one topic and one lifecycle subscription.
        mTopicTask?.dispose()
        mLifecycleTask?.dispose()
        mStompClient?.disconnect()
        // The client sends no heartbeats and expects server heartbeats every 10000 ms; a missed
        // server heartbeat is only logged.
        mStompClient = Stomp.over(mMediaInfoBean?.signalingBean?.stompHost, headerList).withClientHeartbeat(0).withServerHeartbeat(10000)
        mStompClient?.connect()
        // The queue is per user: for userId 42 it is "/queue/SIGNALING_42". A payload that is not
        // a JSON object with a body field makes the lambda throw, which RxJava routes to the error
        // handler, ending the subscription.
        mTopicTask = mStompClient?.topic("/queue/" + SIGNALING + "_" + SpHelper.getInstance().userId)?.observeOn(Schedulers.io())?.subscribeOn(AndroidSchedulers.mainThread())?.subscribe({
            Lg.i(TAG, "---Received===" + it.payload)
            val body = JSONObject(it.payload).get("body").toString()
            hasRemoteSignMessage(body)
        }, {
            Lg.e(TAG, "---topic error===" + it)
        })

        mLifecycleTask = mStompClient?.lifecycle()?.observeOn(Schedulers.io())?.subscribeOn(AndroidSchedulers.mainThread())?.subscribe {
            when (it.type) {
                LifecycleEvent.Type.OPENED -> {
                    Lg.i(TAG, "--lifecycle-OPENED=isNetIsConnected==" + isVideoConnected)
                    isStompConnected = true
                    // A pending first sign exists here only after the XMPP fallback, and it is
                    // resent instead of reporting the line as opened.
                    if (mFirstSign == null) {
                        mWebRtcSignListener?.signLineIsOpened(isVideoConnected.not())
                    } else {
                        hasLocalSignMessagge(mFirstSign!!)
                    }
                }
                LifecycleEvent.Type.CLOSED -> {
                    Lg.i(TAG, "--lifecycle-CLOSED===")
                    isStompConnected = false
                    mWebRtcSignListener?.signLineIsClosed()
                }
                // Only ERROR starts network polling; CLOSED just notifies the listener.
                LifecycleEvent.Type.ERROR -> {
                    Lg.i(TAG, "--lifecycle-ERROR===")
                    netStatusError()
                }
                LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> {
                    Lg.i(TAG, "--lifecycle-FAILED_SERVER_HEARTBEAT===")
                }
            }
        }
    }

    fun hasRemoteSignMessage(remoteSign: String) :Unit{
        Lg.i(TAG, "---hasRemoteSignMessage===" + remoteSign)
        // The two calls together leave isVideoReconnecting false and isVideoConnected true.
        setConnectingState(false)
        setVideoConnectedState(true)
        // Java escapes are undone before parsing, so a body arriving as {\"id\":...} becomes plain
        // JSON for Gson.
        var remoteSignJson = StringEscapeUtils.unescapeJava(remoteSign)
        val receiveMsg = mGson.fromJson<KurentoSignallingBean>(remoteSignJson, KurentoSignallingBean::class.java)
        Lg.i(TAG, "---receiveMsg.room===" + receiveMsg.room + "---mMediaInfoBean?.id===" + mMediaInfoBean?.id)
        // isStarted and mPlayerId are set before the room or player filter below, so an answer for
        // another room still enables forwarding.
        if (receiveMsg.getId() == KurentoSignActionType.leaveRoomAnswer.name || receiveMsg.getId() == KurentoSignActionType.joinRoomAnswer.name) {
            isStarted = true
        }
        if (receiveMsg.getId() == KurentoSignActionType.createResponse.name) {
            isStarted = true
            mPlayerId = receiveMsg.player!!
        }
        // In ROOM mode with media id "A", a sign whose room is "B" is dropped; in PLAYER mode the
        // sign's player must equal the id taken from createResponse.
        if (mSignType == ROOM && mMediaInfoBean?.id.equals(receiveMsg.room).not()) {
            Lg.e(TAG, "---it's not current room===")
            return
        } else if (mSignType == PLAYER && mPlayerId != receiveMsg.player) {
            Lg.e(TAG, "---it's not current Player===")
            return
        }
        if (isStarted) {
            mWebRtcSignListener?.hasRemoteSignInfo(receiveMsg)
        }
        // This matches the raw text, not the id, so any sign containing either word ends the wait
        // and disarms the fallback check.
        if (remoteSign.contains("joinRoomAnswer") || remoteSign.contains("createResponse")) {
            Lg.i(TAG, "---this is first answer===")
            mWaitingForSignAnswer = false
            mFirstSign = null
        }
    }

    /**
     * The switch to PLAYER happens before sending, so a create sign itself already goes to
     * "/app/signaling.player.<destination>" on STOMP, or with the "PLAYER" label on XMPP.
     */
    @SuppressLint("CheckResult")
    fun hasLocalSignMessagge(sign: KurentoSignallingBean) {
        Lg.i(TAG, "---hasLocalSignMessagge===" + sign.toString())
        if (sign.getId() == KurentoSignActionType.create.name) {
            mSignType = PLAYER
        }
        if (isStompLine) {
            mStompClient?.send("/app/signaling." + mSignType + "." + mMediaInfoBean?.signalingBean?.getStompDestination(), mGson.toJson(sign))
                    ?.observeOn(Schedulers.io())
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribe {
                        Lg.i(TAG, "---发送成功===")
                    }
        } else {
            mXmppBinder?.sendWebRtcSignMessage(mMediaInfoBean?.signalingBean?.getXmppDestination(), mGson.toJson(sign), if (mSignType == PLAYER) "PLAYER" else "ROOM")
        }

        // The first sign is armed for the timeout only on XMPP; on STOMP, losing it is left to the
        // lifecycle handling.
        if ((sign.getId() == "joinRoom" || sign.getId() == "create") && isStompLine.not()) {
            mWaitingForSignAnswer = true
            mFirstSign = sign
            mHandler.postDelayed(mCheckRunable, mNoResponseTimeLimit)
            Lg.i(TAG, "---this is first sign===" + (mFirstSign == null))
        }
    }

    /**
     * Registers for XMPP callbacks and reports the line as opened at once, without waiting for any
     * connection event.
     */
    private fun startXmppSendSign() {
        Lg.i(TAG, "---startXmppSendSign=isNetIsConnected==" + isVideoConnected)
        mXmppBinder?.addListener(this)
        mWebRtcSignListener?.signLineIsOpened(isVideoConnected.not())
    }

    override fun newIncomingMessage(from: EntityBareJid?, message: Message?, chat: Chat?) {

    }

    /**
     * Of the XMPP callbacks, only WebRTC sign strings are acted on; chat messages and history
     * results are ignored.
     */
    override fun newIncomingWebRtcSignMessage(webRtcSign: String) {
        Lg.i(TAG, "---newIncomingWebRtcSignMessage===" + webRtcSign)

        hasRemoteSignMessage(webRtcSign)
    }

    override fun queryChatMessageHistoryResult(userName: String?, msgHistoryList: MutableList<Forwarded>?) {
    }

    /**
     * Removes handler messages with what code 0, marks the app offline, drops the STOMP client,
     * unregisters from XMPP and stops polling.
     */
    fun disconnectionSignLine() {
        mHandler.removeMessages(0)
        PeopleSafetyApplication.setIsVideoOnLine(false)
        mStompClient?.disconnect()
        mStompClient = null
        mXmppBinder?.removeListener(this)
        stopCheckNetworkRunnable()
    }

    /**
     * Clears the connecting state, which also marks video disconnected, so the next OPENED reports
     * a reconnection; the pending first sign is dropped so it is not resent.
     */
    fun netStatusError() {
        setConnectingState(false)
        mFirstSign = null
        startCheckNetworkRunnable()
    }

    private fun setConnectingState(isConnecting: Boolean) {
        Lg.i(TAG, "---setConnectingState===" + isConnecting)
        isVideoReconnecting = isConnecting
        if (isConnecting.not()) {
            setVideoConnectedState(false)
        }
    }

    private fun setVideoConnectedState(isConnected: Boolean) {
        Lg.i(TAG, "---setVideoConnectedState===" + isConnected)
        isVideoConnected = isConnected
    }

    fun startCheckNetworkRunnable() {
        Lg.i(TAG, "---startCheckNetworkRunnable===")
        // Polls the network once per second until checkNetState sees a successful ping. The
        // Disposable is kept in onSubscribe so that polling can be stopped; a polling already
        // running is stopped first, or it would go on (and restart the line) every second.
        stopCheckNetworkRunnable()
        Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(object : Observer<Long> {
            override fun onNext(l: Long) {
                Lg.i(TAG, "---onNext==" + l + "=" + Thread.currentThread().name)
                checkNetState()
            }

            override fun onComplete() {
                Lg.i(TAG, "---onComplete===")
            }

            override fun onSubscribe(d: Disposable) {
                Lg.i(TAG, "---onSubscribe===")
                mCheckNetworkTask = d
            }

            override fun onError(e: Throwable) {
                Lg.i(TAG, "---onError===")
            }
        })
    }

    fun stopCheckNetworkRunnable() {
        if (mCheckNetworkTask != null) {
            mCheckNetworkTask?.dispose()
        }
    }

    /**
     * Runs on an RxJava io thread on each tick of the interval.
     */
    fun checkNetState() {
        Lg.i(TAG, "---checkNetState===")
        //网络重新连接上，开始继续加入房间
        val pingNetConnectionState = Tools.pingNetConnectionState()
        if (pingNetConnectionState) {
            Lg.i(TAG, "---ping通了===")
            EventBusHelper.sendEventBusMsg(EventBusHelper.NETWORK_IS_CONNECTED)
            stopCheckNetworkRunnable()
            // The restart happens on that io thread, and a STOMP line is rebuilt from scratch by
            // createStompConnection.
            signLineStartWork()
        } else {
            Lg.i(TAG, "---ping没通===")
        }
    }

    // Falls back to the STOMP line when no answer to the first sign arrived over XMPP in time
    private var mCheckRunable: Runnable = object : Runnable {
        // After the fallback, mFirstSign is kept on purpose: the STOMP OPENED handler resends it,
        // and hasLocalSignMessagge does not re-arm this check because isStompLine is now true.
        override fun run() {
            Lg.i(TAG, "---mCheckRunable===")
            if (mWaitingForSignAnswer && mFirstSign != null) {
                Lg.i(TAG, "---丢失了Answer信令===")
                if (isStompLine.not()) {
                    Lg.i(TAG, "---mCheckRunable=startStomp==")
                    isStompLine = true
                    mWaitingForSignAnswer = false
                    mXmppBinder?.removeListener(this@WebRtcSignController)
                    createStompConnection()
                }
            }
        }
    }
}
