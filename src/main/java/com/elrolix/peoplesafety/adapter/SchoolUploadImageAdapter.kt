/*
 * Shows uploaded share items, each with its creation time and either an image or a video
 * thumbnail. Tapping an image starts SafeImageActivity with all image ids in the list joined by
 * commas, plus the tapped image's index. Tapping a video shows a loading dialog and starts a
 * download, and the result comes back through this class's DownLoadSafeView callbacks. mList feeds
 * binding, counting and both id-string builders, and mPosition carries the index from the builders
 * to the preview intent.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.elrolix.peoplesafety.Activity.common.SafeImageActivity
import com.elrolix.peoplesafety.Interface.DownLoadSafeView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.PeopleSafeUtil.ChatHelper
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ShareInfo
import com.elrolix.peoplesafety.dialog.LoadingDialog

class SchoolUploadImageAdapter (context: Context?) : BaseRecyAdapter(context, R.layout.item_school_upload_img), DownLoadSafeView {

    val TAG = this.javaClass.simpleName
    /**
     * Replaced wholesale by updataList, and read by getItemCount, onBindViewHolder and both
     * id-string builders.
     */
    var mList: MutableList<ShareInfo> = ArrayList()
    /**
     * Set in playVideo and dismissed by whichever download callback fires.
     */
    var mLoadingDialog: LoadingDialog?= null
    /**
     * Index of the tapped id among items of its kind. It is -1 before any builder runs and when
     * the id is not found.
     */
    var mPosition = -1



    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        var shareInfo = mList[position]
        holder.setText(R.id.item_school_upload_time_tv,Tools.timeToDate(shareInfo.createTime))
        // Images take precedence, so an item with both imgIds and miniVideo is bound as an image.
        // An item with neither gets only its time set.
        if (!TextUtils.isEmpty(shareInfo.imgIds)) {
            Tools.showUrlImage(mContext, ApiConstants.getFileBaseUrl() + shareInfo.imgIds, holder.convertView.findViewById(R.id.item_school_upload_img_iv))
            holder.convertView.setOnClickListener {
                previewPhoto(shareInfo.imgIds)
            }
        } else if (!TextUtils.isEmpty(shareInfo.miniVideo)) {
            // The video id is passed to the same image-loading call, serving as the thumbnail
            // source.
            Tools.showUrlImage(mContext, ApiConstants.getFileBaseUrl() + shareInfo.miniVideo, holder.convertView.findViewById(R.id.item_school_upload_img_iv))
            holder.setVisible(R.id.item_school_upload_play_iv,true)
            holder.convertView.setOnClickListener {
                playVideo(shareInfo.miniVideo)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun updataList(list: List<ShareInfo>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 预览大图
     */
    fun previewPhoto(imgId: String) {
        Log.i(TAG, "---previewPhoto===" + getImgIdsString(imgId))
        val intent = Intent(mContext, SafeImageActivity::class.java)
        // getImgIdsString has run before the POSITION extra is read, so mPosition holds the tapped
        // index. For example, items with imgIds a, empty and b, with b tapped, give IDS "a,b" and
        // POSITION 1.
        intent.putExtra("IDS", getImgIdsString(imgId))
        intent.putExtra("POSITION", mPosition)
        mContext.startActivity(intent)
    }

    /**
     * 播放视频
     */
    fun playVideo(videoId: String) {
        // The video id string is only logged, but building it also updates mPosition.
        Log.i(TAG, "---playVideo===" + getVideoIdsString(videoId))
        mLoadingDialog = AppUtils.showCricleDialog(mContext)
        val url = ApiConstants.getFileBaseUrl()+videoId
        ChatHelper.downloadMp4(url, videoId, this)
    }

    fun getImgIdsString(imgId : String): String {
        var imgList = StringBuilder()
        var idList = ArrayList<String>()
        for (shareInfo in mList) {
            if (!TextUtils.isEmpty(shareInfo.imgIds)) {
                if (imgList.isNotEmpty())
                    imgList.append(",")
                imgList.append(shareInfo.imgIds)
                idList.add(shareInfo.imgIds)
            }
        }
        // indexOf returns the first match, so a duplicated id always maps to its first occurrence.
        mPosition = idList.indexOf(imgId)
        return imgList.toString()
    }

    fun getVideoIdsString(videoId : String): String {
        var videoList = StringBuilder()
        var idList = ArrayList<String>()
        for (shareInfo in mList) {
            if (!TextUtils.isEmpty(shareInfo.miniVideo)) {
                if (videoList.isNotEmpty())
                    videoList.append(",")
                videoList.append(shareInfo.miniVideo)
                idList.add(shareInfo.miniVideo)
            }
        }
        mPosition = idList.indexOf(videoId)
        return videoList.toString()
    }

    /**
     * Closes the dialog opened in playVideo, then opens the downloaded video at url.
     */
    override fun downLoadSuccess(url: String?) {
        mLoadingDialog?.dismiss()
        PublicUtils.openVideo(mContext,url)
    }

    override fun downLoadFails(err: String?) {
        mLoadingDialog?.dismiss()
        Toast.makeText(mContext, err,Toast.LENGTH_SHORT).show()
    }

    override fun setRecyclable(): Boolean {
        return false
    }

}
