/*
 * Offers one action for the device whose id arrives as the "deviceId" extra. Tapping the find text
 * opens a confirmation dialog, and confirming dismisses it and asks SchoolFindWatchPresenter to
 * find the watch with that id. The success callback toasts "已发送", and errors are shown as toasts
 * after the base class handles them.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.presenter.SchoolFindWatchPresenter
import kotlinx.android.synthetic.main.activity_school_find_watch.*

class SchoolFindWatchActivity : BaseActivity(), SchoolFindWatchPresenter.SchoolFindWatchView {

    val TAG = javaClass.simpleName
    val mPresenter = SchoolFindWatchPresenter(this)
    var mDeviceId: String = ""

    override fun setViewId(): Int = R.layout.activity_school_find_watch

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        // The launching screen must supply "deviceId", because the cast to String fails when it is
        // absent.
        mDeviceId = intent.getStringExtra("deviceId") as String

        tv_center.text = "查找手表"

        iv_left.setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.school_find_watch_tv).setOnClickListener {
            showFindWatchDialog()
        }
    }

    private fun showFindWatchDialog() {
        showDialog("确定查找设备吗？\n点击确定查找后向手机端发送指令",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    /**
                     * 寻找手表
                     * 参数 ：    手表设备识别码
                     */
                    mPresenter.findWatch(mDeviceId)
                })
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    override fun watchesFindSuccess() {
        showToast("已发送")
    }
}
