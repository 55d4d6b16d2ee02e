/*
 * Lets the user pick a fire facility from a list and record an inspection result for it. On every
 * resume the presenter reloads the list and hands rows back through showItems, which replaces the
 * shared items list and clears the selection. Tapping a row stores its id, name, interval and
 * index, and the redraw expands only that row to show its normal and abnormal buttons. Each of
 * those buttons opens FireInspectionFileAddActivity with status 1 or 2 plus the stored fields. The
 * scan menu item opens the same activity with go_code set instead, and a presenter error hides
 * that item.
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
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.FireFacilitiesBean;
import com.elrolix.peoplesafety.presenter.FireFacilitiesListPresenter;
import com.elrolix.peoplesafety.presenter.FireFacilitiesListPresenter.FireFacilitiesListItem;

import java.util.ArrayList;
import java.util.List;

public class ChoiceEquipmentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, FireFacilitiesListPresenter.FireFacilitiesListView {

    /**
     * Intent extra keys used when opening FireInspectionFileAddActivity; the status extra carries
     * 1 for normal and 2 for abnormal.
     */
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_INTERVAL = "interval";
    public static final String EXTRA_GO_CODE = "go_code";

    private static final String TAG = "ChoiceEquipmentActivity";

    @BindView(R.id.my_txt_title_1)    TextView  topBarTitleTv;
    @BindView(R.id.type_choice_lv)    ListView  typeChoiceLv;
    @BindView(R.id.my_index_menu_2)   ImageView myIndexMenu2;

    private List<FireFacilitiesListItem> items;
    private ChoiceAdapter adapter;
    private FireFacilitiesListPresenter presenter;

    /**
     * Index of the tapped row, or -1 when none is chosen; getView compares each row index against
     * it to decide which row shows its result buttons.
     */
    private int     selectedPosition = -1;
    private String  selectedId;
    private String  selectedName;
    private String  selectedInterval;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_equipment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The adapter's count and rows come from this list, not from the ArrayAdapter's own
        // storage, so the list must exist before the adapter is attached.
        items   = new ArrayList();
        adapter = new ChoiceAdapter(this, 0);
        typeChoiceLv.setAdapter(adapter);
        typeChoiceLv.setOnItemClickListener(this);

        // Created and attached here because onResume calls it and needs it to be non-null.
        presenter = new FireFacilitiesListPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText((CharSequence) "消防设备选择");
        myIndexMenu2.setVisibility(View.VISIBLE);
        myIndexMenu2.setImageResource(R.mipmap.btn_scan);
    }

    @Override
    public void showList(List<FireFacilitiesBean> list) {
    }

    @Override
    public void onResume() {
        // The list is requested on every resume, so returning from the add screen asks for it
        // again.
        presenter.loadFacilityList();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The chosen row's values are copied out because the result buttons build their intents
        // from these fields, not from the row.
        selectedId       = items.get(i).getFacilitiesId();
        selectedName     = items.get(i).getName();
        selectedInterval = items.get(i).getInterval();
        selectedPosition   = i;
        // Redrawing moves the expanded button bar to the new row and collapses the previous one.
        adapter.notifyDataSetChanged();
        Tools.setListViewHeightBasedOnChildren(this.typeChoiceLv);
    }

    @OnClick({R.id.my_index_menu_1, R.id.my_index_menu_2})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;

            case R.id.my_index_menu_2:
                // Only go_code is sent with this launch; no facility fields go with it.
                Intent intent = new Intent(getActContext(), FireInspectionFileAddActivity.class);
                intent.putExtra(EXTRA_GO_CODE, true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showItems(List<FireFacilitiesListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // The old index could point at a different facility in the new list, so no row stays
        // expanded.
        selectedPosition = -1;
    }

    @Override
    public void responseError(int i, String message) {
        if (!TextUtils.isEmpty(message)) showMessage(message);
        // Any error hides the scan item, even one with an empty message that shows no text.
        myIndexMenu2.setVisibility(View.GONE);
    }

    class ChoiceAdapter extends ArrayAdapter<FireFacilitiesListItem> {
        public ChoiceAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        @NonNull
        public View getView(int i, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so each row
            // gets fresh listeners bound to the current selection.
            View           view            = LinearLayout.inflate(getActContext(), R.layout.item_choice_equitment, null);
            TextView       titileTv        = view.findViewById(R.id.item_type_choice_title_tv);
            TextView       timeTv          = view.findViewById(R.id.item_type_choice_time_tv);
            LinearLayout   linearLayout    = view.findViewById(R.id.item_type_choice_ll);
            RadioButton    normalButton    = view.findViewById(R.id.item_type_normal_rb);
            RadioButton    abnormalButton  = view.findViewById(R.id.item_type_abnormal_rb);

            titileTv.setText(items.get(i).getName() );
            // A time of 0 means no recorded time and leaves the label blank; any other value is
            // formatted by Tools.timeToDate.
            if (items.get(i).getTime() == 0) {
                timeTv.setText("");
            } else {
                timeTv.setText(Tools.timeToDate(items.get(i).getTime()));
            }
            normalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the selected row shows these buttons, so the selected fields already
                    // hold this row's id, name and interval.
                    Intent intent = new Intent(ChoiceEquipmentActivity.this, FireInspectionFileAddActivity.class);
                    intent.putExtra(EXTRA_STATUS, 1);
                    intent.putExtra(EXTRA_ID, selectedId);
                    intent.putExtra(EXTRA_NAME, selectedName);
                    intent.putExtra(EXTRA_INTERVAL, selectedInterval);
                    startActivity(intent);
                }
            });

            abnormalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChoiceEquipmentActivity.this, FireInspectionFileAddActivity.class);
                    intent.putExtra(EXTRA_STATUS, 2);
                    intent.putExtra(EXTRA_ID, selectedId);
                    intent.putExtra(EXTRA_NAME, selectedName);
                    intent.putExtra(EXTRA_INTERVAL, selectedInterval);
                    startActivity(intent);
                }
            });


            if (selectedPosition == i){
                linearLayout.setVisibility(View.VISIBLE);
            }else {
                linearLayout.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
