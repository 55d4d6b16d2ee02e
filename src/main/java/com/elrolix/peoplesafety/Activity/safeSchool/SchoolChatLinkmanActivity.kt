/*
 * Shows a school chat contact list and fills each row with its latest message. initView attaches
 * the presenter and adapter, initData binds XmppService, and onResume hands off to the presenter,
 * whose success callbacks pass contacts to refreshList. refreshList rebuilds the shared
 * mChatLinkmanList, which the adapter reads directly, and asks the bound service for one history
 * message per app or student contact. Replies arrive through queryChatMessageHistoryResult, which
 * updates matching rows on the UI thread. Tapping a row opens a voice chat or a family group chat,
 * depending on the row's chatType.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.LastMsg
import com.elrolix.peoplesafety.javabean.SchoolLinkmanBean
import com.elrolix.peoplesafety.presenter.SchoolChatPresenter
import com.elrolix.peoplesafety.services.XmppService
import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.forward.packet.Forwarded
import org.jxmpp.jid.EntityBareJid

class SchoolChatLinkmanActivity : BaseActivity(), SchoolChatPresenter.SchoolChatView, ServiceConnection, XmppService.MessageListener {
    override fun newIncomingMessage(from: EntityBareJid?, message: Message?, chat: Chat?) {}

    override fun newIncomingWebRtcSignMessage(webRtcSign: String?) {}

    var mIBinder: XmppService.XmppBinder? =null//与服务的连接--因此需要开启服务
    /**
     * chatType values compared against SchoolLinkmanBean.chatType; 0 marks an app contact, reached
     * through patriarchUserId or userId.
     */
    val CHAT_TYPE_APP = 0
    val TAG = javaClass.simpleName

    val mSchoolChatPresenter = SchoolChatPresenter()
    val mChatLinkmanList = mutableListOf<SchoolLinkmanBean>()
    /**
     * 1 marks a student contact, reached through rofId; 2 marks a watch family group, opened by
     * roomId.
     */
    val CHAT_TYPE_STUDENT = 1
    val CHAT_TYPE_WATCHE = 2

    /**
     * Reads rows straight from mChatLinkmanList, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    inner class ChatLinkmanAdapter(context : Context?,layoutId :Int) : BaseRecyAdapter(context,layoutId) {


        override fun onBindViewHolder(holder: MYViewholder, position: Int) {
            val bean =  mChatLinkmanList[position]
            holder.convertView.findViewById<TextView>(R.id.student_manager_name_tv).text = bean.name
            holder.convertView.findViewById<TextView>(R.id.student_manager_phone_tv).text = bean.lastMsg.toString()
            // The time text is set only for rows with unread messages; other rows keep whatever
            // the item layout shows.
            if(bean.unreadCount > 0){
                holder.convertView.findViewById<TextView>(R.id.student_manager_time_tv).text = TimeUtils.getyyyymmddHHmmTime(bean.createTime.toString())
            }
            // The unread badge is shown with its count when positive and hidden at zero, so a row
            // with 3 unread shows "3".
            if(bean.unreadCount > 0){
                holder.convertView.findViewById<TextView>(R.id.student_manager_number_tv).text = bean.unreadCount.toString()
                holder.convertView.findViewById<TextView>(R.id.student_manager_number_tv).visibility = View.VISIBLE
            }else{
                holder.convertView.findViewById<TextView>(R.id.student_manager_number_tv).visibility = View.GONE
            }
            // The head text view is hidden for every row in this list.
            holder.convertView.findViewById<TextView>(R.id.student_manager_head_tv).visibility = View.GONE
        }

        override fun getItemCount(): Int {
            return mChatLinkmanList.size
        }

        override fun setRecyclable(): Boolean {
            return false
        }

    }
    lateinit var mChatLinkmanAdapter: ChatLinkmanAdapter

    override fun setViewId(): Int {
        return R.layout.activity_school_chat_linkman
    }

    override fun initView() {
        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        ivLeft.setOnClickListener {
            onBackPressed()
        }
        var tv = findViewById<TextView>(R.id.tv_center)
        tv.setText("语音微聊")

        // Attached before any presenter callback can arrive, because those callbacks call
        // refreshList, which uses mChatLinkmanAdapter from the next lines.
        mSchoolChatPresenter.attachView(this)

        var rvMenuLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mChatLinkmanAdapter = ChatLinkmanAdapter(this,R.layout.item_student_manager)
        val schoolChatLinkmanRv = findViewById<RecyclerView>(R.id.school_chat_linkman_rv)
        schoolChatLinkmanRv.layoutManager = rvMenuLayoutManager
        schoolChatLinkmanRv.adapter = mChatLinkmanAdapter

        mChatLinkmanAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                Lg.i(TAG,"---onItemClick==="+position)
                val bean: SchoolLinkmanBean =
                    mChatLinkmanList[position]
                // For app contacts, a null patriarchUserId stops with a message, while an empty
                // one falls back to userId as the chat id.
                if(bean.chatType==CHAT_TYPE_APP){
                    if(bean.patriarchUserId==null){
                        showMessage("该家长未认证")
                        return
                    }
                    toChat(
                        if(TextUtils.isEmpty(bean.patriarchUserId)) bean.userId else bean.patriarchUserId,
                        bean.name)
                } else if(bean.chatType==CHAT_TYPE_STUDENT){
                    // Student contacts chat by rofId.
                    toChat(bean.rofId,bean.name)
                }else if(bean.chatType==CHAT_TYPE_WATCHE) {
                    // Watch groups open the group chat screen keyed by roomId rather than a
                    // one-to-one chat.
                    var intent =
                        Intent(this@SchoolChatLinkmanActivity, FamilyGroupChatActivity::class.java)
                    intent.putExtra("id", bean.roomId)
                    startActivity(intent)
                }
            }

        })
    }

    /**
     * Opens VoiceChatActivity with the peer id, the display name and a fixed "school" type extra.
     */
    fun toChat(id : String?,name : String) {
        Lg.i(TAG,"---toChat==="+id)
        val intent = Intent(
            this,
            VoiceChatActivity::class.java
        )
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        intent.putExtra("type","school")
        startActivity(intent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // BIND_AUTO_CREATE starts the service if needed. Until onServiceConnected runs, mIBinder
        // is null and every history query below is skipped by the safe call.
        bindService(Intent(this, XmppService::class.java), this, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        mSchoolChatPresenter.onResume()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Registering as listener is what routes queryChatMessageHistoryResult back to this
        // activity.
        mIBinder = service as XmppService.XmppBinder

        mIBinder?.addListener(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in onServiceConnected and bindService in initData.
        mIBinder?.removeListener(this)
        unbindService(this)
    }

    /**
     * Student and parent results both replace the whole list, so whichever callback arrives last
     * decides what is shown.
     */
    override fun getStudentListSuccess(list: List<SchoolLinkmanBean>) {
        Lg.i(TAG,"---getStudentListSuccess==="+list.size)
        refreshList(list)
    }

    override fun getParentListSuccess(list: List<SchoolLinkmanBean>) {
        Lg.i(TAG,"---getParentListSuccess==="+list.size)
        refreshList(list)
    }

    /**
     * Rebuilds mChatLinkmanList from scratch and normalises each row's name and lastMsg by chat
     * type before showing it.
     */
    fun refreshList(list : List<SchoolLinkmanBean>){
        mChatLinkmanList?.clear()
        if(list.isNotEmpty()){
            for (bean in list){
                // Watch group rows carry their own last message and get their display name from
                // groupName plus a fixed suffix.
                if(bean.chatType==CHAT_TYPE_WATCHE){
                    bean.name = bean.groupName + "的家庭群-智能手表接收"
                    if(bean.lastMsg!=null){
                        val gson = Gson();
                        // lastMsg is serialised back to JSON and parsed as LastMsg, so it can be
                        // read whatever object type Gson produced for it.
                        val lastMsg = gson.fromJson(gson.toJson(bean.lastMsg), LastMsg::class.java)
                        // Type 3 becomes a voice placeholder and type 4 shows its content; any
                        // other type leaves lastMsg as the original object.
                        if(lastMsg.type==3){
                            bean.lastMsg = "[语音]"
                        }else if(lastMsg.type==4){
                            bean.lastMsg = lastMsg.content
                        }
                        // createTime is copied from the parsed message, so the watch row's time
                        // follows its last message.
                        bean.createTime = lastMsg.createTime
                    }else{
                        bean.lastMsg = ""
                    }
                }else if(bean.chatType == CHAT_TYPE_STUDENT){
                    // Student rows start with an empty preview and groupName as their name, then
                    // request one history message for rofId.
                    bean?.lastMsg = ""
                    bean.name = bean.groupName
                    mIBinder?.queryChatHistory(bean.rofId,1);
                }else if(bean.chatType == CHAT_TYPE_APP){
                    bean?.lastMsg = ""
                    // Uses the same id choice as the click handler: patriarchUserId unless empty,
                    // else userId.
                    mIBinder?.queryChatHistory(if(TextUtils.isEmpty(bean.patriarchUserId)) bean.userId else bean.patriarchUserId,1)
                }
                mChatLinkmanList?.add(bean);
            }
        }else{
            mChatLinkmanList?.addAll(list);
        }
        // Rows are shown first with empty previews; history replies fill them in later.
        mChatLinkmanAdapter.notifyDataSetChanged()
        queryLastMessage()
    }

    /**
     * Requests the latest message for each app and student row; watch group rows are skipped
     * because their preview came with the bean.
     */
    fun queryLastMessage(){
        if(mChatLinkmanList?.size==0) {
            return
        }
        for (man in mChatLinkmanList){
            // Each call asks for a single message, which is why the result handler reads only the
            // first entry.
            if(man.chatType == CHAT_TYPE_APP){
                mIBinder?.queryChatHistory(if(TextUtils.isEmpty(man.patriarchUserId)) man.userId else man.patriarchUserId,1);
            }else if(man.chatType == CHAT_TYPE_STUDENT){
                mIBinder?.queryChatHistory(man.rofId,1);
            }
        }
    }

    /**
     * Only the first forwarded entry is used, matching the single message requested per contact.
     * App rows match on either patriarchUserId or userId, student rows on rofId, and watch-group
     * rows are never updated here. The rows are updated and refreshed on the UI thread, where
     * refreshList also changes the list, because this result is delivered through the service
     * listener.
     */
    override fun queryChatMessageHistoryResult(userName: String?,msgHistoryList: MutableList<Forwarded>) {
        Lg.i(TAG,"---queryChatMessageHistoryResult==="+userName)
        if(msgHistoryList.size>0) {
            val forwarded = msgHistoryList.first()
            runOnUiThread {
                for (man in mChatLinkmanList){
                    if(man.chatType == CHAT_TYPE_APP){
                        if(userName.equals(man.patriarchUserId) || userName.equals(man.userId)) {
                            setLatMsg(man, forwarded)
                        }else{
                            continue
                        }
                    }else if(man.chatType == CHAT_TYPE_STUDENT){
                        if(userName.equals(man.rofId)) {
                            setLatMsg(man, forwarded)
                        }else{
                            continue
                        }
                    }
                }
                mChatLinkmanAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets the row preview from the forwarded message body and its delay stamp, then swaps in a
     * placeholder for media messages.
     */
    private fun setLatMsg(man: SchoolLinkmanBean, forwarded: Forwarded) {
        // The cast assumes the forwarded stanza is a Message; any other stanza type throws
        // ClassCastException here.
        val sourceMessage = forwarded.forwardedStanza as Message
        val content: String = sourceMessage.body
        man.lastMsg = content
        val delayInformation = forwarded.delayInformation
        // The delay stamp is a Date, and its epoch milliseconds become createTime, which the
        // adapter formats for display.
        val timestamp = delayInformation.stamp.time
        man.createTime = timestamp
        // Checks run in order, so a body containing both "img" and "voice" shows the image
        // placeholder.
        if (man.lastMsg.toString().contains("img")) {
            man.lastMsg = "[图片]"
        }else if (man.lastMsg.toString().contains("voice")) {
            man.lastMsg = "[语音]"
        }else if (man.lastMsg.toString().contains("video")) {
            man.lastMsg = "[视频]"
        }
    }

}
