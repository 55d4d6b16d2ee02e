/*
 * Runs a two-step picker that returns list positions, not objects, to the calling activity. The
 * caller passes device and person lists as Serializable extras. If a person list arrives, the
 * screen starts on a person list and moves to a device list after the first tap. If no person list
 * arrives, it starts on the device list directly. The shared step, selectedPerson and
 * selectedDevice fields carry the state between initData, onItemClick and onBackPressed, and the
 * chosen indices go back as int extras named "person" and "device".
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.CompanyPersonnel;
import com.elrolix.peoplesafety.javabean.FireFacilitiesCollectionEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPersonOrDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code sent by startForPersonAndDevice; it is public so the caller can match it in its
     * own onActivityResult.
     */
    public static final int REQUEST_CODE_PERSON_DEVICE = 2;
    /**
     * Request code sent by startForDevice; callers outside this class see it only as the value 3.
     */
    private static final int REQUEST_CODE_DEVICE = 3;
    @BindView(R.id.my_txt_title_1)
    TextView mTopBarTitleTv;
    @BindView(R.id.list)
    ListView mList;

    private final int MODE_PERSON = 0;
    private final int MODE_DEVICE = 1;
    private static final String TAG = "SelectPersonOrDeviceAct";
    /**
     * Replaced in initData by the "person" extra, or reset to an empty list when that extra is
     * absent, so onBackPressed can always call size().
     */
    List<CompanyPersonnel> persons = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_person_or_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

        // Unchecked casts; the extras must be the lists stored by the start helpers below.
        devices = (List<FireFacilitiesCollectionEntity>) getIntent().getSerializableExtra("device");
        persons = (List<CompanyPersonnel>) getIntent().getSerializableExtra("person");

        // Resource 0 and the ArrayAdapter's own backing array go unused, because both adapters
        // override getCount and getView to read the activity's lists, so swapping the ListView
        // adapter is what switches steps.
        deviceAdapter = new DeviceAdapter(this,0);
        personAdapter = new PersonAdapter(this,0);
        mList.setOnItemClickListener(this);
        // A missing "person" extra, as from startForDevice, skips the person step; the empty
        // replacement list later makes back from the device step close the screen.
        if(persons == null){
            persons = new ArrayList<>();
            step = 1;
            mTopBarTitleTv.setText("请选择设备");
            mList.setAdapter(deviceAdapter);
        }else{
            step = 0;
            mTopBarTitleTv.setText("请选择人员");
            mList.setAdapter(personAdapter);
        }
    }

    /**
     * 0 while choosing a person, 1 while choosing a device; onItemClick and onBackPressed branch
     * on it.
     */
    int step;

    @Override
    public void responseError(int requestCode, @NonNull String msg) {

    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
     */
    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    /**
     * Inflates a new row on every call without reusing convertView, and shows each person's user
     * name.
     */
    class PersonAdapter extends ArrayAdapter{

        public PersonAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LayoutInflater.from(SelectPersonOrDeviceActivity.this).inflate(R.layout.item_inspection_personnel_group,parent,false);
            ((TextView)view.findViewById(R.id.item_inspection_group)).setText(persons.get(position).getUserName());
            return view;
        }
    }

    /**
     * Uses the same row layout as PersonAdapter, filled from each device's getValue().
     */
    class DeviceAdapter extends ArrayAdapter{

        public DeviceAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LayoutInflater.from(SelectPersonOrDeviceActivity.this).inflate(R.layout.item_inspection_personnel_group,parent,false);
            ((TextView)view.findViewById(R.id.item_inspection_group)).setText(devices.get(position).getValue());
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(step == 0){
            // Stores only the index into the caller's person list, then shows the devices on the
            // same ListView.
            selectedPerson = position;
            mList.setAdapter(deviceAdapter);
            mTopBarTitleTv.setText("请选择设备");
            step = 1;
        }else if(step == 1){
            selectedDevice = position;
            // Example: tapping person 2 and then device 0 returns person=2 and device=0; when the
            // person step was skipped, "person" stays -1.
            Intent data = new Intent();
            data.putExtra("person",selectedPerson);
            data.putExtra("device",selectedDevice);
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    /**
     * -1 marks a step the user has not completed.
     */
    int selectedPerson = -1;
    int selectedDevice = -1;

    @Override
    public void onBackPressed() {
        if(step == 0){
            super.onBackPressed();
        }else if(step == 1){
            // Going back keeps the old selectedPerson, which the next person tap overwrites.
            if(persons.size() > 0){
                mTopBarTitleTv.setText("请选择人员");
                mList.setAdapter(personAdapter);
                step = 0;
            }else{
                super.onBackPressed();
            }
        }
    }

    PersonAdapter personAdapter;
    DeviceAdapter deviceAdapter;
    List<FireFacilitiesCollectionEntity> devices;

    /**
     * Both lists must be Serializable at runtime for the casts to succeed; the result arrives with
     * REQUEST_CODE_PERSON_DEVICE.
     */
    public static void startForPersonAndDevice(Activity context,
                                               List<FireFacilitiesCollectionEntity> devices,
                                               List<CompanyPersonnel> persons){
        Intent intent = new Intent(context, SelectPersonOrDeviceActivity.class);
        intent.putExtra("device", (Serializable) devices);
        intent.putExtra("person", (Serializable) persons);
        context.startActivityForResult(intent, REQUEST_CODE_PERSON_DEVICE);
    }

    /**
     * Sends no "person" extra, so the screen opens on the device step and returns a "person" value
     * of -1.
     */
    public static void startForDevice(Activity context,
                                               List<FireFacilitiesCollectionEntity> devices){
        Intent intent = new Intent(context, SelectPersonOrDeviceActivity.class);
        intent.putExtra("device", (Serializable) devices);
        context.startActivityForResult(intent, REQUEST_CODE_DEVICE);
    }


}
