/*
 * Binds a notice row with its title, creating group and formatted time, then styles it from the
 * stored drug role and the notice's type and status. The count badge shows only when the role is
 * 1, the type is not 2 and the status is false; every other case hides it.
 */
package com.elrolix.peoplesafety.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.DrugNoticeBean

class DrugNoticeAdapter(lay: Int, data: List<DrugNoticeBean>) :
    BaseQuickAdapter<DrugNoticeBean, BaseViewHolder>(lay, data) {
    override fun convert(helper: BaseViewHolder, item: DrugNoticeBean) {
        helper.setText(R.id.item_drug_notice_title_tv, item.title)
        helper.setText(R.id.item_drug_notice_group_tv, item.createGroupName)
        helper.setText(R.id.item_drug_notice_time_tv, TimeUtils.getTime(item.createTime))
        val spHelper = SpHelper.getInstance()
        // Every branch sets both the badge visibility and the title color, so a recycled row never
        // keeps the styling of the item it showed before.
        if (spHelper.getDrugRole() == 1) {
            if (item.type == 2) {
                helper.setGone(R.id.item_drug_notice_number_tv, false)
                helper.setTextColor(
                    R.id.item_drug_notice_title_tv,
                    ContextCompat.getColor(mContext, R.color.black_333333)
                )
            } else {
                // For role 1 and a type other than 2, status true hides the badge and greys the
                // title, while false shows the badge with the dark title.
                if (item.status) {
                    helper.setGone(R.id.item_drug_notice_number_tv, false)
                    helper.setTextColor(
                        R.id.item_drug_notice_title_tv,
                        ContextCompat.getColor(mContext, R.color.gray_text)
                    )
                } else {
                    helper.setGone(R.id.item_drug_notice_number_tv, true)
                    helper.setTextColor(
                        R.id.item_drug_notice_title_tv,
                        ContextCompat.getColor(mContext, R.color.black_333333)
                    )
                }
            }

        } else {
            helper.setGone(R.id.item_drug_notice_number_tv, false)
            helper.setTextColor(R.id.item_drug_notice_title_tv, ContextCompat.getColor(mContext, R.color.black_333333))
        }

    }
}
