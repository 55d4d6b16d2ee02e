/*
 * BaseQuickAdapter inflates the given layout for each row and calls convert with its EssayInfo, so
 * the layout must contain both text view ids.
 */
package com.elrolix.peoplesafety.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.EssayInfo

/**
 * The home tab's news: each article's title and date.
 */
class HomeArticleAdapter(@LayoutRes layoutResId: Int, data: MutableList<EssayInfo>) :
    BaseQuickAdapter<EssayInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EssayInfo) {
        helper.setText(R.id.item_home_article_title_tv, item.title)
        // createTime is shown exactly as the server sends it, with no formatting.
        helper.setText(R.id.item_home_article_time_tv, item.createTime)
    }
}
