/*
 * Turns raw push-message extras into stored DeviceEvent rows and, for ids not seen before, into
 * system notifications or in-app side effects. hasNewMsgExtras unwraps one of three JSON shapes
 * into a NewMessageBean and fills in a missing id. hasNewMsg copies the bean into a DeviceEvent,
 * looks the id up in the database, saves it, and for a new id either hands SAFETY_ALARM to
 * PushActionHandle.toSafeDetail or calls sendNewNotify. sendNewNotify asks getNotifyIntent for a
 * PendingIntent chosen by event name, and a null answer means no notification is shown. The shared
 * hasEvent flag is reset to true by each hasNewMsg call and cleared only by getNotifyIntent's
 * fallback branch; hasNewMsg returns it.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.SafetyRecordsDetailActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.WatcherAgreeListActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.WatcherListActivity
import com.elrolix.peoplesafety.Activity.clue.report.ClueRewardActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.NotificationUtils
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DeviceEvent
import com.elrolix.peoplesafety.javabean.NewMessageBean
import com.elrolix.peoplesafety.presenter.MessagePresenter
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import org.greenrobot.eventbus.EventBus

import java.util.UUID

import org.apache.commons.text.StringEscapeUtils

/**
 * Implements MessagePresenter.RecordView so it can be passed as the callback view on the
 * SAFETY_ALARM path; recordStatusSuccess then finishes that path.
 */
class MessageLogHandle(context: Context): MessagePresenter.RecordView {

    val TAG = javaClass.simpleName
    var mContext: Context = context
    private val mGson = Gson()
    var mNotificationContent: String = ""

    /**
     * Result flag shared by hasNewMsg, sendNewNotify and getNotifyIntent; it is only reset inside
     * the synchronized hasNewMsg, so a caller should read it through that method's return value.
     */
    var hasEvent = true


