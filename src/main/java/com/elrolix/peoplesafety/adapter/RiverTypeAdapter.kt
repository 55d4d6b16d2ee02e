/*
 * Shows a list of type names and styles each row by its bean's isShowBlue flag. Selected rows get
 * white text on the asp_text_back_all background, and the others get black text with no
 * background.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo

class RiverTypeAdapter(
    context: Context,
    layout: Int,
    val listInfo: MutableList<ClueReportTypeInfo.ClueGroupBean>
) : BaseRecyAdapter(context, layout) {
    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        holder.setText(R.id.text, listInfo.get(position).typeName)
        setTextColors(holder, listInfo.get(position).isShowBlue())
    }

    override fun getItemCount(): Int {
        return listInfo.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    fun getAllView() {}

    private fun setTextColors(viewholder: MYViewholder, isSelect: Boolean) {
        val textView = viewholder.getView(R.id.text) as TextView
        if (isSelect) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            textView.setBackgroundResource(R.drawable.asp_text_back_all)
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text))
            // Resource 0 removes the background that an earlier selected bind of the same view may
            // have left.
            textView.setBackgroundResource(0)
        }
    }
}
