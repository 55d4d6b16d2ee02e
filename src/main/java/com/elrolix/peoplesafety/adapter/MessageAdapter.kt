package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.AddGatherActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddingGroupActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupValidityActivity
import com.elrolix.peoplesafety.Activity.clue.informer.PoliceInfoMsgActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.AppDatabase.PushActionHandle
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DeviceEvent
import com.elrolix.peoplesafety.javabean.ExtraParam
import com.elrolix.peoplesafety.javabean.TeamHelpStatus
import com.elrolix.peoplesafety.model.MessageModel
import com.elrolix.peoplesafety.presenter.GatherPresenter
import com.elrolix.peoplesafety.presenter.MessagePresenter

/**
 * 消息中心Adapter
 */
class MessageAdapter(context: Context, layout: Int, val mList: MutableList<MessageModel.MessageData>) : BaseRecyAdapter(context, layout), GatherPresenter.TeamHelpStatusView,MessagePresenter.RecordView {

    val TAG = javaClass.simpleName
    /**
     * Message type codes are string values, not numbers. "5r" is a valid code alongside the
     * numeric ones.
     */
    val FRIEND_INVITE = "1"         //守护人邀请 好友
    val SAFETY_INVITE = "2"         //守护邀请
    val SAFETY_GROUP_EXPIRY = "3"        //守护组有效期即将更新
    val SAFETY_GROUP_EXPIRY_NOTICE = "4" //守护组有效期已到期
    val CLUE_SAVE_SPY = "5"              //线索保存通知
    val CLUE_REMOVE_SPY = "5r"           //取消线索保存通知
    val SAFETY_ALARM = "6"                //守护组报警
    val CHATROOM = "7"                   //群聊
    val SAFE_INTO = "8"
    var ADD_TEAMER = "13"
    var ADD_GATHER_HELP = "12"
    var FENCE_ALARM = "14"
    var SCHOOL_SOS = "15"
    var WATCHWE_SOS = "16"
    var VOICE_CHAT = "17"
    var COMMIT_REVERT = "18"
    var deleteView: DeleteView?=null
    interface DeleteView{
        fun deleteMsgSuccess(position:Int)
    }
    var gatherPresenter: GatherPresenter = GatherPresenter()

