/*
 * Binds chat conversation summaries, showing the name, formatted time, last content, an unread
 * badge and a fixed gray avatar. Each row has a delete area and a content area. A click on the
 * delete area passes the row's position to DeleteView, which does the removal. A click on the
 * content area clears the unread flag and opens ChatSafeActivity for the row's rofId.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.ChatMsgInfo

//聊天消息列表适配器
class ChatMsgAdapter(context: Context, layout: Int, val list: MutableList<ChatMsgInfo>, var deleteView: DeleteView) : BaseRecyAdapter(context, layout) {

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        holder.setText(R.id.tv_msg_memo, list[position].name)
        holder.setText(R.id.tv_time, TimeUtils.getAllTime(list[position].time))
        holder.setText(R.id.tv_msg_info, list[position].content)
        holder.setVisible(R.id.tv_new_num, list[position].isShowRed)
        holder.setImageResource(R.id.iv_head, R.mipmap.head_gray_write)
        val llRight = holder.getView(R.id.right) as LinearLayout//删除控件
        val rlContent = holder.getView(R.id.content) as RelativeLayout//聊天内容
        llRight.setOnClickListener {
            // The position is the one captured when the row was bound.
            deleteView.deleteMsg(position)
        }
        rlContent.setOnClickListener {
            // Only the data flag changes and no notify call follows, so the badge view keeps its
            // state until the row is bound again.
            list[position].isShowRed = false
            ChatSafeActivity.start(mContext, list[position].rofId)//跳转到聊天页面
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    /**
     * Implemented by the owner of the adapter, which must remove the message at the given
     * position.
     */
    interface DeleteView {
        fun deleteMsg(position: Int)
    }
}
