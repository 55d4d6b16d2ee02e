/*
 * Shows two switches that turn a watch's low-battery and SOS SMS alerts on or off, and sends the
 * user's changes through SchoolSMSsetupPresenter. The watch comes in the "data" intent extra, and
 * each flag is on when its value is 1. A tap sends 1 or 0 with the watch's deviceId. The presenter
 * then reports back through this activity's view callbacks, and a failure sets the switch back and
 * shows the message.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean
import com.elrolix.peoplesafety.presenter.SchoolSMSsetupPresenter

class SchoolSMSsetupActivity : BaseActivity(),SchoolSMSsetupPresenter.SchoolSMSsetupView {
    val TAG = javaClass.simpleName
    val schoolSMSsetupPresenter: SchoolSMSsetupPresenter = SchoolSMSsetupPresenter()
    lateinit var watchInfo:SchoolWatchesBean
    override fun initView() {
        findViewById<ImageView>(R.id.iv_left)
            .setOnClickListener{
                onBackPressed()
            }
        findViewById<TextView>(R.id.tv_center).text = "短信提醒"
        // Connects the presenter to this activity so that its success and failure callbacks reach
        // this instance.
        schoolSMSsetupPresenter.setView(this)
        // initData reads watchInfo, so it must run after this assignment, or the lateinit property
        // throws.
        watchInfo =  intent.getSerializableExtra("data") as  SchoolWatchesBean
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The checked state is set before the listeners are attached, so setting the starting
        // state sends no request.
        findViewById<Switch>(R.id.school_sms_setup_low_sw).isChecked =(watchInfo.lowBat == 1)
        findViewById<Switch>(R.id.school_sms_setup_sos_sw).isChecked =(watchInfo.sosSms == 1)
        findViewById<Switch>(R.id.school_sms_setup_low_sw).setOnCheckedChangeListener{ v, isChecked ->
            if (v.isPressed){
                schoolSMSsetupPresenter.setLowbat(if (isChecked) 1 else 0,watchInfo.deviceId)
            }

        }
        findViewById<Switch>(R.id.school_sms_setup_sos_sw).setOnCheckedChangeListener{ v, isChecked ->
            if (v.isPressed){
                schoolSMSsetupPresenter.setSos(if (isChecked) 1 else 0,watchInfo.deviceId)
            }
        }
    }

    override fun setViewId(): Int {
        return R.layout.activity_school_smssetup
    }

    override fun requestFailure(throwable: Throwable?) {
        super.requestFailure(throwable)

    }

    override fun setLowbatSuccess() {

    }

    override fun setLowbatFailed(state: Int, message: String) {
        Lg.i(TAG,"---setLowbatFailed===$state")
        // A state of 1 unchecks the switch, and any other state checks it.
        findViewById<Switch>(R.id.school_sms_setup_low_sw).isChecked = state != 1
        showToast(message)
    }

    override fun setSosSuccess() {

    }

    override fun setSosFailed(state: Int, message: String) {
        // Works like the low-battery reset: a state of 1 turns the switch off, and any other state
        // turns it on.
        findViewById<Switch>(R.id.school_sms_setup_sos_sw).isChecked = state != 1
        showToast(message)
    }
}
