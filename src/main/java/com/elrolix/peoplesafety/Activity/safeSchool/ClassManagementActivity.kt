/*
 * Shows the teacher's class. initData attaches this view to ClassManagementPresenter and then asks
 * it for the students, and the callback fills in the heading and the shared student list. Tapping
 * a student opens SchoolStudentDetailActivity with that student's id.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.AllStudentBean
import com.elrolix.peoplesafety.javabean.StudentBean
import com.elrolix.peoplesafety.javabean.StudentDetailBean
import com.elrolix.peoplesafety.presenter.ClassManagementPresenter
import kotlinx.android.synthetic.main.activity_class_management.*

/**
 * The teacher's class (班级管理): its students; a student opens their record.
 */
class ClassManagementActivity : BaseActivity(), ClassManagementPresenter.ClassManagermentView {

    // Created without a view; attachView in initData has to come before any request.
    val mClassManagementPresenter = ClassManagementPresenter()
    val list = mutableListOf<StudentBean>()
    // Built over list, which is refilled in place on each response.
    val mAdapter = StudentAdapter(R.layout.item_student_manager, list)

    override fun setViewId(): Int = R.layout.activity_class_management

    override fun initView() {
        tv_center.text = "班级管理"
        iv_left.setOnClickListener { finish() }
        class_management_rv.layoutManager = LinearLayoutManager(this)
        class_management_rv.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, SchoolStudentDetailActivity::class.java)
            intent.putExtra("studentId", list[position].studentId)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mClassManagementPresenter.attachView(this)
        mClassManagementPresenter.getStudentList()
    }

    override fun getStudentListSuccess(allStudentBean: AllStudentBean) {
        // The heading is the rank, a space, the student count and 人, e.g. rank X with 40 students
        // gives "X 40人".
        class_management_rank_tv.text = allStudentBean.rank + " " + allStudentBean.studentNumber + "人"
        list.clear()
        list.addAll(allStudentBean.students)
        mAdapter.notifyDataSetChanged()
    }

    // Student detail isn't used here; the empty body only satisfies the view interface.
    override fun getStudentDetailSuccess(data: StudentDetailBean) {
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    class StudentAdapter(layoutResId: Int, data: MutableList<StudentBean>) :
        BaseQuickAdapter<StudentBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: StudentBean) {
            // Each row shows just the student's name.
            helper.setText(R.id.student_manager_name_tv, item.name)
        }
    }
}
