/*
 * Collects and submits a school identity verification for the role given by the launching intent's
 * "role" extra. initView shows the form rows for that role and sets the school and class rows to
 * open SchoolQueryListActivity for a result. onActivityResult stores the returned SchoolBean or
 * ClassBean and shows its name or rank. toVerify checks the role's fields and then passes them to
 * SchoolRoleVerifyPresenter, which answers through schoolRoleVerifySuccess or responseError.
 * mRole, mSchoolBean and mClassBean are shared by all these steps, and choosing a new school
 * always clears the chosen class.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.ClassBean
import com.elrolix.peoplesafety.javabean.SchoolBean
import com.elrolix.peoplesafety.presenter.SchoolRoleVerifyPresenter

class SchoolRoleVerifyActivity : BaseActivity(), SchoolRoleVerifyPresenter.SchoolRoleVerifyView {
    /**
     * Created in initData, and toVerify calls it, so initData must run before any submission.
     */
    lateinit var mSchoolRoleVerifyPresenter: SchoolRoleVerifyPresenter
    /**
     * Set only from a school pick result, and read with !! in toVerify after the check methods
     * have confirmed it is non-null.
     */
    var mSchoolBean: SchoolBean? = null
    var mClassBean: ClassBean? = null
    // 2 = student, 3 = parents, 4 = teacher
    var mRole: Int = -1
    val TAG = javaClass.simpleName
    /**
     * Passed to startActivityForResult as the request code and matched against requestCode in
     * onActivityResult, so the two values must stay distinct.
     */
    val SCHOOL_RESULT_CODE = 368
    val CLASS_RESULT_CODE = 369
    override fun initView() {
        // Defaults to -1 when the extra is missing. Then no when branch matches, the title and
        // rows stay as the layout defines them, and toVerify does nothing.
        mRole = intent.getIntExtra("role", -1)

        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // Only the rows for the current role are made visible. Students and teachers share the
        // school and name rows, while parents have their own rows.
        when (mRole) {
            2 -> {
                findViewById<TextView>(R.id.tv_center).text = "学生认证"
                findViewById<LinearLayout>(R.id.school_verify_school_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_class_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_name_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_study_id_ll).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_center).text = "家长认证"
                findViewById<LinearLayout>(R.id.school_verify_parent_name_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_parent_1_name_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_parent_school_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_parent_class_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_parent_id_ll).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<TextView>(R.id.tv_center).text = "教师认证"
                findViewById<LinearLayout>(R.id.school_verify_school_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_name_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.school_verify_work_id_ll).visibility = View.VISIBLE
            }
        }
        // All four listeners are set whatever the role, so the role-specific handling happens
        // later in chooseClass and onActivityResult.
        findViewById<LinearLayout>(R.id.school_verify_school_ll).setOnClickListener {
            chooseSchool()
        }
        findViewById<LinearLayout>(R.id.school_verify_class_ll).setOnClickListener {
            chooseClass()
        }
        findViewById<LinearLayout>(R.id.school_verify_parent_school_ll).setOnClickListener {
            chooseParentSchool()
        }
        findViewById<LinearLayout>(R.id.school_verify_parent_class_ll).setOnClickListener {
            chooseParentClass()
        }
    }

    override fun setViewId(): Int {
        return R.layout.activity_school_role_verify
    }

    override fun initData(savedInstanceState: Bundle?) {
        mSchoolRoleVerifyPresenter = SchoolRoleVerifyPresenter()
        mSchoolRoleVerifyPresenter.setView(this)
    }

    fun chooseSchool() {
        // intent_type 1 asks the list screen for schools, and the result comes back under
        // SCHOOL_RESULT_CODE.
        var intent = Intent(this, SchoolQueryListActivity::class.java)
        intent.putExtra("intent_type", 1)
        startActivityForResult(intent, SCHOOL_RESULT_CODE)
    }

    fun chooseClass() {
        // The class list needs a school first. The check reads the displayed school name, using
        // the parent TextView for role 3 and the shared one for roles 2 and 4. Any other role
        // skips the check.
        if (mRole == 3) {
            var tvSchool = findViewById<TextView>(R.id.school_verify_parent_school_tv)
            if (TextUtils.isEmpty(tvSchool.text)) {
                showToast("请先选择所在学校")
                return
            }
        } else if (mRole == 2 || mRole == 4) {
            var tvSchool = findViewById<TextView>(R.id.school_verify_school_tv)
            if (TextUtils.isEmpty(tvSchool.text)) {
                showToast("请先选择学校")
                return
            }
        }
        var intent = Intent(this, SchoolQueryListActivity::class.java)
        intent.putExtra("intent_type", 2)
        // The selected school's groupCode tells the list screen which school's classes to offer.
        intent.putExtra("school", mSchoolBean?.groupCode)
        startActivityForResult(intent, CLASS_RESULT_CODE)
    }

    fun chooseParentSchool() {
        // Parents use the same pick flow as the other roles. Only the TextViews updated in
        // onActivityResult differ.
        chooseSchool()
    }

    fun chooseParentClass() {
        chooseClass()
    }

    /**
     * Has the View parameter that a layout onClick handler needs, and v itself is unused. Each
     * branch runs its check method first, so the !! reads below only run once the needed beans are
     * set.
     */
    fun toVerify(v: View) {
        when (mRole) {
            2 -> {
                if (checkStudentInfo()) {
                    var groupCode = mSchoolBean!!.groupCode
                    var classId = mClassBean!!.squadId
                    // The student and the teacher branches both read the same
                    // school_verify_name_et field.
                    var studyId = findViewById<EditText>(R.id.school_verify_study_id_et).text.toString()
                    var name = findViewById<EditText>(R.id.school_verify_name_et).text.toString()
                    mSchoolRoleVerifyPresenter.verifyStudent(groupCode, classId, studyId, name)
                }
            }
            3 -> {
                if (checkParentsInfo()) {
                    var name = findViewById<EditText>(R.id.school_verify_parent_name_et).text.toString()
                    var groupCode = mSchoolBean!!.groupCode
                    var classId = mClassBean!!.squadId
                    var studentId = findViewById<EditText>(R.id.school_verify_parent_id_et).text.toString()
                    var studentName = findViewById<EditText>(R.id.school_verify_parent_1_name_et).text.toString()
                    mSchoolRoleVerifyPresenter.verifyParents(name, groupCode, classId, studentId, studentName)
                }
            }
            4 -> {
                if (checkTeacherInfo()) {
                    var groupCode = mSchoolBean!!.groupCode
                    // Teachers send no class, so mClassBean is never read in this branch.
                    var workIndex = findViewById<EditText>(R.id.school_verify_work_id_et).text.toString()
                    var teacherName = findViewById<EditText>(R.id.school_verify_name_et).text.toString()
                    mSchoolRoleVerifyPresenter.verifyTeacher(groupCode, workIndex, teacherName)
                }
            }
        }
    }

    /**
     * Fields are checked in on-screen order and the first failure shows one toast and returns
     * false. TextUtils.isEmpty treats only zero-length text as empty, so a value made only of
     * spaces passes.
     */
    fun checkStudentInfo(): Boolean {
        if (mSchoolBean == null) {
            showToast("请选择学校")
            return false
        }
        if (mClassBean == null) {
            showToast("请选择班级")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_name_et).text.toString())) {
            showToast("请输入姓名")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_study_id_et).text.toString())) {
            showToast("请输入学号")
            return false
        }
        return true
    }

    fun checkTeacherInfo(): Boolean {
        if (mSchoolBean == null) {
            showToast("请选择学校")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_name_et).text.toString())) {
            showToast("请输入姓名")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_work_id_et).text.toString())) {
            showToast("请输入工号")
            return false
        }
        return true
    }

    /**
     * Unlike the other checks, the two names are tested before the school and class. With
     * everything empty, the parent-name toast appears first.
     */
    fun checkParentsInfo(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_parent_name_et).text.toString())) {
            showToast("请输入家长姓名")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_parent_1_name_et).text.toString())) {
            showToast("请输入学生姓名")
            return false
        }
        if (mSchoolBean == null) {
            showToast("请选择所在学校")
            return false
        }
        if (mClassBean == null) {
            showToast("请选择学生班级")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.school_verify_parent_id_et).text.toString())) {
            showToast("请输入学生学号")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks are ignored, so the earlier school and class stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCHOOL_RESULT_CODE) {
                // The list screen returns the bean under its class's simple name as the extra key.
                // Any change to that key must match on both screens.
                mSchoolBean = data?.getSerializableExtra(SchoolBean::class.java.simpleName) as SchoolBean
                Lg.i(TAG, "---SCHOOL_RESULT_CODE===$mSchoolBean")
                if (mSchoolBean != null) {
                    // Clearing the class, both the bean and the shown text, stops a class from the
                    // old school being submitted with the new school.
                    mClassBean = null
                    if (mRole == 3) {
                        findViewById<TextView>(R.id.school_verify_parent_school_tv).text = mSchoolBean?.name
                        findViewById<TextView>(R.id.school_verify_parent_class_tv).text = ""
                    } else {
                        findViewById<TextView>(R.id.school_verify_school_tv).text = mSchoolBean?.name
                        findViewById<TextView>(R.id.school_verify_class_tv).text = ""
                    }
                }
            } else if (requestCode == CLASS_RESULT_CODE) {
                Lg.i(TAG, "---CLASS_RESULT_CODE===")
                // Only the class is replaced. The school chosen earlier stays as it was.
                mClassBean = data?.getSerializableExtra(ClassBean::class.java.simpleName) as ClassBean
                if (mClassBean != null) {
                    if (mRole == 3) {
                        // The class is shown by its rank field.
                        findViewById<TextView>(R.id.school_verify_parent_class_tv).text = mClassBean?.rank
                    } else {
                        findViewById<TextView>(R.id.school_verify_class_tv).text = mClassBean?.rank
                    }
                }
            }
        }
    }

    override fun schoolRoleVerifySuccess(classBean: ClassBean) {
        Lg.i(TAG, "---schoolRoleVerifySuccess===$classBean")
        // 本地保存身份信息
        var sp = SpHelper.getInstance()
        // Stores the verified role locally before moving on, so later screens can read it from
        // SpHelper.
        sp.setSchoolRole(mRole)
        val intent = Intent(this, SchoolRoleVerifySuccessActivity::class.java)
        // Passes the returned class under the same simple-name key convention used for the pick
        // results.
        intent.putExtra(ClassBean::class.java.simpleName, classBean)
        startActivity(intent)
        // Finishing removes this form from the back stack, so Back from the success screen does
        // not return to it.
        finish()
    }

    override fun responseError(code: Int, msg: String?) {
        // The base handling runs first, then the server message is shown as a toast.
        super.responseError(code, msg)
        showToast(msg)
    }
}
