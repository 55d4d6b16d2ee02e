/*
 * Shows a paged list of records with pull-to-refresh and load-more. Refresh, onResume and
 * load-more each call SystemListPresenter.fireSystemList with a page number. Results come back
 * through getFireSystemListSuccess, and errors come back through responseError or requestFailure.
 * pageNumber is the shared state: it is raised before a load-more request and lowered again when
 * that request fails or returns nothing, so it keeps naming the last page actually shown.
 * SystemListAdapter reads systemList directly, and tapping a row opens SystemDetailActivity with
 * that row's id.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.presenter.SystemListPresenter;

import java.util.ArrayList;
import java.util.List;

public class SystemListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, SystemListPresenter.SystemListView {

    @BindView(R.id.my_txt_title_1)
    TextView mMyTxtTitle1;
    @BindView(R.id.system_list_lv)
    ListView mSystemListLv;
    @BindView(R.id.system_list_swf)
    SwipeRefreshLayout mSystemListSwf;

    /**
     * SystemDetailActivity reads the id back under this same key.
     */
    public static final String EXTRA_SYSTEM_ID = "systemId";
    private List<SystemBean> systemList;
    private SystemListAdapter adapter;
    private SystemListPresenter presenter;
    /**
     * This is a 1-based page counter; the rollbacks below never take it under 1.
     */
    private int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_list;
    }

    @Override
    public void responseError(int code, String msg) {
        // Both spinners stop on failure as well, so a failed refresh or load-more does not leave
        // its indicator running.
        stopRefreshing();
        showMessage(msg);
        // This undoes the increment from onLoad. For example, a failed request for page 3 leaves
        // pageNumber at 2, so the next load-more asks for page 3 again, while a failed page 1
        // stays at 1.
        if (pageNumber > 1) pageNumber--;
    }

    @Override
    public void requestFailure(Throwable t) {
        // The base class handling is kept, and the same spinner stop and page rollback as in
        // responseError are added.
        super.requestFailure(t);
        stopRefreshing();
        if (pageNumber > 1) pageNumber--;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        systemList = new ArrayList<>();

        presenter = new SystemListPresenter();
        presenter.setSystemListView(this);

        // The resource id 0 is never used, because getView inflates its own rows and getCount
        // reads systemList instead of the ArrayAdapter's own storage.
        adapter = new SystemListAdapter(this, 0);
        mSystemListLv.setAdapter(adapter);
        mSystemListLv.setOnItemClickListener(this);
        Tools.setListViewHeightBasedOnChildren(mSystemListLv);
        // This activity serves both roles: a pull-down calls onRefresh and a load-more gesture
        // calls onLoad.
        mSystemListSwf.setOnLoadListener(this);
        mSystemListSwf.setOnRefreshListener(this);
    }

    @Override
    protected void initView() {
        mMyTxtTitle1.setText("制度列表");
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground, including coming back from the detail screen, restarts
        // from page 1 so the list shows fresh data.
        pageNumber = 1;
        presenter.fireSystemList(1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes systemList directly, matching the adapter, which builds row i from
        // systemList.get(i).
        startActivity(new Intent(getActContext(), SystemDetailActivity.class).putExtra(EXTRA_SYSTEM_ID, systemList.get(i).getId()));
    }

    @Override
    public void getFireSystemListSuccess(List<SystemBean> list) {
        // The spinners stop on every reply, including empty ones.
        stopRefreshing();

        // The branch follows the current pageNumber, not the page the reply was requested for, so
        // a page-1 reply replaces the list and any later page appends to it.
        if (pageNumber == 1){
            systemList.clear();
            systemList.addAll(list);
            // An empty first page notifies the adapter, shows a notice and returns.
            if(systemList.size() <= 0){
                adapter.notifyDataSetChanged();
                Tools.setListViewHeightBasedOnChildren(mSystemListLv);
                showMessage("暂无数据");
                return;
            }
        } else {
            systemList.addAll(list);
            // An empty later page shows a notice and rolls pageNumber back. For example, a
            // load-more that asked for page 4 and got nothing leaves pageNumber at 3, and the
            // adapter is not redrawn.
            if (list.size() <= 0){
                showMessage("没有更多数据");
                pageNumber--;
                return;
            }
        }

        // This point is reached only for a non-empty first page or a non-empty later page.
        adapter.notifyDataSetChanged();
        Tools.setListViewHeightBasedOnChildren(mSystemListLv);
    }

    private void stopRefreshing() {
        mSystemListSwf.setRefreshing(false);
        mSystemListSwf.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // A pull-down always starts over, so any load-more progress is discarded and the next
        // onLoad asks for page 2.
        pageNumber = 1;
        presenter.fireSystemList(1);
    }

    @Override
    public void onLoad() {
        // The counter is raised before the request so the next page is asked for; responseError,
        // requestFailure or an empty reply undo the increase.
        pageNumber++;
        presenter.fireSystemList(pageNumber);
    }

    public class SystemListAdapter extends ArrayAdapter{

        public SystemListAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // The count comes from the activity's list, so calling notifyDataSetChanged after
            // changing systemList is enough to refresh the rows.
            return systemList.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated for each position, so every row is built from scratch from
            // systemList.get(position).
            convertView = LayoutInflater.from(getActContext()).inflate(R.layout.item_system_list, parent, false);
            TextView titleTv = convertView.findViewById(R.id.item_system_title_tv);
            TextView userTv = convertView.findViewById(R.id.item_system_user_tv);
            TextView timeTv = convertView.findViewById(R.id.item_system_time_tv);

            titleTv.setText(systemList.get(position).getTitle());
            userTv.setText(systemList.get(position).getCompanyName());
            timeTv.setText(Tools.timeToDate(systemList.get(position).getCreateTime()));

            return convertView;
        }
    }
}
