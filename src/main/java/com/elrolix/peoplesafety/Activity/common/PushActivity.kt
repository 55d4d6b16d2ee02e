/*
 * Receives a push payload in an Intent, either as the "message" query parameter of the data URI or
 * as the "message" string extra, and finishes itself in the finally block once that intent has
 * been read. onCreate parses the text with Gson into a generic tree and accepts three shapes. The
 * first is an object whose "message" key holds escaped JSON, the second an object with a "body"
 * key, and the third anything else. The first two are read into a NewMessageBean and passed to
 * handleNewMessage, which copies them into a DeviceEvent, saves it, starts the read-marking
 * service and dispatches on the event name to PushActionHandle. The activity also implements
 * MessagePresenter.RecordView and passes itself as the view for SAFETY_ALARM, receiving the record
 * status through recordStatusSuccess.
 */
package com.elrolix.peoplesafety.Activity.common

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper
import com.elrolix.peoplesafety.Tools.AppDatabase.PushActionHandle
import com.elrolix.peoplesafety.Utils.ActivityTracker
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DeviceEvent
import com.elrolix.peoplesafety.javabean.NewMessageBean
import com.elrolix.peoplesafety.presenter.MessagePresenter
import com.elrolix.peoplesafety.services.ReadMsgOneService
import org.apache.commons.text.StringEscapeUtils
import java.util.UUID

/**
 * @Desc ： 推送消息接收处理
 */
class PushActivity : AppCompatActivity(), MessagePresenter.RecordView {

