/*
 * Lists gather-team members, each row showing memberName and a head icon picked from the member's
 * color flag.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.GatherMapIndex

class GatherTeamerAdapter(context: Context, layout: Int, val list: MutableList<GatherMapIndex.Member>) :
    BaseRecyAdapter(context, layout) {
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        holder.setText(R.id.text,list[position].memberName)
        // color is a Boolean here: true gives the red head icon and false the gray one.
        holder.setBackgroundRes(R.id.iv_icon,if(list[position].color) R.mipmap.head_red else R.mipmap.head_gray_write)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
