/*
 * Shows the locksmith's application check state, which LockWorkPresenter fetches in initData, and
 * links to the application detail and the order history. The fetched application is cached in
 * mApplyInfo so the apply link can pass it on as the "data" extra.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.outman.OutmanMyApplyInfoBean
import com.elrolix.peoplesafety.presenter.outman.LockWorkPresenter

/**
 * The locksmith's work entry from "我的工作": their application and its check state (→ the
 * application detail), and their order history.
 */
class LockWorkActivity : BaseActivity(), LockWorkPresenter.LockWorkView {
    private val mPresenter = LockWorkPresenter(this)
    /**
     * Null until showApplyInfo runs, and stays null if the request fails.
     */
    private var mApplyInfo: OutmanMyApplyInfoBean? = null

    override fun setViewId(): Int = R.layout.activity_lock_work

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_center).text = "开锁工作"
        findViewById<TextView>(R.id.lock_work_apply_tv).setOnClickListener {
            // A tap before the application has loaded does nothing, instead of opening the detail
            // without data.
            val applyInfo = mApplyInfo ?: return@setOnClickListener
            startActivity(Intent(this, ApplyDetailActivity::class.java).putExtra("data", applyInfo))
        }
        findViewById<TextView>(R.id.lock_work_history_tv).setOnClickListener {
            startActivity(Intent(this, UnlockHistoryWithWorkerActivity::class.java))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.getApplyInfo()
    }

    override fun showApplyInfo(applyInfo: OutmanMyApplyInfoBean) {
        // Cached before the label is set so the apply link can hand it on later.
        mApplyInfo = applyInfo
        findViewById<TextView>(R.id.lock_work_status_tv).text = applyInfo.checkStatusDesc
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
