/*
 * Shows a vertical list of AllModelBean groups followed by one footer row. Each group row holds
 * the group name, a selection marker and a nested four-column grid driven by
 * AllModelDownItemsAdapter. The footer sits at position data.size, so item count, view type and
 * binding all treat that index specially. A full bind creates a fresh nested adapter for the row.
 * A bind with payloads only pushes the group's selecting flag into the existing nested adapter and
 * recolours the header.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.AllModelBean

class AllModelDownsAdapter(mContext: Context, mLayouId: Int, val data: MutableList<AllModelBean>) : BaseRecyAdapter(mContext!!, mLayouId) {

    /**
     * Returned only for the position equal to data.size, and onCreateViewHolder builds the footer
     * layout when it sees it.
     */
    private val footerViewType = 1
    /**
     * Holds the most recently created footer view; it can be read from outside but is assigned
     * only in onCreateViewHolder.
     */
    var footerView: View?=null
        private set

    override fun setRecyclable(): Boolean {
        return true
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        // The footer position has no bean behind it, so there is nothing to bind.
        if (position == data.size) {
            return
        }
        val bean = data[position]
        val rvServices = holder.getView<View>(R.id.rv_services) as RecyclerView
        // Every full bind replaces the row's layout manager and nested adapter, so the grid always
        // reflects data[position] as it is at bind time.
        rvServices.layoutManager = GridLayoutManager(mContext, 4)
        val allModelDownItemAdapter = AllModelDownItemsAdapter(mContext, R.layout.item_service_all_model, data[position])
        holder.setText(R.id.text, bean.name)
        setItemColors(holder, bean.selecting)
       rvServices.adapter = allModelDownItemAdapter
        Lg.i("tovin","allModelDownItemAdapter.itemCount"+allModelDownItemAdapter.itemCount)
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int, payloads: MutableList<Any>) {
        val itemView = holder.itemView
        itemView.setTag(position)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val selecting = data[position].selecting
            val rvServices = holder.getView<View>(R.id.rv_services) as RecyclerView
            val allModelDownItems = rvServices.adapter as AllModelDownItemsAdapter
            allModelDownItems.setSelect(selecting)
            allModelDownItems.refreshSelection()
            setItemColors(holder, selecting)
        }
    }

    override fun getItemCount(): Int {
       // Adds one slot for the footer; for example, three groups give 4 items, and the last of
       // them is the footer.
       return data.size+1
    }

    private fun setItemColors(holder: MYViewholder, select: Boolean) {
        val textView = holder.getView<TextView>(R.id.text)
        val vSmall = holder.getView<View>(R.id.v_small)
        // A selected group gets blue text and the blue marker drawable, and any other group gets
        // the gray versions.
        if (select) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_blue))
            vSmall.setBackgroundResource(R.drawable.back_blue_home_down)
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray))
            vSmall.setBackgroundResource(R.drawable.back_blue_home_down_gray)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MYViewholder {
        return if (viewType == footerViewType) {
            footerView=onBaseCreateViewHolder(parent,mContext,R.layout.item_service_alls_modek)
            val layoutParams = footerView?.layoutParams
            val display=  PhoneUtil.getDisplayHeight(mContext)
            var heightChild=0
            // The height of the child at index data.size is only logged and does not affect the
            // footer size.
            parent.getChildAt(data.size)?.run {
               heightChild=height
                Lg.i("tovin","onCreateViewHolderSSS 这儿看看是否获取到最后一个view: "+heightChild)
            }
            Lg.i("tovin","onCreateViewHolderSSS: "+heightChild)
            // Footer height: display height minus 250dp
            layoutParams!!.height=display-PhoneUtil.dipTopx(mContext,250f)
            Lg.i("tovin","onCreateViewHolder: "+layoutParams.height)
            // For example, on a 2000px-high display where 250dp equals 750px, the footer becomes
            // 1250px tall.
            MYViewholder(footerView!!)
        }else {
            val onCreateViewHolder = super.onCreateViewHolder(parent, viewType)
            onCreateViewHolder
        }

    }

    override fun getItemViewType(position: Int): Int {

        // Every position other than data.size uses the base adapter's view type.
        return if (position == data.size) footerViewType else super.getItemViewType(position)
    }
}
