/*
 * Shows the people of one company and opens BindContactListActivity for the tapped person. The
 * company id comes from the extra set by start. The presenter reads it through getCompanyId and
 * answers in setBindListData, which replaces the whole list each time. This screen uses the
 * androidx SwipeRefreshLayout with pull-to-refresh only, so there is no paging. setBindData and
 * unBindSuccess are left empty, so only the person list reaches this screen.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.adapter.InspectionPersonnelAdapter;
import com.elrolix.peoplesafety.javabean.CompanyPersonBean;
import com.elrolix.peoplesafety.javabean.EquipmentAllocationBean;
import com.elrolix.peoplesafety.presenter.BindContactListPresenter;

import java.util.ArrayList;
import java.util.List;

public class BindPersonnelListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, InspectionPersonnelAdapter.PersonnelClickListener,
        BindContactListPresenter.ContactView {
    @BindView(R.id.my_txt_title_1)
    TextView mTopBarTitleTv;
    @BindView(R.id.personnel_list)
    RecyclerView mPersonnelList;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    private String companyId;
    private List<CompanyPersonBean> personList;
    private InspectionPersonnelAdapter adapter;
    private BindContactListPresenter presenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_personnel_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The whole list comes back in one request, and a refresh simply repeats it.
        presenter.getPersonnelList();
    }

    @Override
    protected void initView() {
        companyId = getIntent().getStringExtra("companyId");
        presenter = new BindContactListPresenter();
        presenter.setContactView(this);

        mTopBarTitleTv.setText("人员列表");
        personList = new ArrayList<>();
        adapter = new InspectionPersonnelAdapter(this, personList);
        mRefresh.setOnRefreshListener(this);
        // Sets the spinner's colour.
        mRefresh.setColorSchemeResources(R.color.blue_text);
        mPersonnelList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);
        mPersonnelList.setAdapter(adapter);
    }
    @Override
    public void responseError(int flag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showMessage(msg);
        dismissLoadingDialog();
    }

    @Override
    public void setBindData(List<EquipmentAllocationBean> list) {

    }

    @Override
    public void setBindListData(List<CompanyPersonBean> list) {
        // The list is cleared before the empty check, so an empty reply leaves no rows and shows a
        // message.
        personList.clear();
        adapter.notifyDataSetChanged();
        if (list == null || list.size() == 0) {

            showMessage("没有数据了");
            return;
        }
        personList.addAll(list);
        adapter.notifyDataSetChanged();
    }
    @Override
    public String getCompanyId() {
        return companyId;
    }
    @Override
    public String getId(int position) {
        // Returns the person's userId, which onItemClick passes on as the next screen's userId.
        return personList.get(position).getUserId();
    }
    @Override
    public String getEquipmentId(int position) {
        return null;
    }

    @Override
    public String getPersonId() {
        return null;
    }

    @Override
    public void unBindSuccess(int position) {

    }

    @Override
    public void onRefresh() {
        initData(null);
    }

    @Override
    public void showLoadingDialog() {
        // Same pattern as the equipment list: the presenter's loading state drives the refresh
        // spinner.
        if (!mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes on the company id and the tapped person's id. BindContactListActivity reads them
        // as companyId and userId.
        BindContactListActivity.start(this, companyId, getId(position));
    }
    public static void start(Context context,String companyId) {
        Intent intent = new Intent(context, BindPersonnelListActivity.class);
        intent.putExtra("companyId",companyId);
        context.startActivity(intent);
    }
    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }
}
