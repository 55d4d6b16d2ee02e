/*
 * Lists friends for the safe-travel screen, showing each friend's remark as the name and showing a
 * tag only for friends who are travelling.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.FriendInfo

/**
 * 描述：安全出行好友
 */
class SafeGoingAdapter(context: Context, layout: Int, val infolist : MutableList<FriendInfo>) : BaseRecyAdapter(context, layout){
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun getItemCount(): Int {
        return infolist.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val itemFriend = infolist[position]
        val tv_head_tag = holder.getView(R.id.tv_head_tag) as TextView
        // The visibility is set in both cases, so a row never keeps a tag left over from another
        // friend.
        tv_head_tag.visibility = if (itemFriend.isTravel) View.VISIBLE else View.GONE

        holder.setText(R.id.tv_user_name, itemFriend.friendRemark)
    }
}
