/*
 * Shows a locksmith's order detail for the order id in the "id" extra. initView triggers
 * OrderDetailPresenter, and showOrderDetail fills in the order number, address and payment. The
 * companion start helper is how other screens open it with the right extra.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.OrderDetailPresenter
import kotlinx.android.synthetic.main.activity_lock_service_detail.*

/**
 * 开锁服务详情（师傅端）: the locksmith's view of one of their orders, opened from the new-order
 * map, the history and the finished-unlock screen.
 */
class LockServiceDetailActivity : BaseActivity(), OrderDetailPresenter.OrderDetailView {

    val presenter = OrderDetailPresenter(this)

    override fun setViewId(): Int = R.layout.activity_lock_service_detail

    override fun initView() {
        tv_center.text = "开锁服务详情"
        iv_left.setOnClickListener { finish() }
        presenter.loadOrderDetail(intent.getStringExtra("id"))
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun showOrderDetail(data: OrderDetailBean) {
        lock_service_detail_order_number.text = data.orderCode
        // The address and its remark are joined with no separator.
        lock_service_detail_address.text = data.address + data.addressRemark
        // The payment's string form is followed by the 元 unit.
        lock_service_detail_money.text = data.payment.toString() + "元"
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    companion object {
        /**
         * Puts the order id under "id", the key initView reads.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, LockServiceDetailActivity::class.java)
            intent.putExtra("id", orderId)
            context.startActivity(intent)
        }
    }
}
