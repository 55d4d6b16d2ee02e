/*
 * Lists a team's members, one row per GroupPeopleInfo with its remark and phone. A tap on a row's
 * right-hand area only passes that row's position to the OnTeamerAdapterView listener, which must
 * change the list and refresh the adapter itself.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.LinearLayout

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo

class TeamManagerAdapter(context: Context, layout: Int,
                         val list: MutableList<GroupPeopleInfo>) : BaseRecyAdapter(context, layout) {

    /**
     * While this is null, taps on the delete area do nothing.
     */
    var onTeamerView: OnTeamerAdapterView? = null

    override fun onBindViewHolder(holder: BaseRecyAdapter.MYViewholder, position: Int) {
        holder.setText(R.id.name,list[position].memberRemark)
        holder.setText(R.id.phone,list[position].memberPhone)
        holder.getView<LinearLayout>(R.id.right).setOnClickListener {
            // The position is captured at bind time, so it is only correct if rows are rebound
            // after the list changes.
            onTeamerView?.deleteTeamer(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    interface OnTeamerAdapterView{
        fun deleteTeamer(position: Int)
    }
}
