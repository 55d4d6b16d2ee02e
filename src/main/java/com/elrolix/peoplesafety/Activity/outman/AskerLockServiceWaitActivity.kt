/*
 * Shows a waiting screen for a lock-service order whose id arrives in the "id" extra set by
 * toWaitActivity. initData starts a runnable that asks the presenter for the order status at once
 * and then every five seconds on mHandle. The presenter answers through the
 * AskerLockServiceAddView callbacks: status 20 closes this screen and opens
 * OutmanWaitLockerMapActivity with the same id, and a successful cancel shows a toast and closes
 * it. The cancel button opens a CancelReasonDialog whose text goes to the presenter with orderId.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.dialog.CancelReasonDialog
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.AskerLockServiceWaitPresenter
import com.elrolix.peoplesafety.presenter.outman.AskerLockServiceWaitPresenter.AskerLockServiceAddView

class AskerLockServiceWaitActivity : BaseActivity(), AskerLockServiceAddView {
    val TAG = javaClass.simpleName
    /**
     * Built with this activity as its view, so presenter results come back to queryOrderSuccess
     * and cancelOrderSuccess.
     */
    val mPresenter: AskerLockServiceWaitPresenter = AskerLockServiceWaitPresenter(this)
    var orderId: String = ""
    var animationDrawable: AnimationDrawable? = null
    override fun queryOrderSuccess(orderDetailBean: OrderDetailBean) {
        Lg.i(TAG,"---queryOrderSuccess===$orderDetailBean")
        // Any other status leaves the screen open, and the next poll checks again.
        if (orderDetailBean.status==20){
            orderIsRecived()
        }
    }

    /**
     * 取消订单成功
     */
    override fun cancelOrderSuccess() {
        showToast("取消成功")
        finish()
    }

    val mHandle = Handler()
    override fun setViewId(): Int {
        return R.layout.activity_asker_lock_service_wait
    }

    override fun initView() {
        // Every poll and the cancel request read orderId, so it is filled here from the extra
        // written by toWaitActivity.
        orderId = intent.getStringExtra("id")
        val title = findViewById<TextView>(R.id.tv_center)
        title.setText("开锁服务")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        val waitImage = findViewById<ImageView>(R.id.lock_service_wait_iv)
        // The cast needs the image's background to be an AnimationDrawable; the reference is kept
        // so onResume, onPause and onDestroy can start and stop it.
        animationDrawable = waitImage.background as AnimationDrawable
        findViewById<Button>(R.id.lock_service_wait_btn).setOnClickListener { showCancelDialog() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first post runs a query right away; after that the runnable reschedules itself.
        mHandle.post(queryOrderStatusRunnable)
    }

    override fun onResume() {
        super.onResume()
        animationDrawable?.start()
    }

    override fun onPause() {
        super.onPause()
        animationDrawable?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        animationDrawable?.stop()
        mHandle.removeMessages(0)
    }

    companion object {
        fun toWaitActivity(context: Context, orderId: String) {
            val intent = Intent(context, AskerLockServiceWaitActivity::class.java)
            intent.putExtra("id", orderId)
            context.startActivity(intent)
        }
    }

    val queryOrderStatusRunnable: Runnable =
        object : Runnable {
            override fun run() {
                // 五秒查询一次订单状态。
                mPresenter.queryOrderStatus(orderId)
                // Reposting this same runnable forms the loop; 5 * 1000 gives a 5000 ms delay
                // between queries.
                mHandle.postDelayed(this, 5 * 1000.toLong())
            }
        }

    /**
     * Finishes before starting the map screen, so going back from there does not return to this
     * waiting screen.
     */
    fun orderIsRecived() {
        finish()
        val intent = Intent(this@AskerLockServiceWaitActivity,
            OutmanWaitLockerMapActivity::class.java)
        intent.putExtra("id",orderId)
        startActivity(intent)
    }

    fun showCancelDialog() {
        val dialog = CancelReasonDialog(this, false,object : CancelReasonDialog.ContentListener{
            override fun onContent(contant: String) {
                // Only the reason text and order id are sent here; the screen closes later, in
                // cancelOrderSuccess.
                mPresenter.cancelOrder(orderId, contant)
            }

        })
        dialog.show()
    }
}
