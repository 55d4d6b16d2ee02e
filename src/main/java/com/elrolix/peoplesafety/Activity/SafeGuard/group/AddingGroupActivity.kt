/*
 * Joins a guardian group from an invite or from a scanned code. Both launchers put the raw string
 * in the "data" extra, and initView turns it into groupId. initData asks SafeGroupPresenter for
 * the group's details to fill the card. The join button sends groupId and the user id to
 * GatherPresenter.performOperation. Success posts UPDATA_MY_GROUP_BACK_JOINS and closes.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.GatherPresenter
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import org.json.JSONObject

import kotlinx.android.synthetic.main.activity_adding_group.*

/**
 * 加入分组: shows a guardian group the user was invited to (the invite message's extraParam, a JSON
 * carrying groupId) or scanned (a face-to-face code "SGJ" followed by the group id), and joins it
 * as a member of the group.
 */
class AddingGroupActivity : BaseActivity(), SafeGroupPresenter.GroupDetailView,
    GatherPresenter.OperationResultView {

    /** Opened from an invite message (MessageAdapter). */
    companion object Launcher {
        fun start(extraParam: String?, context: Context) {
            context.startActivity(Intent(context, AddingGroupActivity::class.java).putExtra("data", extraParam))
        }
    }

    /** Opened from a scanned group code (SafegoingAllActivity). */
    object launcher {
        /**
         * This only forwards to Launcher.start, so both entry points build the same intent.
         */
        fun launch(context: Context, result: String) {
            Launcher.start(result, context)
        }
    }

    private val groupPresenter = SafeGroupPresenter()
    private val gatherPresenter = GatherPresenter()
    // Set once in initView. Both the detail request and the join request use it.
    private var groupId = ""

    override fun setViewId(): Int {
        return R.layout.activity_adding_group
    }

    override fun initView() {
        tv_center.text = "加入分组"
        iv_left.setOnClickListener { onBackPressed() }
        // If the extra is absent, an empty string is parsed, which gives an empty groupId.
        groupId = groupIdOf(intent.getStringExtra("data") ?: "")
        btn_join.setOnClickListener {
            gatherPresenter.performOperation(groupId, SpHelper.getInstance().userId)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        groupPresenter.setGroupDetailView(this)
        gatherPresenter.setOperationView(this)
        groupPresenter.fetchGroupDetail(groupId)
    }

    private fun groupIdOf(data: String): String {
        // Trimmed data starting with "{" is parsed as JSON, and optString returns the groupId or
        // "" when the key is absent. Any other data keeps the text after the first "SGJ": "SGJ42"
        // gives "42". Data without "SGJ" comes back whole.
        return if (data.trim().startsWith("{")) JSONObject(data).optString("groupId")
        else data.substringAfter("SGJ")
    }

    override fun onGroupDetail(safeGroup: SafeGroupInfo?) {
        // A null detail leaves the card unfilled, but joining is still possible with groupId.
        safeGroup ?: return
        tv_name.text = safeGroup.name
        // A null owner name shows only the label.
        tv_owner.text = "创建人：" + (safeGroup.groupUsername ?: "")
        tv_time.text = "有效期至：" + TimeUtils.getTime(safeGroup.expiryDate)
        tv_people_num.text = "成员：" + safeGroup.memberCount + "人"
    }

    override fun onOperation(bodyData: BaseJson?) {
        showShortToast("已加入分组")
        // GroupFragment refetches the groups the user joined.
        EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATA_MY_GROUP_BACK_JOINS)
        // The event is posted before finishing, so the group list can refetch while this screen
        // closes.
        finish()
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }
}
