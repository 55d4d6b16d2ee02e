/*
 * Shows report history entries, one row each with alarm type, address, alarm time and a status
 * label. The status integer is mapped to a fixed text label in a when block. Codes outside the
 * listed set show an empty label, including the gap between 8 and 102.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.HistoryEntity

class ReportHistoryAdapter(context: Context, layout: Int, list: MutableList<HistoryEntity>) : BaseRecyAdapter(context, layout) {
    /**
     * Holds the list passed in by reference. getItemCount reads its size, so changes made to that
     * list show after a notify.
     */
    val mHistoryEntityList: MutableList<HistoryEntity>
    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val entity = mHistoryEntityList[position]
        val timeTv = holder.getView(R.id.item_report_history_case_time_tv) as TextView
        val locationTv = holder.getView(R.id.item_report_history_case_location_tv) as TextView
        val mTvStatus = holder.getView(R.id.item_report_history_case_status_iv) as TextView
        val mIvType = holder.getView(R.id.item_report_history_case_name_tv) as TextView
        mIvType.setText(entity.alarmType)
        locationTv.setText(entity.address)
        timeTv.setText(entity.alarmTime)
        // Besides 0 to 8, the labelled codes are -4 to -1 and 102 to 104. For example, status 5
        // and status 103 each get their own label, while status 9 falls to the else branch and
        // shows empty text.
        when (entity.status) {
            -1 -> mTvStatus.setText("未知")
            0 -> mTvStatus.setText("新报警信息")
            1 -> mTvStatus.setText("开始接警")
            2 -> mTvStatus.setText("处警单下发")
            3 -> mTvStatus.setText("所队接收")
            4 -> mTvStatus.setText("所队已派警")
            5 -> mTvStatus.setText("民警接受")
            6 -> mTvStatus.setText("到场反馈")
            7 -> mTvStatus.setText("已完结")
            8 -> mTvStatus.setText("接警台完结")
            103 -> mTvStatus.setText("请求援助")
            -3 -> mTvStatus.setText("测试报警")
            -2 -> mTvStatus.setText("无效报警")
            102 -> mTvStatus.setText("民警拒绝")
            104 -> mTvStatus.setText("所队拒绝")
            -4 -> mTvStatus.setText("同步勤务平台")
            else -> mTvStatus.setText("")
        }
    }

    override fun getItemCount(): Int {
        return mHistoryEntityList.size
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    /**
     * Sets the list before any bind can read it.
     */
    init {
        mHistoryEntityList = list
    }
}
