package com.elrolix.peoplesafety.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.Repeat
import com.elrolix.peoplesafety.javabean.SafeClock

/**
 * 描述：安全闹钟
 */
class SafeClockAdapter(context: Context, layout: Int, val list:List<SafeClock>)
                        : BaseRecyAdapter(context, layout){
    override fun setRecyclable(): Boolean {
      return false
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MYViewholder, @SuppressLint("RecyclerView") position: Int) {
        holder.setText(R.id.tv_time, formatTime(list[position])) //设置时间

        //设置模式文字
        holder.setText(R.id.tv_all_time, formatWeekdays(list[position]))

        val cb_select = holder.getView(R.id.cb_select) as ImageView
        cb_select.setImageResource(if(list[position].isSelect)R.mipmap.select_in_checkbox_blue else R.mipmap.select_out_checkbox_gray)
        // The listener keeps the bound position. It flips that clock's isSelect and redraws every
        // row so the checkbox icon follows the new state.
        cb_select.setOnClickListener {
            list[position].isSelect = !list[position].isSelect
            notifyDataSetChanged()
        }
    }

    //选择星期模式
    private fun formatWeekdays(clock: SafeClock): String {
        val stringBuilder = StringBuilder()
        val weekdays:ArrayList<Repeat> = clock.weekList
        // Selected day names are joined with single spaces. The entry at the last index gets no
        // space appended.
        for (index in weekdays.indices){
            val temp = weekdays[index]
            if (temp.isSelect){
                if (index == weekdays.size - 1){
                    stringBuilder.append(weekdays[index].name)
                }else{
                    stringBuilder.append(weekdays[index].name+" ")
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 设置时间
     */
    private fun formatTime(clock: SafeClock): String {
        // Pads hour and minute to two digits: hour 7 and minute 5 give "07:05", while 14 and 30
        // give "14:30".
        val stringBuilder = StringBuilder()
        if (clock.hour < 10){
            stringBuilder.append("0"+ clock.hour +":")
        }else{
            stringBuilder.append(clock.hour.toString() +":")
        }

        if (clock.minute < 10){
            stringBuilder.append("0"+ clock.minute)
        }else{
            stringBuilder.append(clock.minute.toString())
        }
        return stringBuilder.toString()
    }

}
