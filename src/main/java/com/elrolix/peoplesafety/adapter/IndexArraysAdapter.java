/*
 * Draws a fixed 26-row letter index for the friend list. Each row shows the letter at its position
 * in FriendFragment.LETTERS, and rows whose letter starts no friend's remark are hidden and shrunk
 * to zero size. The friends list is read on every bind, so changes to it show once the rows are
 * rebound.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.fragment.FriendFragment;
import com.elrolix.peoplesafety.javabean.FriendInfo;

import java.util.ArrayList;
import java.util.List;

public class IndexArraysAdapter extends BaseRecyAdapter {

    private static final String TAG = "IndexArraysAdapter";
    private ViewGroup parentGroup;
    List<FriendInfo> friends;

    public IndexArraysAdapter(Context context, int id, ArrayList<FriendInfo> friends) {
        super(context, id);
        this.friends = friends;

    }


    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {

        // getLetters builds a fresh list from FriendFragment.LETTERS on each call, and it is
        // called twice per bind.
        holder.setText(R.id.tv_letter, getLetters().get(position));

        holder.setTextColor(R.id.tv_letter, mContext.getResources().getColor(R.color.text_gray));
        TextView tvLetter = holder.getView(R.id.tv_letter);

        // A hidden row is set to GONE and also gets zero width and height in its existing layout
        // params; nothing here makes a row visible again once it has been hidden.
        if (!hasFriendWithLetter(getLetters().get(position))) {
            //没有
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }


    }

    private boolean hasFriendWithLetter(String s) {
        for (int i = 0; i < friends.size(); i++) {
            // The letter is compared, ignoring case, with the first letter of each remark; an
            // empty or unset remark is skipped, and the whole list is scanned on each bind.
            String remark = friends.get(i).getFriendRemark();
            if (remark == null || remark.isEmpty()) {
                continue;
            }
            if (s.equalsIgnoreCase("" + StrUtils.getFirstLetter(remark.charAt(0)))) {
                return true;
            }
        }
        return false;
    }


    public List<String> getLetters() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < FriendFragment.LETTERS.length; i++) {
            strings.add(FriendFragment.LETTERS[i]);
        }

        return strings;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 26 regardless of friends, so LETTERS must hold at least 26 entries
        // or get(position) fails.
        return 26;
    }

    @Override
    public View onBaseCreateViewHolder(ViewGroup parent, Context mContext, int layoutId) {
        // This keeps the parent of the most recently created holder.
        parentGroup = parent;
        return super.onBaseCreateViewHolder(parent, mContext, layoutId);
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
