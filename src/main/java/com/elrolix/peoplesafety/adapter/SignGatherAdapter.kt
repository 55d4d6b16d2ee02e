/*
 * Lists the members of a gathering for sign-in, with name, phone and a select icon built from the
 * member's status and local select flag.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.ImageView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.GatherMapIndex

/**
 * 描述：签到集合好友
 */
class SignGatherAdapter(context: Context, layout: Int, val signList : MutableList<GatherMapIndex.Member>) : BaseRecyAdapter(context, layout){
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun getItemCount(): Int {
        return signList.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val item = signList[position]
        holder.setText(R.id.tv_user_name, item.memberName)
        holder.setText(R.id.tv_user_phone, item.memberPhone)

        val iv_select = holder.getView(R.id.iv_select) as ImageView
        // A status of 0 shows the empty icon and any other status shows the filled one; the select
        // flag below can only turn the icon on, so a selected member with status 0 still shows as
        // filled.
        iv_select.setImageResource(if(item.status == 0)R.mipmap.select_none else R.mipmap.select_in)
        if (item.select){
            iv_select.setImageResource(R.mipmap.select_in)
        }
    }
}
