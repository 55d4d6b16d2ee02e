/*
 * Shows the inspection task list and opens a task's detail screen on tap. The second menu icon
 * leads to the notice list. It runs the same cycle as the notice list: initData sets up the shared
 * tasks list, the adapter and the presenter, onResume requests inspectionTasksList, and the
 * presenter calls back with getInspectionTasksSuccess or responseError. Each row colours its
 * content by the read flag and its status label by the unit check status. Both onViewClicked
 * overloads are registered for the first menu view.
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
import android.widget.ImageView;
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
import com.elrolix.peoplesafety.javabean.InspectionTasksBean;
import com.elrolix.peoplesafety.presenter.InspectionTasksPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查任务
 */
public class InspectionTasksActivity extends BaseActivity implements AdapterView.OnItemClickListener, InspectionTasksPresenter.InspectionTasksView {

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.inspection_list)
    ListView inspectionList;

    /**
     * Made visible in initView with a fixed icon; tapping it opens InspectionNoticeListActivity
     * through onViewClicked(View).
     */
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    /**
     * Created in initData, so onResume depends on initData having run first.
     */
    private InspectionTasksPresenter presenter;
    /**
     * Read directly by TaskAdapter for its count and rows.
     */
    List<InspectionTasksBean> tasks;
    private TaskAdapter adapter;

    /**
     * Extra key for the task id; the notice list opens the same detail screen under a different
     * key, NOTICE_TASK_ID.
     */
    public static final String TASK_ID = "taskId";

    @Override
    public void responseError(int errorCode, String errorMessage) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        tasks = new ArrayList<>();
        // Resource 0 is not used, since getView inflates the row layout itself.
        adapter = new TaskAdapter(this, 0);
        inspectionList.setAdapter(adapter);
        inspectionList.setOnItemClickListener(this);
        presenter = new InspectionTasksPresenter();
        presenter.setmInspectionTasksView(this);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("巡查任务");
        myIndexMenu2.setVisibility(View.VISIBLE);
        myIndexMenu2.setImageResource(R.mipmap.icon_no_new_msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_task;
    }

    @Override
    public void onResume() {
        // Fetched on each resume, so the list reloads when the user returns from the detail or
        // notice screens.
        presenter.inspectionTasksList();
        super.onResume();
    }

    @OnClick({R.id.my_index_menu_1})
    public void onViewClicked() {
        finish();
    }


    @Override
    public void getInspectionTasksSuccess(List<InspectionTasksBean> tasks) {
        // Refilled in place, then the ListView reads the same list again through the adapter.
        this.tasks.clear();
        this.tasks.addAll(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InspectionTasksDetailActivity.class);
        // No IS_NOTICE extra is added here, unlike the notice list.
        intent.putExtra(InspectionTasksActivity.TASK_ID, tasks.get(position).getTaskId());
        startActivity(intent);
    }

    @OnClick({R.id.my_index_menu_1,R.id.my_index_menu_2})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; any id other than the two menus does nothing.
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.my_index_menu_2:
                startActivity(new Intent(getActContext(), InspectionNoticeListActivity.class));
                break;
        }
    }

    /**
     * Backed by the outer tasks list for count, items and rows, not by ArrayAdapter's internal
     * list.
     */
    class TaskAdapter extends ArrayAdapter {


        @Nullable
        @Override
        public Object getItem(int position) {
            return getTask(position);
        }

        public TaskAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Nullable
        public InspectionTasksBean getTask(int position) {
            return tasks.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row is inflated on every call, so colours and texts from one task cannot
            // leak into another row.
            View view = LinearLayout.inflate(getActContext(), R.layout.item_inspection_task, null);
            TextView inspection_task_content_Tv = view.findViewById(R.id.item_inspection_content);
            TextView inspection_task_unitCheckStatus_Tv = view.findViewById(R.id.item_inspection_status);
            TextView create_time_Tv = view.findViewById(R.id.item_inspection_time);
            inspection_task_content_Tv.setText(tasks.get(position).getContent());
            int unitCheckStatus = tasks.get(position).getUnitCheckStatus();
            int isReviewed = tasks.get(position).getFlag();
            // Flag 1 greys the content text and flag 2 makes it black; any other flag keeps the
            // layout colour. The status label is styled separately below.
            if (isReviewed == 1) {
                inspection_task_content_Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            } else if (isReviewed == 2) {
                inspection_task_content_Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
            // Status 1 shows "未认领", 2 shows "已认领" and 3 shows "已完成", each in its own colour; any
            // other value keeps the layout's default status text.
            switch (unitCheckStatus) {
                case 1:
                    inspection_task_unitCheckStatus_Tv.setText("未认领");
                    inspection_task_unitCheckStatus_Tv.setTextColor(Color.parseColor("#da5757"));
                    break;
                case 2:
                    inspection_task_unitCheckStatus_Tv.setText("已认领");
                    inspection_task_unitCheckStatus_Tv.setTextColor(Color.parseColor("#2080df"));
                    break;
                case 3:
                    inspection_task_unitCheckStatus_Tv.setText("已完成");
                    inspection_task_unitCheckStatus_Tv.setTextColor(Color.parseColor("#5abe4f"));
                    break;
            }
            create_time_Tv.setText(tasks.get(position).getCreateTime());
            return view;
        }
    }
}
