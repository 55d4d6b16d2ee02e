/*
 * Lets the user pick one of three reporting intervals for a device and send it through
 * WorkModePresenter. initView reads the device id and current interval from the launching intent
 * and checks the matching radio button. It then wires each row to update mInterval, and the save
 * button hands mInterval to the presenter. The callbacks below close the loading dialog and, on
 * success, close the screen.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.presenter.WorkModePresenter

class WorkModeActivity : BaseActivity(), WorkModePresenter.WorkModeView {
    /**
     * interval
     * 普通模式     省电模式     跟随模式
     * 600        3600        60
     */
    var mInterval=600
    var mDeviceId=""
    /**
     * Built with this activity as its view, so setWorkModeSuccess, responseError and
     * requestFailure here receive the outcome of setWorkMode.
     */
    val mPresenter=WorkModePresenter(this)

    override fun initView() {
        // The !! throws if the launching intent carries no deviceId string extra.
        mDeviceId=intent.getStringExtra(WorkModeActivity.deviceId)!!
        val interval=intent.getStringExtra(WorkModeActivity.interval)
        // The int extra under the same key is read only when no non-empty string extra is present;
        // otherwise mInterval keeps its initial 600. A missing int extra also yields 600.
        if (interval.isNullOrEmpty()){
            mInterval=intent.getIntExtra(WorkModeActivity.interval,600)
        }
        // Any value other than 600, 3600 or 60 matches no branch, leaving the radio buttons as the
        // layout defines them.
        when(mInterval){
            600->{
                findViewById<RadioButton>(R.id.normal_model_rb).isChecked=true
                findViewById<RadioButton>(R.id.power_saving_mode_rb).isChecked=false
                findViewById<RadioButton>(R.id.follow_mode_rb).isChecked=false
            }
            3600->{
                findViewById<RadioButton>(R.id.power_saving_mode_rb).isChecked=true
                findViewById<RadioButton>(R.id.normal_model_rb).isChecked=false
                findViewById<RadioButton>(R.id.follow_mode_rb).isChecked=false
            }
            60->{
                findViewById<RadioButton>(R.id.follow_mode_rb).isChecked=true
                findViewById<RadioButton>(R.id.normal_model_rb).isChecked=false
                findViewById<RadioButton>(R.id.power_saving_mode_rb).isChecked=false
            }
        }
        findViewById<TextView>(R.id.tv_center).text="工作模式"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        // Each row click sets mInterval, checks its own radio button and unchecks the other two,
        // so one stays checked; nothing is sent until save is pressed.
        findViewById<LinearLayout>(R.id.normal_model_ll).setOnClickListener {
            mInterval=600
            findViewById<RadioButton>(R.id.normal_model_rb).isChecked=true
            findViewById<RadioButton>(R.id.power_saving_mode_rb).isChecked=false
            findViewById<RadioButton>(R.id.follow_mode_rb).isChecked=false
        }
        findViewById<LinearLayout>(R.id.power_saving_mode_ll).setOnClickListener {
            mInterval=3600
            findViewById<RadioButton>(R.id.power_saving_mode_rb).isChecked=true
            findViewById<RadioButton>(R.id.normal_model_rb).isChecked=false
            findViewById<RadioButton>(R.id.follow_mode_rb).isChecked=false
        }
        findViewById<LinearLayout>(R.id.follow_mode_ll).setOnClickListener {
            mInterval=60
            findViewById<RadioButton>(R.id.follow_mode_rb).isChecked=true
            findViewById<RadioButton>(R.id.normal_model_rb).isChecked=false
            findViewById<RadioButton>(R.id.power_saving_mode_rb).isChecked=false
        }
        // The loading dialog shown here is dismissed in setWorkModeSuccess, responseError or
        // requestFailure, whichever the presenter calls.
        findViewById<Button>(R.id.work_mode_save).setOnClickListener {
            showLoadingDialog()
            mPresenter.setWorkMode(mDeviceId,mInterval)
        }
    }

    override fun setWorkModeSuccess() {
        dismissLoadingDialog()
        showToast("保存成功")
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setViewId(): Int = R.layout.activity_work_mode

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
        dismissLoadingDialog()
    }

    /**
     * Unlike responseError, this shows no toast; only the base handling and the dialog dismissal
     * run.
     */
    override fun requestFailure(t: Throwable?) {
        super.requestFailure(t)
        dismissLoadingDialog()
    }

    companion object{
        const val deviceId="deviceId"
        const val interval="interval"
    }

}
