/*
 * Lets the user pick one facility type from a list and returns it to the caller. initData asks
 * FireFacilitiesAddPresenter for the equipment types, and getEquipmentTypeSuccess fills typeItems,
 * which the adapter reads by position. A tap marks the row, sets RESULT_OK with the item's name
 * and code under EXTRA_TYPE_NAME and EXTRA_TYPE_CODE, and then finishes. Leaving through the menu
 * button finishes without setting a result, so the caller gets Android's default canceled result.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.elrolix.peoplesafety.presenter.FireFacilitiesAddPresenter;

import java.util.ArrayList;
import java.util.List;

public class TypeChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener, FireFacilitiesAddPresenter.FireFacilitiesAddView {

    /**
     * Result extra keys; the caller reads the chosen name and code under these.
     */
    public static String EXTRA_TYPE_NAME = "typeName";
    public static String EXTRA_TYPE_CODE = "typeCode";

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;

    @BindView(R.id.type_choice_lv)
    ListView typeChoiceLv;

    private List<FireFacilitiesAddPresenter.FacilitiesTypeBean> typeItems;
    private TypeChoiceAdapter typeAdapter;
    /**
     * Position of the tapped row, or -1 until a row is tapped. getView checks the radio button
     * only for this row.
     */
    private int selectedIndex = -1;
    private FireFacilitiesAddPresenter presenter;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        typeItems = new ArrayList<>();
        typeAdapter = new TypeChoiceAdapter(this, 0);
        typeChoiceLv.setAdapter(typeAdapter);
        typeChoiceLv.setOnItemClickListener(this);

        presenter = new FireFacilitiesAddPresenter();
        // The view is attached before the request, so the success callback has a target.
        presenter.setmFireFacilitiesAddView(this);
        // Results arrive through getEquipmentTypeSuccess.
        presenter.getEquipmentType();
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("类型选择");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_choice;
    }

    /**
     * Presenter errors are ignored, so a failed load leaves the list empty.
     */
    @Override
    public void responseError(int cmd, String error) {

    }

    @Override
    public FireFacilitiesAddPresenter.FireFacilitiesCollectionInfo getFireFacilitiesCollectionInfo(List<String> list) {
        // Returns null, because this screen uses only the presenter's type list.
        return null;
    }

    @OnClick({R.id.my_index_menu_1})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The list is refreshed and resized to show the checked row, even though the activity
        // finishes right after.
        selectedIndex = position;
        typeAdapter.notifyDataSetChanged();
        Tools.setListViewHeightBasedOnChildren(typeChoiceLv);


        Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE_NAME, typeItems.get(position).getItemName());
        intent.putExtra(EXTRA_TYPE_CODE, typeItems.get(position).getItemCode());

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void getEquipmentTypeSuccess(List<FireFacilitiesAddPresenter.FacilitiesTypeBean> list) {
        // Replaces the whole list instead of appending, so a repeated load does not duplicate
        // rows.
        typeItems.clear();
        typeItems.addAll(list);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void fireFacilitiesAddSuccess() {

    }

    /**
     * The count and the rows come from typeItems, not from the adapter's own storage.
     */
    class TypeChoiceAdapter extends ArrayAdapter {

        public TypeChoiceAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return typeItems.size();
        }

        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row is inflated with no parent on every call. The radio button is set
            // explicitly for each row so that only the row at selectedIndex is checked.
            View view = LinearLayout.inflate(getActContext(), R.layout.item_type_choice, null);
            TextView titleTv = view.findViewById(R.id.item_type_choice_title_tv);
            RadioButton radioButton = view.findViewById(R.id.item_type_choice_rb);
            titleTv.setText(typeItems.get(position).getItemName());

            if (selectedIndex == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            return view;
        }
    }
}
