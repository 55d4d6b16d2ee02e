/*
 * Shows a pull-to-refresh list of bulletins fetched through CompassPresenter and opens a detail
 * screen for a tapped row. initData creates compassList, hands that same list object to the
 * adapter and asks the presenter for data. The reply arrives in onJsonLoaded, which appends the
 * reply's array into compassList and notifies the adapter. A refresh clears the list before asking
 * again, so each reply lands on an empty list. Load-more only stops the indicators and fetches
 * nothing.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrolix.peoplesafety.Activity.common.ComPassDetailActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.adapter.ComPassAdapter;
import com.elrolix.peoplesafety.javabean.ComPassBean;
import com.elrolix.peoplesafety.presenter.CompassPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//政务引导
public class OfficeGuideActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
        CompassPresenter.CompassView {

    private CompassPresenter presenter;
    private List<ComPassBean> compassList;
    private ComPassAdapter adapter;
    private int pageSize = 10;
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
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_office_guide;
    }

    @Override
    public void responseError(int flag, String msg) {
        showMessage(msg);
    }

    @Override
    protected void initView() {

        mTvCenter.setText("警情发布");
        // The custom layout calls onRefresh for a pull down and onLoad for a pull past the end.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The list must exist before loadData, because onJsonLoaded appends into it. The adapter
        // keeps this same object, so later addAll calls show once notifyDataSetChanged runs.
        compassList = new ArrayList<>();
        presenter = new CompassPresenter();
        presenter.setView(this);
        presenter.loadData();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComPassAdapter(getActContext(), R.layout.item_compass, compassList);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActContext()));
        mRecycler.setAdapter(adapter);
        mIvLeft.setOnClickListener(v -> onBackClick(v));
        // The touch listener resolves a tapped row here instead of in the adapter.
        mRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // The adapter draws compassList directly, so the holder's adapter position is also
                // the index into compassList. The row's id travels to the detail screen under the
                // extra key "ID".
                String id = compassList.get(vh.getAdapterPosition()).getId();
                Intent intent = new Intent(OfficeGuideActivity.this, ComPassDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Refresh empties the backing list and asks the bulletins again; their reply fills it, so
        // the spinner is stopped right away.
        compassList.clear();
        adapter.notifyDataSetChanged();
        presenter.loadData();
        stopLoading();
    }

    @Override
    public void onLoad() {
        stopLoading();
    }

    /**
     * Resets both indicators of the custom layout, the pull-down spinner and the load-more footer.
     */
    private void stopLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
    }

    /** The bulletins of the area, in the reply's list, fill the list the adapter shows. */
    @Override
    public void onJsonLoaded(JsonObject jsonObject) {
        // Only a JSON array under "list" is read. A missing key or any other type leaves the rows
        // unchanged and shows nothing. The TypeToken keeps the element type, so Gson builds
        // ComPassBean objects rather than maps.
        if (jsonObject.has("list") && jsonObject.get("list").isJsonArray()) {
            compassList.addAll(new Gson().fromJson(jsonObject.get("list"), new TypeToken<List<ComPassBean>>() {
            }.getType()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These view callbacks are left empty, so only onJsonLoaded and responseError affect this
     * screen.
     */
    @Override
    public void onStringLoaded(String userType) {
    }

    @Override
    public void onResult(String userId, boolean success, String info) {
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onCodeReceived(int code) {
    }
}
