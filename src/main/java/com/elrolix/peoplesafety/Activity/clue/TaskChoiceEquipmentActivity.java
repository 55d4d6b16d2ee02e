/*
 * Lets the user pick one facility from a list and go on to record its inspection. onResume asks
 * InspectionTaskDetailPresenter for the facilities of the unit check id read from the launching
 * intent. getTasksEquipmentListSuccess replaces the list, and responseError reports failures.
 * Tapping a row sets selectedPosition, which the adapter uses to check that row's radio button and
 * show its normal/abnormal buttons. Pressing one of those buttons opens InspectionTasksAddActivity
 * with status 1 or 2, the facility's id and name, and the unit check id. The scan button in the
 * top bar opens the same screen with a go-code flag instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.FireFacilitiesBean;
import com.elrolix.peoplesafety.javabean.InspectionTasksBean;
import com.elrolix.peoplesafety.presenter.InspectionTaskDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述： 设备选择
 */
public class TaskChoiceEquipmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, InspectionTaskDetailPresenter.InspectionTaskDetailView {

    private static final String TAG = "TaskChoiceEquipmentActi";
    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    @BindView(R.id.type_choice_lv)
    ListView typeChoiceLv;

    /**
     * These are intent keys for InspectionTasksAddActivity; this screen itself reads its unit
     * check id under the plain key "unitCheckId", not under EXTRA_UNIT_CHECK_ID.
     */
    public static final String EXTRA_GO_CODE = "task_go_code";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_FACILITIES_ID = "task_facilities_id";
    public static final String EXTRA_FACILITIES_NAME = "task_facilities_name";
    public static final String EXTRA_UNIT_CHECK_ID = "task_unitCheckId";

    private List<FireFacilitiesBean> facilities;
    private FacilitiesAdapter adapter;
    /**
     * A value of -1 means no row is selected, so at first every row hides its choices; a list
     * reload leaves it unchanged.
     */
    private int selectedPosition = -1;
    private String unitCheckId;
    private InspectionTaskDetailPresenter presenter;

    @Override
    public void responseError(int code, String msg) {
        // Empty or null messages are not shown.
        if (!TextUtils.isEmpty(msg)) {
            showMessage(msg);
        }
        // With the NO_MORE_DATA code the list is emptied, so facilities from an earlier load
        // disappear from the screen.
        if (code == EventBusHelper.NO_MORE_DATA) {
            facilities.clear();
            adapter.notifyDataSetChanged();
        }
        // Every error, whatever its code, hides the scan button that initView made visible.
        myIndexMenu2.setVisibility(View.GONE);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra leaves this null, and that null is sent to the presenter and forwarded
        // to InspectionTasksAddActivity as is.
        unitCheckId = getIntent().getStringExtra("unitCheckId");
        facilities = new ArrayList<>();
        adapter = new FacilitiesAdapter(this, 0);
        typeChoiceLv.setAdapter(adapter);
        typeChoiceLv.setOnItemClickListener(this);

        presenter = new InspectionTaskDetailPresenter();
        // Only the view is attached here; the first request is made in onResume.
        presenter.setmInspectionTaskDetailView(this);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("消防设备选择");
        myIndexMenu2.setVisibility(View.VISIBLE);
        myIndexMenu2.setImageResource(R.mipmap.btn_scan);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_equipment;
    }

    /**
     * Left empty, because of the presenter's callbacks this screen acts only on
     * getTasksEquipmentListSuccess and responseError.
     */
    @Override
    public void getInspectionTaskDetailSuccess(InspectionTasksBean data) {

    }

    @Override
    public void inspectionTasksClaim() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only one row can be selected, and redrawing the list moves the checked radio button and
        // the visible choices to the tapped row.
        selectedPosition = i;
        adapter.notifyDataSetChanged();
        Tools.setListViewHeightBasedOnChildren(typeChoiceLv);
    }

    @OnClick({R.id.my_index_menu_1, R.id.my_index_menu_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.my_index_menu_2:
                Intent intent = new Intent(getActContext(), InspectionTasksAddActivity.class);
                // The go-code flag marks a launch from the scan button; no facility id, name or
                // status is sent on this path.
                intent.putExtra(EXTRA_GO_CODE, true);
                intent.putExtra(EXTRA_UNIT_CHECK_ID, unitCheckId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getTasksEquipmentListSuccess(List<FireFacilitiesBean> data) {
        // Each reply replaces the whole list rather than appending to it.
        facilities.clear();
        facilities.addAll(data);
        adapter.notifyDataSetChanged();
    }

    class FacilitiesAdapter extends ArrayAdapter<FireFacilitiesBean> {

        public FacilitiesAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return facilities.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call, so each row's listeners and selection state are
            // set fresh from its position.
            convertView = LinearLayout.inflate(getActContext(), R.layout.item_task_choice_equitment, null);

            TextView title = convertView.findViewById(R.id.item_type_choice_title_tv);
            RadioButton choice = convertView.findViewById(R.id.item_type_choice_rb);
            LinearLayout choiceLL = convertView.findViewById(R.id.item_type_choice_ll);
            RadioButton normal = convertView.findViewById(R.id.item_type_normal_rb);
            RadioButton abnormal = convertView.findViewById(R.id.item_type_abnormal_rb);

            title.setText(facilities.get(position).getValue());
            // The lambdas capture position, so each button acts on the facility of its own row.
            normal.setOnClickListener(v -> onNormalClick(position, v));
            abnormal.setOnClickListener(v -> onAbnormalClick(position, v));

            // Only the selected row shows the normal/abnormal choices, and every other row is
            // collapsed.
            if (selectedPosition == position) {
                choice.setChecked(true);
                choiceLL.setVisibility(View.VISIBLE);
            } else {
                choice.setChecked(false);
                choiceLL.setVisibility(View.GONE);
            }
            return convertView;
        }

        private void onNormalClick(int position, View v) {
            Intent intent = new Intent(getActContext(), InspectionTasksAddActivity.class);
            // The normal button sends status 1; onAbnormalClick is the same except that it sends
            // 2.
            intent.putExtra(EXTRA_STATUS, 1);
            intent.putExtra(EXTRA_FACILITIES_ID, facilities.get(position).getId());
            intent.putExtra(EXTRA_FACILITIES_NAME, facilities.get(position).getValue());
            intent.putExtra(EXTRA_UNIT_CHECK_ID, unitCheckId);
            startActivity(intent);
        }

        private void onAbnormalClick(int position, View v) {
            Intent intent = new Intent(getActContext(), InspectionTasksAddActivity.class);
            intent.putExtra(EXTRA_STATUS, 2);
            intent.putExtra(EXTRA_FACILITIES_ID, facilities.get(position).getId());
            intent.putExtra(EXTRA_FACILITIES_NAME, facilities.get(position).getValue());
            intent.putExtra(EXTRA_UNIT_CHECK_ID, unitCheckId);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from
        // InspectionTasksAddActivity.
        presenter.getTasksEquipmentList(unitCheckId);
    }
}
