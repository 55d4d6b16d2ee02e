/*
 * Binds each unlock order to a list row showing type names, status text, time, customer name,
 * address and a price line. Only for status 10, it also shows the straight-line distance from the
 * order to the app's current location.
 */
package com.elrolix.peoplesafety.adapter

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.AMapUtil
import com.elrolix.peoplesafety.Utils.OutmanConstant
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.outman.OrderListBean

class UnlockHistoryAdapter(layout: Int, data: MutableList<OrderListBean>) : BaseQuickAdapter<OrderListBean, BaseViewHolder>(layout, data) {

    /**
     * 给view设置参数
     * @param helper helper.setText设置文本，.setVisible设置显示隐藏
     * @param item item.返回数据对象属性
     */
    override fun convert(helper: BaseViewHolder, item: OrderListBean) {
        helper.setText(R.id.item_unlock_history_business_type,item.businessTypeName)
        helper.setText(R.id.item_unlock_history_lock_type,item.lockTypeName)
        helper.setText(R.id.item_unlock_history_status, OutmanConstant.getOrderStatus(item.status))
        helper.setText(R.id.item_unlock_history_time_tv,TimeUtils.getAllTime(item.createTime))
        helper.setText(R.id.item_unlock_history_name_tv,item.userName)
        // Address and remark are joined with no separator.
        helper.setText(R.id.item_unlock_history_address_tv, item.address + item.addressRemark)

        // A zero payment falls back to standardContent. For example, payment 0.0 with
        // standardContent "80" shows "80元", and with none shows "无"; payment 50.0 shows "50.0元".
        var price = if (item.payment == 0.0) {
            if (item.standardContent.isNullOrEmpty())
                "无"
            else
                item.standardContent +"元"
        } else {
            item.payment.toString()+"元"
        }
        helper.setText(R.id.item_unlock_history_price_tv,price)
        // Hidden explicitly for other statuses because rows are reused and may still show a
        // distance from an earlier order.
        if (item.status != 10) {
            helper.setVisible(R.id.item_unlock_history_distance_tv,false)
        } else {
            // calculateLineDistance returns meters as a float, which getFriendlyLength turns into
            // display text.
            var distance = AMapUtils.calculateLineDistance(LatLng(item.lat.toDouble(), item.lng.toDouble()),
                        LatLng(PeopleSafetyApplication.getLocation().lat.toDouble(), PeopleSafetyApplication.getLocation().lng.toDouble()))
            helper.setText(R.id.item_unlock_history_distance_tv, AMapUtil.getFriendlyLength(distance))
            helper.setVisible(R.id.item_unlock_history_distance_tv, true)
        }

    }

}
