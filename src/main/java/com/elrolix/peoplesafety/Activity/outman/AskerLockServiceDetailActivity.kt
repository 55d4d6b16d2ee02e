/*
 * Shows one lock-opening order to the person who placed it and lets them act on it. The order id
 * arrives as the "id" extra, which toAskerOrderDetail sets, and initView asks the presenter for
 * the detail. The presenter answers through getOrderDetail, which keeps the fields that later
 * clicks reuse and fills the views. setBottomView then picks the action buttons from the stored
 * status and grading flag. Cancel and delete go back to the presenter, pay, evaluate and chat hand
 * the cached values to other screens, and an EventBus message with code 712 reloads the same
 * order.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.OutmanConstant
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.dialog.CancelReasonDialog
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.AskerLockServiceDetailPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter's view interface, so getOrderDetail, cancelOrderSuccess and
 * removeOrderSuccess are the callbacks the presenter uses to report results back to this screen.
 */
class AskerLockServiceDetailActivity : BaseActivity(), AskerLockServiceDetailPresenter.AskerLockServiceDetailView {

    override fun setViewId(): Int {
        return R.layout.activity_asker_lock_service_detail
    }

    val TAG = javaClass.simpleName

    /**
     * Left empty, because all setup, including the first detail request, happens in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Built when the activity object is constructed, with this activity as its view, so it already
     * exists when initView makes the first request.
     */
    val mPresenter = AskerLockServiceDetailPresenter(this)

    /**
     * Set from the "id" extra in initView and reused for every presenter call and for the pay and
     * evaluate screens.
     */
    var orderId = ""

    /**
     * Copied from the last loaded detail and read by setBottomView and showCancelDialog. Before
     * the first load it is 0, which falls into setBottomView's else branch.
     */
    var status = 0

    /**
     * Like payment and gradesStatus below, these hold empty or default values until getOrderDetail
     * runs, so a click before the detail arrives passes those defaults on.
     */
    var locksmithId = ""
    var orderCode = ""
    var locksmithName = ""

    var payment = 0.0

    var gradesStatus = false


    override fun initView() {

        // The id comes from the extra that toAskerOrderDetail puts under the key "id".
        orderId = intent.getStringExtra("id")

        findViewById<TextView>(R.id.tv_center).setText("开锁服务详情")

        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }

        // The first load. The result arrives asynchronously in getOrderDetail, which also sets the
        // fields the click handlers below read.
        mPresenter.getOrderDetail(orderId)

        findViewById<TextView>(R.id.asker_locker_detail_tv).setOnClickListener {
            LocksmithDetailActivity.toLocksmithDetail(this, locksmithId)
        }

        findViewById<TextView>(R.id.asker_service_detail_service_del_tv).setOnClickListener {
            showDeleteDialog()
        }

        findViewById<TextView>(R.id.asker_service_detail_service_cancel_tv).setOnClickListener {
            showCancelDialog()
        }

        findViewById<TextView>(R.id.asker_service_detail_service_pay_tv).setOnClickListener {
            // Closes this screen and then opens payment. The service type is read back from the
            // text getOrderDetail wrote, and the payment, name and code come from the cached
            // fields. The fixed 1 is passed through unchanged.
            finish()
            PayOrderActivity.toPayOrderActivity(this,
                orderId,
                findViewById<TextView>(R.id.lock_service_detail_type).text.toString(),
                payment,
                1,
                locksmithName,
                orderCode)
        }

        findViewById<TextView>(R.id.asker_service_detail_service_evaluate_tv).setOnClickListener {
            // Opens grading with the cached order data and the service type read back from its
            // TextView.
            AskerGradeActivity.toGrade(this,
                orderId,
                orderCode,
                locksmithName,
                findViewById<TextView>(R.id.lock_service_detail_type).text.toString())
        }

