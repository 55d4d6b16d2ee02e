/*
 * Each instance owns its own MessagePresenter. initData registers the fragment as the broadcast
 * view and asks for the first page, and the more button asks for each later page. Every page that
 * arrives in onBroadcastList is appended to listLl, which initView has set and emptied.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.NoticeBroadInfo;
import com.elrolix.peoplesafety.presenter.MessagePresenter;

import java.util.List;

/**
 * The message centre's broadcast tab: the notice boards of the user's area, page by page.
 */
public class BroadMsgFragment extends BaseFragment implements MessagePresenter.BroadcastView {
    private final MessagePresenter presenter = new MessagePresenter();
    private LinearLayout listLl;

    @Override
    protected int setViewId() {
        return R.layout.fragment_msg_list;
    }

    @Override
    protected void initView(View view) {
        listLl = view.findViewById(R.id.msg_list_ll);
        // Starts the list empty; onBroadcastList only appends, so this is where rows are cleared.
        listLl.removeAllViews();
        Button more = view.findViewById(R.id.msg_list_more_btn);
        more.setOnClickListener(v -> presenter.loadMoreBroadcast());
    }

    @Override
    protected void initData() {
        // The view is registered before the first request so that the reply has somewhere to go.
        presenter.setBroadcastView(this);
        presenter.refreshBroadcast();
    }

    @Override
    public void onBroadcastList(List<NoticeBroadInfo> noticeBroadInfo) {
        for (NoticeBroadInfo info : noticeBroadInfo) {
            // Inflated against listLl for its layout params but not attached, because addView
            // attaches it; the row layout's root must be a TextView or the cast fails.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_msg_row, listLl, false);
            row.setText(info.getTitle() + "\n" + info.getSummary());
            listLl.addView(row);
        }
    }

    @Override
    public void responseError(int code, String msg) {
        // A failed page leaves the rows already shown untouched.
        showShortToast(msg);
    }
}
