/*
 * Shows AllModelBean names as toolbar tabs and highlights every entry whose selecting flag is set.
 * The selection state lives only in the beans, so callers change the flags and rebind.
 * getSelectPosition reads the same flags to report which tab is selected.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.AllModelBean

/**
 * ToolBars的适配器
 */
class AllModelToolBarsAdapter(context: Context, layout: Int, data: MutableList<AllModelBean>) : BaseRecyAdapter(context, layout) {
    val data: MutableList<AllModelBean>

    init {
        this.data = data
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val areaBean = data[position]
        holder.setText(R.id.text, areaBean.name)

        // More than one bean may be flagged, and each flagged one is drawn as selected.
        if (areaBean.selecting) {
            setTextColors(holder, true)
        } else {
            setTextColors(holder, false)
        }
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    /**
     * 设置被选中时的颜色
     */
    private fun setTextColors(holder: MYViewholder, isClick: Boolean) {
        val gridView = holder.getView(R.id.text) as TextView
        if (isClick) {
            gridView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            gridView.setBackgroundResource(R.drawable.asp_text_back_all)
        } else {
            gridView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text))
            // Resource id 0 clears the selected background, so a row that was highlighted before
            // loses it.
            gridView.setBackgroundResource(0)
        }
    }

    /**
     * 获取选中的Position
     */
    fun getSelectPosition(): Int {
        // Returns the first flagged index, or -1 if none is flagged; for example, flags [false,
        // true, true] give 1.
        for (i in 0 until data.size) {
            if (data[i].selecting) {
                return i
            }
        }
        return -1
    }

}
