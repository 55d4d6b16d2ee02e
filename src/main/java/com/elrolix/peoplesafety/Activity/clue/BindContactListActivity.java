/*
 * Lists the equipment bound to one person in one company, page by page, and unbinds an entry when
 * it is tapped. The company and person ids arrive as extras set by start. The presenter reads them
 * back through getCompanyId and getPersonId, and reads a row's ids through getId and
 * getEquipmentId. pageIndex and isLoading hold the paging state: onRefresh resets to page 1,
 * onLoad advances it, setBindData replaces or appends depending on pageIndex, and responseError
 * undoes a failed advance. initView must run before initData, since initView creates the
 * presenter.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.adapter.BindContactListAdapter;
import com.elrolix.peoplesafety.javabean.CompanyPersonBean;
import com.elrolix.peoplesafety.javabean.EquipmentAllocationBean;
import com.elrolix.peoplesafety.presenter.BindContactListPresenter;

import java.util.ArrayList;
import java.util.List;

public class BindContactListActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, BindContactListAdapter.OnItemClickListener, BindContactListPresenter.ContactView {
    @BindView(R.id.my_txt_title_1)
    TextView mTopBarTitleTv;
    @BindView(R.id.bind_list)
    RecyclerView mBindList;
    @BindView(R.id.refresh)
    com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout mRefresh;
    /**
     * 企业id
     */
    private String companyId;
    /**
     * 人员id
     */
    private String userId;
    private List<EquipmentAllocationBean> equipmentList;
    private BindContactListAdapter adapter;
    /**
     * Pages count from 1, and page 1 means the reply replaces the rows.
     */
    int pageIndex=1;
    private BindContactListPresenter presenter;
    /**
     * True only between onLoad and its reply or error, so responseError can tell whether pageIndex
     * was just raised.
     */
    boolean isLoading;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_contact_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Refresh and load-more reuse this method with null. It always requests the page at the
        // current pageIndex.
        presenter.getBindData(pageIndex);
    }

    @Override
    protected void initView() {
        presenter = new BindContactListPresenter();
        presenter.setContactView(this);
        companyId = getIntent().getStringExtra("companyId");
        userId = getIntent().getStringExtra("userId");
        mTopBarTitleTv.setText("设备列表");
        equipmentList = new ArrayList<>();
        adapter = new BindContactListAdapter(this, equipmentList);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadListener(this);
        mBindList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);
        mBindList.setAdapter(adapter);

    }
    @Override
    public void setBindData(List<EquipmentAllocationBean> list) {
        isLoading = false;
        // After a refresh, pageIndex is 1, so old rows are cleared before the new ones are added.
        // A reply for page 2 or later is appended instead.
        if (pageIndex == 1) {
            equipmentList.clear();
            adapter.notifyDataSetChanged();
        }
        // 是否加载完，没有更多数据可以加载了
        if (list == null || list.size() < 10) {
            // For example, 7 items on page 3 count as the end, and the load-more indicator is
            // turned off.
            mRefresh.setLoading(false);
        }
        // An empty page only shows a message, so existing rows stay, apart from the clear done for
        // page 1.
        if (list == null || list.size() == 0) {
            showMessage("没有数据了");
            return;
        }

        equipmentList.addAll(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public String getCompanyId() {
        return companyId;
    }

    @Override
    public void unBindSuccess(int position) {
        // position is the one onItemClick passed to presenter.unBind. The removal assumes the list
        // has not changed since the tap.
        equipmentList.remove(position);
        adapter.notifyDataSetChanged();
        showMessage("删除成功");
    }

    @Override
    public String getId(int position) {
        // The same row gives two ids: getId returns the bean's id, while getEquipmentId returns
        // its facilities id.
        return equipmentList.get(position).getId();
    }

    @Override
    public String getEquipmentId(int position) {
        return equipmentList.get(position).getFacilitiesId();
    }

    @Override
    public String getPersonId() {
        return userId;
    }

    @Override
    public void onRefresh() {
        // Clearing isLoading here means a failed refresh does not lower pageIndex below 1.
        pageIndex = 1;
        isLoading = false;
        initData(null);
    }

    @Override
    public void showLoadingDialog() {
        // The presenter's loading callbacks drive the pull-down spinner instead of a dialog. The
        // check avoids restarting a spinner that is already showing.
        if (!mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // super also runs, to close whatever the base class shows.
        super.dismissLoadingDialog();
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }
    /**
     * The extra keys here must match the ones initView reads.
     */
    public static void start(Context context,String companyId,String userId) {
        Intent intent = new Intent(context, BindContactListActivity.class);
        intent.putExtra("companyId",companyId);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    public void responseError(int flag, String msg) {
        // A failed load-more goes back to the page it came from.
        if (isLoading) {
            isLoading = false;
            pageIndex--;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showMessage(msg);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Any tap on a row asks the presenter to unbind that row.
        presenter.unBind(position);
    }

    @Override
    public void onLoad() {
        // For example, pageIndex goes from 1 to 2; if that request fails, responseError sets it
        // back to 1.
        pageIndex++;
        isLoading = true;
        initData(null);
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setBindListData(List<CompanyPersonBean> list) {

    }
}
