/*
 * Lists trip-guard records with a time range, a short address, the user's name and a status
 * button. Taps on the row body and on its right-hand delete area are forwarded to an
 * OnGuardRightActionListener. setListener must run before any row is tapped, because the click
 * handlers call the listener without a null check. Each row is fully rebuilt on bind, including
 * fresh click handlers that capture the bound item.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.SafeInfo;

import java.util.List;

/**
 * 行程守护(与家人同行出行中 )条目
 */

public class GuardRightAdapter extends BaseRecyAdapter {
    private static final String TAG = "FriendDetailAdapter";
    private List<SafeInfo> datas;

    private OnGuardRightActionListener listener;

    public GuardRightAdapter(Context context, int id, List<SafeInfo> datas) {
        super(context, id);
        this.datas = datas;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        SafeInfo item = datas.get(position);
        Lg.i(TAG, "onBindViewHolder: " + item);
        String endTimeString = item.getEndTime();
        String endTime = "";
        // A null or empty end time leaves only the start; otherwise " -" and the formatted end are
        // appended.
        if (endTimeString != null && !"".equals(endTimeString)) {
            endTime = " -" + TimeUtils.getDownTime(Long.valueOf(endTimeString));
        }
        // Long.valueOf requires a numeric start-time string and throws NumberFormatException
        // otherwise.
        holder.setText(R.id.tv_date, TimeUtils.getTime(Long.valueOf(item.getStartTime())) + endTime);
        holder.setText(R.id.tv_simple_addr, item.getAddressSimple());
        // The button's text, colour and background all depend on the status: "1" means travelling
        // in blue, and any other value means ended in grey.
        Button btn_on_the_way = holder.getView(R.id.btn_status);
        holder.setText(R.id.tv_name, item.getUserName());
        //行程 1出行中
        if ("1".equals(item.getStatus())) {
            btn_on_the_way.setText("出行中");
            btn_on_the_way.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            btn_on_the_way.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_back_friend_detail));
        } else {
            btn_on_the_way.setText("已结束");
            btn_on_the_way.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            btn_on_the_way.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_back_friend_detail_gray));
        }

        // Both listeners are replaced on each bind and capture the current item, so the callback
        // receives that SafeInfo.
        LinearLayout llContent = holder.getView(R.id.content);
        LinearLayout llDelete = holder.getView(R.id.right);
        //item
        llContent.setOnClickListener(v -> onContentClicked(item, v));
        //删除
        llDelete.setOnClickListener(v -> onRightClicked(item, v));

    }


    private void onContentClicked(SafeInfo item, View view) {
        listener.onContentAction(item);
    }

    private void onRightClicked(SafeInfo item, View view) {
        // There is no null check, so the listener from setListener is required.
        listener.onRightAction(item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setListener(OnGuardRightActionListener listener) {
        this.listener = listener;
    }

    /**
     * onContentAction fires for the row body and onRightAction for the right-hand delete area.
     */
    public interface OnGuardRightActionListener {
        void onContentAction(SafeInfo item);

        void onRightAction(SafeInfo item);
    }
}
