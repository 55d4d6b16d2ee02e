/*
 * Shows a list of inspection notices and opens the detail screen for the one the user taps.
 * initData builds the shared tasks list, the adapter that reads it, and a presenter wired back to
 * this activity. Each onResume asks the presenter for the notice list. The presenter answers
 * through getInspectionTasksSuccess, which refills tasks and refreshes the ListView, or through
 * responseError, which shows a toast. The inner adapter renders rows straight from tasks, so tasks
 * must exist before the ListView first asks for a count.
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
import com.elrolix.peoplesafety.javabean.InspectionTasksBean;
import com.elrolix.peoplesafety.presenter.InspectionTasksPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查通知
 */
public class InspectionNoticeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, InspectionTasksPresenter.InspectionTasksView {

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.inspection_list)
    ListView inspectionList;

    /**
     * Created in initData, so onResume relies on initData having run first; until then this field
     * is null.
     */
    private InspectionTasksPresenter presenter;
    /**
     * Shared with NoticeTaskAdapter, which reads it directly for its count and rows instead of
     * keeping its own copy.
     */
    List<InspectionTasksBean> tasks;
    private NoticeTaskAdapter adapter;

    /**
     * Intent extra keys used when opening InspectionTasksDetailActivity; IS_NOTICE is sent with a
     * value equal to its own key.
     */
    public final static String NOTICE_TASK_ID = "noticeTaskId";
    public final static String IS_NOTICE = "isNotice";

    @Override
    public void responseError(int errorCode, String errorMessage) {
        // TextUtils.isEmpty is true for null as well as empty text, so an error without a message
        // shows nothing.
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        tasks = new ArrayList<>();
        // Resource 0 is never used for inflation because getView inflates item_inspection_task
        // itself.
        adapter = new NoticeTaskAdapter(this, 0);
        inspectionList.setAdapter(adapter);
        inspectionList.setOnItemClickListener(this);
        presenter = new InspectionTasksPresenter();
        presenter.setmInspectionTasksView(this);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("巡查通知");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_task;
    }

    @Override
    public void onResume() {
        // The list is requested on every resume, not only at creation, so it is fetched again when
        // the user comes back from the detail screen.
        presenter.inspectionNoticeList();
        super.onResume();
    }

    @OnClick({R.id.my_index_menu_1})
    public void onViewClicked() {
        finish();
    }


    @Override
    public void getInspectionTasksSuccess(List<InspectionTasksBean> tasks) {
        // Refills the same list object in place; notifyDataSetChanged then makes the ListView call
        // getCount and getView again, which read this list.
        this.tasks.clear();
        this.tasks.addAll(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InspectionTasksDetailActivity.class);
        // The position indexes tasks directly because the adapter's count and rows come from that
        // same list.
        intent.putExtra(NOTICE_TASK_ID, tasks.get(position).getTaskId());
        intent.putExtra(IS_NOTICE, "isNotice");
        startActivity(intent);
    }

    /**
     * Backed by the outer tasks list rather than ArrayAdapter's own storage; getCount, getItem and
     * getView all read tasks, so the base class's add or clear would not change what is shown.
     */
    class NoticeTaskAdapter extends ArrayAdapter {


        @Nullable
        @Override
        public Object getItem(int position) {
            return getTask(position);
        }

        public NoticeTaskAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Nullable
        public InspectionTasksBean getTask(int position) {
            // A position outside tasks throws IndexOutOfBoundsException; it is never turned into
            // null.
            return tasks.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no text or colour
            // carries over from a task shown earlier in that row.
            View view = LinearLayout.inflate(getActContext(), R.layout.item_inspection_task, null);
            // 通知内容
            TextView inspection_task_content_Tv = view.findViewById(R.id.item_inspection_content);
            // 通知状态 已查阅/未查阅
            TextView inspection_task_unitCheckStatus_Tv = view.findViewById(R.id.item_inspection_status);
            // 创建时间
            TextView create_time_Tv = view.findViewById(R.id.item_inspection_time);
            inspection_task_content_Tv.setText(tasks.get(position).getContent());
            // 1 已阅 2未阅
            int isRead = tasks.get(position).getFlag();
            // Flag 1 greys both the status and the content, flag 2 shows both in black, and any
            // other value leaves the layout's default status text and colours.
            if (isRead == 1) {
                inspection_task_unitCheckStatus_Tv.setText("已查阅");
                inspection_task_unitCheckStatus_Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                inspection_task_content_Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            } else if (isRead == 2) {
                inspection_task_unitCheckStatus_Tv.setText("未查阅");
                inspection_task_unitCheckStatus_Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
                inspection_task_content_Tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
            create_time_Tv.setText(tasks.get(position).getCreateTime());
            return view;
        }
    }
}
