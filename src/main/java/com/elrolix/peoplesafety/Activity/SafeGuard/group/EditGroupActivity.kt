/*
 * Edits a group's name, remark and expiry date and saves them through the presenter. initView
 * reads the group from the "data" intent extra, fills the fields from it and sets time to -1.
 * initData then registers this screen for the presenter's reply. Picking a date stores its epoch
 * milliseconds in time. Saving sends either that value or the stored expiry date, and a success
 * reply closes the screen.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.TimePickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import java.util.Calendar

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_group_edit.*

class EditGroupActivity : BaseActivity(), SafeGroupPresenter.SafeGroupInfoView {

    override fun setViewId(): Int {
        return R.layout.activity_group_edit
    }

    override fun initView() {
        // time uses a notNull delegate, which throws if it is read before being assigned, so it
        // must be set here before saveGroupInfo reads it.
        this.time = -1
        // The cast throws if the extra is absent or is not a SafeGroupInfo.
        safeInfo = intent.getSerializableExtra("data") as SafeGroupInfo
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "编辑分组"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        tv_right.setOnClickListener { saveGroupInfo() }
        ll_select_time.setOnClickListener { selectTime() }
        et_name.setText(safeInfo.name)
        tv_time.setText(TimeUtils.getTime(safeInfo.expiryDate))
        et_remark.setText(safeInfo.remark)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mSafeGroupPresenter.setSafeGroupInfoView(this)
    }

    override fun responseError(errorCode: Int, msgError: String?) {
        // Codes -1 and 0 are not shown; any other code shows its message.
        if (errorCode != -1 && errorCode != 0) {
            showShortToast(msgError)
        }
    }

    private fun selectTime() {
        KeyBoardUtils.closeKeybord(this)
        val endDate = Calendar.getInstance()
        endDate.set(2070, 1, 1)
        // The picker shows only year, month and day, and its range starts now, so a past expiry
        // date cannot be chosen.
        val pvTime = TimePickerView.Builder(this,
                TimePickerView.OnTimeSelectListener { date, _ ->
                    time = date.time
                    // date.time is in epoch milliseconds; saveGroupInfo sends it as a decimal
                    // string.
                    tv_time.text = TimeUtils.getTime(date)
                }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(Calendar.getInstance(), endDate)
                .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    val mSafeGroupPresenter: SafeGroupPresenter = SafeGroupPresenter()
    lateinit var safeInfo: SafeGroupInfo
    var time: Long by Delegates.notNull<Long>()
    private fun saveGroupInfo() {
        // Only emptiness is checked, on the trimmed text; the name is sent untrimmed below.
        if (et_name.text.toString().trim().isEmpty() || tv_time.text.trim().isEmpty()) {
            showShortToast("必填项不能为空")
            return
        }

        val id = safeInfo.id
        val name = et_name.text.toString()
        val remark = et_remark.text.toString()
        // -1 means no new expiry date was picked, so the stored one is kept
        val expiryTimeDef  = if (time != -1L) time.toString() else safeInfo.expiryDate
        mSafeGroupPresenter.fetchGroupInfo(id, name, remark, expiryTimeDef)
    }

    // The returned group is not used; any success reply shows a toast and closes the screen.
    override fun onSafeGroupInfo(safeGroupInfo: SafeGroupInfo?) {
        showShortToast("修改成功")
        onBackPressed()
    }

}
