/*
 * Shows one image per ClueFiles entry, building each entry's fileId into a download address from
 * ApiConstants. The isCh flag is fixed at construction and picks the Ch or the plain address
 * family for every row. Each row shows its address as a thumbnail and opens the same address in
 * FullImageActivity when tapped.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ClueFiles

class ClueImgAdapter(
    context: Context,
    layout: Int,
    val infoList: MutableList<ClueFiles>,
    val isCh: Boolean
) : BaseRecyAdapter(context, layout) {
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val fileId = infoList[position].fileId
        val img = holder.getView(R.id.img) as ImageView
        // url starts as the plain address and is replaced by the Ch one when isCh is set. This
        // matches what getClueFileUrl returns for the thumbnail.
        var url = ApiConstants.getClueFileDownloadUrl(fileId)
        if (isCh) {
            url = ApiConstants.getClueChFileDownloadUrl(fileId)
        }
        Tools.showUrlImage(mContext, getClueFileDownloadUrl(fileId), img)
        // The listener captures url, so the full-screen view opens the address chosen above for
        // this row's fileId.
        img.setOnClickListener { v: View? ->
            FullImageActivity.showFullImage(
                mContext,
                img,
                url
            )
        }
    }

    /**
     * Returns the Ch address when isCh is true and the plain one otherwise; onBindViewHolder calls
     * it to load the thumbnail.
     */
    fun getClueFileDownloadUrl(fileId: String): String {
        var url = if (isCh) {
            ApiConstants.getClueChFileDownloadUrl(fileId)
        } else {
            ApiConstants.getClueFileDownloadUrl(fileId)
        }
        return url
    }

    override fun getItemCount(): Int {
        return infoList.size
    }
}
