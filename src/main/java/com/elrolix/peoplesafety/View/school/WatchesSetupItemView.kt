/*
 * Builds one settings row from an icon, a title and an optional click listener by inflating
 * item_watches_setup into this LinearLayout. The content text stays as the layout sets it until
 * setContent is called.
 */
package com.elrolix.peoplesafety.View.school

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elrolix.peoplesafety.R

class WatchesSetupItemView(context: Context, iconId:Int, title:String, viewGroup: ViewGroup, listener: OnClickListener?):LinearLayout(context) {
    val mContext = context
    /**
     * viewGroup supplies only layout params here, since attachToRoot is false; init then adds the
     * view to this layout.
     */
    val mView: View = LayoutInflater.from(mContext).inflate(R.layout.item_watches_setup, viewGroup, false)
    val mIconIv: ImageView=mView.findViewById(R.id.item_watches_setup_icon_iv)
    val mTitleTv: TextView=mView.findViewById(R.id.item_watches_setup_title_tv)
    val mContentTv: TextView=mView.findViewById(R.id.item_watches_setup_content_tv)

    init {
        mIconIv.setImageResource(iconId)

        mTitleTv.text=title

        addView(mView)

        setOnClickListener(listener)

        // The view id equals the icon resource id, so a shared listener can tell rows apart by id;
        // rows with the same icon get the same id.
        setId(iconId)
    }

    fun setContent(content:String){
        mContentTv.text=content
    }
}
