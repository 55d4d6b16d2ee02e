/*
 * Edits a team name typed into et_content, in one of two modes picked by the "type" extra. With
 * TYPE_CHANGE, the trimmed name is only posted on the event bus as CHANGE_TEAM_NAME and the screen
 * closes. Any other type reads a GatherMapIndex.Group extra and pre-fills its name. On save it
 * sends the group's id, the new name, its remark and its expiry date through
 * SafeGroupPresenter.fetchGroupInfo, then posts UPDATE_TEAM_MANAGER. The presenter answers through
 * onSafeGroupInfo or responseError, and each shows a toast.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.javabean.GatherMapIndex
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter
import kotlinx.android.synthetic.main.activity_change_team_name.*

class ChangeTeamNameActivity : BaseActivity(), SafeGroupPresenter.SafeGroupInfoView {


    companion object {

        const val TYPE_CHANGE = 1

        const val TYPE_CREAT = 2

        fun to(context: Context, group: GatherMapIndex.Group, type: Int) {
            val intent = Intent(context, ChangeTeamNameActivity::class.java)
            intent.putExtra("group", group)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        fun to(context: Context, type: Int) {
            val intent = Intent(context, ChangeTeamNameActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }

    var group: GatherMapIndex.Group? = null

    var safeGroupPresenter = SafeGroupPresenter()

    // Stays -1 when the intent has no "type" extra. Both -1 and TYPE_CREAT fail the TYPE_CHANGE
    // test, so they take the group path.
    var type = -1

    override fun onSafeGroupInfo(info: SafeGroupInfo?) {
        showShortToast("修改成功")
    }

    override fun initView() {

        type = intent.getIntExtra("type", -1)

        tv_center.text = "修改队伍名称"

        tv_right.text = "保存"

        tv_right.visibility = View.VISIBLE

        iv_left.setOnClickListener {
            onBackPressed()
        }

        tv_right.setOnClickListener {

            // A name that is blank after trimming is rejected with a toast, and nothing is sent or
            // posted.
            val name = et_content.text.toString().trim()

            if (name.isNotEmpty()) {
                if (type == TYPE_CHANGE) {
                    EventBusHelper.sendEventBusMsg(EventBusMessage.CHANGE_TEAM_NAME, name)
                    onBackPressed()
                } else {
                    saveName()
                }
            } else {
                showShortToast("名字不能为空")
            }

        }

        if (type != TYPE_CHANGE) {
            group = intent.getSerializableExtra("group") as GatherMapIndex.Group
            et_content.setText(group!!.name)
        }

    }

    // The request goes out only when group is non-null. The name sent is the untrimmed field text,
    // while the emptiness check used the trimmed text. The event is posted and the screen closes
    // right after the request is issued, without waiting for the presenter's reply.
    private fun saveName() {
        group?.let {
            val id = it.id
            val name = et_content.text.toString()
            val remark = it.remark
            val expire_time = it.expiryDate.toString()
            safeGroupPresenter.fetchGroupInfo(id, name, remark, expire_time)
        }
        EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATE_TEAM_MANAGER, et_content.text.toString())
        onBackPressed()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter callbacks reach onSafeGroupInfo and responseError only after this
        // registration.
        safeGroupPresenter.setSafeGroupInfoView(this)
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast("修改失败")

    }

    override fun setViewId(): Int {
        return R.layout.activity_change_team_name
    }
}
