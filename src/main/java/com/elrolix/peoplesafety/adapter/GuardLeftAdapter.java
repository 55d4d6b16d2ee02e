/*
 * Lists trip-guard records with a time range, a short address and a status button. Taps on the row
 * content and on its right-hand delete area go to an OnGuardLeftActionListener. The listener is
 * only stored by setListener and is read at click time, so it must be set before a row can be
 * tapped. No user name is bound in these rows.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class GuardLeftAdapter extends BaseRecyAdapter {
    private static final String TAG = "FriendDetailAdapter";
    private List<SafeInfo> datas;

    private OnGuardLeftActionListener listener;

    public GuardLeftAdapter(Context context, int id, List<SafeInfo> datas) {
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
        // TextUtils.isEmpty covers both null and "", so only a non-empty end time is parsed and
        // appended after " -".
        if (!TextUtils.isEmpty(endTimeString)) {
            endTime = " -" + TimeUtils.getDownTime(Long.valueOf(endTimeString));
        }
        // getStartTime must hold digits, because Long.valueOf throws on null or other text.
        holder.setText(R.id.tv_date, TimeUtils.getTime(Long.valueOf(item.getStartTime())) + endTime);
        holder.setText(R.id.tv_simple_addr, item.getAddressSimple());
        // The button shows "travelling" in blue only for status "1"; every other status, null
        // included, shows "ended" in grey.
        Button btn_on_the_way = holder.getView(R.id.btn_status);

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

        // The views with ids content and right split each row; each tap passes the bound SafeInfo,
        // not a position, to the listener.
        LinearLayout llContent = holder.getView(R.id.content);
        LinearLayout llDelete = holder.getView(R.id.right);
        //item
        llContent.setOnClickListener(v -> onContentClicked(item, v));
        //删除
        llDelete.setOnClickListener(v -> onRightClicked(item, v));

    }


    private void onContentClicked(SafeInfo item, View view) {
        // The listener is called directly, so a tap before setListener throws
        // NullPointerException.
        listener.onContentAction(item);
    }

    private void onRightClicked(SafeInfo item, View view) {
        listener.onRightAction(item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setListener(OnGuardLeftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps: onContentAction fires for the row body and onRightAction for the
     * right-hand delete area.
     */
    public interface OnGuardLeftActionListener {
        void onContentAction(SafeInfo item);

        void onRightAction(SafeInfo item);
    }
}
