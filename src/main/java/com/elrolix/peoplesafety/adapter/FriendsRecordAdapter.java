/*
 * Shows travel records as rows with a time range built from the start and optional end timestamps,
 * a short address, the user name, and a status button styled by whether the trip is ongoing. Start
 * and end times are held as strings and parsed to long before TimeUtils formats them.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.SafeInfo;

import java.util.List;

/**
 * 记录条目
 */

public class FriendsRecordAdapter extends BaseRecyAdapter {
    private static final String TAG = "FriendDetailAdapter";
    private List<SafeInfo> datas;


    public FriendsRecordAdapter(Context context, int id, List<SafeInfo> datas) {
        super(context, id);
        this.datas = datas;

    }


    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        SafeInfo item = datas.get(position);
        Lg.i(TAG, "onBindViewHolder: " + item);
        String endTimeString = item.getEndTime();
        String endTime = "";
        // With no end time only the start shows; otherwise the end is appended after " -".
        if (endTimeString != null && !"".equals(endTimeString)) {
            endTime = " -" + TimeUtils.getDownTime(Long.valueOf(endTimeString));
        }
        // The start time must be a numeric string, since Long.valueOf throws NumberFormatException
        // on null or non-digit text.
        holder.setText(R.id.tv_date, TimeUtils.getTime(Long.valueOf(item.getStartTime())) + endTime);
        holder.setText(R.id.tv_simple_addr, item.getAddressSimple());
        Button btn_on_the_way = holder.getView(R.id.btn_status);
        holder.setText(R.id.tv_name, item.getUserName());
        // Only status "1" counts as travelling and is shown in blue; any other value, null
        // included, shows "ended" in grey.
        if ("1".equals(item.getStatus())) {
            btn_on_the_way.setText("出行中");
            btn_on_the_way.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            btn_on_the_way.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_back_friend_detail));
        } else {
            btn_on_the_way.setText("已结束");
            btn_on_the_way.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            btn_on_the_way.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_back_friend_detail_gray));
        }

    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
