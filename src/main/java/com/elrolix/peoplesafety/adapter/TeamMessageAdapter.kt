/*
 * Lists gathering notices, one row per GatherNotice, each with a fixed title, its formatted
 * creation time and a status label. A status of 1 gives a dark title and an empty right label. Any
 * other status grays the title and fills the right label with fixed text.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.GatherNotice

class TeamMessageAdapter(context: Context, layout: Int,
                         val msgList: MutableList<GatherNotice>) : BaseRecyAdapter(context, layout) {
    override fun onBindViewHolder(holder: BaseRecyAdapter.MYViewholder, position: Int) {
        // Only status 1 is checked, so every other value, including 0, is styled the same way.
        if (msgList[position].status == 1){
            holder.setTextColor(R.id.message_title, ContextCompat.getColor(mContext,R.color.black_333333))
        }else{
            holder.setTextColor(R.id.message_title, ContextCompat.getColor(mContext,R.color.gray_text))
        }
        holder.setText(R.id.message_title,"集合通知")
        // TimeUtils.getTime formats createTime for display, after a fixed prefix.
        holder.setText(R.id.time, "发布时间: ${TimeUtils.getTime(msgList[position].createTime)}")
        val overdue = holder.getView<TextView>(R.id.right)
        // Both branches set the text, so each bind replaces what the label showed before.
        overdue.text = if (msgList[position].status==1) "" else "已过期"
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }
}
