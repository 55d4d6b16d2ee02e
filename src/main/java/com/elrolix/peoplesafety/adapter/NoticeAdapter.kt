/*
 * Fills each notice broadcast row with its title, summary, an optional icon and the creation time
 * formatted by TimeUtils.getMunuteTime.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.NoticeBroadInfo

/**
 *    通告广播消息列表
 */

class NoticeAdapter(context: Context, layout: Int,val infoList:MutableList<NoticeBroadInfo>)
    : BaseRecyAdapter(context,layout)
{
    override fun setRecyclable(): Boolean {
        
        return false
    }

    override fun getItemCount(): Int {
        
        return infoList.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        var  info=infoList.get(position)
        holder?.setText(R.id.tv_title,info.title)
        holder?.setText(R.id.tv_letter,info.summary)
        var ivIcon=holder?.getView(R.id.iv_icon) as ImageView
        // A non-empty icon path is added to the web file base URL and loaded. Otherwise the image
        // is set to GONE so it takes no space. Both branches set the visibility, so a row that
        // showed an icon does not keep it for a notice without one.
        if(info.icon!="")
        {
            ivIcon.visibility=View.VISIBLE
            var iconUrl=ApiConstants.getWebFileUrl()+info.icon
            Tools.showUrlImage(mContext,iconUrl,ivIcon)
        }else
        {
            ivIcon.visibility=View.GONE
        }

        holder?.setText(R.id.tv_data,TimeUtils.getMunuteTime(info.createTime))
        
    }



}
