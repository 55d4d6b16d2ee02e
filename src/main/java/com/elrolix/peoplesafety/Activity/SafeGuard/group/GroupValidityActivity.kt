/*
 * Extends a group's expiry. initData fetches the group by the "id" extra, and onGroupDetail keeps
 * it and shows its current expiry. The picker stores a new date in milliseconds. postpone sends
 * the kept id, name and remark with that date through fetchGroupInfo. The reply is copied into a
 * GroupInfo for GroupPostponeActivity before this screen closes.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bigkoo.pickerview.TimePickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.GroupInfo
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_group_validity.*

/**
 * 分组有效期: a guardian group is about to expire (the expiry notice message carries its id); the
 * owner picks a later expiry date and the group is extended, then GroupPostponeActivity confirms.
 */
class GroupValidityActivity : BaseActivity(), SafeGroupPresenter.GroupDetailView,
    SafeGroupPresenter.SafeGroupInfoView {

    /** Opened from the expiry notice in MessageAdapter. */
    companion object Launcher {
        fun start(context: Context, groupId: String?) {
            context.startActivity(Intent(context, GroupValidityActivity::class.java).putExtra("id", groupId))
        }
    }

    /** Opened from the expiry notice in MessageListActivity. */
    object to {
        /**
         * This only forwards to Launcher.start, so both message screens build the same intent.
         */
        fun to(context: Context, groupId: String?) {
            Launcher.start(context, groupId)
        }
    }

    private val presenter = SafeGroupPresenter()
    // Null until the detail arrives. postpone does nothing until then.
    private var group: SafeGroupInfo? = null
    // -1 means no new date has been picked.
    private var time = -1L

    override fun setViewId(): Int {
        return R.layout.activity_group_validity
    }

    override fun initView() {
        tv_center.text = "分组有效期"
        iv_left.setOnClickListener { onBackPressed() }
        ll_select_time.setOnClickListener { selectTime() }
        btn_postpone.setOnClickListener { postpone() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.setGroupDetailView(this)
        presenter.setSafeGroupInfoView(this)
        presenter.fetchGroupDetail(intent.getStringExtra("id") ?: "")
    }

    override fun onGroupDetail(safeGroup: SafeGroupInfo?) {
        // Only a non-null detail is kept. A null reply leaves group as it was and the text unset.
        group = safeGroup ?: return
        tv_introduction.text = "您的分组" + safeGroup.name + "将于" + TimeUtils.getTime(safeGroup.expiryDate) + "到期"
    }

    private fun selectTime() {
        val endDate = Calendar.getInstance()
        endDate.set(2070, 1, 1)
        val pvTime = TimePickerView.Builder(this,
                TimePickerView.OnTimeSelectListener { date, _ ->
                    time = date.time
                    // time holds epoch milliseconds; the label shows the same date in readable
                    // form.
                    tv_time.text = TimeUtils.getTime(date)
                }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(Calendar.getInstance(), endDate)
                .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    private fun postpone() {
        // A tap before the detail loads returns silently, with no toast.
        val info = group ?: return
        if (time == -1L) {
            showShortToast("请选择有效期")
            return
        }
        // The name and remark are sent back unchanged, so only the expiry date differs from the
        // fetched group.
        presenter.fetchGroupInfo(info.id, info.name, info.remark, time.toString())
    }

    override fun onSafeGroupInfo(safeGroupInfo: SafeGroupInfo?) {
        // The fields come from the server's reply, not from the picked time. If the reply is null,
        // each field is null.
        val done = GroupInfo()
        done.id = safeGroupInfo?.id
        done.name = safeGroupInfo?.name
        done.expiryDate = safeGroupInfo?.expiryDate
        GroupPostponeActivity.to.to(this, done)
        // This closes after starting the confirmation screen, so back from there does not return
        // here.
        finish()
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }
}
