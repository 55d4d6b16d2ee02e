/*
 * Creates or edits a gather notice for a group, with the mode, ADD or CHANGE, passed in the
 * launching intent by one of the two `to` helpers. A GatherNotice is built up from the stored
 * location, a notice passed in for editing, a time picker and a site chosen on another screen that
 * reports back through an EventBus message. The OK button checks that a time and an address are
 * set, copies the remark text and calls the presenter's save or edit. The presenter answers
 * through onSaveResult, onEditResult or responseError, and on success the screen posts
 * ADD_GATHER_SUCCESS and closes.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.TimePickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.GatherNotice
import com.elrolix.peoplesafety.presenter.GatherPresenter

import kotlinx.android.synthetic.main.activity_add_team_message.*

import java.io.Serializable
import java.util.Calendar
import java.util.Date

class AddTeamMessageActivity : BaseActivity(), GatherPresenter.NoticeSaveView, GatherPresenter.NoticeEditView {

    /**
     * Filled from intent extras in initView; type picks save or edit when OK is pressed.
     */
    var groupId = ""
    var type = ""
    var gatherPresenter = GatherPresenter()

    /**
     * In CHANGE mode, initView replaces this with the passed notice, so the lat and lng it set
     * first are dropped for the passed notice's own values.
     */
    var gatherNotice = GatherNotice()

    companion object {
        fun to(context: Context, groupId: String, type: String) {
            val intent = Intent(context, AddTeamMessageActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }

        // The notice travels as Serializable under "data", which only CHANGE mode reads back.
        fun to(context: Context, groupId: String, type: String, gatherNotice: GatherNotice) {
            val intent = Intent(context, AddTeamMessageActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("data", gatherNotice as Serializable)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }

        const val CHANGE = "CHANGE"
        const val ADD = "ADD"
    }

    override fun setViewId() = R.layout.activity_add_team_message


    override fun initView() {
        type = intent.getStringExtra("type")
        groupId = intent.getStringExtra("groupId")
        // Starts the site picker at the stored location when no site has been chosen yet.
        gatherNotice.lat = SpHelper.getInstance().location.lat
        gatherNotice.lng = SpHelper.getInstance().location.lng

        tv_center.text = if (type == CHANGE) "修改通知" else "新建通知"
        iv_left.setOnClickListener { onBackPressed() }
        if (type == CHANGE) {
            gatherNotice = intent.getSerializableExtra("data") as GatherNotice
            // An edited notice already has a time and a site, so the OK text starts in the white
            // shown when both are set.
            tv_ok.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_gather_time.text = TimeUtils.getFIFTime(gatherNotice.finalTime)


            tv_gather_site.text = gatherNotice.detailAddress
            et_content.setText(gatherNotice.remark)
        }
        ll_select_time.setOnClickListener { selectGather() }
        ll_select_site.setOnClickListener {
            // The chosen site returns as a SEND_LOCATION_FOR_ADD_GROUP message handled in
            // onEventMainThread.
            SelectGatherSiteActivity.to(this,gatherNotice.lat,gatherNotice.lng)
        }

        btn_ok.isClickable
        btn_ok.setOnClickListener {
            // Checks the notice fields, not the labels: finalTime is set by the picker or the
            // passed notice, and address by the site event or the passed notice.
            if (gatherNotice.finalTime.isNullOrEmpty()) {
                showShortToast("请选择集合时间")
                return@setOnClickListener
            }
            if (gatherNotice.address.isNullOrEmpty()) {
                showShortToast("请选择集合地点")
                return@setOnClickListener
            }
            // Any type other than ADD goes to edit.
            if(type == ADD) {
                gatherNotice.remark = et_content.text.toString()
                gatherPresenter.saveNotice(gatherNotice, groupId)
            }else{
                gatherNotice.remark = et_content.text.toString()
                gatherPresenter.editNotice(gatherNotice, groupId)
            }
        }
        gatherPresenter.setNoticeSaveView(this)
        gatherPresenter.setNoticeEditView(this)
    }

    override fun responseError(errorCode: Int, msg: String?) {
        showShortToast(msg)
    }

    fun selectGather() {
        KeyBoardUtils.closeKeybord(this)
        val endDate = Calendar.getInstance()
        // Calendar months count from zero, so 1 here is February; the picker lets the user choose
        // only from now to this end date.
        endDate.set(2070, 1, 1, 1, 1)

        val timePickerView = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                // Kept as epoch milliseconds in string form, the form that finalTime holds when
                // formatted in initView.
                gatherNotice.finalTime = date.time.toString()
                tv_gather_time.text = TimeUtils.getFIFTime(date.time)
                setOkColor()
            }
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setRangDate(Calendar.getInstance(), endDate)
            .setCancelColor(ContextCompat.getColor(this, R.color.text_gray))
            .setSubmitColor(ContextCompat.getColor(this, R.color.text_blue))
            .build()
        // The picker opens at the current time.
        timePickerView.setDate(Calendar.getInstance())
        timePickerView.show()
    }

    private fun setOkColor() {
        // Only changes the OK text colour, based on the labels; the click handler still does its
        // own checks.
        if (tv_gather_site.text.isNotEmpty() && tv_gather_time.text.isNotEmpty()) {
            tv_ok.setTextColor(ContextCompat.getColor(this, R.color.white))
        }else{
            tv_ok.setTextColor(ContextCompat.getColor(this, R.color.transparent_white_50))
        }
    }

    override fun onEventMainThread(message: EventBusMessage?) {
        super.onEventMainThread(message)
        if (message != null)
            when (message.code) {
                // a gather site was picked: lat, lng, address and detail address
                EventBusMessage.SEND_LOCATION_FOR_ADD_GROUP -> {
                    gatherNotice.lat = message.message
                    gatherNotice.lng = message.str2
                    gatherNotice.address = message.str3
                    gatherNotice.detailAddress = message.str4
                    // Only the detail address is shown, while validation checks address.
                    tv_gather_site.text = gatherNotice.detailAddress
                    setOkColor()
                }
            }
    }

    override fun onSaveResult(baseJson: BaseJson?) {
        showShortToast("添加成功")
        // tell the notice list to refresh
        EventBusHelper.sendEventBusMsg(EventBusMessage.ADD_GATHER_SUCCESS)
        // Returns to the previous screen after the list has been told to refresh.
        onBackPressed()
    }

    override fun onEditResult(baseJson: BaseJson?) {
        showShortToast("修改成功")
        // Uses the same refresh message as a save.
        EventBusHelper.sendEventBusMsg(EventBusMessage.ADD_GATHER_SUCCESS)
        onBackPressed()
    }

    override fun onRestart() {
        super.onRestart()
        // Reapplies the OK colour when coming back from another screen, such as the site picker.
        setOkColor()
    }

    override fun initData(savedInstanceState: Bundle?) {}
}
