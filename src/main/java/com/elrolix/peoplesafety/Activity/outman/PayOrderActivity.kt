/*
 * Runs the order payment screen: order details arrive as intent extras written by
 * toPayOrderActivity, and the commit button hands orderId and type to PayPresenter for Alipay or
 * WeChat payment. A WeChat result comes back later as a sticky EventBus message, and code 19000
 * asks the presenter to finish the order. The presenter answers through the PayView callbacks; on
 * success the screen closes and opens PaySuccessActivity with extras chosen by type.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.presenter.outman.PayPresenter
import kotlinx.android.synthetic.main.activity_pay_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 支付界面
 */
@Suppress("DEPRECATION")
class PayOrderActivity : BaseActivity(), PayPresenter.PayView{

    val TAG = javaClass.simpleName

    var orderId = ""
    var orderCode = ""
    var locksmithName = ""

    var payPresenter = PayPresenter()

    var type = 0

    override fun setViewId(): Int = R.layout.activity_pay_order

    override fun initView() {
        payPresenter.attachView(this)

        orderId = intent.getStringExtra("id")
        orderCode = intent.getStringExtra("orderCode")
        type = intent.getIntExtra("type", 0)
        locksmithName = intent.getStringExtra("locksmithName")
        // Payment was stored with Double.toString, so a payment of 25.0 shows as "25.0".
        pay_order_payment_tv.text = intent.getStringExtra("payment")
        pay_order_type_tv.text = intent.getStringExtra("name")

        tv_center.text = "支付订单"
        iv_left.setOnClickListener {
            finish()
        }

        // The two rows keep the checkboxes mutually exclusive; a tap on either row checks one box
        // and clears the other.
        pay_order_alipay_rl.setOnClickListener {
            pay_order_alipay_cb.isChecked = true
            pay_order_wechat_cb.isChecked = false
        }

        pay_order_wechat_rl.setOnClickListener {
            pay_order_alipay_cb.isChecked = false
            pay_order_wechat_cb.isChecked = true
        }

        pay_order_commit_btn.setOnClickListener {
            // Anything other than a checked Alipay box, including neither box being checked, goes
            // to WeChat.
            if (pay_order_alipay_cb.isChecked) {
                //支付宝支付
                payPresenter.aliPay(orderId, type)
            } else {
                //微信支付
                payPresenter.wxPay(orderId, type)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    //start payacitivity
    companion object {
         /**
          * The vararg must hold at least two strings: index 0 is the locksmith name and index 1
          * the order code; fewer throws an index exception.
          */
         fun toPayOrderActivity(context: Context, orderId: String, content: String, payment: Double, type: Int, vararg locksmithName:String) {
            val intent = Intent(context, PayOrderActivity::class.java)
            intent.putExtra("id", orderId)
            intent.putExtra("name", content)
            intent.putExtra("payment", payment.toString())
            intent.putExtra("type", type)
            intent.putExtra("locksmithName", locksmithName[0])
            intent.putExtra("orderCode", locksmithName[1])

            context.startActivity(intent)
        }
    }

    /**
     * Sticky with background delivery, so a WeChat result posted before this subscriber registers
     * still reaches it, off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onPayFinishedEvent(msg: EventBusMessage) {
        when (msg.code) {
            19000 -> {
                Lg.i(TAG, "---微信支付完了===")
                payPresenter.onWxPayFinished(orderId)
            }
            18999 -> Lg.i(TAG, "---微信支付异常===")
            18998 -> Lg.i(TAG, "---微信支付取消===")
        }
        // Removed after handling, whatever the code, so the same result is not delivered again on
        // a later registration.
        EventBus.getDefault().removeStickyEvent(msg)
    }

    override fun responseError(code: Int, message: String?) {
        super.responseError(code, message)
        showToast(message)
    }

    override fun wxPayError(error: String?) {
        showToast(error)
    }

    override fun aliPayError(error: String?) {
        showToast(error)
    }

    override fun wxPaySuccess() {
        finish()
        when (type) {
            // Type 1 passes four strings in the order PaySuccessActivity reads them (id, order
            // code, locksmith, content); type 2 passes none, and any other type opens nothing.
            1 -> PaySuccessActivity.toPaySuccessActivity(this, type, orderId, orderCode, locksmithName, pay_order_type_tv.text.toString())
            2 -> PaySuccessActivity.toPaySuccessActivity(this, type)
        }
    }

    override fun aliPaySuccess() {
        finish()
        when (type) {
            1 -> PaySuccessActivity.toPaySuccessActivity(this, type, orderId, orderCode, locksmithName, pay_order_type_tv.text.toString())
            2 -> PaySuccessActivity.toPaySuccessActivity(this, type)
        }
    }


    override fun aliPayPaid() {
    }

    override fun wxPayPaid() {
    }
}
