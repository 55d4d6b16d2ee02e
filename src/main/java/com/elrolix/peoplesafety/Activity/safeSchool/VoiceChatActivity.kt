/*
 * Shows a chat conversation and sends text, voice, image and video messages through ChatHelper,
 * using the binder of a bound XmppService. initData sets up the list and the input detector and
 * binds the service; once connected, the activity registers itself as a message listener and
 * requests history. Outgoing, incoming and history messages are appended both to messageInfoList
 * and to chatAdapter, and positions from adapter callbacks index messageInfoList, so the two must
 * keep the same order. Send-status updates arrive as EventBus events and are matched to list
 * entries by msgId. Every send path reads xmppBinder, which is assigned only in
 * onServiceConnected.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.download.ItemCallback
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.View.common.MediaManager
import com.elrolix.peoplesafety.Tools.imui.widget.EmotionInputDetector
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.PeopleSafeUtil.ChatHelper
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper
import com.elrolix.peoplesafety.adapter.SafeChatAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ReceiverBody
import com.elrolix.peoplesafety.services.XmppService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.forward.packet.Forwarded
import org.jxmpp.jid.EntityBareJid

class VoiceChatActivity : BaseActivity(), ServiceConnection,
    SafeChatAdapter.ChatActionListener, XmppService.MessageListener {

    val tag = javaClass.simpleName
    lateinit var chatAdapter: SafeChatAdapter
    lateinit var emotionDetector: EmotionInputDetector
    /**
     * Holds the same items as the adapter, in the same order. Click callbacks use adapter
     * positions to index it, and send-state updates search it by msgId.
     */
    private val messageInfoList = mutableListOf<MessageInfo>()
    lateinit var xmppBinder: XmppService.XmppBinder
    lateinit var chatId: String
    lateinit var chatName: String
    lateinit var chatType: String
    /**
     * Holds the times returned by ChatHelper.sendVoiceMsg for voice messages still waiting for the
     * 667 event. An entry is removed when that event is handled, and a later 667 event with a time
     * not in the set is ignored.
     */
    private val voiceTagSet = HashSet<Long>()
    override fun initView() {
        // The id, name and type extras fill lateinit fields. chatId addresses sends and history,
        // chatName becomes the title, and chatType is passed to every ChatHelper send.
        chatId = intent.getStringExtra("id")
        chatName = intent.getStringExtra("name")
        chatType = intent.getStringExtra("type")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_center).text = chatName
    }

    override fun initData(savedInstanceState: Bundle?) {
        chatAdapter = SafeChatAdapter(this)
        findViewById<RecyclerView>(R.id.chat_room_lv).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chat_room_lv).adapter = chatAdapter
        initDetector()
        setListeners()
        chatAdapter.setListener(this)
        // Binding is asynchronous, so xmppBinder stays uninitialized until onServiceConnected.
        // onDestroy unbinds with this same connection object.
        this.bindService(Intent(this, XmppService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Hands the list, the text field, the send, voice and add buttons, and the audio and function
     * panels to EmotionInputDetector. The scroll listener later asks the same detector to hide the
     * soft keyboard.
     */
    private fun initDetector() {
        emotionDetector = EmotionInputDetector.with(this)
                .setEmotionView(findViewById(R.id.motion_null_view))
                .bindToContent(findViewById(R.id.chat_room_lv))
                .bindToEditText(findViewById(R.id.chat_room_imput_et))
                .bindToSendButton(findViewById(R.id.chat_room_send_iv))
                .bindToVoiceButton(findViewById(R.id.chat_room_voice_iv))
                .bindToAddButton(findViewById(R.id.add_null_view))
                .bindTiVoiceLlnearLayout(findViewById(R.id.ll_chat_audio))
                .bindMusicAnim(findViewById(R.id.view_music))
                .bindPublicFunction(findViewById(R.id.ll_function))
                .build()
    }

    /**
     * The album and camera actions call BaseActivity helpers, and the video action opens
     * ShowPhotoActivity with REQUEST_CODE_VIDEO. The results are handled by the matching branches
     * in onActivityResult.
     */
    private fun setListeners() {
        findViewById<LinearLayout>(R.id.ll_chat_album).setOnClickListener {
            chooseLocImage()
        }
        findViewById<LinearLayout>(R.id.ll_chat_camera).setOnClickListener {
            getImageFromCaramer()
        }
        findViewById<LinearLayout>(R.id.ll_chat_voideo).setOnClickListener {
            ShowPhotoActivity.startForResult(this, Constant.REQUEST_CODE_VIDEO)
        }
        findViewById<RecyclerView>(R.id.chat_room_lv).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The states follow the RecyclerView constants. On 1 (dragging), pending adapter
                // handler work is cancelled and the keyboard is hidden. On 0 (idle), pending work
                // is cancelled and every row is redrawn.
                when (newState) {
                    1 -> {
                        chatAdapter.handler.removeCallbacksAndMessages(null)
                        emotionDetector.hideSoftInput()
                    }
                    0 -> {
                        chatAdapter.handler.removeCallbacksAndMessages(null)
                        chatAdapter.notifyDataSetChanged()
                    }
                }
            }

        })

        findViewById<EditText>(R.id.chat_room_imput_et).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field shows btn_add_msg, and any text shows btn_send.
                findViewById<ImageView>(R.id.chat_room_send_iv).setImageResource(if (s!!.isEmpty()) R.mipmap.btn_add_msg else R.mipmap.btn_send)
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It scrolls to the last adapter
     * item, position count - 1.
     */
    private fun refreshChatView() {
        runOnUiThread {
            chatAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.chat_room_lv).scrollToPosition(chatAdapter.count - 1)
        }
    }

    /**
     * Handles a MessageInfo posted on EventBus. A non-null filepath is sent as voice: the item
     * keeps sendState 3, with msgId set to the returned time, until the 667 event arrives.
     * Otherwise, non-null content is sent as text and marked 5 at once. In every case the item
     * gets the current time, the ChatRoomActivity header icon and direction 2 before it is
     * appended, even when both fields are null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MessageEventBus(messageInfo: MessageInfo) {
        if (messageInfo.filepath != null) {
            val time = ChatHelper.sendVoiceMsg(chatId, messageInfo.filepath, chatType, xmppBinder)
            voiceTagSet.add(time)
            messageInfo.sendState = 3
            messageInfo.msgId = time.toString()
            messageInfo.type = 3
        } else if (messageInfo.content != null) {
            ChatHelper.sendChatMsg(messageInfo.content, chatId, "", chatType, xmppBinder)
            messageInfo.sendState = 5
            messageInfo.type = 4

        }
        messageInfo.time = System.currentTimeMillis().toString()
        messageInfo.header = ChatRoomActivity.securityHeaderIcon
        messageInfo.direction = 2
        addMessage(messageInfo)
    }

    /**
     * Appends to messageInfoList at once but to the adapter on the UI thread. refreshChatView
     * posts again, so the scroll runs after the add.
     */
    private fun addMessage(messageInfo: MessageInfo) {
        messageInfoList.add(messageInfo)
        runOnUiThread {
            chatAdapter.add(
                    messageInfo
            )
            refreshChatView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            print("---requestCode===$requestCode")
            when (requestCode) {
                Constant.REQUEST_CODE_IMAGE -> { // 从相册获取图片
                    // 获取图片地址
                    val toURI = UploadHelper.getImageAbsolutePath(this, data?.data)
                    // 显示图片
                    val time = ChatHelper.sendImageMsg(this, toURI, chatId, chatType, xmppBinder)
                    // The time returned by sendImageMsg is passed to showSendImageMsg to build the
                    // local row.
                    val messageInfo = ChatHelper.showSendImageMsg(toURI, time)
                    addMessage(
                            messageInfo
                    )
                }
                Constant.REQUEST_CODE_CAMARE -> { // 从图片拍摄获取图片
                    // mCamareFile comes from BaseActivity and is asserted non-null with !!.
                    val rUrl = mCamareFile!!.path
                    print("mCamareFile.path ================ " + mCamareFile!!.path)
                    val time = ChatHelper.sendImageMsg(this, rUrl, chatId,  chatType, xmppBinder)
                    val messageInfo = ChatHelper.showSendImageMsg(mCamareFile!!.path, time)
                    addMessage(
                            messageInfo
                    )
                }
                Constant.REQUEST_CODE_VIDEO -> {
                    // ShowPhotoActivity returns the path in the url extra and the kind in the type
                    // extra. An empty path, or a type that is neither photo nor video, sends
                    // nothing.
                    val bundle = data!!.extras
                    val pathFile = bundle!!.getString("url")
                    val type = bundle.getInt("type", 0)
                    if (!TextUtils.isEmpty(pathFile)) {
                        if (type == ShowPhotoActivity.TYPE_PHOTO) {//图片
                            val time = ChatHelper.sendImageMsg(this, pathFile, chatId, chatType, xmppBinder)
                            addMessage(
                                    ChatHelper.showSendImageMsg(pathFile, time)
                            )
                        } else if (type == ShowPhotoActivity.TYPE_VIDEO) {//视频
                            val time = ChatHelper.sendVideoMsg(this, pathFile, chatId, chatType, xmppBinder)
                            addMessage(
                                    ChatHelper.showSendVideoMsg(pathFile, time)
                            )
                        }
                    }
                }
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    override fun onEventMainThread(eventBusMessage: EventBusMessage) {
        print("---eventBusMessage===$eventBusMessage")
        // For 667, the event time is checked against the pending set and compared with each msgId.
        // A matching item becomes sendState 5, and a text message wrapping the event's message in
        // [voice]…[/voice] is sent. That is the same tagged form that onVoiceClick later strips
        // and prefixes with the file URL.
        if (eventBusMessage.code == 667) {
            if (voiceTagSet.contains(eventBusMessage.time)) {
                for (messageInfo in messageInfoList) {
                    if (!TextUtils.isEmpty(messageInfo.msgId) && messageInfo.msgId == eventBusMessage.time.toString()) {
                        messageInfo.sendState = 5
                        voiceTagSet.remove(eventBusMessage.time)
                        ChatHelper.sendChatMsg(
                                "[voice]" + eventBusMessage.message + "[/voice]",
                                chatId,
                                "",
                                chatType,
                                xmppBinder
                        )
                    }
                }
                refreshChatView()
            }
        } else if (eventBusMessage.code == EventBusHelper.SEND_LOCAL_SUCCESS_RESOURSE) {
            markSendSuccess(eventBusMessage.str2)
        } else if (eventBusMessage.code == EventBusHelper.SEND_LOCAL_FAIL_RESOURSE) {
            markSendFailed(eventBusMessage.message)
        } else if (eventBusMessage.code == EventBusHelper.RECEIVE_MESSAGE_CODE) {
            val eventMessage = eventBusMessage.entity
            // Only R_MSG_RECEIVE signals are parsed. Bodies whose sender equals the logged-in user
            // id are skipped, because outgoing items are already added locally.
            if (eventMessage?.signal != null && eventMessage.signal == "R_MSG_RECEIVE") {
                val receiverBody = Gson().fromJson(
                        eventMessage.body.toString(), ReceiverBody::class.java
                )
                if (receiverBody.sender != SpHelper.getInstance().userId) {
                    addMessage(
                            ChatHelper.addMessageList(receiverBody.text, receiverBody.from)
                    )
                }
            }
        } else {
            // Codes not handled here go to BaseActivity.
            super.onEventMainThread(eventBusMessage)
        }
    }

    /**
     * Every entry with an equal msgId is updated, so duplicates all change. An id not found in the
     * list changes nothing, but the list is still redrawn.
     */
    private fun markSendSuccess(msgId: String) {
        for (messageInfo in messageInfoList) {
            if (messageInfo.msgId == msgId)
                messageInfo.sendState = 5
        }
        refreshChatView()
    }

    /**
     * msgId may be null. Kotlin's == treats null as equal to null, so a null id matches only
     * entries whose msgId is also null.
     */
    private fun markSendFailed(msgId: String?) {
        for (messageInfo in messageInfoList) {
            if (messageInfo.msgId == msgId)
                messageInfo.sendState = 4
        }
        refreshChatView()
    }

    /**
     * Sends the tapped view's screen position and size to FullImageActivity in a sticky EventBus
     * post, which stays available after the activity starts. A message with content is treated as
     * remote: content [img]u/a.jpg[/img] becomes getFileUrl() plus u/a.jpg. Otherwise the local
     * imageUrl is used.
     */
    override fun onImageClick(v: View?, position: Int) {
        val location = IntArray(2)
        v?.getLocationOnScreen(location)
        val info = FullImageInfo()
        info.locationX = location[0]
        info.locationY = location[1]
        info.width = v!!.width
        info.height = v.height
        info.imageUrl = messageInfoList[position].imageUrl
        if (this.messageInfoList[position].content != null) {
            info.imageUrl = ApiConstants.getFileUrl() + this.messageInfoList[position].content.replace(
                    "[img]",
                    ""
            ).replace("[/img]", "")
        } else {
            info.imageUrl = this.messageInfoList[position].imageUrl
        }
        EventBus.getDefault().postSticky(info)
        startActivity(Intent(this, FullImageActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Position -1 is ignored. Direction 1 uses the left-side animation and icon, and any other
     * direction uses the right side. The animation starts at once, and the completion listener
     * restores the static icon. Items with null content play their local filepath; the others play
     * getFileUrl() plus the content with its [voice] tags removed.
     */
    override fun onVoiceClick(iv: ImageView?, position: Int) {
        if (position == -1)
            return
        val direction = messageInfoList[position].direction
        var anim = R.drawable.imui_voice_left
        var image = R.mipmap.imui_icon_voice_left3
        if (direction != 1) {
            image = R.mipmap.imui_icon_voice_right3
            anim = R.drawable.imui_voice_right
        }
        iv!!.setImageResource(anim)
        val drawable = iv.drawable as AnimationDrawable
        drawable.start()
        val str = if (messageInfoList[position].content == null) {
            messageInfoList[position].filepath
        } else {
            ApiConstants.getFileUrl() + this.messageInfoList[position].content.replace(
                    "[voice]",
                    ""
            ).replace("[/voice]", "")
        }
        // Restore the static voice icon once playback ends
        MediaManager.playSound(
                this, str,
                MediaPlayer.OnCompletionListener { iv.setImageResource(image) }
        )
    }

    /**
     * Video content has the form [video]path[/video]. The stripped path is appended to the file
     * URL for the download and also passed as the second argument, and downloadCallback handles
     * the outcome.
     */
    override fun onVideoClick(position: Int) {
        val obj = messageInfoList[position].content.replace("[video]", "").replace("[/video]", "")
        showLoadingDialog("请稍等...")
        Lg.e("", ApiConstants.getFileUrl() + obj)
        ChatHelper.downloadMp4(ApiConstants.getFileUrl() + obj, obj, downloadCallback)

    }

    /**
     * onAdd opens the downloaded path, and onRemove shows a retry toast on the UI thread. Both
     * dismiss the loading dialog shown by onVideoClick.
     */
    internal var downloadCallback: ItemCallback = object :
        ItemCallback {
        override fun onAdd(path: String) {
            PublicUtils.openVideo(this@VoiceChatActivity, path)
            dismissLoadingDialog()
        }

        override fun onRemove(msg: String) {
            runOnUiThread { showToast("下载失败, 请重试...") }
            dismissLoadingDialog()
        }
    }

    override fun onItemClick(position: Int) {
    }

    /**
     * Registers this activity as a listener before requesting chatId's history with 40 as the
     * count argument. Both live messages and the history result then reach the callbacks below.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        xmppBinder = binder as XmppService.XmppBinder
        //设置消息监听
        xmppBinder.addListener(this)
        xmppBinder.queryChatHistory(chatId, 40)
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }

    /**
     * isInitialized covers the case where the service never connected before the activity was
     * destroyed. MediaManager.release frees the player used for voice playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::xmppBinder.isInitialized) {
            xmppBinder.removeListener(this)
        }
        this.unbindService(this)
        MediaManager.release()
    }

    /**
     * Only messages with a non-empty subject are handled. If the sender's localpart equals chatId,
     * the body is appended to this chat. Otherwise a notification is raised, using msgName from
     * the subject parsed as a JSON object.
     */
    override fun newIncomingMessage(from: EntityBareJid?, message: Message, chat: Chat?) {
        Lg.i(tag, "---newIncomingMessage===${message.subject == null}")
        if (!TextUtils.isEmpty(message.subject)) {
            if (from?.localpart?.asUnescapedString().equals(chatId)) {
                addMessage(
                        ChatHelper.addMessageList(
                                message.body, from?.localpart?.asUnescapedString()
                        )
                )
            } else {
                ChatHelper.addChatNotication(this, "【新消息】", from?.localpart?.asUnescapedString(), "school", com.google.gson.JsonParser.parseString(message.subject).asJsonObject["msgName"].asString)
            }
        }
    }

    override fun newIncomingWebRtcSignMessage(webRtcSign: String?) {

    }

    /**
     * Each forwarded stanza is cast to Message and turned into a MessageInfo from the sender's
     * localpart, the body and the delay stamp in milliseconds. Each one is then passed through
     * ChatHelper.setMsg, and all are appended in one batch. A null list adds nothing.
     */
    override fun queryChatMessageHistoryResult(userName: String?, msgHistoryList: List<Forwarded>?) {
        Lg.i(tag, "---queryChatMessageHistoryResult===" + msgHistoryList?.size)
        msgHistoryList?.let {
            val historyList = mutableListOf<MessageInfo>()
            it.indices.forEach { i ->
                val forwardedStanza = it[i].forwardedStanza as Message
                val delayInformation = it[i].delayInformation
                val messageInfo = MessageInfo(forwardedStanza.from.localpartOrNull.asUnescapedString(), forwardedStanza.body, delayInformation.stamp.time.toString())
                ChatHelper.setMsg(messageInfo)
                historyList.add(messageInfo)
            }
            messageInfoList.addAll(historyList)
            runOnUiThread {
                chatAdapter.addAll(historyList)
            }
            // refreshChatView also goes through runOnUiThread, so the refresh and scroll follow
            // addAll.
            refreshChatView()
        }
    }

    override fun setViewId() = R.layout.activity_chat_fuction

}
