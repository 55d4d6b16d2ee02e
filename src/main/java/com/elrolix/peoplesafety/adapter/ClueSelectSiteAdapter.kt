/*
 * Lists site labels for a clue, each row showing the SELECT_SITE_FOR_CLUE entry keyed by the Int
 * at that position in info. Rows up to selectPosition are drawn in blue and later rows in gray,
 * marking how far along the list the selection reaches.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ClueConstant
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter

class ClueSelectSiteAdapter(
    context: Context,
    lauout: Int,
    val info: List<Int>,
    private val selectPosition: Int
) : BaseRecyAdapter(context, lauout) {
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        var t = holder.getView(R.id.text) as TextView
        // With selectPosition 2 and five items, rows 0 to 2 are blue and rows 3 and 4 are gray; a
        // negative selectPosition makes every row gray.
        if (position > selectPosition) {
            holder.setText(R.id.text, ClueConstant.SELECT_SITE_FOR_CLUE[info[position]])
            t.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text))
            t.setBackgroundResource(R.drawable.back_gray_btn_stroke)
        } else {
            holder.setText(R.id.text, ClueConstant.SELECT_SITE_FOR_CLUE[info[position]])
            t.setTextColor(ContextCompat.getColor(mContext, R.color.text_blue))
            t.setBackgroundResource(R.drawable.back_blue_btn_stroke)
        }
    }

    override fun getItemCount(): Int {
        return info.size
    }
}
