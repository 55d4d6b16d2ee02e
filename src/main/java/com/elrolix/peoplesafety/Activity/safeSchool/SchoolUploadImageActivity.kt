/*
 * Lists the resources uploaded for one student. initView registers this activity as the
 * presenter's view and attaches the adapter to a vertical list. initData reads the student id from
 * the intent and asks the presenter for that student's resources. queryUploadImgResourceSuccess
 * passes a non-null result to the adapter, and the other presenter callbacks have empty bodies
 * here.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.location.Location
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.SchoolUploadImageAdapter
import com.elrolix.peoplesafety.javabean.SchoolFenceBean
import com.elrolix.peoplesafety.javabean.ShareInfo
import com.elrolix.peoplesafety.presenter.SafeSchoolSosRunningPresenter
import kotlinx.android.synthetic.main.activity_school_upload_image.*

class SchoolUploadImageActivity : BaseActivity(), SafeSchoolSosRunningPresenter.SafeSchoolSosStartView{
    // studentId is only an alias for studentIdKey: its getter returns the key, and its setter
    // replaces the key that initData uses to look up the extra.
    companion object {
        var studentIdKey = "studentId"
        var studentId: String
            get() = studentIdKey
            set(studentId) {
                studentIdKey = studentId
            }
    }

    val TAG = javaClass.simpleName
    val mSafeSchoolSosRunningPresenter = SafeSchoolSosRunningPresenter()
    val mSchoolUploadImageAdapter = SchoolUploadImageAdapter(this)
    // Stays empty when the intent has no extra under studentIdKey, and the query is then sent with
    // an empty id.
    var mStudentId: String = ""



    override fun setViewId(): Int {
        return R.layout.activity_school_upload_image
    }

    override fun initView() {
        mSafeSchoolSosRunningPresenter.setView(this)
        iv_left.setOnClickListener {
            onBackPressed()
        }
        tv_center.text = "上传的资源"
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        school_upload_img_recycler.layoutManager = layoutManager
        school_upload_img_recycler.adapter = mSchoolUploadImageAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The extra is read twice; the null check is what lets the second read be asserted
        // non-null.
        if (intent.getStringExtra(studentIdKey) != null) {
            mStudentId = intent.getStringExtra(studentIdKey)!!
        }
        mSafeSchoolSosRunningPresenter.queryUploadImgResource(mStudentId)
    }

    // Returns null, so this screen supplies no location to whoever asks.
    override fun getLatLng(): Location? {
        return null
    }

    // A null result leaves the current list unchanged; a non-null one goes to the adapter through
    // updataList.
    override  fun queryUploadImgResourceSuccess(listResource: List<ShareInfo>?) {
        if (listResource != null){
            mSchoolUploadImageAdapter.updataList(listResource)
        }
    }

    override fun uploadImageSuccess(imgToken: String?) {

    }

    override fun queryFenceSuccess(schoolFenceBean: SchoolFenceBean) {

    }

    override fun createSchoolSafeRecordSuccess(recordId: String?) {

    }

    override fun submitImageSuccess(i: Int?, s: String) {

    }
}
