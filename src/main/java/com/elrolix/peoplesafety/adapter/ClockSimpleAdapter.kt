/*
 * Shows each Repeat entry in the list as one text row, styled by its isSelect flag. The adapter
 * holds the caller's MutableList itself, so toggling isSelect on an entry and rebinding that
 * position changes how it looks.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.Repeat

/**
 * 设置重复日期
 */

class ClockSimpleAdapter(context: Context, layout:Int, val list: MutableList<Repeat>):BaseRecyAdapter(context, layout) {
    override fun setRecyclable(): Boolean {
        return false
    }

    public override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val t: TextView = holder.getView(R.id.text) as TextView
        t.text=list[position].name
        // Both branches set the background and the text color together, so flipping isSelect and
        // rebinding swaps the whole style: a selected entry gets blue text and an unselected one
        // gray.
        if (list[position].isSelect){
            t.setBackgroundResource(R.drawable.back_clock_week_select)
            t.setTextColor(ContextCompat.getColor(mContext,R.color.text_blue))
        }
        else{
            t.setBackgroundResource(R.drawable.back_clock_week_unselect)
            t.setTextColor(ContextCompat.getColor(mContext,R.color.gray_text))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
