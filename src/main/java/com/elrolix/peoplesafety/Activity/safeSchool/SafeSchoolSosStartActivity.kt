package com.elrolix.peoplesafety.Activity.safeSchool

import android.location.Location
import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.SchoolFenceBean
import com.elrolix.peoplesafety.javabean.ShareInfo
import com.elrolix.peoplesafety.presenter.SafeSchoolSosRunningPresenter
import kotlinx.android.synthetic.main.activity_safe_school_sos_start.*

/**
 * The student's SOS (一键求助), opened from the campus map with where the student is (latitude,
 * longitude, address): raises it at once, so the parents and the class teacher see it.
 */
class SafeSchoolSosStartActivity : BaseActivity(), SafeSchoolSosRunningPresenter.SafeSchoolSosStartView {

    val mPresenter = SafeSchoolSosRunningPresenter()

    override fun setViewId(): Int = R.layout.activity_safe_school_sos_start

    override fun initView() {
        tv_center.text = "一键求助"
        iv_left.setOnClickListener { finish() }
        safe_school_sos_address_tv.text = intent.getStringExtra("address")
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.setView(this)
        mPresenter.createSchoolSafeRecord(intent.getDoubleExtra("latitude", 0.0).toString(),
            intent.getDoubleExtra("longitude", 0.0).toString(), intent.getStringExtra("address"))
    }

    override fun createSchoolSafeRecordSuccess(recordId: String?) {
        safe_school_sos_state_tv.text = "已向家长和老师发出求助"
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        safe_school_sos_state_tv.text = msg
    }

    override fun queryFenceSuccess(schoolFenceBean: SchoolFenceBean) {}

    override fun getLatLng(): Location? = null

    override fun submitImageSuccess(type: Int?, path: String) {}

    override fun uploadImageSuccess(fileId: String?) {}

    override fun queryUploadImgResourceSuccess(list: List<ShareInfo>?) {}
}
