/*
 * Shows a paged, pull-to-refresh list of fire facilities and opens the detail screen for a tapped
 * row. pageNum is the shared page cursor. initData and onRefresh reset it to 1, and onLoad
 * advances it before each request. showList or responseError step it back when a later page comes
 * back empty or fails. Pages are appended to facilities, which the adapter reads directly, and a
 * page-1 response replaces the whole list first.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.javabean.FireFacilitiesBean;
import com.elrolix.peoplesafety.presenter.FireFacilitiesListPresenter;

import java.util.ArrayList;
import java.util.List;

public class FireFacilitiesListActivity extends BaseActivity
        implements FireFacilitiesListPresenter.FireFacilitiesListView, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key that FireFacilitiesDetailActivity also uses to read the facility id.
     */
    public static final String EXTRA_FIRE_FACILITIES_ID = "fire_facilities_id";

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.fire_inspection_list_lv)
    ListView fireInspectionListLv;
    @BindView(R.id.fire_inspection_list_srl)
    SwipeRefreshLayout fireInspectionListSrl;

    @BindArray(R.array.fireFacilitiesStatus)
    String[] fireFacilitiesStatus;

    FireFacilitiesListPresenter presenter;

    private FireFacilitiesListAdapter adapter;
    /**
     * Rows shown by the adapter. getCount, getItem and getView all read this list instead of
     * ArrayAdapter's own storage.
     */
    private List<FireFacilitiesBean> facilities;
    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int pageNum;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_inspection_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        facilities = new ArrayList<>();
        // Resource 0 is passed because getView inflates its own row layout and never uses the
        // ArrayAdapter resource.
        adapter = new FireFacilitiesListAdapter(this, 0);
        fireInspectionListLv.setAdapter(adapter);
        fireInspectionListLv.setOnItemClickListener(this);
        fireInspectionListSrl.setOnLoadListener(this);
        fireInspectionListSrl.setOnRefreshListener(this);

        presenter = new FireFacilitiesListPresenter();
        presenter.attachView(this);
        pageNum = 1;
        presenter.requestList(pageNum);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("消防设备审批");
    }

    @Override
    public void showList(List<FireFacilitiesBean> data) {
        // Both spinners are stopped on every response, including null data.
        stopRefreshAndLoad();
        // A page-1 response, from initData or a pull to refresh, clears the old rows before new
        // ones are added.
        if (pageNum == 1) {
            facilities.clear();
            adapter.notifyDataSetChanged();
        }
        // Null data leaves the list as is, apart from the clear already done for page 1.
        if (data == null) {
            return;
        }
        // An empty page means there is no more data, so step the page counter back.
        if (data.size() == 0 && pageNum != 1) {
            // Example: pageNum is 2, onLoad raises it to 3, and page 3 comes back empty, so it
            // returns to 2. The next onLoad then requests page 3 again.
            pageNum--;
        }
        facilities.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItems(List<FireFacilitiesListPresenter.FireFacilitiesListItem> data) {

    }

    @Override
    public void responseError(int errorId, String errorMsg) {
        stopRefreshAndLoad();
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        // A failed later page rolls pageNum back so the next onLoad retries that same page. A
        // failed page 1 leaves it at 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes facilities directly to pick the id sent to the detail screen.
        startActivity(new Intent(this, FireFacilitiesDetailActivity.class)
                .putExtra(EXTRA_FIRE_FACILITIES_ID, facilities.get(position).getId()));
    }

    @Override
    public void onLoad() {
        // Pre-increment moves the counter before the request goes out, for example from 2 to 3.
        presenter.requestList(++pageNum);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showList clear the list instead of appending to it.
        pageNum = 1;
        presenter.requestList(pageNum);
    }

    private void stopRefreshAndLoad() {
        fireInspectionListSrl.setRefreshing(false);
        fireInspectionListSrl.setLoading(false);
    }

    /**
     * ArrayAdapter subclass whose count, items and rows all come from the activity's facilities
     * list.
     */
    class FireFacilitiesListAdapter extends ArrayAdapter {

        @Nullable
        @Override
        public Object getItem(int position) {
            return getFacility(position);
        }

        public FireFacilitiesListAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return facilities.size();
        }

        @Nullable
        public FireFacilitiesBean getFacility(int position) {
            return facilities.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LinearLayout.inflate(getActContext(), R.layout.item_fire_facilities_list, null);
            TextView status = view.findViewById(R.id.item_fire_facilities_list_status_tv);
            TextView type = view.findViewById(R.id.item_fire_facilities_list_type_tv);
            TextView address = view.findViewById(R.id.item_fire_facilities_list_address_tv);
            TextView time = view.findViewById(R.id.item_fire_facilities_list_time_tv);
            // Same 0 to 3 color mapping as the detail screen. Other codes keep the row layout's
            // default color.
            if (facilities.get(position).getStatus() == 0) {
                status.setTextColor(ContextCompat.getColor(getActContext(), R.color.black_text));
            } else if (facilities.get(position).getStatus() == 1) {
                status.setTextColor(ContextCompat.getColor(getActContext(), R.color.red_text));
            } else if (facilities.get(position).getStatus() == 2) {
                status.setTextColor(Color.parseColor("#e19154"));
            } else if (facilities.get(position).getStatus() == 3) {
                status.setTextColor(ContextCompat.getColor(getActContext(), R.color.blue_text));
            }
            // The status code indexes fireFacilitiesStatus, so it must be a valid position in that
            // array.
            status.setText(fireFacilitiesStatus[facilities.get(position).getStatus()]);
            type.setText(facilities.get(position).getTypeName());
            address.setText(facilities.get(position).getAddress());
            time.setText(Tools.timeToDate(facilities.get(position).getCreateTime()));
            return view;
        }
    }
}