    companion object {
        private var instance: MessageLogHandle ?= null
        /**
         * Double-checked lazy singleton: the context from the first call is kept for the life of
         * the instance, and contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): MessageLogHandle {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MessageLogHandle(context)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Returns false for empty input, for JSON that is not an object, and when the resolved message
     * still has no id; otherwise the result comes from hasNewMsg, except for the fallback shape,
     * which always returns true.
     */
    fun hasNewMsgExtras(extra: String): Boolean {
        Lg.i(TAG, "---hasNewMsgExtras===$extra")
        if (!TextUtils.isEmpty(extra)) {
            Lg.i(TAG, "---message===$extra")

            // The string is parsed loosely into a JsonElement first, so the shape can be checked
            // before it is bound to NewMessageBean.
            val jsonElement = mGson.fromJson(extra, JsonElement::class.java)
            Lg.i(TAG, "---jsonElement.isJsonObject===${jsonElement.isJsonObject}")

            if (!jsonElement.isJsonObject) {
                Lg.i(TAG, "---这不是个json对象===${jsonElement.asString}")
                return false
            }

            val hasMessageBody = jsonElement.asJsonObject.has("message")
            val hasBody = jsonElement.asJsonObject.has("body")

            Lg.i(TAG, "---jsonElement.asJsonObject.has(message)===$hasMessageBody")
            Lg.i(TAG, "---jsonElement.asJsonObject.has(body)===$hasBody")

            var messageBean: NewMessageBean ?= null

            // Shape one: the bean is an escaped JSON string under "message". For example,
            // {"message":"{\"id\":\"a1\",\"event\":\"SAFETY_FINISH\"}"} yields the text
            // {"id":"a1",...} after unescapeJava, and that text is then parsed into the bean.
            if (hasMessageBody) {
                val body = jsonElement.asJsonObject["message"].asString
                Lg.i(TAG, "---body===$body")

                messageBean = mGson.fromJson(StringEscapeUtils.unescapeJava(body), NewMessageBean::class.java)
                Lg.i(TAG, "---newMessageBean===$messageBean")
            } else if (hasBody) {
                messageBean = mGson.fromJson(jsonElement, NewMessageBean::class.java)
            } else {
                // Shape three: neither key is present. Only a PUSH_INFO event is processed, its
                // hasNewMsg result is discarded, and true is returned for every event in this
                // shape.
                Lg.i(TAG, "---extras not has body===$extra")

                val newMessageBean = mGson.fromJson(jsonElement, NewMessageBean::class.java)
                if (newMessageBean.getEvent() == "PUSH_INFO") {
                    hasNewMsg(newMessageBean)
                }
                return true
            }

            Lg.i(TAG, "---msgBody===$messageBean")

            // An empty id is filled from the body. The body is unescaped and parsed as an object,
            // and its "msgId" is used when present. If there is no msgId, a SAFETY_NEW_AFFIX event
            // gets a random UUID. Any other event keeps its empty id, and hasNewMsg then rejects
            // it with false.
            if (messageBean!!.getId().isNullOrEmpty()) {
                Lg.i(TAG, "---这条消息没有id===$messageBean")

                val messageJson = mGson.fromJson(StringEscapeUtils.unescapeJava(messageBean.getBody().asString), JsonObject::class.java)
                val hasMsgId = messageJson.has("msgId")

                Lg.i(TAG, "---hasMsgId===$hasMsgId")

                if (hasMsgId) {
                    val msgId = messageJson["msgId"].asString
                    messageBean.setId(msgId)
                } else if (messageBean.getEvent() == "SAFETY_NEW_AFFIX") {
                    // A fresh UUID is never found in the database, so every such affix message
                    // counts as new and goes on to be notified.
                    val msgId = UUID.randomUUID().toString()
                    messageBean.setId(msgId)
                }
            }

            Lg.i(TAG, "---newMessageBean.body===${messageBean.getBody()}")

            // Both id-bearing shapes end here, and the caller gets hasNewMsg's result.
            return hasNewMsg(messageBean)
        }

        return false
    }

    fun setNotificationContent(notificationContent: String) {
        mNotificationContent = notificationContent
    }

    /**
     * Synchronized on the instance, so two pushes carrying the same id cannot both pass the "not
     * yet stored" check below before either one is saved.
     */
    @Synchronized
    private fun hasNewMsg(newMessageBean: NewMessageBean): Boolean {
        // Reset before each message so that a previous unknown event does not leak a false result
        // into this call.
        hasEvent = true
        val data = DeviceEvent()
        data.setId(newMessageBean.getId())
        data.setEvent(newMessageBean.getEvent())
        data.setFrom(newMessageBean.getFrom())
        data.setTime(newMessageBean.getTime())
        data.setReceiver(newMessageBean.getReceiver())
        data.setSubject(newMessageBean.getSubject())
        data.setText(newMessageBean.getText())

        // The body is stored as the JSON text of the bean's body after AppUtils.disposeQuotes; a
        // null body leaves the DeviceEvent body unset.
        if (newMessageBean.getBody() != null) {
            data.setBody(AppUtils.disposeQuotes(newMessageBean.getBody().toString()))
        }

        // A message without an id is neither stored nor notified.
        if (data.getId().isNullOrEmpty()) {
            return false
        } else {
            Lg.i(TAG, "---hasNewMsg===$data")
            Lg.i(TAG, "---hasNewMsg===${Thread.currentThread().name}")

            // The lookup must run before the save. Saving first would make every message look
            // already stored, and no notification would ever be sent. A repeated id is saved again
            // but produces no notification, and the call returns true.
            val result = AppDatabaseHelper.getInstance().querySingleMessageSync(data.getId())
            AppDatabaseHelper.getInstance().saveMesssage(data)

            if (result == null) {
                Lg.i(TAG, " --- result == null ===")

                // Safety alarms do not notify directly. This handle goes along as the RecordView,
                // and its recordStatusSuccess sends the notification once the record status is
                // known.
                if (data.getEvent() == "SAFETY_ALARM") {
                    Lg.i(TAG, " --- event == SAFETY_ALARM ===")
                    PushActionHandle.toSafeDetail(mContext, data, this)
                } else {
                    // 根据推送的event决定是否发通知
                    Lg.i(TAG, " --- event == sendNewNotify ===")
                    sendNewNotify(data)
                }
            }
        }

        return hasEvent
    }

    /**
     * Builds the tap target first and does nothing more when it is null, which covers unknown
     * events and the side-effect-only events. Otherwise it picks a random notification id, stores
     * it on the event row, and shows a notification with sound.
     */
    private fun sendNewNotify(data: DeviceEvent): Boolean {
        val notifyIntent = getNotifyIntent(data)

        if (notifyIntent != null) {
            Lg.i(TAG, "---sendNewNotify===$data")

            val notifyNum = AppUtils.getIntRandom()
            // The notifyId is set on data inside the also block, before saveMesssage runs, so the
            // saved row carries the id of the notification about to be shown.
            AppDatabaseHelper.getInstance().also {
                data.setNotifyId(notifyNum)
            }.saveMesssage(data)
            val notificationUtils = NotificationUtils.getInstance(mContext)

            // 强行拼文案
            if (data.getEvent() == "ALARM_WAS_HANDLED_BY_POLICE" || data.getEvent() == "OPEN_WEB_URL") {
                val body = Gson().fromJson(data.getBody(), JsonObject::class.java)
                val tip = body["tip"].asString

                notificationUtils.sendHasSoundNotification(
                    notifyNum,"", "有一条新动态",
                    tip, notifyIntent)
            } else if (data.getEvent() != "R_ALARM_CASE_HANDLE_NOTICE") {
                notificationUtils.sendHasSoundNotification(notifyNum,"",
                    data.getSubject(), data.getText(), notifyIntent)
            }
        }

        return hasEvent
    }

    /**
     * Maps the event name to the screen a tap opens; the trailing 0 passed to many
     * PushActionHandle helpers is kept as written. Returning null means no notification, and the
     * fallback branch also sets hasEvent to false, which is how an unknown event reaches
     * hasNewMsg's return value.
     */
    private fun getNotifyIntent(data: DeviceEvent): PendingIntent ?{
        Lg.i(TAG, "---getNotifyIntent===${data}")

        when (data.getEvent()) {
            // 闲聊来电
            "TEXT_CALL" -> {
                return PushActionHandle.hasTextCall(mContext, data)
            }
            // 接到可视频通话推送
            "VIDEO_CALL" -> {
                return PushActionHandle.hasVideoCall(mContext, data, 0)
            }
            "CLUE_SAVE_SPY" -> {
                return PushActionHandle.bandList(mContext, 0)
            }
            "CLUE_REMOVE_SPY" -> {
                return PushActionHandle.bandList(mContext, 0)
            }
            // 安全记录结束
            "SAFETY_FINISH" -> {
                return PushActionHandle.safeRecordIsFinished(mContext, 0)
            }
            // 你有新的安全陪护记录
            "SAFETY_HAS_NEW" -> {
                return hasNewSafetyRecord(data)
            }
            // 被邀请共享安全记录
            "SAFETY_INVITE" -> {
                return PushActionHandle.checkShareSafeRecord(mContext, data.getBody(), 0)
            }
            // 新增安全陪护附件
            "SAFETY_NEW_AFFIX" -> {
                return PushActionHandle.hasNewSafeMessage(mContext, data.getBody(), 0)
            }
            // 安全记录提醒
            "SAFETY_ALARM" -> {
                return PushActionHandle.toSafeMapOrEnd(mContext, data.getBody(), data.getFrom(), 0)
            }
            // 安全记录预警
            "SAFETY_WARNING" -> {
                return toWebView(data)
            }
            "SAFETY_FRIEND_NEW" -> {
                return hasNewFriendApply(data)
            }
            "HELP_INVITE" -> {
                return PushActionHandle.hasGroupMake(mContext, data.getBody(), 0)
            }
            "SAFETY_ADD" -> {
                return getPendintIntent(getIntent(WatcherAgreeListActivity::class.java))
            }
            "CLUE_BACK" -> {
                return PushActionHandle.hasClueNotify(mContext, data, 0)
            }
            // 线索被采纳
            "CLUE_SIGN" -> {
                return PushActionHandle.hasClueNotify(mContext, data, 0)
            }
            "CLUE_AD" -> {
                return handleClueAd(data)
            }
            "PUSH_INFO" -> {
                return PushActionHandle.checkClueListRecord(mContext, 0)
            }
            // 来自微群的线索
            "CLUE_FROM_MASSAPP" -> {
                return toWebView(data)
            }
            "GROUP_INVITE" -> {
                return PushActionHandle.hasGroupInvite(mContext, data.getBody(), 0)
            }
            "SAFETY_GROUP_EXPIRY" -> {
                return PushActionHandle.toTeamMapOthers(mContext, data.getBody(), 0)
            }
            // 组队有效期即将到时
            "SAFETY_GROUP_EXPIRY_NOTICE" -> {
                return PushActionHandle.toGroupValidity(mContext, data.getBody(), 0)
            }
            "FRIEND_INVITE" -> {
                return PushActionHandle.hasFriendInvite(mContext, data.getId(), 0)
            }
            "FRIEND_INVITE_ACCEPT" -> {
                return PushActionHandle.checkFriendList(mContext, data, 0)
            }
            // 你有新的好友申请
            "FRIEND_VERIFY" -> {
                return gotNewFriendVerify(data)
            }
            "R_MSG_RECEIVE" -> {
                return hasNewImMessage(data)
            }
            "BALLOT_BACK" -> {
                return PushActionHandle.hasBallotNotify(mContext, data, 0)
            }
            "BALLOT_SIGN" -> {
                return PushActionHandle.hasBallotNotify(mContext, data, 0)
            }
            // 警情处置
            "ALARM_WAS_HANDLED_BY_POLICE" -> {
                return PushActionHandle.hasCaseNotice(mContext, data, 0)
            }
            // 警情提醒
            "R_ALARM_CASE_HANDLE_NOTICE" -> {
                return PushActionHandle.hasCaseNotice(mContext, data, 0)
            }
            // 关于警情的通知
            "R_ALARM_RECEIVED_ALARM_NOTICE" -> {
                return PushActionHandle.alarmReceived(data)
            }
            // 警情超时通知
            "R_ALARM_CASE_TIMEOUT_NOTICE" -> {
                return PushActionHandle.busyHangUp(data)
            }
            // 处警未完成通知
            "R_ALARM_CASE_COMPLETE_NOTICE" -> {
                return PushActionHandle.queryUnfinishCaseList(mContext)
            }
            // 结案
            "R_ALARM_CASE_HANGUP_NOTICE" -> {
                return PushActionHandle.caseHangUp(data)
            }
            // 转警
            "R_ACCEPT_TRANSFER_ALARM" -> {
               return PushActionHandle.alarmTransfer(data)
            }
            "R_CANCEL" -> {
                return PushActionHandle.alarmCancel()
            }
            // 启动高频坐标上报
            "R_START_UPLOAD_COORDINATE_NOTICE" -> {
                // Coordinate upload start and stop act at once and return null, so they are stored
                // but never shown as notifications.
                PushActionHandle.startUpLocation()
                return null
            }
            // 停止坐标上报
            "R_STOP_UPLOAD_COORDINATE_NOTICE" -> {
                PushActionHandle.stopUpLoadLocation()
                return null
            }
            // 通用web
            "OPEN_WEB_URL" -> {
                return toWebView(data)
            }
            // 几建问题被回复
            "ISSUE_REPLIED" -> {
                return hasIssueReplied(data)
            }
            // 开锁订单：附近的新订单（师傅）、已支付（师傅）、订单有变（求助人），订单在 body 里
            "LOCK_ORDER_NEW" -> {
                // Each lock order event posts its own code on the EventBus with the event
                // attached. For example, LOCK_ORDER_UPDATE posts 712 with data, and the null
                // return means no notification.
                return lockOrder(710, data)
            }
            "LOCK_ORDER_CHECK_OUT" -> {
                return lockOrder(711, data)
            }
            "LOCK_ORDER_UPDATE" -> {
                return lockOrder(712, data)
            }
            else -> {
                // Unknown events are still saved by hasNewMsg; only the notification is skipped
                // and the result turns false.
                hasEvent = false
                return null
            }
        }
    }

    /** Told to the open locksmith screens (LockServiceActivity, LockOrderFinishActivity, the requester's order screens). */
    private fun lockOrder(code: Int, data: DeviceEvent): PendingIntent? {
        EventBus.getDefault().post(EventBusMessage(code, data))
        return null
    }

    /**
     * The URL is built from the body for three events, and it reaches CustomTopBarWebActivity
     * through the "WEB_TYPE" extra. CLUE_FROM_MASSAPP and SAFETY_WARNING use the body's "id"; an
     * event outside these three would pass an empty URL.
     */
    private fun toWebView(data: DeviceEvent): PendingIntent {
        var url = ""
        val body = mGson.fromJson(data.getBody(), JsonObject::class.java)
        val intent = Intent(mContext, CustomTopBarWebActivity::class.java)

        if (data.getEvent() == "CLUE_FROM_MASSAPP") {
            url = ApiConstants.getPeopleMissingUrl(body["id"].asString, PublicUtils.getPriorityCode())
        } else if (data.getEvent() == "SAFETY_WARNING") {
            url = ApiConstants.getSafetyWarningUrl(body["id"].asString)
        } else if (data.getEvent() == "OPEN_WEB_URL") {
            // The URL arrives encoded and is decoded before use; "hasToken" must be a JSON boolean
            // and becomes the NEED_TOKEN extra.
            url = Uri.decode(body["resBookUrl"].asString)

            Lg.i(TAG, "---OPEN_WEB_URL=url==$url")

            val hasToken = body["hasToken"].asBoolean
            Lg.i(TAG, "---OPEN_WEB_URL===$hasToken")

            intent.putExtra("NEED_TOKEN", hasToken)
        }

        intent.putExtra("WEB_TYPE", url)

        return getPendintIntent(intent)
    }

    /**
     * Forwards the body's openFlag, money and clueId to ClueRewardActivity. Each key must be
     * present, because a missing one fails when read with asBoolean or asString.
     */
    private fun handleClueAd(data: DeviceEvent): PendingIntent {
        val body = mGson.fromJson(data.getBody(), JsonObject::class.java)
        val intent = Intent(mContext, ClueRewardActivity::class.java)

        intent.putExtra("openFlag", body["openFlag"].asBoolean)
        intent.putExtra("money", body["money"].asString)
        intent.putExtra("clueId", body["clueId"].asString)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return getPendintIntent(intent)
    }

    /**
     * Opens the record detail screen from the body's id, userId and name, with IS_USING fixed to
     * true.
     */
    private fun hasNewSafetyRecord(data: DeviceEvent): PendingIntent {
        val extras = Bundle()
        val safeRecord = mGson.fromJson(data.getBody(), JsonObject::class.java)
        extras.putString("SECURITY_ID", safeRecord["id"].asString)
        extras.putString("USER_ID", safeRecord["userId"].asString)
        extras.putString("NAME", safeRecord["name"].asString)
        extras.putBoolean("IS_USING", true)

        val intent = Intent(mContext, SafetyRecordsDetailActivity::class.java)
        intent.putExtras(extras)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        return getPendintIntent(intent)
    }

    private fun gotNewFriendVerify(data: DeviceEvent): PendingIntent {
        val intent = getIntent(WatcherListActivity::class.java)
        return getPendintIntent(intent)
    }

    private fun hasNewFriendApply(data: DeviceEvent): PendingIntent {
        val intent = getIntent(WatcherAgreeListActivity::class.java)
        return getPendintIntent(intent)
    }

    /**
     * The body's roomOrFriendId is passed to ChatSafeActivity as "friendId", whether it names a
     * room or a friend.
     */
    private fun hasNewImMessage(data: DeviceEvent): PendingIntent {
        val intent = getIntent(ChatSafeActivity::class.java)

        val body = mGson.fromJson(data.getBody(), JsonObject::class.java)
        val roomOrFriendId = body["roomOrFriendId"].asString

        intent.putExtra("friendId", roomOrFriendId)

        return getPendintIntent(intent)
    }

    /**
     * The body's issueId becomes a question detail URL, which opens in the shared web screen.
     */
    private fun hasIssueReplied(data: DeviceEvent): PendingIntent {
        val body = mGson.fromJson(data.getBody(), JsonObject::class.java)
        val questionId = body["issueId"].asString

        val url = ApiConstants.getQuestionDetailUrl(questionId)
        val intent = getIntent(CustomTopBarWebActivity::class.java).putExtra("WEB_TYPE", url)

        return getPendintIntent(intent)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity, and an activity
     * started from a notification has no calling task.
     */
    private fun getIntent(c: Class<out Activity>): Intent {
        return Intent(mContext, c).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * The request code is the current time in milliseconds cut to an int. Notifications created at
     * different moments therefore get distinct PendingIntents, and FLAG_UPDATE_CURRENT does not
     * overwrite the extras of an earlier one; two intents made in the same millisecond would share
     * one.
     */
    private fun getPendintIntent(intent: Intent): PendingIntent {
        return PendingIntent.getActivity(mContext, System.currentTimeMillis().toInt(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * RecordView success callback: the "status" string from the response object replaces the
     * event's from field, and the event then goes through the normal notification path.
     */
    override fun recordStatusSuccess(data: DeviceEvent, baseJson: BaseJson) {
        val directData = baseJson.getObj()
        val safeRecord = directData.asJsonObject["status"].asString

        data.setFrom(safeRecord)
        sendNewNotify(data)
    }

    override fun recordFails() {

    }
}
