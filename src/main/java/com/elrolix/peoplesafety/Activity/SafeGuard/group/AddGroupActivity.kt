/*
 * Form that creates a guardian group. A name, a date picked with TimePickerView and an optional
 * remark go to SafeGroupPresenter.createGroup. The picked date is kept in time as epoch
 * milliseconds, with -1 meaning no date has been chosen yet. On success, the group list is told to
 * refresh over the event bus and the screen goes back.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.TimePickerView
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_group_edit.*

/**
 * 新建分组: creates a guardian group with its name, expiry date and remark (the edit screen's form,
 * empty). Opened from the friends and groups screen.
 */
class AddGroupActivity : BaseActivity(), SafeGroupPresenter.GroupInfoView {

    private val presenter = SafeGroupPresenter()
    // -1 means no date has been picked. createGroup refuses to send until the picker has set a
    // value.
    private var time = -1L

    override fun setViewId(): Int {
        return R.layout.activity_group_edit
    }

    override fun initView() {
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "新建分组"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        tv_right.setOnClickListener { createGroup() }
        ll_select_time.setOnClickListener { selectTime() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.setGroupInfoView(this)
    }

    private fun selectTime() {
        // The keyboard is hidden before the picker opens over the form.
        KeyBoardUtils.closeKeybord(this)
        val endDate = Calendar.getInstance()
        endDate.set(2070, 1, 1)
        // setType shows only the year, month and day columns. The range starts at the current
        // moment, so a past date cannot be chosen.
        val pvTime = TimePickerView.Builder(this,
                TimePickerView.OnTimeSelectListener { date, _ ->
                    time = date.time
                    tv_time.text = TimeUtils.getTime(date)
                }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(Calendar.getInstance(), endDate)
                .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    private fun createGroup() {
        // The trimmed name and the date are both required; the remark may be empty.
        if (et_name.text.toString().trim().isEmpty() || time == -1L) {
            showShortToast("必填项不能为空")
            return
        }
        // The presenter hands its 6th, 7th and 8th arguments on as the group's name, remark and
        // expiry date.
        presenter.createGroup("", "", "", "", "", et_name.text.toString(), et_remark.text.toString(), time.toString())
    }

    override fun onGroupInfo(safeGroupInfo: SafeGroupInfo?) {
        showShortToast("创建成功")
        // the group list refreshes
        EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATA_GROUP_LIST_FRAGMENT)
        onBackPressed()
    }

    override fun responseError(errorCode: Int, msgError: String?) {
        // Codes -1 and 0 show no toast; any other code shows the message.
        if (errorCode != -1 && errorCode != 0) {
            showShortToast(msgError)
        }
    }
}
