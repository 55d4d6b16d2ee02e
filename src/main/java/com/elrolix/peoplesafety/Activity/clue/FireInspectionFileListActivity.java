/*
 * Shows a paged, pull-to-refresh list of fire inspection records for the unit named by the
 * "companyId" extra, and opens a record's detail screen on tap. The presenter is asked for a page
 * number and answers through getFireInspectionFileListSuccess or responseError, both implemented
 * here. pageNumber is the state shared across these calls: refresh sets it to 1, load-more raises
 * it before asking, and an empty later page or an error lowers it again. Results accumulate in
 * items, which the inner adapter reads directly, so every change to items is followed by
 * notifyDataSetChanged.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.presenter.FireInspectionFileListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消防巡查档案列表
 */
public class FireInspectionFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, FireInspectionFileListPresenter.FireInspectionFileListView {

    /**
     * Last page requested, counting from 1; it is raised before a load-more request is sent, so
     * during a request it already names the page being fetched.
     */
    private int pageNumber; // 页码
    private String companyId; // 单位id

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.fire_inspection_list_lv)
    ListView fireInspectionListLv;
    @BindView(R.id.fire_inspection_list_srl)
    SwipeRefreshLayout fireInspectionListSrl;

    FireInspectionFileListPresenter presenter;
    private InspectionFileAdapter adapter;
    /**
     * Backing list for the adapter, whose count and rows are read from here; every change to it
     * needs notifyDataSetChanged.
     */
    private List<FireInspectionFileListPresenter.FireInspectionBean> items;

    /**
     * Extra key under which onItemClick passes the tapped record's inspection id to the detail
     * screen.
     */
    public static final String ID_EXTRA = "id";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_inspection_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Created first because the adapter's getCount reads it as soon as the ListView gets the
        // adapter.
        items = new ArrayList<>();
        // A missing or empty "companyId" becomes "", so getFireInspectionFileList never receives null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("companyId"))) {
            companyId = getIntent().getStringExtra("companyId");
        } else {
            companyId = "";
        }

        // The resource id 0 is never used: getView inflates its own row layout, and getCount and
        // getItem read items instead of ArrayAdapter's internal list.
        adapter = new InspectionFileAdapter(this, 0);
        fireInspectionListLv.setAdapter(adapter);
        fireInspectionListLv.setOnItemClickListener(this);
        fireInspectionListSrl.setOnLoadListener(this);
        fireInspectionListSrl.setOnRefreshListener(this);
        presenter = new FireInspectionFileListPresenter();
        // The view is attached before the first request so the presenter's callbacks reach this
        // activity.
        presenter.setmFireInspectionFileListView(this);
        // Starting at 1 makes the first success replace the list rather than append to it.
        pageNumber = 1;
        presenter.getFireInspectionFileList(1, companyId);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("巡查列表");
    }

    @Override
    public void getFireInspectionFileListSuccess(List<FireInspectionFileListPresenter.FireInspectionBean> infos) {
        // Both the refresh and the load-more indicator are cleared, whichever gesture started the
        // request.
        stopRefreshing();
        // Page 1 replaces the list; notifying at once means a null or empty first page shows an
        // empty list instead of the old rows.
        if (pageNumber == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // A null result changes nothing further, and pageNumber is not stepped back here.
        if (infos == null) return;
        // Example: while on page 3, an empty result sets pageNumber to 2, so the next onLoad asks
        // for page 3 again instead of 4.
        if (infos.size() == 0 && pageNumber != 1) {
            pageNumber--;
        }
        items.addAll(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void responseError(int code, String msg) {
        // On a failed first page the rows already shown are kept.
        stopRefreshing();
        if (!TextUtils.isEmpty(msg)){
            showToast(msg);
        }
        // Steps back after a failed load-more so the next onLoad retries the page that failed.
        if (pageNumber > 1) pageNumber--;
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into items.
        startActivity(new Intent(this, FireInspectionFileDetailActivity.class).putExtra(ID_EXTRA, items.get(position).getInspectionId()));
    }

    @Override
    public void onRefresh() {
        // Pulling down always reloads from page 1; the success callback then clears the old rows.
        pageNumber = 1;
        presenter.getFireInspectionFileList(pageNumber, companyId);
    }

    @Override
    public void onLoad() {
        // Raised before the request; responseError or an empty result lowers it again.
        pageNumber++;
        presenter.getFireInspectionFileList(pageNumber, companyId);
    }

    private void stopRefreshing() {
        fireInspectionListSrl.setRefreshing(false);
        fireInspectionListSrl.setLoading(false);
    }

    /**
     * Adapter over the outer items list rather than ArrayAdapter's own storage, so its add and
     * clear methods are not used to change the rows.
     */
    class InspectionFileAdapter extends ArrayAdapter{

        public InspectionFileAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * 获取指定位置的巡查记录
         * @param position 位置
         */
        @Nullable
        public FireInspectionFileListPresenter.FireInspectionBean getItemAt(int position) {
            return items.get(position);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no values carry
            // over from a previously shown record.
            View view = LinearLayout.inflate(getActContext(), R.layout.item_fire_inspection_list, null);
            TextView unitTv = view.findViewById(R.id.item_fire_inspection_list_unit_tv);
            TextView nameTv = view.findViewById(R.id.item_fire_inspection_list_name_tv);
            TextView timeTv = view.findViewById(R.id.item_fire_inspection_list_time_tv);
            TextView equipmentNameTv = view.findViewById(R.id.item_fire_inspection_list_equipment_name_tv);
            TextView equipmentStatusTv = view.findViewById(R.id.item_fire_inspection_list_equipment_status_tv);
            LinearLayout unitLl = view.findViewById(R.id.item_fire_inspection_list_unit_ll);
            LinearLayout nameLl = view.findViewById(R.id.item_fire_inspection_list_name_ll);
            // 类型1显示单位和姓名，类型2隐藏
            if (items.get(position).getType() == 1) {
                unitLl.setVisibility(View.VISIBLE);
                nameLl.setVisibility(View.VISIBLE);
                unitTv.setText(items.get(position).getUnitName());
                nameTv.setText(items.get(position).getUserName());
            } else if (items.get(position).getType() == 2) {
                unitLl.setVisibility(View.GONE);
                nameLl.setVisibility(View.GONE);
            }
            equipmentNameTv.setText(items.get(position).getFacilitiesName());
            // status: 1正常 2 不正常
            if (items.get(position).getState() == 1) {
                equipmentStatusTv.setText("正常");
                equipmentStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.blue_text));
            } else if (items.get(position).getState() == 2) {
                equipmentStatusTv.setText("异常");
                equipmentStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.red_text));
            }
            timeTv.setText(items.get(position).getCreateTime());

            return view;
        }
    }
}
