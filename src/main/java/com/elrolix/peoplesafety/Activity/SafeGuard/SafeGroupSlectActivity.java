/*
 * Shows the user's own guardian groups for one trip record, one checkbox per group bound to its
 * selected flag. The record's id arrives as the "id" extra. fetchOwnGroups(safeId) fills the
 * groups list through onOwnGroups. Checking a box calls completeSafeGroup, and unchecking calls
 * exitGroup; both pass the stored user id. The completion and refresh callbacks are empty, so the
 * checkboxes reflect the local flags rather than a reload. Leaving with back broadcasts
 * UPDATA_SAFE_GROUP_IN_S.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the guardian groups of an ongoing trip (X id: the record): the user's groups, those on the
 * trip checked; a tap adds the group to the trip or takes it off. On leaving, SafeAccompanyActivity
 * is told (UPDATA_SAFE_GROUP_IN_S) to show the trip's groups again.
 */
public class SafeGroupSlectActivity extends BaseActivity implements SafeGroupPresenter.GroupOwnListView,
        SafeGroupPresenter.CompleteView, SafeGroupPresenter.RefreshView {

    /**
     * The adapter reads this list directly for both the count and the rows. It is therefore
     * refilled in place and followed by notifyDataSetChanged.
     */
    private final List<SafeGroupInfo> groups = new ArrayList<>();
    private final SafeGroupPresenter presenter = new SafeGroupPresenter();
    private RecyclerView recycler;
    private String safeId;

    @Override
    protected int setViewId() {
        return R.layout.activity_safe_group_select;
    }

    @Override
    protected void initView() {
        // Every request on this screen uses safeId. If the extra is absent, it stays null.
        safeId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_center)).setText("选择守护组");
        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new BaseRecyAdapter(this, R.layout.item_safe_group_select) {
            @Override
            public void onBindViewHolder(MYViewholder holder, int position) {
                SafeGroupInfo group = groups.get(position);
                holder.setText(R.id.tv_name, group.getName());
                CheckBox select = holder.getView(R.id.cb_select);
                // A recycled holder still carries the previous row's listener. Clearing the
                // listener before setChecked keeps the bind from adding or removing that other
                // group.
                select.setOnCheckedChangeListener(null);
                select.setChecked(group.isSelected());
                // The new listener captures this row's group, so later taps act on it alone.
                select.setOnCheckedChangeListener((button, checked) -> onGroupChecked(group, checked));
            }

            @Override
            public int getItemCount() {
                return groups.size();
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter.setGroupOwnListView(this);
        presenter.setCompleteView(this);
        presenter.setRefreshView(this);
        presenter.fetchOwnGroups(safeId);
    }

    private void onGroupChecked(SafeGroupInfo group, boolean checked) {
        // The local flag changes first, so rebinding this row after scrolling shows the new state.
        group.setSelected(checked);
        if (checked) {
            // The argument orders differ: completeSafeGroup takes (trip, group, user), while
            // exitGroup takes (user, trip, group).
            presenter.completeSafeGroup(safeId, group.getId(), SpHelper.getInstance().getUserId());
        } else {
            presenter.exitGroup(SpHelper.getInstance().getUserId(), safeId, group.getId());
        }
    }

    @Override
    public void onOwnGroups(List<SafeGroupInfo> safeGroupInfos) {
        groups.clear();
        if (safeGroupInfos != null) {
            groups.addAll(safeGroupInfos);
        }
        // The adapter was set in initView, so getAdapter() returns that anonymous adapter here.
        recycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onGroupCompleted() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow calls onBackPressed too, so both ways back send this message before
        // the activity finishes.
        EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATA_SAFE_GROUP_IN_S);
        super.onBackPressed();
    }
}
