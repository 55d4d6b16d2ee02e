/*
 * Collects a fire-equipment record and hands it to FireFacilitiesAddPresenter. The record holds a
 * name, a type, an address, a description and photos, plus the stored area code and coordinates.
 * Photos come from the camera or the album through onActivityResult into the files list, which the
 * grid adapter shows and the item listener can shrink. The type comes back from TypeChoiceActivity
 * under request code 5. On submit the form is checked field by field, the location is read again,
 * and the presenter receives the file list. getFireFacilitiesCollectionInfo builds the request
 * body from the form and a list of image ids. Event-bus messages with code 667 go to the
 * presenter, and fireFacilitiesAddSuccess closes the screen.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationListener;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.adapter.InspectionTasksAddAdapter;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.FireFacilitiesAddPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * Module:  消防设备采集
 */

public class FireFacilitiesAddActivity extends BaseActivity implements FireFacilitiesAddPresenter.FireFacilitiesAddView {
    private static final String LOG_TAG = "FireFacilitiesAddActivi";
    @BindView(R.id.my_txt_title_1)   TextView topBarTitleTv;
    @BindView(R.id.fire_facilities_name_et)   EditText fireFacilitiesNameEt;
    @BindView(R.id.fire_facilities_address_et)  EditText fireFacilitiesAddressEt;
    @BindView(R.id.fire_facilities_description_et)  EditText fireFacilitiesDescriptionEt;
    @BindView(R.id.fire_facilities_rv)   RecyclerView fireFacilitiesRv;
    @BindView(R.id.fire_facilities_image_tv)  TextView fireFacilitiesImageTv;
    @BindView(R.id.fire_facilities_type_tv)
    TextView fireFacilitiesTypeTv;

    private InspectionTasksAddAdapter imageAdapter;

    /**
     * Photos picked so far. The list is given to imageAdapter and to the presenter on submit, and
     * every change here is followed by notifyDataSetChanged.
     */
    private List<LocationFileBean> files;

    private FireFacilitiesAddPresenter presenter;
    /**
     * Location taken from PeopleSafetyApplication. It is null when none was stored as the screen
     * opened, and in that case submit reads it again.
     */
    private PeoPlesafefLocation location;

    /**
     * Coordinates are kept as strings, made by appending the numbers to "". They are set at start
     * when a location exists and are refreshed on submit.
     */
    private String longitude;
    private String latitude;
    private String areaCode;
    /**
     * Type code from TypeChoiceActivity. 0 means no type has been chosen yet, and it blocks
     * submit.
     */
    private int typeId;

