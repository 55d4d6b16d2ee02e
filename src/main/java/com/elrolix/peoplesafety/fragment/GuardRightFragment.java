/*
 * Shows a swipe-refreshable list of SafeInfo records from FriendPresenter, opens a record's detail
 * on tap, and removes a row after a confirmed right-side action. initView creates the list and
 * finds the views. initData then wraps that same list in the adapter and asks for the first page;
 * each onSafeHistoryLoaded appends to the list. A confirmed row is held in pendingDelete while
 * loadFriendDetail runs with its id, and it is dropped from the list when onDetailLoaded arrives.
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
import com.elrolix.peoplesafety.adapter.GuardRightAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SafeInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import java.util.ArrayList;
import java.util.List;

public class GuardRightFragment extends BaseFragment implements
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
        GuardRightAdapter.OnGuardRightActionListener ,FriendPresenter.FriendDetailView ,FriendPresenter.SafeHistoryView
{
    
    private RecyclerView recycler;
    private SwipeRefreshLayout refreshLayout;
    private List<SafeInfo> list;
    private GuardRightAdapter adapter;
    private FriendPresenter presenter;
    /**
     * Only one row can be pending: a second confirmation before onDetailLoaded overwrites it, so
     * only the later row is removed.
     */
    private SafeInfo pendingDelete;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guard_record_right;
    }
    
    @Override
    protected void initData() {
        // Depends on list, recycler and refreshLayout having been set in initView.
        presenter = new FriendPresenter();
        presenter.setSafeHistoryView(this);
        presenter.refreshSafeHistory();
        // The adapter holds this same list instance, so every change to list must be followed by a
        // notify call to appear on screen.
        adapter = new GuardRightAdapter(getActContext(), R.layout.item_guard_right, list);
        adapter.setListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(getActContext()));
        recycler.setAdapter(adapter);
        presenter.setDetailView(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Lets rows be swiped open to reveal the right-side action handled by onRightAction.
        recycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
    }
    
    @Override
    protected void initView(View view) {
        list = new ArrayList<>();
        list.clear();
        recycler = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }
    
    @Override
    public void onSafeHistoryLoaded(List<SafeInfo> lists) {
        // Pages are appended, so load-more accumulates; onRefresh clears the list first so that a
        // refresh starts from an empty list.
        this.list.addAll(lists);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onLoad() {
        presenter.loadMoreSafeHistory();
        // The indicators are reset as soon as the request is sent, not when its data arrives.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }
    
    @Override
    public void onRefresh() {
        // The rows are cleared and the adapter notified before the request, so stale rows
        // disappear at once even if the request never answers.
        list.clear();
        adapter.notifyDataSetChanged();
        presenter.refreshSafeHistory();
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }
    
    
    @Override
    public void onContentAction(SafeInfo safeInfo) {
        // Passes the record's status, id and userId plus the fixed argument "2".
        SafeGuardUtils.openRecordDetail(context, safeInfo.getStatus(), safeInfo.getId(),
                safeInfo.getUserId(), "2");
    }
    
    @Override
    public void onRightAction(final SafeInfo bean) {
        showConfirmDialog("您确定删除该行程吗？", (dialog, which) -> deleteRoute(bean, dialog, which));
    }
    
    // 删除行程
    private void deleteRoute(SafeInfo bean, DialogInterface dialog, int which) {
        // The row leaves the shared list once onDetailLoaded reports the delete done; the adapter
        // is notified then.
        pendingDelete = bean;
        presenter.loadFriendDetail(bean.getId());
        dialog.dismiss();
    }
    
    @Override
    public void onDetailLoaded(BaseJson bean) {
        // Only a delete the server answered with code 0 reaches here; getError is shown as it is.
        showShortToast(bean.getError());
        // remove(Object) matches by equals; if nothing matches, the list is unchanged.
        list.remove(pendingDelete);
        pendingDelete = null;
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Errors are not shown, and pendingDelete keeps its row until a later onDetailLoaded or a new
     * confirmation replaces it.
     */
    @Override
    public void responseError(int code, String msg) {
    }
    
    @Override
    public void requestFailure(Throwable t) {
    }
}
