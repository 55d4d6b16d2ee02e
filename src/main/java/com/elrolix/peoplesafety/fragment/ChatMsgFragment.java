/*
 * No presenter is involved: initData reads SpHelper's unread map once and adds one row per entry.
 * The rows follow the map's iteration order and do not update later, because the map is read only
 * here.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;

import java.util.Map;

/**
 * The message centre's chat tab: the friends whose chat messages are unread, with their count
 * (SpHelper's red map, which the chat keeps).
 */
public class ChatMsgFragment extends BaseFragment {
    private LinearLayout listLl;

    @Override
    protected int setViewId() {
        return R.layout.fragment_msg_list;
    }

    @Override
    protected void initView(View view) {
        listLl = view.findViewById(R.id.msg_list_ll);
        listLl.removeAllViews();
        // The whole map is shown at once, so there is no further page to ask for.
        view.findViewById(R.id.msg_list_more_btn).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        for (Map.Entry<String, Integer> unread : SpHelper.getInstance().getRedMap().entrySet()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_msg_row, listLl, false);
            // The format resource receives the friend key first and the unread count second.
            row.setText(getString(R.string.msg_chat_unread, unread.getKey(), unread.getValue()));
            listLl.addView(row);
        }
    }

    /**
     * No request is made, so there is nothing to report.
     */
    @Override
    public void responseError(int code, String msg) {
    }
}