    val TAG = javaClass.simpleName
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Lg.i(TAG, "---onCreate===")
        intent?.let {
            try {
                // The data URI takes precedence over extras, and the empty string when neither
                // exists skips all parsing. A missing parameter or extra makes the !! throw
                // NullPointerException, which is caught below, so finish still runs.
                val message = if (it.data != null) {
                    //通过data uri传递message字段
                    it.data!!.getQueryParameter("message")!!
                } else if (it.extras != null) {
                    //使用extra传递message字段
                    it.extras!!.getString("message")!!
                } else {
                    ""
                }
                if (message.isNotEmpty()) {
                    Lg.e(TAG, "---message===$message")
                    // Parsing into a JsonElement first lets the code inspect the shape before
                    // binding to a bean, and malformed text throws JsonParseException.
                    val jsonElement = gson.fromJson(message, JsonElement::class.java)
                    Lg.i(TAG, "---jsonElement.isJsonObject===${jsonElement.isJsonObject}")
                    if (jsonElement.isJsonObject) {
                        val hasMessage = jsonElement.asJsonObject.has("message")
                        val hasBody = jsonElement.asJsonObject.has("body")
                        Lg.i(TAG, "---jsonElement.asJsonObject.has(message)===${hasMessage}")
                        Lg.i(TAG, "---jsonElement.asJsonObject.has(body)===${hasBody}")
                        val msgBody: NewMessageBean = if (hasMessage) {
                            val bodyJson = jsonElement.asJsonObject["message"]
                            // asString works only on a primitive, so a nested object or JSON null
                            // under "message" throws UnsupportedOperationException, which is
                            // caught below.
                            val body = bodyJson.asString
                            Lg.i(TAG, "---body===${body}")
                            val newMessageBean: NewMessageBean =
                                gson.fromJson(StringEscapeUtils.unescapeJava(body), NewMessageBean::class.java)
                            Lg.i(TAG, "---newMessageBean===$newMessageBean")
                            newMessageBean
                        } else if (hasBody) {
                            val bean: NewMessageBean = gson.fromJson(jsonElement, NewMessageBean::class.java)
                            // These three events get a fresh random id, replacing any id they
                            // carried. Without one, handleNewMessage would return early and drop
                            // them.
                            if (bean.event == "CLUE_FROM_MASSAPP" || bean.event == "CLUE_FROM_POLICEPC" || bean.event == "ISSUE_REPLIED") {
                                bean.id = UUID.randomUUID().toString()
                            }
                            bean
                        } else {
                            // A payload with neither key is never stored or dispatched. Only
                            // PUSH_INFO triggers a clue-list check, and the return still passes
                            // through finally, so the activity finishes.
                            val bean: NewMessageBean = gson.fromJson(jsonElement, NewMessageBean::class.java)
                            if (bean.event == "PUSH_INFO") {
                                PushActionHandle.checkClueListRecord(this, 1)
                            }
                            Lg.i(TAG, "---extras not has body===$message")
                            return
                        }
                        Lg.i(TAG, "---msgBody===$msgBody")
                        Lg.i(TAG, "---newMessageBean.body===${msgBody.body}")
                        handleNewMessage(msgBody)
                    } else {
                        Lg.i(TAG, "---这不是个json对象===${jsonElement.asString}")
                    }
                }
            } catch (e: NullPointerException) {
                // Only these four exception types are handled here: !! failures, number conversion
                // during binding, asString on non-primitives, and malformed JSON. Each is logged,
                // and any other exception propagates after finally runs.
                Lg.e(TAG, "NullPointer,$e")
            } catch (e: NumberFormatException) {
                Lg.e(TAG, "NumberFormatException,$e")
            } catch (e: UnsupportedOperationException) {
                Lg.e(TAG, "UnsupportedOperationException,$e")
            } catch (e: JsonParseException) {
                Lg.e(TAG, "JsonParseException,$e")
            } finally {
                Lg.i(TAG, "---toHomeActivity===")
                // Calling finish in finally closes the activity on every outcome of the parsing
                // above.
                finish()
            }
        }
    }

    /**
     * 处理新收到的消息 事件
     */
    private fun handleNewMessage(it: NewMessageBean) {
        // Flattens the bean into a DeviceEvent whose body is a string, because the database and
        // the handlers below receive msgBody.body as text.
        val msgBody = DeviceEvent().apply {
            id = it.id
            event = it.event
            from = it.from
            time = it.time
            receiver = it.receiver
            subject = it.subject
            text = it.text
            if (it.body != null) {
                //安全守护，接收一个正常的字符串
                body = if (it.event == "SAFETY_ALARM") {
                    it.body.asString
                } else {
                    AppUtils.disposeQuotes(it.body.toString())
                }
            }
        }
        Lg.i(TAG, msgBody.toString())
        // An event without an id is neither saved, marked read nor dispatched. This is why the
        // CLUE_FROM_MASSAPP, CLUE_FROM_POLICEPC and ISSUE_REPLIED events are given UUIDs earlier.
        if (msgBody.id.isNullOrEmpty()) return
        //WebRtcActivity不存在且不是TEXT_CALL时打开首页
        if (!ActivityTracker.isExitActivity(WebRtcActivity::class.java) && it.event != "TEXT_CALL") {
            startActivity(Intent(this, HomeNewActivity::class.java))
        }
        // The event is stored and its read status is sent to the server by id before dispatch,
        // including for event names that match no branch below.
        AppDatabaseHelper.getInstance().saveMesssage(msgBody)
        //打开的消息在服务器上标为已读
        ReadMsgOneService.startReadService(this, msgBody.id)
        // Event names that match no branch end here with no further action beyond the save and
        // read service above.
        when (it.event) {
            "VIDEO_CALL" -> {
                //视频通话
                PushActionHandle.hasVideoCall(this, msgBody, 1)
            }
            "SAFETY_ALARM" -> {
                //安全守护
                PushActionHandle.toSafeDetail(this, msgBody, this)
            }
            "GROUP_INVITE" -> {
                //群组邀请
                PushActionHandle.hasGroupInvite(this, msgBody.body, 1)
            }
            "HELP_INVITE" -> {
                //群组创建邀请
                PushActionHandle.hasGroupMake(this, msgBody.body, 1)
            }
            "SAFETY_NEW_AFFIX" -> {
                //安全守护记录有新的附件信息
                PushActionHandle.hasNewSafeMessage(this, msgBody.body, 1)
            }
            "SAFETY_INVITE" -> {
                //收到的安全守护邀请
                PushActionHandle.checkShareSafeRecord(this, msgBody.body, 1)
            }
            "CLUE_REMOVE_SPY", "CLUE_SAVE_SPY" -> {
                PushActionHandle.bandList(this, 1)
            }
            //线索通知
            "CLUE_BACK", "CLUE_SIGN" -> {
                PushActionHandle.hasClueNotify(this, msgBody, 1)
            }
            "SAFETY_FINISH" -> {
                //安全守护结束
                PushActionHandle.safeRecordIsFinished(this, 1)
            }
            "BALLOT_BACK", "BALLOT_SIGN" -> {
                //投票问卷通知
                PushActionHandle.hasBallotNotify(this, msgBody, 1)
            }
            "FRIEND_INVITE" -> {
                //有好友邀请
                PushActionHandle.hasFriendInvite(this, msgBody.id!!, 1)
            }
            "FRIEND_INVITE_ACCEPT" -> {
                //有好友同意了邀请
                PushActionHandle.sendFriendInviteAccept(this, msgBody.id!!, 1)
            }
            "TEXT_CALL" -> {
                //文字通话
                PushActionHandle.hasTextCall(this, msgBody)
            }
            "OPEN_WEB_URL", "CLUE_FROM_POLICEPC", "ISSUE_REPLIED" -> {
                // OPEN_WEB_URL and the two events that received generated UUIDs both open the
                // message in a web view.
                PushActionHandle.showInWebView(this, msgBody)
            }
            "CLUE_FROM_MASSAPP" -> {
                // This branch calls the same handler as the branch above.
                PushActionHandle.showInWebView(this, msgBody)
            }
            "SAFETY_GROUP_EXPIRY_NOTICE" -> {
                PushActionHandle.toGroupValidity(this, msgBody.body, 1)
            }

            //***********************有效期更新****************//
            "SAFETY_GROUP_EXPIRY" -> {
                // Unlike the branches around it, this one also logs an empty-tag message after
                // delegating.
                PushActionHandle.toTeamMapOthers(this, msgBody.body, 1)
                Lg.i("", "守护组有效期更新")
            }

            /**
             * ---------------------------------执勤众警类型-------------------------------------
             */
            //警情处理完毕
            "R_ALARM_CASE_COMPLETE_NOTICE" -> {
                // The duty-police events from here on call handlers with varying arguments: some
                // take only the context, some take the event, and some take neither.
                PushActionHandle.queryUnfinishCaseList(this)
            }
            //警情已被警员处理
            "ALARM_WAS_HANDLED_BY_POLICE" -> {
                PushActionHandle.hasCaseNotice(this, msgBody, 1)
            }
            //警情处理通知
            "R_ALARM_CASE_HANDLE_NOTICE" -> {
                PushActionHandle.hasCaseNotice(this, msgBody, 1)
            }
            //警情暂挂
            "R_ALARM_CASE_HANGUP_NOTICE" -> {
                // caseHangUp, alarmTransfer and alarmReceived receive the whole DeviceEvent and no
                // context.
                PushActionHandle.caseHangUp(msgBody)
            }
            //允许上传坐标
            "R_START_UPLOAD_COORDINATE_NOTICE" -> {
                PushActionHandle.startUpLocation()
            }
            //报警取消
            "R_CANCEL" -> {
                PushActionHandle.alarmCancel()
            }
            //同意接受转警
            "R_ACCEPT_TRANSFER_ALARM" -> {
                PushActionHandle.alarmTransfer(msgBody)
            }
            "R_ALARM_RECEIVED_ALARM_NOTICE" -> {
                PushActionHandle.alarmReceived(msgBody)
            }
        }
    }

    override fun recordStatusSuccess(deviceEvent: DeviceEvent, baseJson: BaseJson) {
        // toString on a JsonElement gives its JSON text, so a string status of 1 is passed on as
        // "1" including the quote marks, and the raw body string is forwarded along with it.
        val status = baseJson.obj.asJsonObject["status"].toString()
        PushActionHandle.toSafeMapOrEnd(this, deviceEvent.body, status, 1)
    }

    override fun recordFails() {

    }

}
