/*
 * Binds each IntegralRegulation to one row, showing the module name, score text, description and
 * an icon loaded from iconUrl. The icon view is hidden when there is no URL. getList returns the
 * same list the adapter was built with, so callers can look up the item behind a row position.
 */
package com.elrolix.peoplesafety.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.IntegralRegulation

/**
 * 积分指南列表
 */
class IntegralMineAdapter @SuppressLint("WrongConstant")
constructor(context: Context, layout: Int, private val list: List<IntegralRegulation>) : BaseRecyAdapter(context, layout) {
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(holder: MYViewholder, pos: Int) {
        val data = list[pos]

        holder.setText(R.id.name_Tv, data.moduleName)
        // The score sits between a leading plus sign and a trailing 分; for example, a score of 10
        // renders as "+10分".
        holder.setText(R.id.tv_add_num, "+" + data.score + "分")
        holder.setText(R.id.tv_letter, data.moduleDesc)
        holder.GlideImage(R.id.tv_icon, data.iconUrl)

        val icon = holder.getView(R.id.tv_icon) as ImageView
        // A null or empty iconUrl sets GONE, so the icon takes no space in the row. Any other
        // value shows it. The image call above runs either way.
        icon.visibility = if (data.iconUrl != null && data.iconUrl != "") View.VISIBLE else View.GONE
    }

    fun getList(): List<IntegralRegulation> {
        return list
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

}
