/*
 * Renders a history of 119 alarm reports. Each HistoryEntity row shows a fixed case name, its
 * address and time, and a status label chosen from the numeric status code. The row count equals
 * the list size.
 */
package com.elrolix.peoplesafety.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.HistoryEntity

class ReportHistoryFireAdapter (context: Context, resource: Int, val mHistoryEntityList: List<HistoryEntity>) : BaseRecyAdapter(context, resource){
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(holder: MYViewholder, pos: Int) {
        val data = mHistoryEntityList[pos]
        val dayTV = holder.getView(R.id.item_report_history_case_time_tv) as TextView
        val locationTV = holder.getView(R.id.item_report_history_case_location_tv) as TextView
        val stateTV = holder.getView(R.id.item_report_history_case_status_iv) as TextView
        val caseTypeTV = holder.getView(R.id.item_report_history_case_name_tv) as TextView

        // The case name is a constant for every row rather than a value read from the entity.
        caseTypeTV.text = "119报警"
        locationTV.text = data.address
        dayTV.text = data.time
        val status = data.status
        // Negative codes mark synced, test, invalid or unknown reports. Codes 0 to 8 follow a case
        // from new report to closure, and codes 102 to 104 are refusals and help requests. For
        // example, status 6 shows "到场反馈". Any other code leaves the status text empty.
        val statusTV : String = when (status) {
            -4 -> "同步勤务平台"
            -3 -> "测试报警"
            -2 -> "无效报警"
            -1 -> "未知"
            0 -> "新报警信息"
            1 -> "开始接警"
            2 -> "处警单下发"
            3 -> "所队接收"
            4 -> "所队已派警"
            5 -> "民警接受"
            6 -> "到场反馈"
            7 -> "已完结"
            8 -> "接警台完结"
            102 -> "民警拒绝"
            103 -> "请求援助"
            104 -> "所队拒绝"
            else -> ""
        }
        stateTV.text = statusTV
    }

    override fun getItemCount(): Int {
        return mHistoryEntityList.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }
}
