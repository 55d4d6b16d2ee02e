/*
 * Lets the user pick one fire facility and one staff member of a unit and bind them together
 * through the presenter. initView reads the "companyId" extra and creates the presenter and empty
 * lists; initData then asks for the facilities and personnel, which arrive in setSpinnerData and
 * fill the lists and the two labels. Tapping a label opens SelectPersonOrDeviceActivity, and
 * onActivityResult stores the returned indexes in selectedDevice and selectedPerson. The bind
 * button starts the presenter's bind, which can read getDevice, getPersonnel and getCompanyId back
 * from this activity.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.CompanyPersonnel;
import com.elrolix.peoplesafety.javabean.FireFacilitiesCollectionEntity;
import com.elrolix.peoplesafety.javabean.PersonAndEquipmentBean;
import com.elrolix.peoplesafety.presenter.FirePersonnelBindPresenter;

import java.util.ArrayList;
import java.util.List;

public class FirePersonnelBindActivity extends BaseActivity implements FirePersonnelBindPresenter.BindView {
    /**
     * Request code under which onActivityResult reads the chosen indexes.
     */
    private static final int GET_PERSON_AND_DEVICE = 2;
    @BindView(R.id.device_tv)
    TextView mDeviceTv;
    @BindView(R.id.person_tv)
    TextView mPersonTv;
    @BindView(R.id.my_txt_title_1)
    TextView mTopBarTitleTv;
    private List<FireFacilitiesCollectionEntity> facilities;
    private List<CompanyPersonnel> personnelList;
    private PersonnelSpinnerAdapter personAdapter;
    private PersonnelSpinnerAdapter deviceAdapter;

    private FirePersonnelBindPresenter presenter;

    private String companyId;//单位id
    /**
     * Indexes into facilities and personnelList; both start at 0, so before any pick getDevice and
     * getPersonnel return the first entries, matching the labels setSpinnerData shows.
     */
    private int selectedDevice;
    private int selectedPerson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_personnel_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the presenter created in initView, so initView must run before this.
        presenter.getDeviceAndPersonnel();
    }

    @Override
    protected void initView() {
        // Left null if the extra is absent; getCompanyId returns it unchanged.
        companyId = getIntent().getStringExtra("companyId");
        mTopBarTitleTv.setText("人员设备绑定");
        presenter = new FirePersonnelBindPresenter();
        presenter.setView(this);
        facilities = new ArrayList<>();
        personnelList = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GET_PERSON_AND_DEVICE:
                switch (resultCode) {
                    case RESULT_OK:
                        // -1 marks an extra that was not returned; only a returned index replaces
                        // the current one, so a result carrying only "device" keeps the earlier
                        // person.
                        int selectedDeviceTmp = data.getIntExtra("device", -1);
                        int selectedPersonTmp = data.getIntExtra("person", -1);

                        if (selectedDeviceTmp != -1) {
                            selectedDevice = selectedDeviceTmp;
                            // The returned index is used directly into facilities, so it must lie
                            // within the list loaded by setSpinnerData.
                            mDeviceTv.setText(facilities.get(selectedDevice).getValue());
                        }

                        if (selectedPersonTmp != -1) {
                            selectedPerson = selectedPersonTmp;
                            mPersonTv.setText(personnelList.get(selectedPerson).getUserName());
                        }

                        break;
                    // Cancelling keeps the previous choices.
                    case RESULT_CANCELED:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setSpinnerData(PersonAndEquipmentBean result) {
        // If either list is missing, the earlier lists stay in place.
        if (result.getFacilitieList() == null || result.getPersonnelList() == null) {
            showToast("设备或人员为空");
            return;
        }

        facilities = result.getFacilitieList();
        personnelList = result.getPersonnelList();
        // The lists are already replaced at this point, so an empty result leaves empty lists; the
        // guards in onViewClicked then block selection and binding.
        if (facilities == null || personnelList == null || facilities.size() <= 0 || personnelList.size() <= 0) {
            showToast("暂无获取设备或人员");
            return;
        }

        mPersonTv.setText(personnelList.get(0).getUserName());
        mDeviceTv.setText(facilities.get(0).getValue());

        // Labels are built in list order, so label i belongs to facility or person entry i.
        List<String> deviceSpinnerList = new ArrayList<>();
        List<String> personSpinnerList = new ArrayList<>();
        for (FireFacilitiesCollectionEntity item : facilities) {
            deviceSpinnerList.add(item.getValue());
        }
        for (CompanyPersonnel item : personnelList) {
            personSpinnerList.add(item.getUserName());
        }

        deviceAdapter = new PersonnelSpinnerAdapter(this);
        deviceAdapter.setItems(deviceSpinnerList);
        personAdapter = new PersonnelSpinnerAdapter(this);
        personAdapter.setItems(personSpinnerList);
    }

    @Override
    public void bindSuccess() {
        showToast("绑定成功");
    }


    @Override
    public FireFacilitiesCollectionEntity getDevice() {
        // Returns the entry at the stored index; the bind button only reaches the presenter when
        // both lists are non-empty.
        return facilities.get(selectedDevice);
    }

    @Override
    public CompanyPersonnel getPersonnel() {
        return personnelList.get(selectedPerson);
    }

    @Override
    public String getCompanyId() {
        return companyId;
    }

    /**
     * Launches this screen with the unit id that initView reads back.
     */
    public static void start(Context context, String companyId) {
        Intent intent = new Intent(context, FirePersonnelBindActivity.class);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    public void responseError(int code, String msg) {
        if (!TextUtils.isEmpty(msg)){
            showToast(msg);
        }
    }


    /**
     * BaseAdapter over a list of plain labels; a null list counts as empty.
     */
    public class PersonnelSpinnerAdapter extends BaseAdapter {

        List<String> items = new ArrayList<>();
        Context context;

        public PersonnelSpinnerAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<String> items) {
            this.items = items;
            // Notifies so any attached view redraws with the new labels.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpinnerViewHolder holder;
            // A recycled row keeps its holder in the view tag, so only new rows look up the text
            // view.
            if (convertView == null) {
                holder = new SpinnerViewHolder();
                convertView=LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.spinner_tv);
                convertView.setTag(holder);
            } else {
                holder = (SpinnerViewHolder) convertView.getTag();
            }
            holder.textView.setText(items.get(position));
            return convertView;
        }

        private class SpinnerViewHolder {
            TextView textView;
        }
    }

    /**
     * One handler for the back button, the bind button and the two labels; the binding class calls
     * it with the clicked view.
     */
    @OnClick({R.id.my_index_menu_1, R.id.btn_bind, R.id.device_tv, R.id.person_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.btn_bind:
                // Binding needs at least one facility and one person loaded.
                if (facilities == null || personnelList == null || facilities.size() == 0 ||personnelList.size() == 0) {
                        showToast("获取设备人员失败");
                } else {
                    presenter.bindDeviceAndPersonnel();
                }
                break;
            case R.id.device_tv:
                if (facilities == null || personnelList == null || facilities.size() == 0 ||personnelList.size() == 0) {
                    return;
                }
                // The device label passes only the facility list, with null for personnel.
                SelectPersonOrDeviceActivity.startForPersonAndDevice(this, facilities, null);
                break;
            case R.id.person_tv:
                if (facilities == null || personnelList == null || facilities.size() == 0 ||personnelList.size() == 0) {
                    return;
                }
                // The person label passes both lists.
                SelectPersonOrDeviceActivity.startForPersonAndDevice(this, facilities, personnelList);

                break;
        }
    }
}
