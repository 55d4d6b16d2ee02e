/*
 * Binds each safety group to a row with its name, its member count in parentheses and when it will
 * be dissolved. Rows follow the list passed in, so callers change that list and then refresh.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.SafeGroupInfo

class GroupListAdapter(context: Context, layout: Int,val groupList:MutableList<SafeGroupInfo> ) : BaseRecyAdapter(context,layout)
{

    
    override fun setRecyclable(): Boolean {
        
       return false
    }

    override fun getItemCount(): Int {
        
        return groupList.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        var info=groupList.get(position)
        holder?.setText(R.id.tv_name,info.name)
        holder?.setText(R.id.tv_people_num,"("+info.memberCount+")")

        holder?.setText(R.id.tv_cancel_time,"将于"+ TimeUtils.getTime(info.expiryDate) +"解散")

    }
}
