/*
 * Shows thumbnails of locally stored videos for a clue. The init block reduces the two input lists
 * to Info entries that hold only file ids. onBindViewHolder maps each id to an .mp4 file in the
 * SdCard video folder and previews it with Glide when that file exists.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.FileUtils
import com.elrolix.peoplesafety.Utils.SdCard
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.model.clue.InformerAddNewModel
import com.elrolix.peoplesafety.model.clue.InformerDetailModel

import java.io.File

class VideoAdapter(context: Context, layout: Int, val publishList: MutableList<InformerDetailModel.PublishInfoBean.PublishFilesBean>, val clueList: MutableList<InformerAddNewModel.ClueFileType>) : BaseRecyAdapter(context, layout) {

    /**
     * This is filled once in init, so later changes to publishList or clueList do not reach it.
     */
    var fileList : MutableList<Info> = ArrayList()

    // Collect the video files (type 14) from the published files, or else from the clue files
    init {
        // A non-empty publishList wins even if none of its entries has type 14. In that case
        // clueList is ignored and no items are shown.
        if (publishList.isNotEmpty()){
            for (bean in publishList) {
                if (bean.type == 14) {
                    fileList.add(Info(bean.fileId))
                }
            }
        }else if (clueList.isNotEmpty()){
            for (clue in clueList) {
                if (clue.type == 14){
                    fileList.add(Info(clue.fileId))
                }
            }
        }
    }


    override fun onBindViewHolder(holder: BaseRecyAdapter.MYViewholder, position: Int) {
        val imageView = holder.convertView.findViewById<ImageView>(R.id.item_video_bg)
        val playView = holder.convertView.findViewById<ImageView>(R.id.item_video_play)
        val videoPath: String?
        val fileId = fileList[position].fileid
        // For a file id of "a1", the path is the SdCard.getVideo() result followed by "/a1.mp4".
        videoPath = SdCard.getVideo() + "/" + fileId + ".mp4"

        // When the file is present, Glide loads it into the background image and the play icon is
        // set. Otherwise the play view is only made visible, and the layout's own images stay in
        // place.
        if (FileUtils.isFileExists(videoPath)) {
            Glide.with(mContext).load(Uri.fromFile(File(videoPath))).into(imageView)
            playView.setImageResource(R.mipmap.information_btn_plays)
            playView.visibility = View.VISIBLE
        }else{
            playView.visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    /**
     * Holds only the file id used to build the local video path.
     */
    class Info(var fileid:String) {


    }
}
