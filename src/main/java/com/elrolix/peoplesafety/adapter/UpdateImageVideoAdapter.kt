/*
 * Shows a grid of report files backed by the PublicWillReportFile list, with a trailing add tile
 * while there are fewer files than selectMax. Item count and view type both depend on the list
 * size. The adapter must therefore be notified after the list changes. convert gives the add tile
 * the upload icon and no delete button. Every other tile gets a delete button, a centre-cropped
 * Glide preview of filePath and, for type 15, a video marker.
 */
package com.elrolix.peoplesafety.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile

class UpdateImageVideoAdapter : BaseQuickAdapter<PublicWillReportFile, BaseViewHolder> {
    val list: List<PublicWillReportFile>

    /**
     * This is the upper bound on files. The add tile disappears once the list reaches it.
     */
    private var selectMax = 9

    fun setSelectMax(max: Int) {
        selectMax = max
    }

    override fun getItemViewType(position: Int): Int {
        // Position list.size is the add tile. For example, with 3 files and selectMax 9 the count
        // is 4, and position 3 gets TYPE_IMAGE.
        return if (position == list.size) {
            TYPE_IMAGE
        } else if (position == list.size + 1) {
            TYPE_VIDEO
        } else {
            0
        }
    }

    // One extra slot for the "add" item until the maximum is reached
    override fun getItemCount(): Int {
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    constructor(lay: Int, list: List<PublicWillReportFile>) : super(lay, list) {
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, file: PublicWillReportFile?) {
        if (getItemViewType(helper.adapterPosition) == TYPE_IMAGE) {
            helper.setImageResource(R.id.item_gird_image, R.mipmap.clue_upload_img_and_video)
            helper.addOnClickListener(R.id.item_gird_image)
            helper.setGone(R.id.item_gird_delete, false)
        } else {
            helper.setGone(R.id.item_gird_delete, true)
            helper.addOnClickListener(R.id.item_gird_image)
            helper.addOnClickListener(R.id.item_gird_delete)
        }
        // The add tile has no file to preview, so it stops once its icon and listeners are set.
        if (list.isEmpty() || helper.adapterPosition == list.size) {
            return
        }

        if (file != null) {
            val picturePath = file.filePath
            Glide.with(mContext).load(picturePath)
                    .apply(RequestOptions().centerCrop())
                    .into(helper.getView<ImageView>(R.id.item_gird_image))

            // Type 15 shows the video marker over the preview. Other types hide it.
            if (file.type == 15) {
                helper.setGone(R.id.item_gird_video, false)
            } else {
                helper.setGone(R.id.item_gird_video, true)
            }
        }

    }

    companion object {
        val TYPE_IMAGE = 1
        val TYPE_VIDEO = 2
    }


}
