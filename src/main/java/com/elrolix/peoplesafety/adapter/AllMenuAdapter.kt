package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.AllMenuBean

/**
 * "All services" grouped: one row a group (its name, a side line marking the group whose tab is
 * checked, and a grid of its services). The last group is at least the list's height, so the tab
 * strip can scroll any group to the top.
 */
class AllMenuAdapter(private val context: Context) : RecyclerView.Adapter<AllMenuHolder>() {
    private var groupNames: List<String> = emptyList()
    private var menus: Map<String, MutableList<AllMenuBean>> = emptyMap()
    private var listener: AllMenuItemOnClickListener? = null
    private var height = 0
    private var checkedPosition = 0

    fun setItemOnClickListener(listener: AllMenuItemOnClickListener) {
        this.listener = listener
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun update(menus: Map<String, MutableList<AllMenuBean>>, groupNames: List<String>) {
        this.menus = LinkedHashMap(menus)
        this.groupNames = ArrayList(groupNames)
        notifyDataSetChanged()
    }

    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllMenuHolder =
        AllMenuHolder(LayoutInflater.from(context).inflate(R.layout.item_all_menu_group, parent, false) as ViewGroup)

    override fun getItemCount(): Int = groupNames.size

    override fun onBindViewHolder(holder: AllMenuHolder, position: Int) {
        val name = groupNames[position]
        holder.groupNameTv.text = name
        holder.groupSideV.visibility = if (position == checkedPosition) View.VISIBLE else View.INVISIBLE
        holder.itemGridView.removeAllViews()
        menus[name]?.forEach { bean ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_all_menu, holder.itemGridView, false)
            item.findViewById<TextView>(R.id.item_all_menu_tv).text = bean.name
            item.setOnClickListener { listener?.itemOnClickListener(bean) }
            holder.itemGridView.addView(item)
        }
        holder.itemView.minimumHeight = if (position == groupNames.size - 1) height else 0
    }
}
