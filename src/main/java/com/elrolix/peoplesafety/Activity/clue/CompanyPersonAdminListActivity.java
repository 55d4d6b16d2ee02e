/*
 * Lists the people attached to one company page by page, with pull-to-refresh, load-more, a delete
 * action and a button that opens CompanyPersonAddActivity. onRefresh and onLoad set pageNo and
 * loadingMore and ask CompanyPersonAdminListPresenter for that page. getCompanyPersonListSuccess
 * and responseError then replace or extend personList, or undo the page step. AdminListAdapter
 * renders personList directly, so each change is followed by notifyDataSetChanged.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.elrolix.peoplesafety.presenter.CompanyPersonAdminListPresenter;

import java.util.ArrayList;
import java.util.List;

public class CompanyPersonAdminListActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, CompanyPersonAdminListPresenter.CompanyPersonAdminListView {
    private static final String TAG = "CompanyPersonAdminListActivi";
    @BindView(R.id.company_person_admin_srf)
    SwipeRefreshLayout companyPersonAdminSrf;
    @BindView(R.id.company_person_admin_lv)
    ListView companyPersonAdminLv;
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;

    /**
     * Read from the launching intent; used for every page request and handed to the add screen.
     */
    private String companyId;
    private CompanyPersonAdminListPresenter presenter;
    private AdminListAdapter adminAdapter;
    /**
     * Shared with AdminListAdapter, which reads it for count and rows; page 1 results replace it
     * and later pages append.
     */
    private List<CompanyPersonAdminListPresenter.CompanyPersonAdminBean> personList;
    /**
     * Starts at 1. onLoad advances it, and an empty later page or a failed load-more steps it back.
     */
    private int pageNo = 1;
    /**
     * True only while a load-more request is outstanding, so responseError knows whether to step
     * pageNo back.
     */
    private boolean loadingMore;
    /**
     * Filled by getCompanyNameSuccess; until then the add screen receives null and keeps its
     * default company text.
     */
    private String companyName;
    /**
     * Same key that CompanyPersonAddActivity reads for the company name.
     */
    public static final String EXTRA_COMPANY_NAME = "companyName";

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        companyId =getIntent().getStringExtra("companyId");
        personList = new ArrayList<>();
        presenter = new CompanyPersonAdminListPresenter();
        presenter.setmCompanyPersonAdminListView(this);
        // Resource 0 is passed because getView inflates its own row layout and getCount reads
        // personList.
        adminAdapter = new AdminListAdapter(this, 0);
        companyPersonAdminLv.setAdapter(adminAdapter);
        companyPersonAdminSrf.setOnRefreshListener(this);
        companyPersonAdminSrf.setOnLoadListener(this);


    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("网格人员");
        myIndexMenu2.setVisibility(View.VISIBLE);
        myIndexMenu2.setImageResource(R.mipmap.fire_btn_add);
    }

    @Override
    public void getCompanyPersonListSuccess(List<CompanyPersonAdminListPresenter.CompanyPersonAdminBean> list) {
        hideRefreshing();
        loadingMore = false;
        // Page 1 clears before the result is checked, so a refresh drops the old rows even if
        // nothing new comes back.
        if (pageNo == 1) {
            personList.clear();
        }
        if (list == null) {
            return;
        }
        // An empty later page steps back, e.g. pageNo 3 returns to 2, so the next onLoad asks for
        // page 3 again.
        if (list.size() == 0) {
            if (pageNo == 1) {
                showToast("暂无数据");
            } else {
                showToast("没有更多数据");
                pageNo--;
            }

        }
        // An empty list adds nothing, but the notify still runs so a cleared page 1 shows as
        // empty.
        personList.addAll(list);
        adminAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCompanyNameSuccess(String name) {
        companyName = name;
    }

    @Override
    public void responseError(int actionCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        // Steps the page back only when a load-more is pending, undoing its increment.
        if (loadingMore) {
            loadingMore = false;
            pageNo--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, e.g. after the add screen closes, and reloads the
        // list from page 1, which replaces it.
        onRefresh();
    }

    @OnClick({R.id.my_index_menu_1, R.id.my_index_menu_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.my_index_menu_2:
                Intent intent = new Intent(getActContext(), CompanyPersonAddActivity.class);
                intent.putExtra("companyId", companyId);
                // companyName is still null if getCompanyNameSuccess has not yet been called.
                intent.putExtra(EXTRA_COMPANY_NAME, companyName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void hideRefreshing() {
        // Both indicators are stopped because the same success handler serves refresh and
        // load-more.
        companyPersonAdminSrf.setRefreshing(false);
        companyPersonAdminSrf.setLoading(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_preson_admin_list;
    }

    @Override
    public void onRefresh() {
        // Resetting loadingMore means a failed refresh leaves pageNo alone.
        pageNo = 1;
        loadingMore = false;
        presenter.getCompanyPersonList(companyId,pageNo);
    }

    @Override
    public void onLoad() {
        // The page is advanced before the request; an empty page or responseError undoes it.
        pageNo++;
        loadingMore = true;
        presenter.getCompanyPersonList(companyId,pageNo);

    }

    @Override
    public void deleteCompanyPersonSuccess() {
        showToast("删除成功");
        // Reloads from page 1, which replaces the whole list.
        onRefresh();
    }

    private void showDeleteDialog(final int position) {
        showConfirmDialog("是否删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The person is taken from personList at confirm time, by the row's position.
                presenter.deleteCompanyPerson(personList.get(position).getCompanyId(), personList.get(position).getUserId());
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds each row from personList, inflating a fresh row view on every call.
     */
    class AdminListAdapter extends ArrayAdapter {


        public AdminListAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return personList.size();
        }

        @Override
        public @NonNull
        View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LayoutInflater.from(getActContext()).inflate(R.layout.item_company_person_admin_list, parent, false);
            TextView userNameTv = view.findViewById(R.id.item_user_name_tv);
            TextView deleteTv = view.findViewById(R.id.item_delete_tv);
            TextView unitTv = view.findViewById(R.id.item_unit_tv);
            TextView roleTv = view.findViewById(R.id.item_role_tv);
            TextView timeTv = view.findViewById(R.id.item_time_tv);
            userNameTv.setText(personList.get(position).getUserName());
            unitTv.setText(personList.get(position).getCompanyName());
            timeTv.setText(Tools.timeToDate(personList.get(position).getCreateTime()));

            // the admin role (1) cannot be deleted
            if (personList.get(position).getUserRole().contains(1)) {
                deleteTv.setVisibility(View.GONE);
            } else {
                deleteTv.setVisibility(View.VISIBLE);
            }
            // Roles 1 through 6 map to labels; any other value adds nothing.
            String roleResult;
            if (personList.get(position).getUserRole().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int role : personList.get(position).getUserRole()) {
                    if (role == 1) {
                        stringBuilder.append("管理员，");
                    } else if (role == 2) {
                        stringBuilder.append("第一负责人，");
                    } else if (role == 3) {
                        stringBuilder.append("主要负责人，");
                    } else if (role == 4) {
                        stringBuilder.append("宣传人，");
                    } else if (role == 5) {
                        stringBuilder.append("监督人，");
                    } else if (role == 6) {
                        stringBuilder.append("巡查人，");
                    }
                }
                // Drops the one-character separator after the last label, e.g. roles [2, 4] give
                // two labels with the final separator removed; if no role matched, the builder is
                // empty and the text is empty.
                roleResult = stringBuilder.length() > 0 ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "";
            } else {
                roleResult = "";
            }
            roleTv.setText(roleResult);
            // The listener captures this row's position, which showDeleteDialog uses to pick the
            // person.
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            return view;
        }
    }


}
