package com.elrolix.peoplesafety.Utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillActivity
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillListActivity
import com.elrolix.peoplesafety.Activity.alarm.SimulationActivity
import com.elrolix.peoplesafety.Activity.alarm.ReportRecordActivity
import com.elrolix.peoplesafety.Activity.alarm.VideoTypeActivity
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Base.LoadingView
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.BaseJson
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.presenter.VideoTypePresenter
import com.elrolix.peoplesafety.presenter.VersionPresenter
import com.elrolix.peoplesafety.View.PeopleSafeUtil.HomeModelUtils
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportHistoryActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.GuardRecordActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity

/**
 * The home menu dispatcher: a menu code (ServicesBean.type / MineModelBean.code, or the page type
 * "tel"/"sms") opens the screen or action its feature offers. HomeNewActivity (and the old
 * HomeActivity) hand every tapped service here.
 *
 * Codes live in two tables: NATIVE opens at once; CHECK_SWITCH opens once the module switch check
 * of the area has passed (functionCheckSwitch). An area whose screens land adds its codes to the
 * table with one line each: `"clue" to { a, moduleId, u -> ClueReportActivity.start(a) }`.
 */
class AllModelUtil {
    companion object {
        private const val TAG = "AllModelUtil"

        /** The SMS number of the police (短信报警). */
        private const val SMS_110 = "12110"

        /** code → opens it, given the activity, the menu's moduleId and its phone (paramU). */
        @JvmStatic
        val NATIVE: MutableMap<String, (Activity, String?, String?) -> Unit> = linkedMapOf(
            // the telephone / SMS alarm is logged (with the location) before the dialer or SMS opens
            "tel110" to { a, _, _ -> VideoTypePresenter().postTelephoto("200"); dial(a, "110") },
            "tel122" to { a, _, _ -> VideoTypePresenter().postTelephoto("204"); dial(a, "122") },
            "sms110" to { a, _, _ -> VideoTypePresenter().postTelephoto("203"); sms(a, SMS_110) },
            "alarmSim" to { a, _, _ -> a.startActivity(Intent(a, SimulationActivity::class.java)) },
            "alertHistory" to { a, _, _ -> a.startActivity(Intent(a, ReportRecordActivity::class.java)) },
            "safeRecord" to { a, _, _ -> a.startActivity(Intent(a, GuardRecordActivity::class.java)) },
            // the video / silent alarm: the alarm-type screen checks the module switch and raises it
            "alarm" to { a, _, _ -> a.startActivity(Intent(a, VideoTypeActivity::class.java)) },
            "alarmSilence" to { a, _, _ -> a.startActivity(Intent(a, VideoTypeActivity::class.java)) },
            // a tile of page type tel / sms takes the path of the code for its number (tel110, sms110 ...);
            // one without a number does nothing
            "tel" to { a, m, u -> if (!u.isNullOrEmpty() && !functionNative(a, "tel$u", m, u)) dial(a, u) },
            "sms" to { a, m, u -> if (!u.isNullOrEmpty() && !functionNative(a, "sms$u", m, u)) sms(a, u) },
            // 推荐给好友: the recommend page, as the old home opens it on SEND_HOME_MODEL_GO_SHARE
            "recommend" to { a, _, _ -> CustomTopBarWebActivity.start(a, ApiConstants.getRecommendUrl()) },
            "clueMy" to { a, _, _ -> a.startActivity(Intent(a, ClueReportHistoryActivity::class.java)) },
            // the app's version check; its answers go to the screen (VersionPresenter.HomeView)
            "update" to { a, _, _ -> if (a is VersionPresenter.HomeView) VersionPresenter().run { attachView(a); checkUpdate(true) } }
        )

        /** The mine menu's codes that HomeModelUtils.PersonInfoTo opens where NATIVE has none. */
        private val PERSON_CODES = listOf("myService", "alertHistory", "myScore", "aboutUs", "config", "myWork",
                "fireInspection", "friend", "question", "operationManual")

        init {
            for (code in PERSON_CODES) if (!NATIVE.containsKey(code)) NATIVE[code] = { a, _, u -> HomeModelUtils.PersonInfoTo(code, a, u) }
        }

        /** Codes whose screens open after the module switch check (alarm, clue, ballot ...). */
        @JvmStatic
        val CHECK_SWITCH: MutableMap<String, (Activity, String?, String?, String?) -> Unit> = linkedMapOf(
            "ballot" to { a, _, _, _ -> a.startActivity(Intent(a, PublicWillActivity::class.java)) },
            "myBallot" to { a, _, _, _ -> a.startActivity(Intent(a, PublicWillListActivity::class.java)) },
            "clue" to { a, _, _, _ -> a.startActivity(Intent(a, ClueReportActivity::class.java)) },
            // 亲友互助: the guarded trips' hub
            "safe" to { a, _, _, _ -> SafegoingAllActivity.launch(a) }
        )

        /**
         * Opens the menu item [actionId]; false when no screen in the program answers the code.
         */
        @JvmStatic
        fun functionNative(activity: Activity, actionId: String?, moduleId: String?, paramU: String?): Boolean {
            Lg.i(TAG, "---functionNative===$actionId")
            val open = NATIVE[actionId ?: return false]
            if (open == null) {
                if (!CHECK_SWITCH.containsKey(actionId)) return false
                checkSwitch(activity, actionId, moduleId, paramU)
                return true
            }
            open(activity, moduleId, paramU)
            return true
        }

        /** Opens [actionId] once its module switch check has passed. */
        @JvmStatic
        fun functionCheckSwitch(activity: Activity, actionId: String?, moduleId: String?, paramU: String?, paramV: String?): Boolean {
            Lg.i(TAG, "---functionCheckSwitch===$actionId")
            val open = CHECK_SWITCH[actionId ?: return false] ?: return functionNative(activity, actionId, moduleId, paramU)
            open(activity, moduleId, paramU, paramV)
            return true
        }

        /** Asks the area's switch of the module (api/v1/moduleSwitch/check); once it passes, opens [actionId]. */
        private fun checkSwitch(activity: Activity, actionId: String, moduleId: String?, paramU: String?) {
            VideoTypePresenter().run {
                attachResultView(object : VideoTypePresenter.SwitchResultView, LoadingView by activity as LoadingView {
                    override fun showResult(baseJson: BaseJson) { functionCheckSwitch(activity, actionId, moduleId, paramU, null) }
                    override fun showResultWithError(baseJson: BaseJson, errorType: Int, type: String) {
                        AlarmUtil.showAlarmDialog(activity, baseJson, errorType, { showResult(baseJson) }, type)
                    }
                })
                loadModuleSwitch(actionId, moduleId)
            }
        }

        /** The video case the old home's alarm created: its call screen (110, not silent). */
        @JvmStatic
        fun toCallPolice(activity: Activity, mediaInfoBean: MediaInfoBean) {
            WebRtcActivity.start(activity, mediaInfoBean, false, false, false, "110")
        }

        private fun dial(activity: Activity, phone: String?) {
            if (TextUtils.isEmpty(phone)) return
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }

        private fun sms(activity: Activity, phone: String?) {
            if (TextUtils.isEmpty(phone)) return
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")))
        }
    }
}
