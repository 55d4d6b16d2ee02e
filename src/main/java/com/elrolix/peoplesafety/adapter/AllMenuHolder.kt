/*
 * Holds the views of one menu group row: the group's title, a guide line on its left and the
 * GridLayout that holds the group's menu items. Each view is looked up once, when the holder is
 * created.
 */
package com.elrolix.peoplesafety.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView

import com.elrolix.peoplesafety.R

/**
 * 所有模块全部按分组查看,List用ViewHolder
 */
class AllMenuHolder(itemGroupView: ViewGroup) : RecyclerView.ViewHolder(itemGroupView) {
    val groupNameTv: TextView//组名
    val groupSideV: View//左侧引导线
    val itemGridView: GridLayout//分组内的菜单网格

    init {
        // Kept as a plain View, so no cast is needed.
        groupSideV = itemGroupView.findViewById(R.id.item_all_menu_group_name_left_v)
        groupNameTv = itemGroupView.findViewById(R.id.item_all_menu_group_name_tv) as TextView
        itemGridView = itemGroupView.findViewById(R.id.item_all_menu_group_gv) as GridLayout
    }
}
