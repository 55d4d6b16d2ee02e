/*
 * Shows the screen confirming a school role verification, and sends the user on to the screen for
 * that role. Both initView and initData branch on the same stored schoolRole value (2, 3 or 4):
 * initData fills the role label and a class line from the ClassBean passed in the intent, and the
 * start button opens the matching activity. For any other role value, neither text is set and the
 * button only closes this screen.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.ClassBean

class SchoolRoleVerifySuccessActivity : BaseActivity() {
    val TAG = javaClass.simpleName
    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "认证成功"
        findViewById<ImageView>(R.id.iv_left)
            .setOnClickListener { onBackPressed() }

        //立即开启按钮
        findViewById<TextView>(R.id.school_to_start)
            .setOnClickListener {
                //根据身份信息，进入对应的页面（2 学生，3 家长，4 老师）
                when(SpHelper.getInstance().schoolRole){
                    // Role 2 opens the student map screen, 3 the parent screen and 4 the teacher
                    // screen.
                    2 -> startActivity(Intent(this, SafeSchoolStudentMapActivity::class.java))
                    3 -> startActivity(Intent(this, PatriarchActivity::class.java))
                    4 -> startActivity(Intent(this, TeacherActivity::class.java))
                }
                // Runs after any of the three branches or none, so Back from the opened screen
                // does not come back here.
                finish()
            }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The caller must put a ClassBean under the key of its simple class name, because the
        // non-null cast fails when that extra is absent.
        val classInfo: ClassBean = intent.getSerializableExtra(ClassBean::class.java.simpleName) as ClassBean
        //根据不同状态设置不同信息
        when (SpHelper.getInstance().schoolRole) {
            //学生
            2 -> {
                findViewById<TextView>(R.id.school_verify_success_role_tv).text ="您的平安校园身份认证为：学生"
                // The parts are joined with hyphens, so groupName "A", rank "B" and name "C" show
                // as "A-B-C".
                findViewById<TextView>(R.id.school_verify_success_info_tv).text =classInfo.groupName +"-" + classInfo.rank +"-" + classInfo.name

            }
            //家长
            3 -> {
                findViewById<TextView>(R.id.school_verify_success_role_tv).text ="您的平安校园身份认证为：家长"
                findViewById<TextView>(R.id.school_verify_success_info_tv).text =classInfo.groupName +"-" +classInfo.rank + "-" + classInfo.name
            }
            //老师
            4 -> {
                findViewById<TextView>(R.id.school_verify_success_role_tv).text ="您的平安校园身份认证为：教师"
                // The teacher line leaves out rank, so the same bean shows as "A-C".
                findViewById<TextView>(R.id.school_verify_success_info_tv).text =classInfo.groupName + "-" + classInfo.name
            }
        }
    }

    override fun setViewId(): Int = R.layout.activity_school_role_verify_success
}
