/*
 * Shows the finished-unlock screen with the fee the asker still has to pay, built from order
 * details read from intent extras in initView. The pay button passes those same values on to
 * PayOrderActivity. An EventBusMessage with code 711, delivered on the main thread, closes this
 * screen and opens LockServiceDetailActivity for the order.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockOrderFinishActivity : BaseActivity() {
     val TAG = javaClass.simpleName
    var orderId:String = "" //订单id
    var paymentContent:String = "" //支付项目
    var locksmithName:String = "" //老师傅
    var orderCode:String = "" //订单 code
    var payment:Double = 0.0 //支付费用
    override fun setViewId(): Int {
        return R.layout.activity_lock_order_finish
    }

    override fun initView() {
        val title = findViewById<TextView>(R.id.tv_center)
        title.setText("完成开锁")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener{finish()}
        // The extras are stored in fields so the pay button and the 711 handler can reuse them
        // after initView.
        orderId = intent.getStringExtra("orderId")
        paymentContent = intent.getStringExtra("paymentContent")
        locksmithName = intent.getStringExtra("locksmithName")
        orderCode =  intent.getStringExtra("orderCode")
       payment = intent.getDoubleExtra("payment",0.0)

        // payment falls back to 0.0 when the extra is missing, so the text then reads 0.0元.
        findViewById<TextView>(R.id.lock_order_finish_payment_tv).setText("请等待求助人支付服务费：${payment}元")
        findViewById<Button>(R.id.lock_order_finish_payment_btn).setOnClickListener {
           PayOrderActivity.toPayOrderActivity(this,orderId,paymentContent,payment,2,locksmithName,orderCode)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderIsCheckOut(orderInfo: EventBusMessage){
        // Messages with any other code are ignored.
        if (orderInfo.code==711){
            finish()
            LockServiceDetailActivity.start(this,orderId)
        }
    }

}