    /**
     * Action 0 removes the photo at position and shows the empty-state text again once none are
     * left. Action 1 opens the camera/album chooser. Other actions and the type argument are
     * ignored.
     */
    InspectionTasksAddAdapter.OnFileActionListener itemActionListener = new InspectionTasksAddAdapter.OnFileActionListener() {
        @Override
        public void onFileAction(int action, int position, int type) {
            switch (action) {
                case 0:
                    //删除图片或视频
                    files.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    if (files.size() == 0) {
                        fireFacilitiesImageTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    showImagePicker();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_facilities_add;
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("消防设备采集");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Starts location with a null listener. This screen reads the location only from
        // PeopleSafetyApplication.getLocation(), here and again at submit.
        startLocation((AMapLocationListener) null);
        presenter = new FireFacilitiesAddPresenter();
        presenter.setmFireFacilitiesAddView(this);

        // With a stored location, the address field is prefilled (when the address is non-empty)
        // and the area code and coordinates are kept. Without one, the user gets a toast and these
        // fields stay null until submit.
        if (PeopleSafetyApplication.getLocation() != null) {
            location = PeopleSafetyApplication.getLocation();
            if(!TextUtils.isEmpty(location.getAddress())){
                fireFacilitiesAddressEt.setText(location.getAddress());
            }
            areaCode = location.getAreacode();
            latitude = location.getLat()+"";
            longitude = location.getLng()+"";
        } else {
            showToast("定位失败，请重新上传");
        }

        files = new ArrayList<>();
        // Photos are laid out in a four-column grid.
        fireFacilitiesRv.setLayoutManager(new GridLayoutManager(this, 4));

        imageAdapter = new InspectionTasksAddAdapter(this, Constant.UPLOAD_FILE_TYPE_PHOTO, itemActionListener);
        imageAdapter.setMaxCount(10);
        imageAdapter.setFileList(files);
        fireFacilitiesRv.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new InspectionTasksAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A position equal to files.size() lies past the last photo, so only a click on a
                // photo opens the full-screen view.
                if (position != files.size()) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    FullImageInfo fullImageInfo = new FullImageInfo();
                    fullImageInfo.setLocationX(location[0]);
                    fullImageInfo.setLocationY(location[1]);
                    fullImageInfo.setWidth(view.getWidth());
                    fullImageInfo.setHeight(view.getHeight());
                    fullImageInfo.setImageUrl(files.get(position).getFilePath());
                    // The thumbnail's on-screen position, size and path are posted as a sticky
                    // event before FullImageActivity starts, so the new screen can still receive
                    // them after it subscribes. The transition is then switched off with 0, 0.
                    EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(FireFacilitiesAddActivity.this, FullImageActivity.class));
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the photo grid after returning from the camera or the album.
        refreshOnResume();
    }

    @Override
    public void fireFacilitiesAddSuccess() {
        showToast("上传成功");
        finish();
    }

    @Override
    public FireFacilitiesAddPresenter.FireFacilitiesCollectionInfo getFireFacilitiesCollectionInfo(List<String> imageIds) {

        FireFacilitiesAddPresenter.FireFacilitiesCollectionInfo request = new FireFacilitiesAddPresenter.FireFacilitiesCollectionInfo();

        request.setAddress(fireFacilitiesAddressEt.getText().toString());
        request.setAreaCode(areaCode);
        request.setFacilities(typeId);
        request.setFile(imageIds);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setRemarks(fireFacilitiesDescriptionEt.getText().toString());
        request.setValues(fireFacilitiesNameEt.getText().toString());

        return request;
    }

    @Override
    public void onEventMainThread(EventBusMessage message) {
        // Only code 667 is handled: its time and message go to the presenter's
        // updateFileUploadStatus, and other codes are ignored.
        if (message.getCode() == 667) {
            presenter.updateFileUploadStatus(message.getTime(), message.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; all other results go to the base class. Request
        // code 5 is the type picker started from onViewClicked.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQUEST_CODE_IMAGE://照片
                    // The album returns the picked image as a Uri, which is turned into a file
                    // path before it is added.
                    Uri selectedImage = data.getData();
                    String picturePath = UploadHelper.getImageAbsolutePath(this, selectedImage);
                    addFileItem(Constant.UPLOAD_FILE_TYPE_PHOTO,picturePath);
                    // The empty-state text is hidden once a photo exists.
                    fireFacilitiesImageTv.setVisibility(View.GONE);
                    break;
                case Constant.REQUEST_CODE_CAMARE://拍照
                    // The camera result is not read from the returned intent. The image path comes
                    // from mCamareFile instead.
                    String path = mCamareFile.getPath();
                    addFileItem(Constant.UPLOAD_FILE_TYPE_PHOTO,path);
                    fireFacilitiesImageTv.setVisibility(View.GONE);
                    break;
                case 5:
                    // If the extra is missing, the type id is 0, and submit still refuses the
                    // form.
                    typeId = data.getIntExtra(TypeChoiceActivity.EXTRA_TYPE_CODE,0);
                    String typeName = data.getStringExtra(TypeChoiceActivity.EXTRA_TYPE_NAME);
                    fireFacilitiesTypeTv.setText(typeName);
                    break;
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Offers the camera (request 223) or the album (request 123) for a device photo. */
    private void showImagePicker() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
                    // Item 0 opens the camera; any other item opens the album.
                    if (which == 0) {
                        getImageFromCaramer();
                    } else {
                        chooseLocImage();
                    }
                })
                .show();
    }

    /** Shows the picked photos again when the screen comes back from the camera or the album. */
    private void refreshOnResume() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each new photo gets the current time in milliseconds as its id and is not marked as the last
     * item.
     */
    private void addFileItem(int fileType, String filePath) {
        LocationFileBean item = new LocationFileBean();
        item.setFilePath(filePath);
        item.setFileType(fileType);
        item.setLastItem(false);
        item.setFileId(System.currentTimeMillis());
        files.add(item);
        imageAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.my_index_menu_1, R.id.fire_facilities_submit_btn, R.id.fire_facilities_type_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.fire_facilities_type_ll:
                // Request code 5 must match the case in onActivityResult that reads the chosen
                // type.
                startActivityForResult(new Intent(getActContext(), TypeChoiceActivity.class),5);
                break;
            case R.id.fire_facilities_submit_btn:
                // Checks run in order and stop at the first failure: name, type, address,
                // description, at least one photo, then a stored location.
                if(TextUtils.isEmpty(fireFacilitiesNameEt.getText())){
                    showToast("请输入设备名称");
                    return;
                }

                if(typeId == 0){
                    showToast("请选择设备类型");
                    return;
                }

                if(TextUtils.isEmpty(fireFacilitiesAddressEt.getText())){
                    showToast("请输入位置");
                    return;
                }

                if(TextUtils.isEmpty(fireFacilitiesDescriptionEt.getText())){
                    showToast("请输入设备描述");
                    return;
                }

                if(files.size() <1){
                    showToast("请拍摄照片");
                    return;
                }

                // Location is re-read at submit so the coordinates get filled even if nothing was
                // stored when the screen opened. A location that is already set is kept, and the
                // area code and coordinates are refreshed from it.
                if (PeopleSafetyApplication.getLocation() != null) {
                    if (location == null) {
                        location = PeopleSafetyApplication.getLocation();
                    }
                    areaCode = location.getAreacode();
                    latitude = location.getLat()+"";
                    longitude = location.getLng()+"";

                    // The upload starts only when Tools.isFastClick() returns true.
                    if (Tools.isFastClick()) {
                        presenter.uploadNewInformation(files);
                    }
                } else {
                    // Without a stored location nothing is uploaded, and the user is asked to try
                    // again.
                    showToast("定位失败，请重新上传");
                }
                break;
        }
    }

    @Override
    public void responseError(int errCode, String errMsg) {
        if(!TextUtils.isEmpty(errMsg)){
            showToast(errMsg);
        }
    }

    /**
     * Left empty, because on this screen the type is set from TypeChoiceActivity's result.
     */
    @Override
    public void getEquipmentTypeSuccess(List<FireFacilitiesAddPresenter.FacilitiesTypeBean> facilities) {

    }
}
