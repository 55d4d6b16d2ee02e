/*
 * Lists a friend's SafeInfo trips, one row each, showing a time range, a short address and a
 * status button. The start time is always shown, and an end time is added only when present.
 * Status "1" styles the button as an ongoing trip in blue; every other status shows it as ended in
 * gray.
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

public class FriendDetailAdapter extends BaseRecyAdapter{
    private static final String TAG = "FriendDetailAdapter";
    private List<SafeInfo> infos;

    public FriendDetailAdapter(Context context, int itemLayoutID, List<SafeInfo> datas) {
        super(context, itemLayoutID);
        this.infos = datas;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        SafeInfo safeInfo = infos.get(position);
        // Logs each bound SafeInfo through its toString.
        Lg.i(TAG, "onBindViewHolder: "+safeInfo);
        String endTime = "";
        // Example: start formatted by TimeUtils.getTime, then " -" and the end formatted by
        // getDownTime when an end time exists.
        if (safeInfo.getEndTime() != null && !"".equals(safeInfo.getEndTime())) {
            endTime = " -" + TimeUtils.getDownTime(Long.valueOf(safeInfo.getEndTime()));
        }
        // getStartTime() must be a numeric string, since Long.valueOf throws NumberFormatException
        // otherwise.
        holder.setText(R.id.tv_time,TimeUtils.getTime(Long.valueOf(safeInfo.getStartTime()))+endTime);
        holder.setText(R.id.tv_address,safeInfo.getAddressSimple());

        Button button = (Button) holder.getView(R.id.btn_status);
        // "1".equals handles a null status and sends it to the ended branch.
        if ("1".equals(safeInfo.getStatus())) {
            button.setText("出行中");
            button.setTextColor(ContextCompat.getColor(mContext,R.color.blue));
            button.setBackground(ContextCompat.getDrawable(mContext,R.drawable.btn_back_friend_detail));
        } else {
            button.setText("已结束");
            button.setTextColor(ContextCompat.getColor(mContext,R.color.gray_text));
            button.setBackground(ContextCompat.getDrawable(mContext,R.drawable.btn_back_friend_detail_gray));
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }


}
