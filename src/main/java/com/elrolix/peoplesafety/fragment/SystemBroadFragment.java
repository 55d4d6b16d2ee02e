/*
 * Each instance owns a MessagePresenter. initData registers the fragment as the message-list view
 * and asks for the first page, and the more button asks for the next one. Each page delivered to
 * onMessageList is appended as rows, and a tap on a row opens that message by its id.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.peoplesafety.Activity.common.MessageDetailActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.model.MessageModel;
import com.elrolix.peoplesafety.presenter.MessagePresenter;

import java.util.List;

/**
 * The message centre's system messages tab: the user's notice messages page by page; a row opens
 * the message (MessageDetailActivity).
 */
public class SystemBroadFragment extends BaseFragment implements MessagePresenter.MessageListView {
    private final MessagePresenter presenter = new MessagePresenter();
    private LinearLayout listLl;

    @Override
    protected int setViewId() {
        return R.layout.fragment_msg_list;
    }

    @Override
    protected void initView(View view) {
        listLl = view.findViewById(R.id.msg_list_ll);
        listLl.removeAllViews();
        Button more = view.findViewById(R.id.msg_list_more_btn);
        // Rows of the next page are added below those already shown.
        more.setOnClickListener(v -> presenter.loadMoreMessageList());
    }

    @Override
    protected void initData() {
        // Registered first so that the first page's reply is delivered here.
        presenter.setMessageListView(this);
        presenter.refreshMessageList();
    }

    @Override
    public void onMessageList(List<MessageModel.MessageData> list, String count) {
        for (MessageModel.MessageData data : list) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_msg_row, listLl, false);
            // Title, content and time go on three lines of one text view.
            row.setText(data.getTitle() + "\n" + data.getContent() + "\n" + data.getCreateTime());
            // data is captured per row, so each row opens its own message id.
            row.setOnClickListener(v -> MessageDetailActivity.start(getActivity(), data.getId()));
            listLl.addView(row);
        }
    }

    @Override
    public void responseError(int code, String msg) {
        // On error, the rows already shown stay.
        showShortToast(msg);
    }
}
