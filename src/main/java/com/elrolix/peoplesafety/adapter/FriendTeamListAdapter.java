/*
 * Binds friends to rows of a selectable team list: the remark, the phone grouped by formatPhone,
 * the icon, an index letter from the remark's first character, and a check image chosen from the
 * friend's selected flag. The letter header follows the cancel flag and is hidden when the letter
 * is "-" or null.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;

import java.util.ArrayList;

/**
 * 好友选择列表条目
 */

public class FriendTeamListAdapter extends BaseRecyAdapter {
    private static final String TAG = "FriendTeamListAdapter";
    private ArrayList<FriendInfo> mDatas;

    public FriendTeamListAdapter(Context context, int id, ArrayList<FriendInfo> datas) {
        super(context, id);
        this.mDatas = datas;
    }


    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        FriendInfo item = mDatas.get(position);

        Lg.i(TAG, "onBindViewHolder: " + item);
        holder.setText(R.id.tv_name, item.getFriendRemark());
        holder.setText(R.id.tv_phone, formatPhone(item.getFriendPhone()));
        holder.GlideImage(R.id.iv_icon, item.getFriendIcon());
        holder.setVisible(R.id.tv_letter, item.getCancel());
        // An empty or null remark has no letter.
        String remark = item.getFriendRemark();
        // toUpperCase applies only to the empty literal; a null return from
        // StrUtils.getFirstLetter becomes the text "null" and is caught below.
        String FirstLetter = remark == null || remark.isEmpty() ? "" : StrUtils.getFirstLetter(remark.charAt(0)) + "".toUpperCase();
        if ("-".equals(FirstLetter) || "null".equals(FirstLetter)) {
            holder.setVisible(R.id.tv_letter, false);
            FirstLetter = "";
        }
        holder.setText(R.id.tv_letter, FirstLetter);

        // Selection is read from the item on each bind, so toggling isSelected and then rebinding
        // is what updates the icon.
        holder.setImageResource(R.id.iv_select, item.isSelected() ? R.mipmap.select_in : R.mipmap.select_none);

    }


    //格式化电话
    private String formatPhone(String phone) {
        StringBuilder stringBuilder = new StringBuilder();
        // This uses the same grouping as the letter list: "12345678901" becomes "1234 5678 901",
        // and any phone of 10 characters or fewer becomes an empty string.
        if (phone.length() > 10) {
            String[] s = phone.split("");
            for (int i = 0; i < s.length; i++) {
                if (i == 4 || i == 8) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(s[i]);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
