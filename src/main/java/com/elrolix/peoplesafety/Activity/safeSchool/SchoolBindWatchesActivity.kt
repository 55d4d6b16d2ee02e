/*
 * Lets a user link a watch to a student. The student id and name arrive as intent extras, and the
 * watch number is either typed in or filled in from a QR scan. Tapping the submit text passes the
 * student id and that number to SchoolBindWatchesPresenter. A TextWatcher keeps the submit text
 * enabled and white only while the number field holds text. The scanner is started with request
 * code 111, and its "resultUnlockId" extra is written into the field. On success the screen closes
 * and opens SchoolWatchesSetupActivity with the returned watch info, and errors are shown as
 * toasts.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.scanner.CaptureActivity
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean
import com.elrolix.peoplesafety.presenter.SchoolBindWatchesPresenter
import kotlinx.android.synthetic.main.activity_school_bind_watches.*

/**
 * 绑定手表页
 */
class SchoolBindWatchesActivity : BaseActivity(), SchoolBindWatchesPresenter.SchoolBindWatchesView {

    val TAG = javaClass.simpleName
    // onActivityResult matches this code to recognise the scanner's reply.
    val requestCode = 111
    // The presenter is built with this activity as its view, whose callbacks are implemented
    // below.
    val mPresenter = SchoolBindWatchesPresenter(this)
    var mStudentId: String = ""
    var mStudentName: String = ""

    override fun setViewId(): Int = R.layout.activity_school_bind_watches

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        iv_left.setOnClickListener { finish() }
        tv_center.text = "绑定手表"

        // The launching screen must supply "id" and "name" extras, because the cast to String
        // fails if either is missing.
        mStudentId = intent.getStringExtra("id") as String
        mStudentName = intent.getStringExtra("name") as String

        findViewById<ImageView>(R.id.school_watches_bind_iv).setOnClickListener {
            /** 跳转二维码扫描页面 */
            startActivityForResult(Intent(this, CaptureActivity::class.java),
                    requestCode)
        }

        findViewById<TextView>(R.id.school_watches_user_tv).text = "手表使用者：$mStudentName"

        // Starts disabled because the number field starts empty, and the TextWatcher below
        // switches it on once text appears.
        findViewById<TextView>(R.id.school_watches_unbind).isClickable = false
        findViewById<TextView>(R.id.school_watches_unbind)
                .setOnClickListener {
                    // Reads the field at click time, so whatever is shown (typed or scanned) is
                    // what gets sent to unbindWatch along with the student id.
                    val watchesNo =
                            findViewById<EditText>(R.id.school_watches_bind_et).text.toString()
                    /** 开始绑定手表 */
                    mPresenter.unbindWatch(mStudentId, watchesNo)
                }
        findViewById<EditText>(R.id.school_watches_bind_et).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {}
                    override fun beforeTextChanged(p0: CharSequence?,
                                                   p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?,
                                               p1: Int, p2: Int, p3: Int) {
                        // For example, typing "1" gives length 1, so the text turns white and
                        // clickable. Deleting it leaves an empty sequence, which restores the
                        // history_back_blue colour and makes it non-clickable.
                        if (p0 != null) {
                            if (p0.isEmpty()) {
                                findViewById<TextView>(R.id.school_watches_unbind).isClickable =
                                        false
                                findViewById<TextView>(R.id.school_watches_unbind)
                                        .setTextColor(
                                                ContextCompat.getColor(actContext, R.color.history_back_blue))
                            } else {
                                findViewById<TextView>(R.id.school_watches_unbind).isClickable =
                                        true
                                findViewById<TextView>(R.id.school_watches_unbind)
                                        .setTextColor(
                                                ContextCompat.getColor(actContext, R.color.white))
                            }
                        }

                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** 处理扫描结果（在界面上显示） */
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            data?.let {
                /** 显示扫描到的内容 */
                findViewById<TextView>(R.id.school_watches_unbind).isClickable =
                        true
                findViewById<TextView>(R.id.school_watches_unbind)
                        .setTextColor(
                                ContextCompat.getColor(actContext, R.color.white))
                // setText also fires the TextWatcher, so if no "resultUnlockId" came back the
                // field becomes empty and the watcher disables the button again.
                findViewById<EditText>(R.id.school_watches_bind_et).setText(
                        it.getStringExtra("resultUnlockId"))
            }
        }
    }

    /** 学习手表获取识别码页面 */
    fun toStudyDeviceCode(v: View) {
        startActivity(Intent(this, SchoolStudyDeviceCodeActivity::class.java))
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    override fun bindDeviceSuccess(watchInfo: SchoolWatchesBean) {
        /** 绑定成功  跳转设置页面 */
        finish()
        // finish runs before startActivity, so this screen is already closing when the setup
        // screen opens with the watch info as the "data" extra.
        startActivity(Intent(this, SchoolWatchesSetupActivity::class.java).apply {
            putExtra("data", watchInfo)
        })
    }
}
