/*
 * Wraps a list of ClueFiles for the base recycler adapter. The row count follows the list size,
 * and listInfo hands the same list back to callers so they can reach the item behind a row.
 */
package com.elrolix.peoplesafety.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.ClueFiles

/**
 * 视频列表
 */
class ReportVideoAdapter @SuppressLint("WrongConstant")
constructor(context: Context, layout: Int, private val clueFileList: List<ClueFiles>) : BaseRecyAdapter(context, layout) {
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(holder: MYViewholder, pos: Int) {
        val rl = holder.getView(R.id.item_video_rl) as RelativeLayout
        val img = holder.getView(R.id.item_video_img) as ImageView
        val imgDel = holder.getView(R.id.item_video_del_img) as ImageView
        val imgPlay = holder.getView(R.id.item_video_play_img) as ImageView
    }

    /**
     * The getter reads clueFileList on every access, so it returns exactly the list passed to the
     * constructor.
     */
    val listInfo: List<ClueFiles>
        get() = clueFileList

    override fun getItemCount(): Int {
        return clueFileList.size
    }

    /**
     * Returns false to the base adapter's setRecyclable hook, as the other adapters here do.
     */
    override fun setRecyclable(): Boolean {
        return false
    }

}
