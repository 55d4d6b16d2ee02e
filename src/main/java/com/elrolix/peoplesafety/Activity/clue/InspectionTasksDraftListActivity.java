/*
 * Shows saved inspection task drafts in a list. initData creates a presenter with this activity as
 * its view, copies the drafts from SpHelper into taskDrafts, and attaches a DraftAdapter that
 * reads taskDrafts directly. A row click sends the selected draft's fields as intent extras to the
 * add screen. Of the presenter callbacks, only the add-success one does anything here: it shows a
 * toast.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.presenter.InspectionTasksAddPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists inspection-task drafts loaded from SpHelper. Tapping a row opens
 * InspectionTasksAddActivity with that draft.
 */
public class InspectionTasksDraftListActivity extends BaseActivity implements AdapterView.OnItemClickListener, InspectionTasksAddPresenter.InspectionTasksAddView {
    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.my_index_menu_2)
    ImageView topBarRightTv;
    @BindView(R.id.inspection_task_draft_list_lv)
    ListView inspectionTaskDraftListLv;

    private InspectionTasksAddPresenter presenter;
    /**
     * Filled once in initData. The adapter and onItemClick both index it by list position, so its
     * order defines what each row shows and opens.
     */
    private List<InspectionTasksAddPresenter.InspectionTasksInfo> taskDrafts;
    private List<LocationFileBean> locationFiles = new ArrayList<LocationFileBean>();
    private DraftAdapter draftAdapter;

    /**
     * Both top-bar ids are routed here by the generated binding. The left menu closes the screen,
     * while the right menu has no action.
     */
    @OnClick({R.id.my_index_menu_1, R.id.my_index_menu_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.my_index_menu_2:
                break;
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new InspectionTasksAddPresenter();
        presenter.setmInspectionTasksAddView(this);
        taskDrafts = new ArrayList<InspectionTasksAddPresenter.InspectionTasksInfo>();
        // The null check avoids passing null to addAll, so an empty store just leaves an empty
        // list.
        if (SpHelper.getInstance().getInspectionTasksBeanList() != null) {
            taskDrafts.addAll(SpHelper.getInstance().getInspectionTasksBeanList());
        }
        // The resource argument 0 is never used for inflation, because getView inflates its own
        // row layout.
        draftAdapter = new DraftAdapter(this, 0);
        inspectionTaskDraftListLv.setAdapter(draftAdapter);
        Tools.setListViewHeightBasedOnChildren(inspectionTaskDraftListLv);
        inspectionTaskDraftListLv.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("草稿箱");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_tasks_draft_list;
    }

    @Override
    public InspectionTasksAddPresenter.InspectionTasksInfo getInspectionTasksInfo(List<LocationFileBean> locations) {
        return null;
    }

    @Override
    public void inspectionTasksAddSuccess() {
        showToast("成功");
    }

    @Override
    public void getFacilitiesNameSuccess(String msg) {

    }

    @Override
    public void responseError(int what, String response) {

    }

    /**
     * position can index taskDrafts directly because the adapter's count and rows come from that
     * same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The draft's fields go under the keys the add screen reads, so it resumes the draft.
        InspectionTasksAddPresenter.InspectionTasksInfo draft = taskDrafts.get(position);
        startActivity(new Intent(getActContext(), InspectionTasksAddActivity.class)
                .putExtra("task_facilities_id", draft.getFacilitiesId()).putExtra("task_facilities_name", draft.getFacilitiesName())
                .putExtra("task_unitCheckId", draft.getUnitCheckId()).putExtra("task_info_detail_content", draft.getContent())
                .putExtra("status", draft.getStatus()));
    }

    /**
     * The adapter ignores ArrayAdapter's own item storage, because nothing is ever added to it.
     * Changes to the rows must go through taskDrafts, followed by notifyDataSetChanged.
     */
    class DraftAdapter extends ArrayAdapter<InspectionTasksAddPresenter.InspectionTasksInfo> {
        public DraftAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // Without this override the count would come from the empty internal list, and the
            // ListView would show no rows.
            return taskDrafts.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder = null;
            // Only a new row is inflated and given a holder. A recycled row carries its holder in
            // its tag, so lookups are skipped on reuse.
            if (convertView == null) {
                // attachToRoot is false because the ListView attaches the row itself, while parent
                // still supplies layout params for the row's root.
                convertView = LayoutInflater.from(getActContext()).inflate(R.layout.item_inspection_task_draft_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemInspectionTaskDraftContentTv.setText(taskDrafts.get(position).getContent());
            // This shows the current time at each bind, so the text changes whenever a row is
            // rebound, for example while scrolling.
            holder.itemInspectionTaskDraftTimeTv.setText(Tools.getNowTime());
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.item_inspection_task_draft_content_tv)
            TextView itemInspectionTaskDraftContentTv;
            @BindView(R.id.item_inspection_task_draft_btn)
            Button itemInspectionTaskDraftBtn;
            @BindView(R.id.item_inspection_task_draft_iv)
            ImageView itemInspectionTaskDraftIv;
            @BindView(R.id.item_inspection_task_draft_time_tv)
            TextView itemInspectionTaskDraftTimeTv;

            /**
             * The returned Unbinder is discarded, so the holder's fields stay bound as long as the
             * row view exists.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
