/*
 * Binds one group's service entries into grid cells, each showing a name, an optional remote icon
 * and a title colour that follows the group's selecting flag. The host context is cast to
 * HomeActivity when the adapter is built, and tapping a cell passes the service's id, moduleId,
 * type, phone and url to that activity. The outer group adapter changes the flag through setSelect
 * and then calls refreshSelection, which rebinds every cell.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.Activity.common.HomeActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.AllModelBean

class AllModelDownItemsAdapter(context: Context, layoutId: Int, val allModelBean: AllModelBean) :
        BaseRecyAdapter(context, layoutId) {

    val className = javaClass.simpleName
    /**
     * Set in initContext, where the cast means the adapter must be built with a HomeActivity
     * context or construction throws ClassCastException.
     */
    private var activity: HomeActivity? = null

    /**
     * Starts from the bean's flag and changes only through setSelect, so cells show the new colour
     * only after refreshSelection rebinds them.
     */
    private var selecting : Boolean = allModelBean.selecting
    private var areaCode: String? = null

    init {
        initContext()
    }

    override fun getItemCount(): Int {
        // Needs services to be non-null, because a null list throws here.
        return allModelBean.services!!.size
    }


    override fun setRecyclable(): Boolean {
        return false
    }

    fun initContext() {
        activity = mContext as HomeActivity
        loadAreaCode()
    }

    fun setSelect(select: Boolean) {
        selecting = select
    }

    fun refreshSelection() {
        // The non-null payload routes each cell through the three-argument bind below, which
        // redraws the whole cell, including its title colour.
        notifyItemRangeChanged(0, itemCount, "sd")
    }

    // Falls back to the current location's area code when no area was chosen
    fun loadAreaCode() {
        val location = PeopleSafetyApplication.getLocation()
        areaCode = SpHelper.getInstance().getString("choose_area_code")
        // A stored non-empty choose_area_code wins; the location's code is used only when the
        // stored value is null or empty and the location has an area code.
        if (("" == areaCode || null == areaCode) && null != location && null != location.getAreacode()) {
            areaCode = location.getAreacode()
        }
    }


    /**
     * Left empty because all binding is in the payload overload, which RecyclerView calls for both
     * full and partial binds.
     */
    override fun onBindViewHolder(holder: MYViewholder, position: Int) {

    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int, payloads: MutableList<Any>) {
        val bean = allModelBean.services!![position]
        val rlMain = holder.getView<View>(R.id.rl_main) as RelativeLayout
        updateTitleColor(holder, selecting)
        holder.setText(R.id.tv_text, bean!!.name)
        val iv = holder.getView<View>(R.id.iv_icon) as ImageView
        // Without a hubIcon, the ImageView keeps whatever the layout or an earlier binding put
        // there.
        if (!bean.hubIcon.isNullOrEmpty()) {
            Tools.showUrlImage(PeopleSafetyApplication.getAppContext(), bean.hubIcon, iv, R.mipmap.warn_statue_back)
        }
        rlMain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Lg.i(className, "---server===" + bean.toString())
                activity?.handleMenuItemClick(bean!!.id, bean!!.moduleId, bean!!.type, bean!!.phone, bean!!.url)
            }
        })
    }

    private fun updateTitleColor(holder: MYViewholder, selecting: Boolean) {
        val textInfo = holder.getView<TextView>(R.id.tv_text)
        // Titles in a selected group are drawn in black_333333, and all others in gray_text.
        textInfo.setTextColor(ContextCompat.getColor(mContext, if (selecting) R.color.black_333333 else R.color.gray_text))
    }
}
