/*
 * Lists team travel members with name, phone and a coloured status tag chosen from the string
 * memberStatus. Each bind hides the tag and the time block first, then shows the tag for the known
 * statuses "0" to "3", and shows the time range and address only for "3".
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.TeamHelperInfo

class TeamHelperAdapter(context: Context, layout: Int, val infoList: MutableList<TeamHelperInfo.Person>) : BaseRecyAdapter(context, layout){
    override fun setRecyclable(): Boolean {
        return false
    }

    override fun getItemCount(): Int {
        return infoList.size
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val item = infoList[position]
        holder.setText(R.id.tv_user_name, item.userName)
        holder.setText(R.id.tv_user_phone, item.userPhone)

        // The view named tv_user_name is the status tag tv_tag, not the name field.
        val tv_user_name = holder.getView(R.id.tv_tag) as TextView
        val rl_time = holder.getView(R.id.rl_time) as RelativeLayout
        // Both views are hidden before the when, so a status outside "0" to "3" leaves the row
        // with no tag and no time block.
        tv_user_name.visibility = View.GONE
        rl_time.visibility = View.GONE

        when(item.memberStatus){
            "0"->{
                setstyle(tv_user_name,"未接受",R.color.red_text)
            }
            "1"->{
                setstyle(tv_user_name,"已接受",R.color.yellow_text)
            }
            "2"->{
                setstyle(tv_user_name,"出行中",R.color.text_blue)
            }
            "3"->{
                setstyle(tv_user_name,"已结束",R.color.gray_c6c6c6)
                rl_time.visibility = View.VISIBLE
                // Only finished trips show a start-end range, built from getAllTime for the start
                // and getDownTime for the end.
                holder.setText(R.id.tv_time,TimeUtils.getAllTime(item.startTime) + "-" + TimeUtils.getDownTime(item.endTime))
                holder.setText(R.id.tv_address,item.address)
            }
        }
    }

    /**
     * Sets the tag's text, resolves the colour resource through the base adapter's mContext, and
     * makes the tag visible, undoing the reset done at the start of the bind.
     */
    fun setstyle(textView : TextView,text : String,color : Int){
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(mContext,color))
        textView.visibility = View.VISIBLE
    }
}
