/*
 * Collects a new team's name, expiry date, optional gather time, gather site and remark, and asks
 * the presenter to create the group. The pickers write the chosen dates into expiryDate and
 * finalTime. The team name and the site come back over the event bus into tv_team and the lat, lng
 * and address fields. Tapping OK copies the typed text into name and remark, checks the
 * combination of fields and only then calls updateGroup. The presenter's reply arrives in
 * onString, which opens the team map, or in responseError, which shows the message.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.TimePickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter
import kotlinx.android.synthetic.main.activity_creat_gather.*
import java.util.Calendar
import java.util.Date

class CreatGatherActivity : BaseActivity(), SafeGroupPresenter.StringView {

    val safeGroupPresenter = SafeGroupPresenter()

    companion object {
        fun to(context: Context) {
            context.startActivity(Intent(context, CreatGatherActivity::class.java))
        }
    }

    override fun initView() {
        // This must run before any updateGroup call, so that the presenter's result reaches
        // onString and responseError on this screen.
        safeGroupPresenter.setStringView(this)
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "创建队伍"
        ll_gather_time.setOnClickListener { selectGather() }
        ll_valid.setOnClickListener { selectVaild() }
        // The edited name does not come back as a result here; it arrives later as a
        // CHANGE_TEAM_NAME event in onEventMainThread.
        ll_change_name.setOnClickListener { ChangeTeamNameActivity.to(this, 1) }
        ll_select_gather_site.setOnClickListener { SelectGatherSiteActivity.to(this, SpHelper.getInstance().location.lat, SpHelper.getInstance().location.lng) }
        btn_ok.setOnClickListener {
            // The typed name and remark are only copied into the fields at this point, so the
            // checks below never see stale text.
            getData()
            if (name.isNotEmpty()) {
                // This check comes first, so a missing expiry date is reported even when the
                // gather fields also disagree.
                if (expiryDate < 0) {
                    showShortToast("名称和有效期为必填项")
                } else if (finalTime < 0 && lng.isNotEmpty()) {
                    showShortToast("集合时间,集合地点需同时填写")
                } else if (finalTime > 0 && lng.isEmpty()) {
                    showShortToast("集合地点,集合时间需同时填写")
                } else if (finalTime < 0 && lng.isEmpty() && remark.isNotEmpty()) {
                    // A remark is refused when neither a gather time nor a site was set.
                    showShortToast("不填写集合信息时,无法添加备注")
                } else if (name.isNotEmpty() && expiryDate != -1L){
                    // A time of zero or less is sent as an empty string, so an unset time goes out
                    // as "" rather than "-1".
                    // The presenter hands these on as the notice's time, longitude, latitude and
                    // address, in this order.
                    safeGroupPresenter.updateGroup(
                            if (finalTime <=0)"" else finalTime.toString(),
                            lng,
                            lat,
                            address,
                            detailAddress,
                            name,
                            remark,
                            if (expiryDate<=0) "" else expiryDate.toString())
                }else{
                    showShortToast("请填满必填项")
                }
            } else {
                showShortToast("名称和有效期为必填项")
            }
        }

        // This keeps the confirm label's colour in step with the two required fields. It is dimmed
        // while the name is empty and turns white once both the name and the expiry text are
        // filled.
        tv_team.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (tv_team.text.isEmpty()) {
                    tv_sure.setTextColor(ContextCompat.getColor(this@CreatGatherActivity, R.color.transparent_white_50))
                }
                if (tv_team.text.isNotEmpty() && tv_valid.text.isNotEmpty()) {
                    tv_sure.setTextColor(ContextCompat.getColor(this@CreatGatherActivity, R.color.white))

                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    /**
     * These fields start empty, and an empty lng is how the checks above tell that no site was
     * picked.
     */
    var name = ""
    var remark = ""
    var lat: String = ""
    var address: String = ""
    var lng: String = ""
    var detailAddress: String = ""
    fun getData() {
        name = tv_team.text.toString()
        remark = et_content.text.toString()
    }

    /**
     * A value of -1 means no expiry date has been picked yet. The picker callback replaces it with
     * epoch milliseconds.
     */
    var expiryDate: Long = -1
    fun selectVaild() {
        KeyBoardUtils.closeKeybord(this)
        val calendar = Calendar.getInstance()
        // Calendar months count from zero, so month 1 puts the latest selectable day on 1 February
        // 2070. The earliest selectable day is today.
        calendar.set(2070, 1, 1)// 控制时间范围
        val timePick = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                tv_valid.text = TimeUtils.getTime(date)
                expiryDate = date!!.time
                // The name may already be filled when a date is picked, so the label is turned
                // white here as well as in the text watcher.
                if (tv_team.text.isNotEmpty()) {
                    tv_sure.setTextColor(ContextCompat.getColor(this@CreatGatherActivity, R.color.white))
                }
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false)).setRangDate(Calendar.getInstance(), calendar)
                .setCancelColor(ContextCompat.getColor(this, R.color.text_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_blue))
                .build()
        timePick.setDate(Calendar.getInstance())
        timePick.show()
    }

    /**
     * A value of -1 means no gather time is set; a picked time replaces it with epoch
     * milliseconds.
     */
    var finalTime: Long = -1
    fun selectGather() {
        KeyBoardUtils.closeKeybord(this)
        val calendar = Calendar.getInstance()
        // Unlike the expiry picker, this one also shows hour and minute, so finalTime carries a
        // time of day.
        calendar.set(2070, 1, 1,1, 1)// 控制时间范围
        val timePick = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                tv_gather_time.text = TimeUtils.getFIFTime(date!!.time)
                finalTime = date.time
            }
        }).setType(booleanArrayOf(true, true, true, true, true, false)).setRangDate(Calendar.getInstance(), calendar)
                .setCancelColor(ContextCompat.getColor(this, R.color.text_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_blue))
                .build()
        timePick.setDate(Calendar.getInstance())
        timePick.show()
    }



    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }

    /**
     * When info is null nothing happens, and the user stays on this screen.
     */
    override fun onString(info: String?) {
        info?.let {
            TeamMapActivity.launch(this, it)
            finish()
        }
    }

    override fun setViewId(): Int = R.layout.activity_creat_gather
    override fun onEventMainThread(event: EventBusMessage?) {
        super.onEventMainThread(event)
        val code = event?.code
        // The code is checked against null before comparing, so a null event does nothing.
        if (code != null && code == EventBusMessage.CHANGE_TEAM_NAME) {
            tv_team.text = event.message
        } else if (code != null && code == EventBusMessage.SEND_LOCATION_FOR_ADD_GROUP) {
            // The site picker sends lat in message, lng in str2, the short name in str3 and the
            // detail address in str4.
            lat = event.message
            lng = event.str2
            address = event.str3
            detailAddress = event.str4
            tv_gather_site.text = detailAddress
        }
    }


}
