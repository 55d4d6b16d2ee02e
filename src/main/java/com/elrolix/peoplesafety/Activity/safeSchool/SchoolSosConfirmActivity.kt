/*
 * Shows a confirmation screen for a school SOS message and lets the user raise a police alarm from
 * it. The launching intent supplies a MessageModel.MessageData under "data"; initView stores it,
 * then initData parses its extraParam JSON for the student name, record id and creation time, and
 * fills in the prompt text. initData also creates and attaches the VideoTypePresenter. callPolice
 * sends an alarm request for the record id through that presenter, and the presenter's
 * showAlarmInfo callback opens WebRtcActivity.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.view.View
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.DateUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.model.MessageModel
import com.elrolix.peoplesafety.presenter.VideoTypePresenter
import kotlinx.android.synthetic.main.activity_school_sos_confirm.*

class SchoolSosConfirmActivity : BaseActivity(),VideoTypePresenter.AlarmView {
    override fun showNoPermission() {
    }

    override fun showAlarmInfo(data: MediaInfoBean?) {
        // Opens the call screen with the returned media info, three false flags and the number
        // string "110".
        WebRtcActivity.start(getActContext(), data, false, false, false,"110")
    }

    override fun showAlarmHint(data: MediaInfoBean.AlarmHintInfo?) {

    }

    override fun setViewId(): Int {
        return  R.layout.activity_school_sos_confirm
    }

    override fun initView() {
        tv_center.setText("")
        iv_left.setOnClickListener { onBackPressed() }
        // The cast fails unless the "data" extra holds a MessageModel.MessageData, and initData
        // relies on this field having been set first.
        mSosInfo = intent.getSerializableExtra("data") as MessageModel.MessageData

    }

    override fun initData(savedInstanceState: Bundle?) {
        val gson =  Gson()
        // extraParam must be a JSON object with "name", "recordId" and "createTime"; a missing key
        // gives a null element, so asString fails.
        val jsonObj = gson.fromJson(mSosInfo.extraParam, JsonObject::class.java)
        mStudentName = jsonObj["name"].asString
        mRecordId = jsonObj["recordId"].asString
        mCreatTime = jsonObj["createTime"].asString
        Lg.i(TAG,"---initData===$jsonObj")
        // The prompt is the student name followed directly by the creation time reformatted
        // through DateUtil, with no separator, then the fixed question text.
        school_sos_confirm_tv.text = mStudentName +""+DateUtil.getDateStringToString(mCreatTime)+"通过平安校园智能手表向您发起了SOS求救，" +
                "根据通话内容，您是否需要发起报警？"
        mVideoTypePresenter = VideoTypePresenter()
        // The presenter is created and attached here, so callPolice only works after initData has
        // run.
        mVideoTypePresenter.attachView(this)
    }

    fun callPolice(view: View){
        // The alarm parameters combine type ALARM_TYPE_100, the literal "student" and the record
        // id parsed from the SOS payload.
        val params = AlarmUtil.buildAlarmParams(AlarmUtil.ALARM_TYPE_100, "student", mRecordId, "")
        mVideoTypePresenter.requestAlarm(params)
    }

    lateinit var mCreatTime:String

    lateinit var mStudentName:String
    lateinit var mRecordId:String
    lateinit var mSosInfo: MessageModel.MessageData
    lateinit var mVideoTypePresenter:VideoTypePresenter
    val TAG  = javaClass.simpleName
}
