/*
 * Binds one drug article row: an optional picture loaded from a file URL, the title, the group
 * name and a formatted creation time. It also hides the divider under the final row.
 */
package com.elrolix.peoplesafety.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.DrugArticleBean

class ArticleDrugAdapter(lay: Int, data: MutableList<DrugArticleBean>) :
    BaseQuickAdapter<DrugArticleBean, BaseViewHolder>(lay, data) {
    override fun convert(helper: BaseViewHolder, item: DrugArticleBean) {
        val logo = helper.getView<ImageView>(R.id.img_article_pic)
        // Both branches set visibility because rows are recycled. A null or empty picture key
        // hides the image view instead of loading it.
        if (item.approvalPic.isNullOrEmpty()) {
            helper.setGone(R.id.img_article_pic, false)
        } else {
            helper.setGone(R.id.img_article_pic, true)
            Tools.showUrlImage(mContext, ApiConstants.getFileUrl(item.approvalPic), logo, R.mipmap.home_pic_loading)
        }
        helper.setText(R.id.tv_article_title, item.title)
        helper.setText(R.id.tv_department_approval, item.groupName)
        helper.setText(R.id.tv_creation_time, TimeUtils.getTime(item.createTime))
        // With three items, only position 2 hides view_lines.
        if (helper.adapterPosition == data.size - 1) {
            helper.setGone(R.id.view_lines, false)
        } else {
            helper.setGone(R.id.view_lines, true)
        }
    }
}
