package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.model.clue.InformerAddNewModel
import com.elrolix.peoplesafety.model.clue.InformerDetailModel

import org.greenrobot.eventbus.EventBus

/**
 * The same list of file ids is filled from one of two sources, so the adapter serves both a
 * published clue and a new clue.
 */
class ImgAdapter(context: Context,layout:Int,publishList:MutableList<InformerDetailModel.PublishInfoBean.PublishFilesBean>,val clueList:MutableList<InformerAddNewModel.ClueFileType>)
    : BaseRecyAdapter(context,layout) {

    //图片列表
    val imgList: MutableList<String> = ArrayList()

    //type为15代表图片
    init {
        // publishList wins: if it has any entries, clueList is ignored even when none of them are
        // images, which leaves imgList empty.
        if(publishList.isNotEmpty())
        {
            for (bean in publishList)
            {
                if(bean.type==15)
                {
                    imgList.add(bean.fileId)
                }
            }
        }else if(clueList.isNotEmpty())
        {
            for (type in clueList)
            {
                if(type.type==15)
                {
                    imgList.add(type.fileId)
                }
            }
        }



    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {

        val img=holder.getView(R.id.iv_img) as ImageView

        // The thumbnail and the full-screen view use the same download URL for the id.
        Tools.showUrlImage(mContext,ApiConstants.getClueFileDownloadUrl(imgList[position]),img)

        img.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The on-screen position, size and URL of the tapped thumbnail go into
                // FullImageInfo so the viewer can start from where the thumbnail sits.
                val location= IntArray(2)
                img.getLocationOnScreen(location)
                val info= FullImageInfo()
                info.locationX = location[0]
                info.locationY = location[1]
                info.width = img.width
                info.height = img.height
                info.imageUrl = ApiConstants.getClueFileDownloadUrl(imgList[position])
                // Posted as sticky before starting the activity, so EventBus keeps it and delivers
                // it once FullImageActivity subscribes.
                EventBus.getDefault().postSticky(info)
                mContext.startActivity(Intent(mContext,FullImageActivity::class.java))
            }
        })

    }

    override fun getItemCount(): Int {

        return imgList.size
    }

    override fun setRecyclable(): Boolean {

        return false
    }


}