    init {
        // Registers this adapter so that loadTeamHelpStatus results come back through
        // onTeamHelpStatus.
        gatherPresenter.setTeamHelpStatusView(this)
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val entity = mList[position]
        val titleTv = holder.getView<TextView>(R.id.tv_title)
        val contentTv = holder.getView<TextView>(R.id.tv_msg_content)
        val timeTv = holder.getView<TextView>(R.id.tv_time)
        val imageView: ImageView = holder.getView(R.id.head);
        val redImageView=holder.getView<TextView>(R.id.tv_new_num)
        val layout:RelativeLayout=holder.getView(R.id.content)
        val layoutDelete:LinearLayout=holder.getView(R.id.right)
        titleTv.text = entity.title
        timeTv.text = TimeUtils.getyyyymmddHHmmTime(entity.createTime)
        contentTv.text = entity.content
        contentTv.ellipsize = TextUtils.TruncateAt.END


        // Types are matched as strings. Types not listed, and both invite types, get the
        // phone-book icon.
        when (entity.type) {
            FRIEND_INVITE -> imageView.setImageResource(R.mipmap.safe_btn_telephone_book)
            SAFETY_INVITE -> imageView.setImageResource(R.mipmap.safe_btn_telephone_book)
            CHATROOM -> imageView.setImageResource(R.mipmap.head_gray_write)
            WATCHWE_SOS -> imageView.setImageResource(R.mipmap.information_icon_school_chat)
            SCHOOL_SOS -> imageView.setImageResource(R.mipmap.btn_school_sos)
            else -> imageView.setImageResource(R.mipmap.safe_btn_telephone_book)
        }
        //群聊红点处理
        if(entity.type==CHATROOM){
            if(!entity.extraParam.isNullOrEmpty()){
                var extraParam=Gson().fromJson(entity.extraParam,ExtraParam::class.java)
                // Only the exact string "0" hides the badge. Any other value, null included, is
                // shown as the count.
                if(extraParam.unreadCount!="0"){
                    redImageView.text=extraParam.unreadCount
                    redImageView.visibility=View.VISIBLE
                }else{
                    redImageView.visibility=View.GONE
                }
            }else{
                redImageView.visibility=View.GONE
            }
        }else{
            redImageView.visibility=View.GONE
        }
        layoutDelete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               if(deleteView!=null){
                   // Passes the position captured at bind time. The adapter itself does not remove
                   // the item from mList.
                   deleteView!!.deleteMsgSuccess(position)
               }
            }

        })
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Messages without a detail button ignore taps entirely.
                if (!entity.detailButton){
                    return
                }
                when {
                    entity.type == FRIEND_INVITE -> {//跳转好友邀请页面
                        val intent = Intent()
                        intent.setClass(mContext, FriendInviteActivity::class.java)
                        mContext.startActivity(intent)
                    }
                    entity.type == SAFETY_INVITE || entity.type == SAFE_INTO||entity.type == SAFETY_ALARM -> {//跳转守护详情
                        val de = DeviceEvent()
                        // recordStatusSuccess parses this body as ExtraParam for recordId and
                        // userId, so it must be the message's extraParam JSON.
                        de.body=entity.extraParam
                        // This adapter is passed in as the receiver, matching the RecordView
                        // callbacks it implements.
                        PushActionHandle.toSafeDetail(mContext,de,this@MessageAdapter)
                    }
                    entity.type == SAFETY_GROUP_EXPIRY -> {
                        //守护有效期通知，暂时无处理
                        Lg.i("", "守护组有效期更新")
                    }
                    entity.type == SAFETY_GROUP_EXPIRY_NOTICE -> {//跳转到守护组有效期页面
                        // For this type the whole extraParam string is used as the group id, not
                        // parsed as JSON.
                        val groupId = entity.extraParam
                        GroupValidityActivity.Launcher.start(mContext, groupId)
                    }
                    entity.type == CLUE_SAVE_SPY -> {    //跳转到警方信息消息页面
                        PoliceInfoMsgActivity.start(mContext)
                    }
                    entity.type == CHATROOM -> {             //跳转到群聊
                        // This hides the badge on the current view only. The entity's extraParam
                        // keeps its unreadCount, so the next bind shows the badge again.
                        redImageView.visibility=View.GONE
                        var temp = Gson().fromJson(mList[position].extraParam, ExtraParam::class.java)
                        ChatSafeActivity.start(mContext, temp.roomOrFriendId)
                    }
                    entity.type == ADD_TEAMER -> {//        被邀请入组
                        if (mList.isEmpty()) {
                            Toast.makeText(mContext, "初始化失败，请重试！", Toast.LENGTH_SHORT).show()
                        } else {
                            AddingGroupActivity.Launcher.start(mList[position].extraParam, mContext)
                        }
                    }
                    entity.type == ADD_GATHER_HELP -> {    //        校验互助状态后跳转
                        var temp = Gson().fromJson(mList[position].extraParam, ExtraParam::class.java)
                        var module = temp.groupId
                        // Without a groupId no status request is made and the tap does nothing.
                        if (module != null) {
                            gatherPresenter.loadTeamHelpStatus(module, temp.helpId)
                        }
                    }
                    entity.type == FENCE_ALARM -> {     //        打开问题详情网页
                        var temp = Gson().fromJson(mList[position].extraParam, ExtraParam::class.java)
                        var url = ApiConstants.getQuestionDetailUrl(temp.issueId)
                        toWeb(url)
                    }
                }
            }
        })

    }

    fun toWeb(url: String) {
        CustomTopBarWebActivity.start(mContext, url)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onTeamHelpStatus(status: TeamHelpStatus, groupId: String?, helpId: String?) {
        Lg.d("MessageAdapter", status.toString())
        // The group is checked before the help, so an expired group reports "组已失效" even when the
        // help has also ended. AddGatherActivity opens only when both statuses equal 1 and groupId
        // is non-null.
        if (status.groupStatus != 1) {
            Toast.makeText(mContext, "组已失效", Toast.LENGTH_SHORT).show()
        } else if (status.helpStatus != 1) {
            Toast.makeText(mContext, "互助已结束", Toast.LENGTH_SHORT).show()
        } else if (groupId != null) {
            AddGatherActivity.to(mContext, groupId, helpId!!)
        }
    }

    override fun showLoadingDialog() {

    }

    override fun showLoadingDialog(msg: String?) {

    }

    override fun dismissLoadingDialog() {

    }

    override fun recordFails() {

    }

    override fun recordStatusSuccess(deviceEvent: DeviceEvent, baseJson: BaseJson?) {
        // JsonElement.toString() gives the JSON text, so a numeric status 1 arrives as "1" but a
        // string status "1" arrives with its quotes, as "\"1\"". A missing "status" field throws
        // here.
        val statusStr = baseJson!!.obj.asJsonObject.get("status").toString()
        // The event body carries the message's extraParam JSON (set in the click handler), parsed
        // once per field.
        val recordId = Gson().fromJson(deviceEvent.body, ExtraParam::class.java).recordId
        val userId = Gson().fromJson(deviceEvent.body, ExtraParam::class.java).userId
        SafeGuardUtils.openRecordDetail(mContext,statusStr,recordId,userId,"2")

    }
    override fun getActContext(): Context {
        return mContext;
    }

    override fun responseError(code: Int, msg: String?) {


    }
    override fun requestFailure(t: Throwable?) {
    }


    class SOSParams {
        var recordId = ""
        var userId = ""
    }
}
