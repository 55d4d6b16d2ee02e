/*
 * Screen for recording one inspection of a facility: it gets the facility id from the launching
 * intent or from a scan result, and fills in the facility's name and interval from the intent or
 * from the presenter. The user picks a normal or abnormal status, attaches photos or videos and
 * writes a description, and the form is then handed to FireInspectionFileAddPresenter.
 * locationFiles is the shared list behind the grid adapter, and the picker result, the delete
 * dialog and the status switch all change it. The fields lat, lng and address stay empty until a
 * submit copies them from the application-wide location. Upload progress arrives as EventBus
 * messages and is passed on to the presenter.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationListener;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.scanner.CaptureActivity;
import com.elrolix.peoplesafety.adapter.InspectionTasksAddAdapter;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.UploadFileBean;
import com.elrolix.peoplesafety.presenter.FireInspectionFileAddPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FireInspectionFileAddActivity extends BaseActivity implements FireInspectionFileAddPresenter.FireInspectionFileAddView {
    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.file_add_image_rv)
    RecyclerView fileAddImageRv;
    @BindView(R.id.file_add_image_ll)
    LinearLayout fileAddImageLl;
    @BindView(R.id.file_add_et)
    EditText fileAddEt;
    @BindView(R.id.file_add_ll)
    LinearLayout fileAddLl;
    @BindView(R.id.file_add_name_tv)
    TextView fileAddNameTv;
    @BindView(R.id.file_add_status1_rb)
    RadioButton fileAddStatus1Rb;
    @BindView(R.id.file_add_status2_rb)
    RadioButton fileAddStatus2Rb;
    @BindView(R.id.file_add_status_rg)
    RadioGroup fileAddStatusRg;
    @BindView(R.id.file_add_time_tv)
    TextView fileAddTimeTv;
    @BindView(R.id.file_add_time_ll)
    LinearLayout fileAddTimeLl;
    /**
     * Grid adapter for locationFiles; its add and delete actions come back through adapterListener
     * and its taps through the item click listener.
     */
    private InspectionTasksAddAdapter adapter;
    /**
     * Rebuilt from scratch on every getFireInspectionFileInfo call, so entries from earlier calls
     * are never kept.
     */
    private List<UploadFileBean> uploadFiles;
    /**
     * Created once in initView and afterwards only cleared, added to or removed from; the tap
     * handler and the abnormal-status check read it directly by position and size.
     */
    private List<LocationFileBean> locationFiles;
    /**
     * Request codes that tell the scanner result from the photo picker result in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 123;
    public static final int REQUEST_CODE_PHOTO = 333;
    private static final String TAG = "FireInspectionFileAddAc";
    /**
     * These three location fields are empty strings until a submit copies in the current fix, so
     * files converted before that carry an empty address and a latlng of ",".
     */
    private String lat = "";
    private String lng = "";
    private String address = "";
    private FireInspectionFileAddPresenter presenter;
    private String facilitiesId;
    /**
     * Filled on the first submit that finds an application location and reused on every later
     * submit, so later submits keep that first fix.
     */
    private PeoPlesafefLocation location;

    private String taskName;
    /**
     * 0 when the intent gives no status, 1 for normal, 2 for abnormal; the radio group listener
     * keeps it in step with the buttons after initView.
     */
    private int status;

    @Override
    public void responseError(int errCode, String errMsg) {
        // An empty error message is not shown at all.
        if (!TextUtils.isEmpty(errMsg)) {
            showToast(errMsg);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // No listener is passed here; on submit the fix is read from
        // PeopleSafetyApplication.getLocation().
        startLocation((AMapLocationListener) null);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            facilitiesId = getIntent().getStringExtra("id");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            taskName = getIntent().getStringExtra("name");
            fileAddNameTv.setText(taskName);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("interval"))) {
            fileAddTimeTv.setText(Tools.formatMinute(getIntent().getStringExtra("interval")));
        }
        // Missing extra gives 0, which leaves both radio buttons unchecked and triggers the
        // choose-status toast on submit.
        status = getIntent().getIntExtra("status",0);

        // The scanner opens right away; its result arrives in onActivityResult under
        // REQUEST_CODE_SCAN.
        if (getIntent().getBooleanExtra("go_code", false)) {
            startScan();
        }

        locationFiles = new ArrayList<>();
        // These buttons are set before the group listener is registered further down, so the
        // listener does not run here; that is why its steps for each status are repeated inline.
        if (status == 1) {
            fileAddStatus1Rb.setChecked(true);


            locationFiles.clear();
            fileAddEt.setText("该设备检查正常");
            fileAddLl.setVisibility(View.GONE);

        } else if( status ==  2){

            fileAddStatus2Rb.setChecked(true);

            fileAddLl.setVisibility(View.VISIBLE);
        }


        presenter = new FireInspectionFileAddPresenter();
        presenter.setmFireInspectionFileAddView(this);

        // This runs after the presenter is created, because getFacilitiesInfo needs it;
        // getFacilitiesNameSuccess later fills the name and interval.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FIRE_CHECK_FACILITIES_ID"))){

            facilitiesId = getIntent().getStringExtra("FIRE_CHECK_FACILITIES_ID");

            presenter.getFacilities(facilitiesId);
        }


        // Four thumbnails per row, and the adapter is capped at ten files.
        fileAddImageRv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new InspectionTasksAddAdapter(this, Constant.UPLOAD_FILE_TYPE_PHOTO, adapterListener);
        adapter.setMaxCount(10);
        adapter.setFileList(locationFiles);

        fileAddImageRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new InspectionTasksAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A position equal to the number of files lies past the last file, so it opens
                // nothing.
                if (position != locationFiles.size()) {
                    if (locationFiles.get(position).getFileType() == Constant.UPLOAD_FILE_TYPE_VIDEO) {
                        // The authority is the package name plus ".FileProvider", which must match
                        // the provider declared for the app; the read-permission flag lets the
                        // outside player open the content URI.
                        Uri fileUri = FileProvider.getUriForFile(
                                getActContext(),
                                getApplicationContext().getPackageName() + ".FileProvider",
                                new File(locationFiles.get(position).getFilePath()));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(fileUri, "video/mp4");
                        startActivity(intent);
                    } else if (locationFiles.get(position).getFileType() == Constant.UPLOAD_FILE_TYPE_PHOTO) {
                        // The thumbnail's screen position and size go out as a sticky event, which
                        // stays posted so FullImageActivity can still receive it after it starts;
                        // the default transition is switched off.
                        int[] loc = new int[2];
                        view.getLocationOnScreen(loc);
                        FullImageInfo fullImageInfo = new FullImageInfo();
                        fullImageInfo.setLocationX(loc[0]);
                        fullImageInfo.setLocationY(loc[1]);
                        fullImageInfo.setWidth(view.getWidth());
                        fullImageInfo.setHeight(view.getHeight());
                        fullImageInfo.setImageUrl(locationFiles.get(position).getFilePath());
                        EventBus.getDefault().postSticky(fullImageInfo);
                        startActivity(new Intent(FireInspectionFileAddActivity.this, FullImageActivity.class));
                        overridePendingTransition(0, 0);
                    }
                }
            }
        });

        // Choosing normal throws away every attached file and overwrites the description; choosing
        // abnormal empties the description and shows the file section.
        fileAddStatusRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.file_add_status1_rb) {
                    status = 1;
                    locationFiles.clear();
                    adapter.notifyDataSetChanged();
                    fileAddEt.setText("该设备检查正常");
                    fileAddLl.setVisibility(View.GONE);
                } else if (checkedId == R.id.file_add_status2_rb) {

                    status = 2;
                    fileAddEt.setText("");
                    fileAddLl.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    private void startScan() {
        Intent intent = new Intent(getActContext(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Action 0 deletes the file at position, actions 1 and 2 both open the photo picker, and any
     * other value is ignored.
     */
    InspectionTasksAddAdapter.OnFileActionListener adapterListener = new InspectionTasksAddAdapter.OnFileActionListener() {

        @Override
        public void onFileAction(int actionType, int position, int fileCount) {
            switch (actionType) {
                case 0://删除
                    showDeleteDialog(position);
                    break;
                case 1:
                case 2:
                    openPhotoPicker();
                    break;
            }
        }
    };

    /**
     * 删除任务文件
     *
     * @param position 点击的站位
     */
    private void showDeleteDialog(int position) {
        // The file is removed only when the user confirms; once the list becomes empty the
        // placeholder section is shown again, after onActivityResult hid it.
        showConfirmDialog("是否删除选中资料", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                locationFiles.remove(position);
                adapter.notifyDataSetChanged();
                if (locationFiles.size() == 0) {
                    fileAddImageLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void openPhotoPicker() {
        ShowPhotoActivity.startForResult(this, REQUEST_CODE_PHOTO);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_inspection_file_add;
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("采集巡检");
    }

    /**
     * Success shows a toast and closes the screen.
     */
    @Override
    public void fireInspectionFileAddSuccess() {
        showToast("成功");
        finish();
    }

    /**
     * The device number from the server replaces any name the intent supplied; an empty interval
     * keeps the previous text.
     */
    @Override
    public void getFacilitiesNameSuccess(String deviceNo,String interval) {

        if (!TextUtils.isEmpty(interval)){
            fileAddTimeTv.setText(Tools.formatMinute(interval));
        }
        taskName = deviceNo;
        fileAddNameTv.setText(taskName);
    }

    @Override
    public FireInspectionFileAddPresenter.FireInspectionFileInfo getFireInspectionFileInfo(List<LocationFileBean> listFile) {
        uploadFiles = new ArrayList<>();
        if (TextUtils.isEmpty(facilitiesId)){
            showToast("设备选择失败，请重新选择");
            return null;
        }
        if (listFile != null && listFile.size() > 0) {
            for (LocationFileBean bean : listFile) {
                UploadFileBean uploadBean = new UploadFileBean();
                uploadBean.setFileId(bean.getResourceId());
                uploadBean.setType(bean.getFileType());
                uploadBean.setAddress(address);
                uploadBean.setAudioTime(bean.getRecordLength());
                uploadBean.setTime(Tools.timeToDate(bean.getFileId()));
                uploadBean.setName(bean.getFileId() + "");
                uploadBean.setLatlng(lat + "," + lng);
                uploadFiles.add(uploadBean);
            }
        }
        FireInspectionFileAddPresenter.FireInspectionFileInfo params = new FireInspectionFileAddPresenter.FireInspectionFileInfo();
        params.setContent(fileAddEt.getText().toString());
        params.setFireFiles(uploadFiles);
        params.setFacilitiesId(facilitiesId);
        params.setStatus(status);
        params.setLat(lat);
        params.setLng(lng);
        return params;
    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        // Only messages with code 667 are handled; their time and message go to the presenter's
        // upload status update.
        if (event.getCode() == 667) {
            presenter.updateFileUploadStatus(event.getTime(), event.getMessage());
        }
    }

    @OnClick({R.id.file_add_submit_btn, R.id.my_index_menu_1})
    public void onViewClicked(View view) {
        // Submit checks, in order: a non-empty description, at least one file when abnormal, a
        // chosen status, and an available location; only then are the location fields copied and
        // the upload started.
        switch (view.getId()) {
            case R.id.file_add_submit_btn:
                if (TextUtils.isEmpty(fileAddEt.getText().toString())) {
                    showToast("请输入相关事件描述");
                } else {

                    if (status == 2 && locationFiles.size() < 1) {
                        showToast("请拍摄异常设备");
                        return;
                    }

                    if (!(fileAddStatus1Rb.isChecked() || fileAddStatus2Rb.isChecked())) {
                        showToast("请选择设备状态");
                        return;
                    }

                    if (PeopleSafetyApplication.getLocation() == null) {
                        showToast("定位失败，请重新获取");
                    } else {
                        if (location == null) {
                            location = PeopleSafetyApplication.getLocation();
                        }
                        address = location.getAddress();
                        lat = location.getLat() + "";
                        lng = location.getLng() + "";
                        // The upload call is guarded by Tools.isFastClick; without braces only the
                        // upload line depends on it.
                        if (Tools.isFastClick())
                            presenter.uploadNewInformation(locationFiles);
                    }
                }
                break;
            case R.id.my_index_menu_1:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are passed to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    if (data != null && data.getExtras().getString("url") != null) {
                        String url = data.getExtras().getString("url");
                        Bundle bundle = data.getExtras();
                        // An unknown picker type leaves the file type at 0, which matches neither
                        // the photo nor the video branch of the tap handler.
                        int type = 0;
                        int resultType = bundle.getInt("type", 0);
                        if (resultType == ShowPhotoActivity.TYPE_PHOTO) {
                            type = Constant.UPLOAD_FILE_TYPE_PHOTO;
                        } else if (resultType == ShowPhotoActivity.TYPE_VIDEO) {
                            type = Constant.UPLOAD_FILE_TYPE_VIDEO;
                        }

                        long fileId = data.getExtras().getLong("time", 0);

                        // The picker's "time" value is divided by 1000 and stored as the record
                        // length; for example 15000 becomes 15.
                        long time = fileId / 1000;
                        addFileItem(type, url, (int) time);
                        fileAddImageLl.setVisibility(View.GONE);
                    }

                    break;
                case REQUEST_CODE_SCAN:
                    // An empty scan result closes the screen. Otherwise the new facility id is
                    // looked up, and checking the abnormal button fires the group listener, which
                    // sets status 2 and shows the file section.
                    if (data != null && data.getExtras().getString("result") != null) {

                        if (TextUtils.isEmpty(data.getExtras().getString("result"))) {
                            finish();
                        } else {
                            facilitiesId = data.getExtras().getString("result");
                            presenter.getFacilities(facilitiesId);
                            fileAddStatus2Rb.setChecked(true);
                        }

                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void addFileItem(int fileType, @Nullable String filePath, int audioTime) {
        LocationFileBean locationFileItem = new LocationFileBean();
        locationFileItem.setFilePath(filePath);
        locationFileItem.setFileType(fileType);
        locationFileItem.setRecordLength(audioTime);
        locationFileItem.setLastItem(false);
        // The current millisecond time becomes the file's id, which later supplies its upload name
        // and time.
        locationFileItem.setFileId(System.currentTimeMillis());
        locationFiles.add(locationFileItem);
        adapter.notifyDataSetChanged();
    }
}
