/*
 * Lists map search tips, showing each tip's name and address and colouring the part of the name
 * that matches the keyword shared on SearchSiteActivity.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView
import com.amap.api.services.help.Tip
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.SearchSiteActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter

/**
 * 描述：搜索地址
 */
class SearchSiteAdapter(context: Context, layout: Int, val tips : MutableList<Tip>) : BaseRecyAdapter(context, layout){
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun getItemCount(): Int {
        return tips.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val tv_address_name = holder.getView(R.id.tv_address_name) as TextView
        val address = tips[position].address
        val name = tips[position].name
        tv_address_name.text = name
        holder.setText(R.id.tv_address, address)

        // Both contains and indexOf are case-sensitive, so when this branch runs the index is
        // never -1; for keyword "park" in the name "City park", the index is 5 and the blue span
        // covers 5 to 9.
        if (name.contains(SearchSiteActivity.keyword)){
           var index = name.indexOf(SearchSiteActivity.keyword,0,false)
           StrUtils.setColorToPart(tv_address_name,index, index+SearchSiteActivity.keyword.length,-1,-1,R.color.text_blue)
        }
    }

}
