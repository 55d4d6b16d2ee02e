/*
 * Takes a case id from its intent, asks ReportHistoryPresenter for that alarm's detail, and fills
 * the screen when the presenter calls back onAlarmDetail. The text fields are set directly. The
 * progress section and the police section are rebuilt from scratch on each callback, with one row
 * view per step or per police entry.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.ItemAlarmDetailHandlePersonView;
import com.elrolix.peoplesafety.View.common.ItemAlarmDetailProgressView;
import com.elrolix.peoplesafety.javabean.AlarmDetailEntity;
import com.elrolix.peoplesafety.presenter.ReportHistoryPresenter;

import java.util.List;

/**
 * The detail of one video alarm from "my alarm history": what, when and where, its handling
 * steps and the police handling it (a tap calls them).
 */
public class HistoryDetailActivity extends BaseActivity implements ReportHistoryPresenter.ReportDetailView {
    /**
     * The extra key shared by start and initData; the id written by start is the one later handed
     * to loadAlarmDetail.
     */
    private static final String CASE_ID = "caseId";

    public static void start(Context context, String caseId) {
        Intent intent = new Intent(context, HistoryDetailActivity.class);
        intent.putExtra(CASE_ID, caseId);
        context.startActivity(intent);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_history_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.history_detail_back_iv).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A new presenter is made on each initData call. It gets this activity as its detail view
        // before the load starts, so the result has a view to be delivered to.
        ReportHistoryPresenter presenter = new ReportHistoryPresenter();
        presenter.setDetailView(this);
        presenter.loadAlarmDetail(getIntent().getStringExtra(CASE_ID));
    }

    @Override
    public void onAlarmDetail(AlarmDetailEntity detail) {
        ((TextView) findViewById(R.id.history_detail_type_tv)).setText(detail.getAlarmType());
        ((TextView) findViewById(R.id.history_detail_time_tv)).setText(detail.getAlarmTime());
        ((TextView) findViewById(R.id.history_detail_loc_tv)).setText(detail.getAddress());
        ((TextView) findViewById(R.id.history_detail_state_tv)).setText(detail.getStatus());
        LinearLayout progress = findViewById(R.id.history_detail_progress_ll);
        // Cleared first, so a second onAlarmDetail call replaces the rows instead of adding a
        // duplicate set.
        progress.removeAllViews();
        List<AlarmDetailEntity.ProcessListBean> steps = detail.getProcessList();
        // A null process list leaves the progress section empty rather than failing.
        if (steps != null) {
            for (int i = 0; i < steps.size(); i++) {
                // The second argument marks the final step: with three steps, only index 2 gets
                // true. The index itself is also passed to the row.
                progress.addView(new ItemAlarmDetailProgressView(this, i == steps.size() - 1, i, steps.get(i)));
            }
        }
        LinearLayout police = findViewById(R.id.history_detail_police_ll);
        police.removeAllViews();
        // A null police list leaves the section empty; otherwise each entry becomes one
        // ItemAlarmDetailHandlePersonView.
        if (detail.getPoliceInfo() != null) {
            for (AlarmDetailEntity.PoliceInfoBean bean : detail.getPoliceInfo()) {
                police.addView(new ItemAlarmDetailHandlePersonView(this, bean));
            }
        }
    }
}
