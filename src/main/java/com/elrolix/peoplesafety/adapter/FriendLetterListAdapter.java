/*
 * Binds each FriendInfo in a list to one friend row: the remark as the name, the phone split into
 * groups by formatPhone, an icon loaded by URL, and an index letter taken from the remark's first
 * character. The letter header first follows the friend's cancel flag and is then forced hidden
 * when the letter comes back as "-" or null. Tapping the chat icon opens the chat screen and
 * tapping the row opens friend details, both keyed by the friend id.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendDetailActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;

import java.util.ArrayList;

public class FriendLetterListAdapter extends BaseRecyAdapter {
    private static final String TAG = "FriendLetterListAdapter";
    private ArrayList<FriendInfo> mDatas;

    public FriendLetterListAdapter(Context context, int id, ArrayList<FriendInfo> datas) {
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
        // The cancel flag decides whether the letter header shows; the check below can still hide
        // it, but it never shows the header when the flag is false.
        holder.setVisible(R.id.tv_letter, item.getCancel());
        // An empty or unset remark has no letter.
        String remark = item.getFriendRemark();
        // Only the empty literal is upper-cased, so the letter keeps the case that
        // StrUtils.getFirstLetter returns; concatenation turns a null return into the text "null".
        String FirstLetter = remark == null || remark.isEmpty() ? "" : StrUtils.getFirstLetter(remark.charAt(0)) + "".toUpperCase();
        // A "-" or "null" letter hides the header and blanks its text; an empty remark leaves the
        // header as the cancel flag set it, with empty text.
        if ("-".equals(FirstLetter) || "null".equals(FirstLetter)) {
            holder.setVisible(R.id.tv_letter, false);
            FirstLetter = "";
        }
        holder.setText(R.id.tv_letter, FirstLetter);
        ImageView ivChat = holder.getView(R.id.iv_chat);
        LinearLayout ll_content = holder.getView(R.id.ll_content);
        // The chat icon is made visible on every bind, and both click listeners are set anew with
        // the current item captured.
        ivChat.setVisibility(View.VISIBLE);
        //聊天
        ivChat.setOnClickListener(v -> onChatClicked(item, v));
        //item
        ll_content.setOnClickListener(v -> onContentClicked(item, v));

    }

    private void onChatClicked(FriendInfo item, View view) {
        ChatSafeActivity.Companion.start(mContext, item.getFriendId());

    }

    private void onContentClicked(FriendInfo item, View view) {
        FriendDetailActivity.startWithId(mContext, item.getFriendId());

    }


    //格式化电话
    private String formatPhone(String phone) {
        StringBuilder stringBuilder = new StringBuilder();
        // phone must not be null, and a phone of 10 characters or fewer gives an empty result. For
        // "12345678901", split("") yields one element per character and a space goes before
        // indices 4 and 8, giving "1234 5678 901".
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
