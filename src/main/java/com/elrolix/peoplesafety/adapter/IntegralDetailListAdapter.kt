/*
 * Binds each IntegralPersonInfo in the given list to one row of the base recycler adapter, showing
 * its score source, formatted change time and change score. The row count is the list size, so the
 * list passed to the constructor fixes what is shown.
 */
package com.elrolix.peoplesafety.adapter

import android.annotation.SuppressLint
import android.content.Context

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.IntegralPersonInfo

/**
 * 积分明细列表
 */
class IntegralDetailListAdapter @SuppressLint("WrongConstant")
constructor(context: Context, layout: Int, private val integralList: List<IntegralPersonInfo>) : BaseRecyAdapter(context, layout) {
    @SuppressLint("WrongConstant", "SetTextI18n")
    override fun onBindViewHolder(holder: MYViewholder, pos: Int) {
        holder.setText(R.id.name_Tv, integralList[pos].scoreSource)
        holder.setText(R.id.time_Tv, TimeUtils.getAllTime(integralList[pos].changeTime))
        // The plus sign is always prefixed to the raw value; for example, a changeScore of 5 shows
        // as "+5".
        holder.setText(R.id.tv_Integral_num, "+" + integralList[pos].changeScore)
    }

    override fun getItemCount(): Int {
        return integralList.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

}
