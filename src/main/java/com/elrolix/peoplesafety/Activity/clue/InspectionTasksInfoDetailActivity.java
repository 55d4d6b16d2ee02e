/*
 * Shows one device check, passed in as a serialized MissionEquipmentBean. When the task status
 * extra is 1, it offers an edit button that hands the same fields to InspectionTasksAddActivity
 * and then closes. Both extras are read with the keys defined by InspectionTasksDetailActivity.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.UnitCheckBean;

/**
 * One device's result within an inspection task (opened from the task detail): its name, state,
 * description and time; while the task is open (status extra 1) the result can be edited again in
 * InspectionTasksAddActivity.
 */
public class InspectionTasksInfoDetailActivity extends BaseActivity {

    /**
     * Set once in initView from the intent, and read again later by the edit click.
     */
    private UnitCheckBean.MissionEquipmentBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_tasks_info_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.my_txt_title_1)).setText("设备检查详情");
        findViewById(R.id.my_index_menu_1).setOnClickListener(v -> finish());
        bean = (UnitCheckBean.MissionEquipmentBean) getIntent()
                .getSerializableExtra(InspectionTasksDetailActivity.MISSION_EQUIPMENT_BEAN_EXTRA);
        // A missing status extra reads as 0, which hides the edit button.
        int taskStatus = getIntent().getIntExtra(InspectionTasksDetailActivity.STATUS_EXTRA, 0);
        // Without a bean there is nothing to show, so the screen closes before any field is read.
        // Status 1 shows as 正常 (normal); any other value shows as 异常 (abnormal).
        if (bean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.task_info_detail_name_tv)).setText(bean.getFacilitiesName());
        ((TextView) findViewById(R.id.task_info_detail_status_tv)).setText(bean.getStatus() == 1 ? "正常" : "异常");
        ((TextView) findViewById(R.id.task_info_detail_content_tv)).setText(bean.getContent());
        ((TextView) findViewById(R.id.task_info_detail_time_tv)).setText(Tools.timeToDate(bean.getUpdateTime()));
        View edit = findViewById(R.id.task_info_detail_edit_btn);
        edit.setVisibility(taskStatus == 1 ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(v -> {
            // The add screen receives the device id, name, unit-check id, content and status under
            // task_info_detail_* keys, so those keys must match what that screen reads.
            startActivity(new Intent(this, InspectionTasksAddActivity.class)
                    .putExtra("task_info_detail_id", bean.getFacilitiesId())
                    .putExtra("task_info_detail_name", bean.getFacilitiesName())
                    .putExtra("task_info_detail_unitCheckId", bean.getUnitCheckId())
                    .putExtra("task_info_detail_content", bean.getContent())
                    .putExtra("task_info_detail_status", bean.getStatus()));
            // Closed after launching the edit, so going back does not return to the result as it
            // was before editing.
            finish();
        });
    }
}