        findViewById<ImageView>(R.id.asker_locker_im_iv).setOnClickListener {
            // Opens voice chat with the locksmith, passing the cached id and name and the type
            // "lock".
            var intent = Intent(this, VoiceChatActivity::class.java)
            intent.putExtra("id", locksmithId)
            intent.putExtra("name", locksmithName)
            intent.putExtra("type", "lock")
            startActivity(intent)
        }
    }

    /**
     * Delivered on the main thread, so it can touch views. Only code 712 acts: it requests the
     * detail again, which refreshes every view and the bottom buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderIsUpdated(orderInfo: EventBusMessage) {
        when (orderInfo.code) {
            712 -> {
                mPresenter.getOrderDetail(orderId)

            }
        }
    }

    /**
     * The boolean argument is status != 10, so an order with status 10 opens the dialog with false
     * and every other status with true. The reason the user enters goes straight to cancelOrder.
     */
    private fun showCancelDialog() {
        CancelReasonDialog(this,
            status != 10,
            object : CancelReasonDialog.ContentListener {
                override fun onContent(contant: String) {
                    mPresenter.cancelOrder(orderId, contant)

                }
            }).show()
    }

    /**
     * Both buttons dismiss the dialog, and only the confirming one asks the presenter to remove
     * the order. On success removeOrderSuccess closes the screen.
     */
    private fun showDeleteDialog() {
        showConfirmDialog("要删除该换锁订单吗？",
            true,
            "立即删除",
            "暂不删除",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                mPresenter.removeOrder(orderId)
            },
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
            })
    }

    /**
     * Called by the presenter with a loaded order. It first stores the fields that clicks and
     * setBottomView need, then writes each section of the screen, and it ends by calling
     * setBottomView, which reads the status just stored.
     */
    override fun getOrderDetail(data: OrderDetailBean) {

        status = data.status
        payment = data.payment
        gradesStatus = data.gradesStatus
        locksmithId = data.locksmithId
        locksmithName = data.locksmithName
        orderCode = data.orderCode

        // The locksmith block shows only when the status is not 10 and a locksmith id is present.
        // Every other case, including status 10 with an id, hides it.
        if (status != 10) {
            if (data.locksmithId.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.asker_service_detail_service_locksmith_ll).visibility =
                    View.GONE
            } else {
                findViewById<LinearLayout>(R.id.asker_service_detail_service_locksmith_ll).visibility =
                    View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.asker_service_detail_service_locksmith_ll).visibility =
                View.GONE
        }

        //头像
        if (data.userIconImg.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.asker_locker_iv).setImageResource(R.mipmap.bg_user_header)
        } else {
            // The avatar goes through Net.ApiConstants.getImageUrl, while the scene images below
            // use api.ApiConstants.getOutmanFileUrl, which is a different class.
            Tools.showUrlImage(this,
                com.elrolix.peoplesafety.Net.ApiConstants.getImageUrl(data.userIconImg),
                findViewById<ImageView>(R.id.asker_locker_iv))
        }

        findViewById<TextView>(R.id.asker_locker_name_tv).text = data.locksmithName
        //电话
        if (data.locksmithPhone.isNullOrEmpty()) {
            findViewById<TextView>(R.id.asker_locker_phone_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.asker_locker_phone_tv).visibility = View.VISIBLE

            // An 11-character trimmed number shows its first three characters, then "****", then
            // characters 7 to 10, so "12345678901" becomes "123****8901". Any other length is
            // shown as it is.
            if (data.locksmithPhone.trim().length == 11) {
                findViewById<TextView>(R.id.asker_locker_phone_tv).text =
                    data.locksmithPhone.trim().substring(0, 3) + "****" + data.locksmithPhone.trim().substring(7, data.locksmithPhone.trim().length)

            } else {
                findViewById<TextView>(R.id.asker_locker_phone_tv).text = data.locksmithPhone
            }

            findViewById<TextView>(R.id.asker_locker_phone_tv).setOnClickListener {
                // Dials the full, unmasked number from the detail, not the masked text that is
                // shown.
                AppUtils.toCall(this, data.locksmithPhone)
            }

        }


        findViewById<LinearLayout>(R.id.asker_locker_grade_ll).visibility = View.VISIBLE
        // The grade is used both as the star rating and in the text "<grade>分 | 服务<count>次".
        findViewById<RatingBar>(R.id.asker_locker_grade_rating).rating =
            data.locksmithGrades.toFloat()
        findViewById<TextView>(R.id.asker_locker_grade_tv).text =
            data.locksmithGrades.toString() + "分 | 服务" + data.locksmithCounter + "次"

        //服务类型
        findViewById<TextView>(R.id.lock_service_detail_type).text =
            data.businessTypeName + " | " + data.lockTypeName

        //价格
        findViewById<TextView>(R.id.lock_service_detail_money).text = data.payment.toString()

        //现场图片
        findViewById<GridLayout>(R.id.lock_service_detail_scene_image).removeAllViews()
        // The grid is emptied just above, so a reload after a 712 event replaces the thumbnails
        // instead of adding to them. Each image path is turned into a URL by getOutmanFileUrl.
        data.lockImgs.forEach {
            findViewById<GridLayout>(R.id.lock_service_detail_scene_image).addView(getImageItemView(
                ApiConstants.getOutmanFileUrl(it)))
        }


        //订单状态
        findViewById<TextView>(R.id.lock_service_detail_order_status).text =
            OutmanConstant.getUserOrderStatus(data.status, data.gradesStatus)

        //服务要求
        findViewById<TextView>(R.id.lock_service_detail_service_remark).text = data.remark

        //服务地点
        findViewById<TextView>(R.id.lock_service_detail_address).text =
            data.address + data.addressRemark

        //订单编号
        findViewById<TextView>(R.id.lock_service_detail_order_number).text = data.orderCode

        //创建时间
        findViewById<TextView>(R.id.lock_service_detail_create_time).text =
            TimeUtils.getTime(data.createTime)

        //接单时间
        findViewById<TextView>(R.id.lock_service_detail_order_time).text =
            TimeUtils.getTime(data.confirmTime)
        //完成时间
        if (data.completeTime == 0L) {
            // A time of 0 hides its row. The completion, payment and grading times below all
            // follow this rule, while the creation and acceptance times are always shown.
            findViewById<LinearLayout>(R.id.lock_service_detail_finish_time_ll).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lock_service_detail_finish_time_ll).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.lock_service_detail_finish_time).text =
                TimeUtils.getTime(data.completeTime)
        }
        //支付时间
        if (data.paymentTime == 0L) {
            findViewById<LinearLayout>(R.id.lock_service_detail_play_time_ll).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lock_service_detail_play_time_ll).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.lock_service_detail_play_time).text =
                TimeUtils.getTime(data.paymentTime)
        }

        //评价时间
        if (data.gradesTime == 0L) {
            findViewById<LinearLayout>(R.id.lock_service_detail_evaluate_time_ll).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lock_service_detail_evaluate_time_ll).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.lock_service_detail_evaluate_time).text =
                TimeUtils.getTime(data.gradesTime)
        }
        //底部
        setBottomView()
    }

    /**
     * Shows the bottom bar first and then sets each button from status. Statuses 10 and 20 allow
     * only cancel, 30 only pay, and 40 or 50 allow delete plus evaluate if the order is not yet
     * graded. Any other status, including the default 0, hides the whole bar.
     */
    private fun setBottomView() {
        findViewById<LinearLayout>(R.id.asker_service_detail_service_bottom_ll).visibility =
            View.VISIBLE

        when (status) {
            10, 20 -> {
                //待确认：取消订单
                //已接受：取消订单
                findViewById<TextView>(R.id.asker_service_detail_service_cancel_tv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.asker_service_detail_service_del_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_invoice_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_pay_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_evaluate_tv).visibility =
                    View.GONE
            }
            30 -> {
                //待支付：支付
                findViewById<TextView>(R.id.asker_service_detail_service_cancel_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_del_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_invoice_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_pay_tv).visibility =
                    View.VISIBLE

                findViewById<TextView>(R.id.asker_service_detail_service_evaluate_tv).visibility =
                    View.GONE
            }

            // Here the invoice button's visibility is not set, so it keeps whatever state it
            // already had. Evaluate is hidden once gradesStatus is true, for example after a
            // reload that follows grading.
            40, 50 -> {
                //已支付，已完成：删除订单，评价
                if (gradesStatus) {
                    findViewById<TextView>(R.id.asker_service_detail_service_evaluate_tv).visibility =
                        View.GONE
                } else {
                    findViewById<TextView>(R.id.asker_service_detail_service_evaluate_tv).visibility =
                        View.VISIBLE
                }

                findViewById<TextView>(R.id.asker_service_detail_service_cancel_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.asker_service_detail_service_del_tv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.asker_service_detail_service_pay_tv).visibility =
                    View.GONE

            }

            else -> {
                //其他状态：隐藏底部
                findViewById<LinearLayout>(R.id.asker_service_detail_service_bottom_ll).visibility =
                    View.GONE
            }


        }
    }


    /**
     * Only the bottom bar is hidden. The status text and other views keep the old values until
     * something triggers getOrderDetail again.
     */
    override fun cancelOrderSuccess() {
        showMessage("取消订单成功")
        findViewById<LinearLayout>(R.id.asker_service_detail_service_bottom_ll).visibility =
            View.GONE
    }

    /**
     * Closes the screen right after the message, because the deleted order has nothing left to
     * show.
     */
    override fun removeOrderSuccess() {
        showMessage("删除订单成功")
        finish()
    }


    /**
     * Inflates one grid cell without a parent, so the caller attaches it to the GridLayout.
     * Tapping the image opens it full screen with the same URL used for the thumbnail.
     */
    fun getImageItemView(path: String): View {
        val imageItemView =
            LayoutInflater.from(this).inflate(R.layout.item_gird_image, null, false)
        val imageView = imageItemView.findViewById<ImageView>(R.id.item_gird_image)
        Tools.showUrlImage(this, path, imageView)
        imageView.setOnClickListener {
            showFullImage(imageView, path)
        }

        return imageItemView
    }

    /**
     * Records the thumbnail's on-screen position and size along with its URL, so the full-screen
     * viewer receives where the image started.
     */
    private fun showFullImage(view: View, imageUrl: String) {
        var lastLocation = IntArray(2)
        view.getLocationOnScreen(lastLocation)
        var info = FullImageInfo()
        info.locationX = lastLocation[0]
        info.locationY = lastLocation[1]
        info.setWidth(view.width)
        info.setHeight(view.height)
        info.imageUrl = imageUrl

        // The image info is posted as a sticky event on the default EventBus rather than put in the
        // Intent, so it is still delivered once the activity registers.
        EventBus.getDefault().postSticky(info)
        // Started after the sticky post, so the info is already waiting when the viewer
        // subscribes.
        startActivity(Intent(this, FullImageActivity::class.java))
    }


    companion object {
        /**
         * Use this to open the screen for an order. The id travels under the key "id" that
         * initView reads.
         */
        fun toAskerOrderDetail(context: Context, orderId: String) {
            var intent = Intent(context, AskerLockServiceDetailActivity::class.java)
            intent.putExtra("id", orderId)
            context.startActivity(intent)
        }
    }
}
