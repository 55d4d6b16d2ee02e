/*
 * Shows one order's clearing details, loaded by the id that startClearingDetail stores in the "id"
 * extra. initView hands that id to the presenter, which calls back showOrderDetail with the bean.
 * showOrderDetail fills the labels, adds one tappable thumbnail per lock image and hides each time
 * row whose timestamp is zero. Tapping a thumbnail posts its screen position, size and URL as a
 * sticky EventBus event, then starts FullImageActivity.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.OrderDetailPresenter
import kotlinx.android.synthetic.main.activity_outman_clearing_detail.*
import org.greenrobot.eventbus.EventBus

class OutmanClearingDetailActivity : BaseActivity(), OrderDetailPresenter.OrderDetailView {

    /**
     * Built when the activity is constructed, passing this activity as the view that receives
     * showOrderDetail.
     */
    val presenter = OrderDetailPresenter(this)

    override fun initView() {
        tv_center.text = "开锁服务详情"
        iv_left.setOnClickListener { finish() }
        lock_service_detail_order_status_ll.visibility = View.GONE
        // getStringExtra returns null when the activity is started without the "id" extra that
        // startClearingDetail sets.
        presenter.loadOrderDetail(intent.getStringExtra("id"))
    }

    override fun showOrderDetail(data: OrderDetailBean) {
        // Only statuses 40 and 50 set these two labels; any other status leaves their layout text
        // unchanged.
        when (data.status) {
            40 -> {
                clearing_detail_status_tv.text = "待结算"
                clearing_detail_payment_locksmith_content_tv.text = "平台待结算"
            }
            50 -> {
                clearing_detail_status_tv.text = "已结算"
                clearing_detail_payment_locksmith_content_tv.text = "平台结算"
            }
        }
        clearing_detail_payment_tv.text = data.payment.toString() + "元"
        clearing_detail_payment_locksmith_tv.text = data.paymentLocksmith.toString() + "元"
        lock_service_detail_type.text = data.businessTypeName + " | " + data.lockTypeName
        // The empty-string prefix turns the number into text; unlike the payment label above, no
        // unit suffix is added.
        lock_service_detail_money.text = "" + data.payment
        // Thumbnails are appended and the container is never cleared, so a second call adds a
        // second set.
        data.lockImgs.forEach {
            lock_service_detail_scene_image.addView(createImageItemView(ApiConstants.getOutmanFileUrl(it)))
        }
        lock_service_detail_service_remark.text = data.remark
        // Joined with no separator, e.g. "Main St 5" + "Room 2" gives "Main St 5Room 2".
        lock_service_detail_address.text = data.address + data.addressRemark
        lock_service_detail_order_number.text = data.orderCode
        lock_service_detail_create_time.text = TimeUtils.getTime(data.createTime)
        lock_service_detail_order_time.text = TimeUtils.getTime(data.confirmTime)

        // A zero timestamp stands for a step that has not happened, so its row is hidden. The else
        // branch sets VISIBLE explicitly, so a later call with a real time shows the row again.
        if (data.completeTime == 0L) {
            lock_service_detail_finish_time_ll.visibility = View.GONE
        } else {
            lock_service_detail_finish_time_ll.visibility = View.VISIBLE
            lock_service_detail_finish_time.text = TimeUtils.getTime(data.completeTime)
        }
        if (data.paymentTime == 0L) {
            lock_service_detail_play_time_ll.visibility = View.GONE
        } else {
            lock_service_detail_play_time_ll.visibility = View.VISIBLE
            lock_service_detail_play_time.text = TimeUtils.getTime(data.paymentTime)
        }
        if (data.gradesTime == 0L) {
            lock_service_detail_evaluate_time_ll.visibility = View.GONE
        } else {
            lock_service_detail_evaluate_time_ll.visibility = View.VISIBLE
            lock_service_detail_evaluate_time.text = TimeUtils.getTime(data.gradesTime)
        }
        if (data.settlementTime == 0L) {
            lock_service_detail_settlement_time_ll.visibility = View.GONE
        } else {
            lock_service_detail_settlement_time_ll.visibility = View.VISIBLE
            lock_service_detail_settlement_time.text = TimeUtils.getTime(data.settlementTime)
        }
    }

    /**
     * Inflating against outman_apply_worker_nvq_image_gl with attachToRoot false only takes layout
     * params from it; the caller adds the view to the scene container.
     */
    fun createImageItemView(path: String): View {
        val itemView = LayoutInflater.from(this).inflate(
                R.layout.item_gird_image, outman_apply_worker_nvq_image_gl, false)
        val imageView = itemView.findViewById<ImageView>(R.id.item_gird_image)
        Tools.showUrlImage(this, path, imageView)
        imageView.setOnClickListener { openFullImageView(imageView, path) }
        return itemView
    }

    private fun openFullImageView(view: View, path: String) {
        // 获取imageView的位置和宽、高
        val location = IntArray(2)
        // Screen coordinates, not parent-relative ones, so the receiver gets the thumbnail's
        // absolute on-screen position.
        view.getLocationOnScreen(location)
        val fullImageInfo = FullImageInfo()
        fullImageInfo.locationX = location[0]
        fullImageInfo.locationY = location[1]
        fullImageInfo.width = view.width
        fullImageInfo.height = view.height
        fullImageInfo.imageUrl = path
        // Sticky, and posted before startActivity, so the event is still held for a subscriber
        // that registers only after the new activity starts.
        EventBus.getDefault().postSticky(fullImageInfo)
        startActivity(Intent(this, FullImageActivity::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_outman_clearing_detail
    }

    /**
     * Nothing to restore; all setup happens in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * A named companion, so Kotlin callers write
     * OutmanClearingDetailActivity.startClearingDetail(context, id).
     */
    companion object ClearingDetailLauncher {
        fun startClearingDetail(context: Context, orderId: String) {
            val intent = Intent(context, OutmanClearingDetailActivity::class.java)
            intent.putExtra("id", orderId)
            context.startActivity(intent)
        }
    }
}
