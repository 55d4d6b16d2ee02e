/*
 * Shows the user's reported clues as a paged list with pull-to-refresh and load-more. initData
 * builds the list, adapter and presenter, then asks for the first page with an empty cursor. The
 * presenter answers through showHistory, which appends to the shared clueList and keeps the last
 * item's clue id as the cursor that onLoad sends for the next page. onRefresh empties the list and
 * starts again from the first page. Tapping an item opens its detail screen by clue id, and the
 * right-hand title text opens the drafts screen.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.adapter.ClueReportHistoryAdapter;
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo;
import com.elrolix.peoplesafety.presenter.clue.ClueReportHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClueReportHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
 ClueReportHistoryPresenter.ClueReportHistoryView {

    @BindView(R.id.rv_clue_history)
    RecyclerView rv_clue_history;
    @BindView(R.id.activity_clue_report_srl)
    SwipeRefreshLayout activityClueReportSrl;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    /**
     * The adapter is built on this same list object, so changes made here and followed by
     * notifyDataSetChanged appear on screen; reassigning the field would cut that link.
     */
    ClueReportHistoryAdapter adapter;
    List<CluesReportInfo> clueList;
    ClueReportHistoryPresenter presenter;
    private static String logTag = "ClueReportHistoryActivity";

    /**
     * Paging cursor: the clue id of the last loaded item, or empty for the first page.
     */
    private String lastClueId = "";
    /**
     * Only used in showHistory to tell an empty first page apart from an empty later page; it is
     * never sent to the presenter.
     */
    private int pageNum = 1;
    private boolean firstLoad = true;

    @Override
    protected void initView() {
        activityClueReportSrl.setOnLoadListener(this);
        activityClueReportSrl.setOnRefreshListener(this);
        mTvRight.setOnClickListener(this::openDraftBox);
        mIvLeft.setOnClickListener(this::onBackClicked);

    }

    private void openDraftBox(View view) {
        startActivity(new Intent(ClueReportHistoryActivity.this,ClueDraftActivity.class));
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTvCenter.setText("已举报线索");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("草稿箱");
        clueList = new ArrayList<>();
        presenter = new ClueReportHistoryPresenter();
        presenter.setView(this);


        rv_clue_history.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClueReportHistoryAdapter(ClueReportHistoryActivity.this, clueList);
        rv_clue_history.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openClueDetail);

        // Only the first initData call on this instance asks for data; a later call keeps the list
        // it has.
        if (firstLoad) {
            presenter.loadHistory("", false);
        }
        firstLoad = false;
    }


    private void openClueDetail(int position, View v) {
        Intent intent = new Intent(ClueReportHistoryActivity.this, ClueReportDetailActivity.class);
        // position indexes clueList directly, which matches the adapter's rows because both share
        // one list.
        intent.putExtra("clueId", clueList.get(position).getClueId());
        startActivity(intent);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_clue_report_history;
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }


    @Override
    public void responseError(int resCode, String msg) {
        showShortToast(msg);
    }

    @Override
    public void requestFailure(Throwable t) {
        super.requestFailure(t);
        Lg.i(logTag, "---requestFailure===" + t.toString());
    }

    @Override
    public void showHistory(List<CluesReportInfo> list) {
        // Both indicators are stopped before any check, so a null or empty answer still ends the
        // spinner.
        stopRefreshLoading();
        if (list == null) {
            showShortToast("加载错误，请刷新页面");
            return;
        }
        // Example: after a refresh pageNum is 1, and an empty answer shows the "no clues reported"
        // toast; on page 3 an empty answer adds nothing and leaves lastClueId unchanged.
        if (pageNum == 1 && list.size() == 0) {
            showShortToast("您没有报告过线索。");
        }
        clueList.addAll(list);
        // With an empty list, lastClueId keeps its previous value, which is empty after a refresh.
        if (!clueList.isEmpty())
            lastClueId = clueList.get(clueList.size() - 1).getClueId();
        adapter.notifyDataSetChanged();
    }

    public void stopRefreshLoading() {
        activityClueReportSrl.setRefreshing(false);
        activityClueReportSrl.setLoading(false);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // The list is cleared before the request so the first-page answer is appended to an empty
        // list instead of after the old rows.
        clueList.clear();
        adapter.notifyDataSetChanged();
        presenter.loadHistory("", false);
    }

    @Override
    public void onLoad() {
        // Raised before the request, so any load-more answer arrives with pageNum above 1 and
        // never shows the empty-history toast.
        pageNum = pageNum + 1;
        presenter.loadHistory(lastClueId, false);
    }
}
