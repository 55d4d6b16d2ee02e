/*
 * Shows friends in a pick list without letter headers, and blanks out the name, phone, icon and
 * divider of any friend whose cancel flag is set.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;

import java.util.List;

public class FriendSelectAdapter extends BaseRecyAdapter {
    private static final String TAG = "FriendSelectAdapter";

    private List<FriendInfo> allFriends;
    private List<FriendInfo> mDatas;

    public FriendSelectAdapter(Context context, int id, List<FriendInfo> datas) {
        super(context, id);
        this.mDatas = datas;
        // allFriends and mDatas point to the same list object, so a change made through either
        // reference shows in both.
        allFriends = mDatas;
    }


    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        FriendInfo item = mDatas.get(position);
        holder.setText(R.id.tv_name, item.getFriendRemark());
        holder.setText(R.id.tv_phone, item.getFriendPhone());
        holder.GlideImage(R.id.iv_icon, item.getFriendIcon());
        TextView tv_letter = holder.getView(R.id.tv_letter);
        tv_letter.setVisibility(View.GONE);

        setSelectState(holder, item.getCancel());
    }


    //设置选择状态(是否隐藏item content)
    private void setSelectState(MYViewholder holder, Boolean cancel) {

        // cancel is unboxed here, so it must not be null; true hides these four views and false
        // shows them.
        holder.setVisible(R.id.tv_name, !cancel);
        holder.setVisible(R.id.tv_phone, !cancel);
        holder.setVisible(R.id.iv_icon, !cancel);
        holder.setVisible(R.id.view_lines, !cancel);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
