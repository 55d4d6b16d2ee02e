/*
 * Controls step counting for one device. A switch turns counting on or off through the presenter,
 * and on load the presenter is asked for today's count and a step list, shown in a text view and a
 * chart. The device id and the starting switch state come from the intent.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.view.View
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.SportsStepBean
import com.elrolix.peoplesafety.presenter.SportsStepPresenter
import kotlinx.android.synthetic.main.activity_sports_step.*

class SportsStepActivity : BaseActivity(), SportsStepPresenter.SportsStepView{
    // The presenter receives this activity as its view when it is constructed.
    val mPresenter = SportsStepPresenter(this)
    companion object {
        // Intent extra key for the starting switch state: 1 checks the switch, 0 or a missing
        // extra unchecks it, and any other value leaves the layout default.
        const val step = "step"
    }
    var mDeviceId = ""
    // True only while stepOpenError resets the switch, so the listener ignores that programmatic
    // change and sends no new request.
    private var mRestoring = false



    override fun initView() {
        tv_center.text = "运动计步"
        iv_left.setOnClickListener { finish() }
        // The deviceId extra is required; if it is missing, !! throws.
        mDeviceId = intent.getStringExtra("deviceId")!!
        val  status = intent.getIntExtra(step,0)
        // This starting state is set before the listener is attached, so it sends no switch
        // request.
        when(status) {
            0 -> {
                //关闭
                sports_step_switch.isChecked = false

            }
            1 -> {
                //打开
                sports_step_switch.isChecked = true
            }
        }


        // Each user toggle sends 1 to turn counting on and 0 to turn it off.
        sports_step_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mRestoring) return@setOnCheckedChangeListener
            if (isChecked) {
                mPresenter.switchStep(mDeviceId, 1)
            } else{
                mPresenter.switchStep(mDeviceId, 0)
            }

        }
    }

    // Relies on mDeviceId having been set in initView; otherwise both requests would go out with
    // an empty id.
    override fun initData(bundle: Bundle?) {
        mPresenter.getTodayStep(mDeviceId)
        mPresenter.getStepList(mDeviceId, 7)
    }
    override fun setViewId(): Int {
        return R.layout.activity_sports_step
    }

    // switchType is the state that failed, and the switch is put back to the opposite one; for
    // example, a failed 1 (turn on) unchecks it.
    override fun stepOpenError(description: String, switchType: Int) {
        showToast(description)
        mRestoring = true
        when(switchType) {
            0 -> //关闭
                sports_step_switch.isChecked = true
            1 -> //打开
                sports_step_switch.isChecked = false
        }
        mRestoring = false
    }
    override fun setTodayStep(step: String) {
        sports_step_num_tv.text = step
    }

    override fun setStepList(stepList: MutableList<SportsStepBean>) {
        // An empty list leaves the chart's visibility and data as they were.
        if (stepList.isNotEmpty()) {
            sports_step_graphic_view.visibility = View.VISIBLE
            sports_step_graphic_view.setStepData(stepList)
        }
    }
}
