package com.elrolix.peoplesafety.Tools.AppDatabase

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.SafetyRecordsDetailActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.WatcherListActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.AddGatherActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMapOthersActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddingGroupActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupValidityActivity
import com.elrolix.peoplesafety.Activity.alarm.HasNewCallActivity
import com.elrolix.peoplesafety.Activity.alarm.HistoryDetailActivity
import com.elrolix.peoplesafety.Activity.clue.informer.PoliceInfoMsgActivity
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportDetailActivity
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportHistoryActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillDetailActivity
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.DeviceEvent
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.presenter.MessagePresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * The actions of a received message, by its event (PushActivity, MessageLogHandle, MessageAdapter).
 * Each screen action takes a flag: 1 opens the screen now (a tapped push), 0 gives the
 * PendingIntent of the notification that announces it. The alarm events only tell the open call
 * screens through EventBus. An event whose screen is not in the build opens the home screen.
 */
object PushActionHandle {
    private const val TAG = "PushActionHandle"
    private val gson = Gson()
    /** Each notification's PendingIntent has its own request code, so each keeps its own extras. */
    private val requestCodes = AtomicInteger()

    /** Opens the intent now (flag 1) or returns it as the notification's PendingIntent (flag 0). */
    private fun open(context: Context, intent: Intent, flag: Int): PendingIntent? {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (flag == 1) {
            context.startActivity(intent)
            return null
        }
        return PendingIntent.getActivity(context, requestCodes.incrementAndGet(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun open(context: Context, c: Class<out Activity>, flag: Int): PendingIntent? {
        return open(context, Intent(context, c), flag)
    }

    /** A field of a message body (JSON object text), "" when absent. */
    private fun field(body: String?, key: String): String {
        val json = try {
            gson.fromJson(body, JsonObject::class.java)
        } catch (e: RuntimeException) {
            null
        }
        val value = json?.get(key)
        return if (value == null || value.isJsonNull) "" else value.asString
    }

    /** No screen of this event is in the build: the home screen. */
    private fun toHome(context: Context, event: String, flag: Int): PendingIntent? {
        Lg.i(TAG, "---no screen for===$event")
        return open(context, HomeNewActivity::class.java, flag)
    }

    // ------------------------------ clue, ballot, friends ------------------------------

    /** PUSH_INFO: the list of my reported clues. */
    fun checkClueListRecord(context: Context, flag: Int): PendingIntent? {
        return open(context, ClueReportHistoryActivity::class.java, flag)
    }

    /** CLUE_BACK / CLUE_SIGN: the clue's detail. */
    fun hasClueNotify(context: Context, data: DeviceEvent, flag: Int): PendingIntent? {
        val intent = Intent(context, ClueReportDetailActivity::class.java)
        intent.putExtra("clueId", field(data.body, "clueId").ifEmpty { field(data.body, "id") })
        intent.putExtra("isCH", false)
        return open(context, intent, flag)
    }

    /** CLUE_SAVE_SPY / CLUE_REMOVE_SPY: the police notices. */
    fun bandList(context: Context, flag: Int): PendingIntent? {
        return open(context, PoliceInfoMsgActivity::class.java, flag)
    }

    /** BALLOT_BACK / BALLOT_SIGN: the opinion's detail. */
    fun hasBallotNotify(context: Context, data: DeviceEvent, flag: Int): PendingIntent? {
        val intent = Intent(context, PublicWillDetailActivity::class.java)
        intent.putExtra("id", field(data.body, "ballotId").ifEmpty { field(data.body, "id") })
        return open(context, intent, flag)
    }

    /** FRIEND_INVITE: the invites to answer. */
    fun hasFriendInvite(context: Context, id: String, flag: Int): PendingIntent? {
        return open(context, FriendInviteActivity::class.java, flag)
    }

    /** FRIEND_INVITE_ACCEPT from a push: the friend list. */
    fun sendFriendInviteAccept(context: Context, id: String, flag: Int): PendingIntent? {
        return open(context, WatcherListActivity::class.java, flag)
    }

    /** FRIEND_INVITE_ACCEPT from a message: the friend list. */
    fun checkFriendList(context: Context, data: DeviceEvent, flag: Int): PendingIntent? {
        return open(context, WatcherListActivity::class.java, flag)
    }

    // ------------------------------ safety guard ------------------------------

    /** SAFETY_ALARM: asks the record's status; the view then opens the map or the end screen. */
    fun toSafeDetail(context: Context, data: DeviceEvent, view: MessagePresenter.RecordView) {
        val presenter = MessagePresenter()
        presenter.setRecordView(view)
        presenter.markRecordRead(context, data)
    }

    /** A guard record by its status ("1" while it runs, maybe in JSON quotes): the live map while it runs, else its summary. */
    fun toSafeMapOrEnd(context: Context, body: String?, status: String?, flag: Int): PendingIntent? {
        return safeDetail(context, body, status?.trim('"') == "1", flag)
    }

    /** A guard record's detail (SafetyRecordsDetailActivity), from the record in the body, as MessageLogHandle opens it. */
    private fun safeDetail(context: Context, body: String?, isUsing: Boolean, flag: Int): PendingIntent? {
        val intent = Intent(context, SafetyRecordsDetailActivity::class.java)
        intent.putExtra(SafetyRecordsDetailActivity.EXTRA_SECURITY_ID, field(body, "id"))
        intent.putExtra(SafetyRecordsDetailActivity.EXTRA_USER_ID, field(body, "userId"))
        intent.putExtra(SafetyRecordsDetailActivity.EXTRA_NAME, field(body, "name"))
        intent.putExtra(SafetyRecordsDetailActivity.EXTRA_IS_USING, isUsing)
        return open(context, intent, flag)
    }

    /** SAFETY_NEW_AFFIX: the record's new photo or audio. */
    fun hasNewSafeMessage(context: Context, body: String?, flag: Int): PendingIntent? {
        return safeDetail(context, body, true, flag)
    }

    /** SAFETY_INVITE: the shared record's live map. */
    fun checkShareSafeRecord(context: Context, body: String?, flag: Int): PendingIntent? {
        return safeDetail(context, body, true, flag)
    }

    /** SAFETY_FINISH: the guard records. */
    fun safeRecordIsFinished(context: Context, flag: Int): PendingIntent? {
        return toHome(context, "SAFETY_FINISH", flag)
    }

    /** GROUP_INVITE: join the group. */
    fun hasGroupInvite(context: Context, body: String?, flag: Int): PendingIntent? {
        return open(context, Intent(context, AddingGroupActivity::class.java).putExtra("data", body), flag)
    }

    /** HELP_INVITE: the team help invite, to agree to. */
    fun hasGroupMake(context: Context, body: String?, flag: Int): PendingIntent? {
        val intent = Intent(context, AddGatherActivity::class.java)
        intent.putExtra("groupId", field(body, "groupId"))
        intent.putExtra("helpId", field(body, "helpId"))
        return open(context, intent, flag)
    }

    /** SAFETY_GROUP_EXPIRY_NOTICE: the group's validity. */
    fun toGroupValidity(context: Context, body: String?, flag: Int): PendingIntent? {
        return open(context, Intent(context, GroupValidityActivity::class.java).putExtra("id", field(body, "groupId")), flag)
    }

    /** SAFETY_GROUP_EXPIRY: the team map. */
    fun toTeamMapOthers(context: Context, body: String?, flag: Int): PendingIntent? {
        return open(context, Intent(context, TeamMapOthersActivity::class.java).putExtra("groupId", field(body, "groupId")), flag)
    }

    // ------------------------------ calls and alarms ------------------------------

    /**
     * VIDEO_CALL: the ringing screen of the call of the body; it answers the caller's message
     * (ack 1, then the call) or rejects it (ack 2).
     */
    fun hasVideoCall(context: Context, data: DeviceEvent, flag: Int): PendingIntent? {
        val mediaInfo = try {
            gson.fromJson(data.body, MediaInfoBean::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: MediaInfoBean()
        val intent = Intent(context, HasNewCallActivity::class.java)
        intent.putExtra("VIDEO_CASE_INFO", mediaInfo)
        intent.putExtra("ackUserId", data.from)
        intent.putExtra("messageId", data.id)
        return open(context, intent, flag)
    }

    /** TEXT_CALL: an incoming text call, told to the open screens. */
    fun hasTextCall(context: Context, data: DeviceEvent): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.HAS_NEW_TEXT_CALL, data.body)
        return null
    }

    /** ALARM_WAS_HANDLED_BY_POLICE / R_ALARM_CASE_HANDLE_NOTICE: told to the call screen; the alarm's detail. */
    fun hasCaseNotice(context: Context, data: DeviceEvent, flag: Int): PendingIntent? {
        val caseId = field(data.body, "caseId")
        EventBusHelper.sendEventBusMsg(EventBusHelper.EVENT_ALARM_CASE_HANDLE_NOTICE, data.text, caseId)
        val intent = Intent(context, HistoryDetailActivity::class.java).putExtra("caseId", caseId)
        return open(context, intent, flag)
    }

    /** R_ALARM_CASE_COMPLETE_NOTICE: the unfinished alarms are asked again. */
    fun queryUnfinishCaseList(context: Context): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.HAS_LAST_CASEID_LIST)
        return null
    }

    /** R_ALARM_CASE_HANGUP_NOTICE: the call of that alarm ends. */
    fun caseHangUp(data: DeviceEvent): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.ALARM_END_CLOSE_A, field(data.body, "caseId"))
        return null
    }

    /** R_ALARM_CASE_TIMEOUT_NOTICE: the desk is busy; the call shows the text and ends. */
    fun busyHangUp(data: DeviceEvent): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.ALARM_BUSY_CLOSE_A, field(data.body, "caseId"), data.text)
        return null
    }

    /** R_ALARM_RECEIVED_ALARM_NOTICE: the desk took the alarm. */
    fun alarmReceived(data: DeviceEvent): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.EVENT_ALARM_TIPS_NOTICE, data.text, field(data.body, "caseId"))
        return null
    }

    /** R_ACCEPT_TRANSFER_ALARM: the alarm went to another desk, whose name the call shows. */
    fun alarmTransfer(data: DeviceEvent): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.EVENT_ALARM_CGANGE_NAME, data.text)
        return null
    }

    /** R_CANCEL: the incoming call is withdrawn. */
    fun alarmCancel(): PendingIntent? {
        EventBusHelper.sendEventBusMsg(EventBusHelper.EVENT_CANCEL_VIDEO_CALL)
        return null
    }

    /** R_START_UPLOAD_COORDINATE_NOTICE: frequent location upload starts. */
    fun startUpLocation() {
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOMP_START_POINT_UPLOAD)
    }

    /** R_STOP_UPLOAD_COORDINATE_NOTICE: frequent location upload stops. */
    fun stopUpLoadLocation() {
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOMP_END_POINT_UPLOAD)
    }

    // ------------------------------ web ------------------------------

    /** OPEN_WEB_URL, CLUE_FROM_POLICEPC, CLUE_FROM_MASSAPP, ISSUE_REPLIED: the page, as MessageLogHandle opens it. */
    fun showInWebView(context: Context, data: DeviceEvent): PendingIntent? {
        val url = when (data.event) {
            "CLUE_FROM_MASSAPP" -> ApiConstants.getPeopleMissingUrl(field(data.body, "id"), PublicUtils.getPriorityCode())
            "ISSUE_REPLIED" -> ApiConstants.getQuestionDetailUrl(field(data.body, "issueId"))
            else -> Uri.decode(field(data.body, "resBookUrl"))
        }
        val intent = Intent(context, CustomTopBarWebActivity::class.java).putExtra(CustomTopBarWebActivity.WEB_TYPE_KEY, url)
        if (data.event == "OPEN_WEB_URL") {
            intent.putExtra(CustomTopBarWebActivity.NEED_TOKEN_KEY, field(data.body, "hasToken") == "true")
        }
        return open(context, intent, 1)
    }
}
