package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseCallback
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean
import com.elrolix.peoplesafety.model.SchoolModel
import kotlinx.android.synthetic.main.activity_school_real_time_voice.*

/**
 * Voice monitoring (语音监护): the watch quietly calls the number given, so the parent hears
 * around it.
 */
class SchoolRealTimeVoiceActivity : BaseActivity() {

    lateinit var watchBean: SchoolWatchesBean

    override fun setViewId(): Int = R.layout.activity_school_real_time_voice

    override fun initView() {
        tv_center.text = "语音监护"
        iv_left.setOnClickListener { finish() }
        watchBean = intent.getSerializableExtra("data") as SchoolWatchesBean
        school_voice_start_tv.setOnClickListener {
            val phone = school_voice_phone_et.text.toString()
            if (phone.length != 11) {
                showToast("请输入正确号码")
                return@setOnClickListener
            }
            SchoolModel(this).monitorWatch(watchBean.deviceId, phone, object : BaseCallback(this@SchoolRealTimeVoiceActivity) {
                override fun responseSuccess(baseJson: BaseJson) {
                    showToast("指令已发送，手表将回拨该号码")
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
