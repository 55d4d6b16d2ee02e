/*
 * Shows one student's details and lets the user phone the student or up to two listed parents.
 * initView reads the "studentId" intent extra. initData attaches the presenter, which is created
 * when the field is initialised, and asks it for that student's detail. The
 * getStudentDetailSuccess callback passes the result to showStudentDetail. That method caches the
 * result for toCallStudent and fills the name, class, address and parent rows.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.javabean.AllStudentBean
import com.elrolix.peoplesafety.javabean.StudentDetailBean
import com.elrolix.peoplesafety.presenter.ClassManagementPresenter
import kotlinx.android.synthetic.main.activity_school_student_detail.*

class SchoolStudentDetailActivity: BaseActivity(),ClassManagementPresenter.ClassManagermentView {

    override fun setViewId(): Int {
        // The full-screen flag is set on the window before the layout id is returned.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return R.layout.activity_school_student_detail
    }

    override fun initView() {
        val intent = intent
        mStudentId = intent.getStringExtra("studentId")
    }

    override fun initData(savedInstanceState: Bundle?) {
        mClassManagementPresenter.attachView(this)
        mClassManagementPresenter.getStudentDetail(mStudentId)
    }

    fun onBackPressed(view: View) {
        super.onBackPressed()
    }

    override fun getStudentDetailSuccess(data: StudentDetailBean) {
        showStudentDetail(data)
    }

    fun toCallStudent(view:View){
        // Before the detail has loaded, mStudentDetail is null, so the phone is null and
        // TextUtils.isEmpty treats it as empty; the toast appears instead of a call.
        if(TextUtils.isEmpty(mStudentDetail?.phone)){
            showToast("该学生没有电话")
            return
        }
        AppUtils.toCall(this, mStudentDetail?.phone)
    }

    lateinit var mStudentId:String
    override fun getStudentListSuccess(allStudentBean: AllStudentBean) {

    }

    fun showStudentDetail(data:StudentDetailBean){
        mStudentDetail = data
        // Name and student number are joined by a hyphen, for example "Li" and "12" give "Li-12".
        school_student_detail_name_tv.text = data.name +"-"+ data.studentNumber

        // Group name, a space, then grade and rank run together with no separator, for example
        // "A", "3" and "2" give "A 32".
        school_student_detail_class_tv.text = data.groupName +" "+
                data.grade+""+
                data.rank +""

        school_student_detail_address_tv.text = data.address

        // Parent rows are made visible only when there are exactly one or two patriarch entries;
        // for zero or three or more, both rows keep their layout visibility.
        if(data.studentPatriarch.size == 1){
            show1stParentInfo(data)
        }else if(data.studentPatriarch.size == 2) {
            show1stParentInfo(data)
            show2ndParentInfo(data)
        }
    }

    fun show1stParentInfo(data: StudentDetailBean){
        school_student_detail_parent1_ll.visibility = View.VISIBLE
        val parent = data.studentPatriarch[0]
        school_student_detail_parent1_source_tv.text = parent.relation
        school_student_detail_parent1_name_tv.text = parent.name + " - "+parent.phone
        // The listener captures this parent's phone, so tapping the row dials that number.
        school_student_detail_parent1_ll.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppUtils.toCall(this@SchoolStudentDetailActivity, parent.phone)
            }
        })
    }

    fun show2ndParentInfo(data: StudentDetailBean){
        school_student_detail_parent2_ll.visibility = View.VISIBLE
        // Index 1 is only reached when showStudentDetail has confirmed that the list holds two
        // entries.
        val parent = data.studentPatriarch[1]
        school_student_detail_parent2_source_tv.text = parent.relation
        school_student_detail_parent2_name_tv.text = parent.name + " - "+parent.phone
        school_student_detail_parent2_ll.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppUtils.toCall(this@SchoolStudentDetailActivity, parent.phone)
            }
        })
    }



    var mStudentDetail:StudentDetailBean? = null
    val TAG = javaClass.simpleName
    val mClassManagementPresenter = ClassManagementPresenter()
}
