/*
 * Shows the user's reported clues as a list that can be pulled down to refresh and pulled up to
 * load more. The presenter fetches pages and hands them back through showClueList. That method
 * appends them to the reports list, which the adapter also reads, and keeps the id of the last
 * clue as the cursor that onLoad sends for the next page. onRefresh empties the list and restarts
 * from an empty id, and every result ends by stopping the swipe indicators. Tapping a row opens
 * its detail screen, and the right title text opens the draft box.
 */
package com.elrolix.peoplesafety.Activity.clue;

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
import com.elrolix.peoplesafety.javabean.CluesReportInfo;
import com.elrolix.peoplesafety.presenter.ClueReportHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClueReportHistoryActivity extends BaseActivity implements
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, ClueReportHistoryPresenter.ClueHistoryView {

    private static String TAG = ClueReportHistoryActivity.class.getSimpleName();

    @BindView(R.id.rv_clue_history)
    RecyclerView rv_clue_history;
    @BindView(R.id.activity_clue_report_srl)
    SwipeRefreshLayout activityClueReportSrl;

    /**
     * The adapter holds this same list. After initView it is only cleared or appended in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    List<CluesReportInfo> reports;

    // 最后一条线索ID, 作为加载下一页参数
    private String lastClueId = "";

    /**
     * Never sent to the presenter. It only tells showClueList whether an empty result is the first
     * page. Refresh resets it to 1 and each load-more adds 1.
     */
    private int page = 1;

    ClueReportHistoryAdapter adapter;

    ClueReportHistoryPresenter presenter;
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_report_history;
    }

    /**
     * initView asks for the first page only while this is true, then clears it, so a repeated
     * initView on the same instance sends no second request.
     */
    private boolean firstLoad = true;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        mTvCenter.setText("已举报线索");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("草稿箱");
        reports = new ArrayList<>();
        presenter = new ClueReportHistoryPresenter();
        presenter.setView(this);
        rv_clue_history.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClueReportHistoryAdapter(this, reports);
        rv_clue_history.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openClueDetail);

        if (firstLoad) {
            // This is the same empty id that onRefresh uses to start again from the top of the
            // list.
            presenter.loadClueReports("", false);
        }

        firstLoad = false;
    }

    private void openClueDetail(int index, View view) {

        Intent intent = new Intent(this, ClueReportDetailActivity.class);
        // index is a position in reports, which matches the adapter's rows because both use the
        // same list.
        intent.putExtra("clueId", reports.get(index).getClueId());
        startActivity(intent);
    }

    @Override
    protected void bindListeners() {

        // Registers this activity for both pull-down refresh and pull-up load, which arrive in
        // onRefresh and onLoad.
        activityClueReportSrl.setOnLoadListener(this);
        activityClueReportSrl.setOnRefreshListener(this);
        mTvRight.setOnClickListener(this::openDraftBox);
        mIvLeft.setOnClickListener(this::onBackClicked);
    }

    private void openDraftBox(View view) {

        startActivity(new Intent(this, ClueDraftActivity.class));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void responseError(int cmdKey, String message) {
        showToast(message);
    }

    @Override
    public void requestFailure(Throwable e) {
        super.requestFailure(e);
        Lg.i(TAG, "---requestFailure===" + e.toString());
    }

    /**
     * Stops both indicators first, so they end even when the list is null. An empty result on page
     * 1 shows a notice but still falls through. The cursor is the last stored item: after rows A,
     * B and C, lastClueId is C. If the list is still empty, the old cursor is kept.
     */
    @Override
    public void showClueList(List<CluesReportInfo> reportList) {

        stopRefreshing();
        if (reportList == null) {
            showToast("加载错误，请刷新页面");
            return;
        }

        if (page == 1 && reportList.size() == 0) {
            showToast("您没有报告过线索。");
        }

        reports.addAll(reportList);
        if (!reports.isEmpty()) {
            lastClueId = reports.get(reports.size() - 1).getClueId();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both the pull-down and the load-more state, because a result does not say which
     * gesture asked for it.
     */
    public void stopRefreshing() {
        activityClueReportSrl.setRefreshing(false);
        activityClueReportSrl.setLoading(false);
    }

    @Override
    public void onRefresh() {

        page = 1;
        // Cleared before the request so the first page is not appended to the old rows. Notifying
        // now empties the screen while the request runs.
        reports.clear();
        adapter.notifyDataSetChanged();
        presenter.loadClueReports("", false);
    }

    @Override
    public void onLoad() {

        // Incremented before asking, so an empty later page, such as page 2, gives no 'nothing
        // reported' notice.
        ++page;
        presenter.loadClueReports(lastClueId, false);
    }
}
