/*
 * Work hub screen: the back arrow closes it, and tapping my_work_lock_work opens LockWorkActivity.
 * The layout comes from setViewId, and initView wires both click handlers.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Intent
import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import kotlinx.android.synthetic.main.activity_my_work.*

class MyWorkActivity : BaseActivity() {
    val TAG = MyWorkActivity::class.java.simpleName
    override fun setViewId(): Int {
        return R.layout.activity_my_work
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        iv_left.setOnClickListener { finish() }
        tv_center.text = "我的工作"
        my_work_lock_work.setOnClickListener {
            startActivity(Intent(this,LockWorkActivity::class.java))
        }
    }
}
