/*
 * A settings screen that links to two sub-screens and shows the name of the current warning tone,
 * loaded through WarningTonesPresenter. The presenter returns success to getDefaultWaringSuccess
 * and errors to responseError. An event-bus message with the WARNING_SETTING_NSME code makes it
 * load the tone again.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.content.Intent
import android.os.Bundle

import com.elrolix.peoplesafety.Activity.SafeGuard.clock.ClockSafeActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.javabean.UpWarningObj
import com.elrolix.peoplesafety.presenter.WarningTonesPresenter

import kotlinx.android.synthetic.main.activity_safe_setting.*

class SafeSettingActivity : BaseActivity(),WarningTonesPresenter.DefaultWaringView {
     // Created with the activity, but it has no view to report to until initData attaches one.
     var presenter = WarningTonesPresenter()
    override fun setViewId(): Int {
        return R.layout.activity_safe_setting
    }

    override fun initView() {
        tv_center.text = "亲友互助设置"
        iv_left.setOnClickListener { onBackPressed()}
        ll_safe_warn.setOnClickListener { startActivity(Intent(this, ClockSafeActivity::class.java)) }
        ll_alarm_warn.setOnClickListener { startActivity(Intent(this, AlarmWarnActivity::class.java)) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Attaching must come before loading so that the result has a view to land on.
        presenter.attachDetailView(this)
        presenter.loadUpWarningDetail()
    }

    override fun responseError(code: Int, msg: String?) {
        // Server or load errors appear only as a short toast; the tip text stays as it was.
        showShortToast(msg)
    }

    override fun getDefaultWaringSuccess(warningObj: UpWarningObj?) {
        // A null object or a null audioName clears the tip to empty text.
        tv_tip.text = warningObj?.audioName?:""
    }

    override fun onEventMainThread(eventBusMessage: EventBusMessage?) {
        super.onEventMainThread(eventBusMessage)
        // Every message passes through the base handler first; only this code starts a reload.
        if (eventBusMessage!!.code == EventBusMessage.WARNING_SETTING_NSME)
            presenter.loadUpWarningDetail()
    }
}
