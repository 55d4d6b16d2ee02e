/*
 * Collects a lock type and a remark for an unlocking order and merges them with the address and
 * place data passed in the starting intent. The order goes out through
 * AskerLockServiceAddPresenter. On success the presenter returns the created order, and its id
 * sends the user to the waiting screen before this one closes.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.AskerLockServiceAddPresenter

/**
 * The requester's order (written: the tree lacks it). OutmanPreviewLockerActivity opens it with the
 * service address and its place; the requester says what lock it is and what is wanted, places the
 * order and waits for a locksmith on AskerLockServiceWaitActivity.
 */
class AskerLockServiceAddActivity : BaseActivity(), AskerLockServiceAddPresenter.AskerLockServiceAddView {

    val mPresenter = AskerLockServiceAddPresenter(this)

    override fun setViewId(): Int {
        return R.layout.activity_asker_lock_service_add
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "开锁服务"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        // The address line is the two address extras joined with no separator.
        findViewById<TextView>(R.id.asker_lock_add_address_tv).text =
            intent.getStringExtra("service_address") + intent.getStringExtra("service_detail_address")
        findViewById<Button>(R.id.asker_lock_add_commit_btn).setOnClickListener { addOrder() }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun addOrder() {
        val order = mutableMapOf<String, Any?>(
            "businessTypeName" to "开锁",
            "lockTypeName" to findViewById<EditText>(R.id.asker_lock_add_lock_type_et).text.toString(),
            "remark" to findViewById<EditText>(R.id.asker_lock_add_remark_et).text.toString(),
            "address" to intent.getStringExtra("service_address"),
            "addressRemark" to intent.getStringExtra("service_detail_address"))
        // The place fields are copied one by one from intent extras of the same names; an absent
        // extra puts a null value under that key.
        for (key in arrayOf("province", "city", "district", "adCode", "lat", "lng")) {
            order[key] = intent.getStringExtra(key)
        }
        mPresenter.addOrder(order)
    }

    override fun addOrderSuccess(order: OrderDetailBean) {
        // Finishing after the wait screen starts means back navigation doesn't return to a form
        // whose order was already placed.
        AskerLockServiceWaitActivity.toWaitActivity(this, order.orderId)
        finish()
    }
}
