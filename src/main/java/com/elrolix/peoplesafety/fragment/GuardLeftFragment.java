/*
 * Shows a paged list of SafeInfo records with pull-to-refresh, load-more and swipe-revealed row
 * actions, fed by FriendPresenter. onRefresh and onLoad set isRefresh before requesting the first
 * or next page, and onSafeBeginLoaded reads that flag to replace or append rows. A row tap opens
 * the record detail. The right action asks for confirmation, remembers the row in pendingDelete
 * and calls loadFriendAuth, and onAuthResult then removes that row.
 */
package com.elrolix.peoplesafety.fragment;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeItemLayout;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.adapter.GuardLeftAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SafeInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import java.util.ArrayList;
import java.util.List;

public class GuardLeftFragment extends BaseFragment implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, GuardLeftAdapter.OnGuardLeftActionListener, FriendPresenter.FriendAuthView, FriendPresenter.SafeBeginView {
    /**
     * Confirmation text shown by onRightAction; it warns that deleting the trip also deletes the
     * guardian's matching guard record.
     */
    public static String DELETE_ROUTE_CONFIRM = "删除该行程后，您的守护人对应的该次守护记录也将被删除，您确定删除该行程吗？";
    private RecyclerView recycler;
    private SwipeRefreshLayout refreshLayout;
    private GuardLeftAdapter adapter;
    private List<SafeInfo> guardList;
    private FriendPresenter presenter;
    /**
     * Read only when a page arrives, so if a refresh and a load-more overlap, the flag set last
     * applies to both responses.
     */
    private boolean isRefresh = true;
    /**
     * Holds one row only: confirming a second delete before the first onAuthResult replaces it, so
     * only the later row is removed locally.
     */
    private SafeInfo pendingDelete;

    @Override
    public void responseError(int errorType, String error) {
        showShortToast(error);
    }

    @Override
    protected void initData() {
        guardList = new ArrayList<>();
        guardList.clear();
        recycler.setLayoutManager(new LinearLayoutManager(getActContext()));
        adapter = new GuardLeftAdapter(getActContext(), R.layout.item_guard_left, guardList);
        adapter.setListener(this);
        recycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        presenter = new FriendPresenter();
        presenter.setAuthView(this);
        presenter.setSafeBeginView(this);
        presenter.refreshSafeBegin();
        recycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
    }

    @Override
    protected void initView(View view) {
        recycler = view.findViewById(R.id.recy_guard_record_left);
        refreshLayout = view.findViewById(R.id.refresh_guard_record_left);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        presenter.refreshSafeBegin();
        // Both indicators are stopped right after the request is sent, not when the page arrives.
        refreshLayout.setLoading(false);// 停止加载
        refreshLayout.setRefreshing(false);// 停止刷新
    }

    @Override
    public void onLoad() {
        isRefresh = false;
        presenter.loadMoreSafeBegin();
        refreshLayout.setLoading(false);// 停止加载
        refreshLayout.setRefreshing(false);// 停止刷新
    }

    @Override
    public void onContentAction(SafeInfo info) {
        SafeGuardUtils.openRecordDetail(context, info.getStatus(), info.getId(), info.getUserId(), "1");
    }

    @Override
    public void onRightAction(SafeInfo info) {
        showConfirmDialog(DELETE_ROUTE_CONFIRM, (di, i) -> deleteGuard(info, di, i));
    }

    private void deleteGuard(SafeInfo info, DialogInterface di, int i) {
        pendingDelete = info;
        presenter.loadFriendAuth(info.getId());
        // The entry is removed locally, matched by equals, once onAuthResult arrives; the list
        // is redrawn then.
        di.dismiss();
    }

    @Override
    public void onAuthResult(BaseJson res) {
        showShortToast(res.getError());
        // The row is removed whatever res contains; res.getError() is only shown as a toast.
        if (pendingDelete != null) {
            guardList.remove(pendingDelete);
            pendingDelete = null;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSafeBeginLoaded(List<SafeInfo> res) {
        // For example, with 10 rows, a load-more page of 10 gives 20 rows, while a refresh
        // returning 10 leaves 10.
        if (isRefresh) {
            guardList.clear();
        }
        guardList.addAll(res);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guard_record_left;
    }

    @Override
    public void requestFailure(Throwable e) {
        showShortToastById(R.string.network_error);
    }
}
