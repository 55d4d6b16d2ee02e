/*
 * Builds and submits one inspection report for a facility: a description, a normal or abnormal
 * status (1 or 2) and a list of photos and videos. initData fills the facility id, facility name,
 * check id, status and text from Intent extras, and it can first start the QR scanner to choose
 * the facility. Photos and videos chosen in ShowPhotoActivity come back through onActivityResult
 * and are added to fileList. The adapter shares that same list and shows it. The submit click
 * checks the form, stores the current address and coordinates in fields, and then calls the
 * presenter. getInspectionTasksInfo turns fileList and those fields into the upload record.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.elrolix.peoplesafety.presenter.InspectionTasksAddPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备巡检任务上报
 */
public class InspectionTasksAddActivity extends BaseActivity implements InspectionTasksAddPresenter.InspectionTasksAddView {

    private static final String LOG_TAG = "InspectionTasksAddAc";
    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.file_add_image_rv)
    RecyclerView fileAddImageRv;
    @BindView(R.id.file_add_image_ll)
    LinearLayout fileAddImageLl;
    @BindView(R.id.file_add_et)
    EditText fileAddEt;
    @BindView(R.id.file_add_submit_btn)
    Button fileAddSubmitBtn;
    @BindView(R.id.file_name_tv)
    TextView fileNameTv;
    @BindView(R.id.file_add_status1_rb)
    RadioButton fileAddStatus1Rb;
    @BindView(R.id.file_add_status2_rb)
    RadioButton fileAddStatus2Rb;
    @BindView(R.id.file_add_status_rg)
    RadioGroup fileAddStatusRg;
    /**
     * Request codes that tell the scanner result apart from the photo-picker result in
     * onActivityResult.
     */
    public static final int CAPTURE_REQUEST = 0X007B;
    public static final int SHOW_PHOTO_REQUEST = 0X014D;

    /**
     * status is 0 until it is set from the extras or the radio group, then 1 or 2; detailStatus
     * holds only the raw extra.
     */
    private int status, detailStatus;
    InspectionTasksAddPresenter presenter;
    List<LocationFileBean> fileList;
    List<UploadFileBean> uploadFiles;
    /**
     * Filled as "lat,lng" by the submit handler and copied onto every UploadFileBean.
     */
    private String latlng;
    private String address;
    PeoPlesafefLocation location;
    private String facilitiesId, facilitiesName, unitCheckId;
    private InspectionTasksAddAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_tasks_add;
    }

    @Override
    public void responseError(int errorCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The presenter must be wired and both lists created before the adapter gets fileList,
        // because the adapter and this activity share that same list instance.
        startLocation(null);
        presenter = new InspectionTasksAddPresenter();
        presenter.setmInspectionTasksAddView(this);
        uploadFiles = new ArrayList<>();
        fileList = new ArrayList<>();
        fileAddImageRv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new InspectionTasksAddAdapter(this, Constant.UPLOAD_FILE_TYPE_PHOTO, adapterListener);
        // Caps the grid at ten files, shown four to a row.
        adapter.setMaxCount(10);
        adapter.setFileList(fileList);
        fileAddImageRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new InspectionTasksAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A position equal to fileList.size() is past the last file, so such a click is
                // ignored here.
                if (position != fileList.size()) {
                    if (fileList.get(position).getFileType() == Constant.UPLOAD_FILE_TYPE_VIDEO) {
                        Uri videoUri;
                        // A FileProvider content Uri with the authority packageName +
                        // ".FileProvider" lets the external video player read the local file. The
                        // read-permission flag set below grants that access.
                        videoUri = FileProvider.getUriForFile(getActContext(), getApplicationContext().getPackageName() + ".FileProvider", new File(fileList.get(position).getFilePath()));
                        Intent call = new Intent(Intent.ACTION_VIEW);
                        //设置读权限
                        call.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        call.setDataAndType(videoUri, "video/mp4");
                        startActivity(call);

                    } else if (fileList.get(position).getFileType() == Constant.UPLOAD_FILE_TYPE_PHOTO) {
                        // The tapped view's screen position and size are posted as a sticky event
                        // before FullImageActivity starts, so that screen can pick them up after
                        // it is created. overridePendingTransition(0, 0) turns off the default
                        // animation.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        FullImageInfo fullImageInfo = new FullImageInfo();
                        fullImageInfo.setLocationX(location[0]);
                        fullImageInfo.setLocationY(location[1]);
                        fullImageInfo.setWidth(view.getWidth());
                        fullImageInfo.setHeight(view.getHeight());
                        fullImageInfo.setImageUrl(fileList.get(position).getFilePath());
                        EventBus.getDefault().postSticky(fullImageInfo);
                        startActivity(new Intent(InspectionTasksAddActivity.this, FullImageActivity.class));
                        overridePendingTransition(0, 0);
                    }
                }
            }
        });
    }

    /**
     * Action 0 asks to delete the file at position, and actions 1 and 2 both open the picker.
     * Other values do nothing, and extra is ignored.
     */
    InspectionTasksAddAdapter.OnFileActionListener adapterListener = new InspectionTasksAddAdapter.OnFileActionListener() {
        @Override
        public void onFileAction(int actionType, int position, int extra) {
            switch (actionType) {
                case 0:
                    showDeleteDialog(position);
                    break;
                case 1:
                    openPhotoPicker();
                    break;
                case 2:
                    openPhotoPicker();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        topBarTitleTv.setText("采集巡检");
        status = getIntent().getIntExtra("status", 0);
        detailStatus = getIntent().getIntExtra("task_info_detail_status", 0);
        // Detail extras are read after task extras, so for the facility id and unitCheckId a
        // non-empty detail value wins. For the name the order is reversed: a non-empty
        // task_facilities_name overwrites task_info_detail_name.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_facilities_id"))) {
            facilitiesId = getIntent().getStringExtra("task_facilities_id");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_info_detail_id"))) {
            facilitiesId = getIntent().getStringExtra("task_info_detail_id");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_info_detail_name"))) {
            facilitiesName = getIntent().getStringExtra("task_info_detail_name");
            fileNameTv.setText(facilitiesName);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_facilities_name"))) {
            facilitiesName = getIntent().getStringExtra("task_facilities_name");
            fileNameTv.setText(facilitiesName);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_unitCheckId"))) {
            unitCheckId = getIntent().getStringExtra("task_unitCheckId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_info_detail_unitCheckId"))) {
            unitCheckId = getIntent().getStringExtra("task_info_detail_unitCheckId");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("task_info_detail_content"))) {
            fileAddEt.setText(getIntent().getStringExtra("task_info_detail_content"));
        }
        if (status == 1) {
            fileAddStatus1Rb.setChecked(true);
        } else if (status == 2) {
            fileAddStatus2Rb.setChecked(true);
        }
        // detailStatus overrides status when it is 1 or 2. For example, status 1 with detailStatus
        // 2 ends with status 2 and the second button checked.
        if (detailStatus == 1) {
            status = 1;
            fileAddStatus1Rb.setChecked(true);
        } else if (detailStatus == 2) {
            status = 2;
            fileAddStatus2Rb.setChecked(true);
        }
        // Starts the scanner at once. Its result sets facilitiesId in onActivityResult.
        if (getIntent().getBooleanExtra("task_go_code", false)) {
            startCaptureActivity();
        }
        // The listener is attached only after the initial setChecked calls, so those calls do not
        // run it; status was already set directly. Choosing status 2 with no files shows the
        // add-file area, while choosing 1 does not hide it again.
        fileAddStatusRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.file_add_status1_rb) {
                    status = 1;
                } else if (checkedId == R.id.file_add_status2_rb) {
                    status = 2;
                    if (fileList.size() <= 0) {
                        fileAddImageLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void startCaptureActivity() {
        Intent intent = new Intent(getActContext(), CaptureActivity.class);
        startActivityForResult(intent, CAPTURE_REQUEST);
    }

    private void openPhotoPicker() {
        ShowPhotoActivity.startForResult(this, SHOW_PHOTO_REQUEST);
    }

    private void showDeleteDialog(final int postion) {
        showConfirmDialog("是否删除选中资料", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removes by the position captured when the dialog was built, then redraws the
                // shared list. Once the list is empty, the add-file area shows again.
                fileList.remove(postion);
                adapter.notifyDataSetChanged();
                if (fileList.size() == 0) {
                    fileAddImageLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void inspectionTasksAddSuccess() {
        showToast("成功");
        finish();
    }

    @Override
    public void getFacilitiesNameSuccess(String facilitiesNames) {
        this.facilitiesName = facilitiesNames;
        fileNameTv.setText(facilitiesName);
    }

    @Override
    public InspectionTasksAddPresenter.InspectionTasksInfo getInspectionTasksInfo(List<LocationFileBean> fileList) {
        // uploadFiles is reused, so it is cleared first. Without that, a second build would repeat
        // the earlier entries.
        uploadFiles.clear();
        if (fileList != null && fileList.size() > 0) {
            for (LocationFileBean bean : fileList) {
                UploadFileBean uploadFileBean = new UploadFileBean();
                uploadFileBean.setFileId(bean.getResourceId());
                uploadFileBean.setType(bean.getFileType());
                // address, latlng and facilitiesId come from the activity's fields at build time,
                // not from each bean. A null or empty fileList gives a record with an empty file
                // list.
                uploadFileBean.setAddress(address);
                uploadFileBean.setAudioTime(bean.getRecordLength());
                // The bean's fileId is the millisecond time set in addFileItem. That value becomes
                // both the time and the name of the upload entry.
                uploadFileBean.setTime(Tools.timeToDate(bean.getFileId()));
                uploadFileBean.setName(bean.getFileId() + "");
                uploadFileBean.setLatlng(latlng);
                uploadFileBean.setFacilitiesId(facilitiesId);
                uploadFiles.add(uploadFileBean);
            }
        }
        InspectionTasksAddPresenter.InspectionTasksInfo draft = new InspectionTasksAddPresenter.InspectionTasksInfo();
        draft.setContent(fileAddEt.getText().toString());
        draft.setFireFiles(uploadFiles);
        draft.setFacilitiesId(facilitiesId);
        draft.setFacilitiesName(facilitiesName);
        draft.setUnitCheckId(unitCheckId);
        draft.setStatus(status);
        return draft;
    }

    @Override
    public void onEventMainThread(EventBusMessage msg) {
        // Only code 667 is handled: it passes the message's time and text to the presenter to
        // update an upload's status.
        if (msg.getCode() == 667) {//上传需要提交的任务单
            presenter.updateFileUploadStatus(msg.getTime(), msg.getMessage());
        }
    }

    @OnClick({R.id.my_index_menu_1, R.id.file_add_submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.file_add_submit_btn:
                // The checks run in a fixed order and each one stops at the first failure:
                // description, then the files required for status 2, then location, facility id
                // and unitCheckId.
                if (TextUtils.isEmpty(fileAddEt.getText().toString())) {
                    showToast("请输入相关事件描述");
                    return;
                }
                // Only an abnormal result (status 2) needs a photo or video.
                if (status == 2 && fileList.isEmpty()) {
                    showToast("请拍摄照片或视频");
                    return;
                }
                if (PeopleSafetyApplication.getLocation() == null) {
                    showToast("定位失败，请重新获取");
                    return;
                }
                // The application location is cached in the field on the first submit, so later
                // submits reuse that first fix.
                if (location == null) {
                    location = PeopleSafetyApplication.getLocation();
                }
                address = location.getAddress();
                latlng = location.getLat() + "," + location.getLng();
                if (TextUtils.isEmpty(facilitiesId)) {
                    showToast("设备选择失败，请重新选择");
                    return;
                }
                if (TextUtils.isEmpty(unitCheckId)) {
                    showToast("任务选择失败，请重新选择");
                    return;
                }
                // The upload runs only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    presenter.uploadNewInformation(fileList);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; any other result goes to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_REQUEST:
                    if (data != null && data.getExtras().getString("result") != null) {
                        // An empty scan result closes the screen. A non-empty result becomes the
                        // facility id, asks the presenter for its name, and checks the abnormal
                        // button, whose listener sets status to 2.
                        if (TextUtils.isEmpty(data.getExtras().getString("result"))) {
                            finish();//finish掉当前界面
                        } else {
                            facilitiesId = data.getExtras().getString("result");
                            presenter.getFacilities(facilitiesId);
                            fileAddStatus2Rb.setChecked(true);
                        }
                    }

                    break;
                case SHOW_PHOTO_REQUEST:
                    if (data != null && data.getExtras().getString("url") != null) {
                        String photoPath = data.getExtras().getString("url");
                        int type = data.getExtras().getInt("type", 0);
                        // A type that matches neither constant leaves fileType at 0.
                        int fileType = 0;
                        if (type == ShowPhotoActivity.TYPE_PHOTO) {
                            fileType = Constant.UPLOAD_FILE_TYPE_PHOTO;
                        } else if (type == ShowPhotoActivity.TYPE_VIDEO) {
                            fileType = Constant.UPLOAD_FILE_TYPE_VIDEO;
                        }
                        // The duration arrives in milliseconds and is stored in whole seconds, so
                        // 4500 becomes 4.
                        long duratiom = data.getExtras().getLong("time", 0);
                        //将选取的视频、照片添加到adapter中
                        addFileItem(fileType, photoPath, (int) (duratiom / 1000));
                        // The add-file area is hidden after the new file is stored.
                        fileAddImageLl.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 添加图片、视频、语音
     */
    private void addFileItem(int fileType, String filePath, int length) {
        LocationFileBean bean = new LocationFileBean();
        bean.setFilePath(filePath);
        bean.setFileType(fileType);
        bean.setRecordLength(length);
        bean.setLastItem(false);
        // The current time in milliseconds becomes the file id. getInspectionTasksInfo later turns it
        // into the upload time and name.
        bean.setFileId(System.currentTimeMillis());
        // The facility id and name are copied when the file is added, so a later scan does not
        // change beans that were added earlier.
        bean.setFacilitiesId(facilitiesId);
        bean.setFacilitiesName(facilitiesName);
        fileList.add(bean);
        // The adapter holds the same fileList, so notifying it is enough to show the new item.
        adapter.notifyDataSetChanged();
    }


}
