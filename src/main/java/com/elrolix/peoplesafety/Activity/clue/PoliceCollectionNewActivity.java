/*
 * Collects or edits an organisation record, with three photo groups (logo, around, function) and a
 * set of text fields. initData reads the application's cached location and wires one
 * PoliceCollectionNewAdapter to each photo list. If the Intent carries a UnitCollectionInfo, it
 * pre-fills the form from it. Adding a photo sets the shared photoType field first and then opens
 * a picker or the camera; onActivityResult reads photoType to decide which list gets the result.
 * commit validates the form and hands the three lists to the presenter, and EventBus messages with
 * code 667 feed upload progress back to it. The presenter then asks getUnitCollectionInfo for the
 * record built from the uploaded ids and calls unitCollectionSuccess, which closes the screen.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Tools.imui.util.ImageConfig;
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.adapter.PoliceCollectionNewAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.UnitCollectionInfo;
import com.elrolix.peoplesafety.presenter.PoliceCollectionNewPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for creating or editing an organisation record, with a logo photo (at most 1) and around
 * and function photos (at most 5 each); uploading goes through PoliceCollectionNewPresenter, which
 * calls back into buildUnitInfo and onUploadSuccess.
 */
public class PoliceCollectionNewActivity extends BaseActivity implements PoliceCollectionNewPresenter.PoliceCollectionNewView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.police_name_et)
    EditText policeNameEt;
    @BindView(R.id.address_number_et)
    EditText addressNumberEt;
    @BindView(R.id.logo_img)
    RecyclerView logoImg;
    @BindView(R.id.logo_ll)
    LinearLayout logoLl;
    @BindView(R.id.around_img)
    RecyclerView aroundImg;
    @BindView(R.id.around_ll)
    LinearLayout aroundLl;
    @BindView(R.id.function_ll)
    LinearLayout functionLl;
    @BindView(R.id.function_img)
    RecyclerView functionImg;
    @BindView(R.id.service_content_et)
    EditText serviceContentEt;
    @BindView(R.id.service_man_tv)
    TextView serviceManTv;
    @BindView(R.id.service_time_et)
    EditText serviceTimeEt;
    @BindView(R.id.unit_phone_et)
    EditText unitPhoneEt;
    @BindView(R.id.unit_man_et)
    EditText unitManEt;
    @BindView(R.id.service_man_ll)
    LinearLayout serviceManLl;
    @BindView(R.id.man_phone_et)
    EditText manPhoneEt;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Overlay holding the service-type list; it is shown by tapping service_man_ll and hidden by
     * either the dialog's commit or cancel view.
     */
    @BindView(R.id.police_dialog_rl)
    RelativeLayout policeDialogLl;
    @BindView(R.id.police_dialog_lv)
    ListView policeDialogLv;
    @BindView(R.id.full_address_et)
    EditText fullAddressEt;
    /**
     * Made clickable each time the overlay opens, in onViewClicked.
     */
    @BindView(R.id.police_dialog_view)
    View mPoliceDialogView;

    /**
     * Each adapter gets its own list in initData, and every add or remove on that list is followed
     * by notifyDataSetChanged on the matching adapter.
     */
    private PoliceCollectionNewAdapter logoAdapter;
    private PoliceCollectionNewAdapter aroundAdapter;
    private PoliceCollectionNewAdapter functionAdapter;

    /**
     * An entry holds either a local filePath (picker or camera) or a server resourceId (from
     * fillForm); the click handlers try filePath first.
     */
    private List<PoliceCollectionNewPresenter.LocalImageInfo> logoPhotos;
    private List<PoliceCollectionNewPresenter.LocalImageInfo> aroundPhotos;
    private List<PoliceCollectionNewPresenter.LocalImageInfo> functionPhotos;

    private PoliceCollectionNewPresenter presenter;

    /**
     * Row order follows serviceTypes, so a row position is also an index into that array.
     */
    private ServiceTypeAdapter serviceTypeAdapter;
    private String[] serviceTypes = {"本辖区群众","本市群众","本省群众", "中国公民"};
    /**
     * Pending choice from the overlay; it stays null until a row is tapped and reaches
     * serviceManTv only when the dialog's commit view is pressed.
     */
    private String selectedServiceMan;

    /**
     * showPhotoSourceDialog maps index 0 to the camera and index 1 to the multi-image picker.
     */
    private String[] photoSourceOptions = {"照片上传", "相册选择"};

    // photo type: logo:1, around:2, function:3
    private int photoType;

    /**
     * Filled once in initData; lat and lng stay null when no location is cached, and
     * getUnitCollectionInfo then refuses to build a record.
     */
    private PeoPlesafefLocation location;
    private String address, lat, lng;

    /**
     * Bundle key for an existing UnitCollectionInfo; when it is present, initData switches the
     * form into edit mode.
     */
    public static String extraKey = "UNIT_COLLECTION";

    private UnitCollectionInfo unitCollectionInfo;

    /**
     * Stays null for a new record; in edit mode it is copied from the extra and sent back through
     * getUnitCollectionInfo.
     */
    private String collectionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_police_colllection_new;
    }

    @Override
    public void responseError(int cmd, String message) {
        // The cmd value is ignored; every error is shown only as a toast.
        showToast(message);
    }

    @Override
    protected void initView() {
        // The cast picks the AMapLocationListener overload; with no listener given, coordinates
        // come from the application's cached location, which initData reads.
        startLocation((AMapLocationListener)null);
        // The built-in title is blanked so that only toolbarTitle's text shows.
        toolbar.setTitle("");
        toolbarTitle.setText("机构采集");
        setSupportActionBar(toolbar);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // When no location is cached, the area code field stays empty and commit will reject the
        // form until a 6-character code is typed.
        location = PeopleSafetyApplication.getLocation();
        if (location != null) {
            address = location.getAddress();
            lat = location.getLat() + "";
            lng = location.getLng() + "";
            addressNumberEt.setText(location.getAreacode());
        }
        // The view is attached before anything can trigger an upload, since the presenter calls
        // back into this activity.
        presenter = new PoliceCollectionNewPresenter();
        presenter.setPoliceCollectionNewView(this);

        logoPhotos = new ArrayList<>();
        aroundPhotos = new ArrayList<>();
        functionPhotos = new ArrayList<>();

        // Resource 0 is never inflated, because getView inflates its own row layout.
        serviceTypeAdapter = new ServiceTypeAdapter(this, 0);
        serviceTypeAdapter.setItems(serviceTypes);
        policeDialogLv.setAdapter(serviceTypeAdapter);

        // Logo group: horizontal strip limited to one photo.
        logoImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        logoAdapter = new PoliceCollectionNewAdapter(this, logoListener);
        logoAdapter.setMaxCount(1);
        logoAdapter.setFileList(logoPhotos);
        logoImg.setAdapter(logoAdapter);
        logoAdapter.setOnItemClickListener((position, v) -> {
            onLogoItemClick(position, v);
        });

        // Around group: up to five photos, the same limit showPhotoSourceDialog uses when it
        // computes the picker count.
        aroundImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        aroundAdapter = new PoliceCollectionNewAdapter(this, aroundListener);
        aroundAdapter.setMaxCount(5);
        aroundAdapter.setFileList(aroundPhotos);
        aroundImg.setAdapter(aroundAdapter);
        aroundAdapter.setOnItemClickListener((position, v) -> {
            onAroundItemClick(position, v);
        });


        functionImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        functionAdapter = new PoliceCollectionNewAdapter(this, functionListener);
        functionAdapter.setMaxCount(5);
        functionAdapter.setFileList(functionPhotos);
        functionImg.setAdapter(functionAdapter);
        // Same lookup as onLogoItemClick, written inline for the function list.
        functionAdapter.setOnItemClickListener(new PoliceCollectionNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A position equal to the list size has no photo behind it, so no viewer opens.
                if (position != functionPhotos.size()) {
                    if (!TextUtils.isEmpty(functionPhotos.get(position).getFilePath())) {
                        openFullImage(view, functionPhotos.get(position).getFilePath());
                    } else if (!TextUtils.isEmpty(functionPhotos.get(position).getResourceId())) {
                        // Server-side files are shown by prefixing the resourceId with
                        // ApiConstants.getWebFileUrl().
                        openFullImage(view, ApiConstants.getWebFileUrl() + functionPhotos.get(position).getResourceId());
                    }
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Edit mode needs both a bundle and a non-null value under extraKey; the cast that follows
        // requires that value to be a UnitCollectionInfo.
        if (bundle != null && bundle.get(extraKey) != null) {
            unitCollectionInfo = (UnitCollectionInfo)bundle.get(extraKey);
            collectionId = unitCollectionInfo.getCollectionId();
            // Runs last because fillForm appends to the photo lists and notifies adapters that
            // must already exist.
            fillForm(unitCollectionInfo);
        }
    }

    /**
     * Local files open by path, and server files open by URL; an entry with neither does nothing.
     */
    private void onLogoItemClick(int position, View v) {
        if (position != logoPhotos.size()) {
            if (!TextUtils.isEmpty(logoPhotos.get(position).getFilePath())) {
                openFullImage(v, logoPhotos.get(position).getFilePath());
            } else if (!TextUtils.isEmpty(logoPhotos.get(position).getResourceId())) {
                openFullImage(v, ApiConstants.getWebFileUrl() + logoPhotos.get(position).getResourceId());
            }
        }
    }

    private void onAroundItemClick(int position, View v) {
        if (position != aroundPhotos.size()) {
            if (!TextUtils.isEmpty(aroundPhotos.get(position).getFilePath())) {
                openFullImage(v, aroundPhotos.get(position).getFilePath());
            } else if (!TextUtils.isEmpty(aroundPhotos.get(position).getResourceId())) {
                openFullImage(v, ApiConstants.getWebFileUrl() + aroundPhotos.get(position).getResourceId());
            }
        }
    }

    // action 0: add a photo, action 1: delete the photo at position
    PoliceCollectionNewAdapter.OnActionListener logoListener = new PoliceCollectionNewAdapter.OnActionListener() {
        @Override
        public void onAction(int action, int position) {
            switch (action) {
                case 0:
                    // photoType must be set before the dialog opens, because onActivityResult
                    // reads this one shared field to route the result, possibly much later.
                    photoType = 1;
                    showPhotoSourceDialog();
                    break;
                case 1:
                    // Removing the last logo shows logoLl again, undoing the hide that
                    // onActivityResult and fillForm apply when a photo is added.
                    logoPhotos.remove(position);
                    logoAdapter.notifyDataSetChanged();
                    if (logoPhotos.size() == 0) {
                        logoLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    PoliceCollectionNewAdapter.OnActionListener aroundListener = new PoliceCollectionNewAdapter.OnActionListener() {
        @Override
        public void onAction(int action, int position) {
            switch (action) {
                case 0:
                    // Same flow as logoListener, routed to the around list.
                    photoType = 2;
                    showPhotoSourceDialog();
                    break;
                case 1:
                    aroundPhotos.remove(position);
                    aroundAdapter.notifyDataSetChanged();
                    if (aroundPhotos.size() == 0) {
                        aroundLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    PoliceCollectionNewAdapter.OnActionListener functionListener = new PoliceCollectionNewAdapter.OnActionListener() {
        @Override
        public void onAction(int action, int position) {
            switch (action) {
                case 0:
                    // Same flow as logoListener, routed to the function list.
                    photoType = 3;
                    showPhotoSourceDialog();
                    break;
                case 1:
                    functionPhotos.remove(position);
                    functionAdapter.notifyDataSetChanged();
                    if (functionPhotos.size() == 0) {
                        functionLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; every other item is also reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    public void showPhotoSourceDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(photoSourceOptions, (di, which) -> {
            switch (which) {
                case 1:
                    int maxCount;
                    // The logo picker always asks for one image; the other groups ask for the free
                    // slots, e.g. 3 around photos give 5 - 3 = 2.
                    if (photoType == 1) {
                        maxCount = 1;
                    } else if (photoType == 2) {
                        maxCount = 5 - aroundPhotos.size();
                    } else {
                        maxCount = 5 - functionPhotos.size();
                    }

                    // Request code 123 is the one onActivityResult checks for picker results.
                    ImageConfig.openMultipleImg(this, maxCount, null, 123);
                    break;
                case 0:
                    // The camera result comes back under Constant.REQUEST_CODE_CAMARE.
                    getImageFromCaramer();
                    break;
            }
        });

        dialog.create().show();
    }

    @OnClick({R.id.service_man_ll, R.id.btn_commit, R.id.police_dialog_cancel_tv, R.id.police_dialog_commit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.service_man_ll:
                KeyBoardUtils.closeKeybord(PoliceCollectionNewActivity.this);
                policeDialogLl.setVisibility(View.VISIBLE);
                mPoliceDialogView.setClickable(true);
                // Pre-selects the row whose text equals the current serviceManTv text; if nothing
                // matches, for example while a placeholder is shown, the earlier selection stays.
                for (int i = 0; i < serviceTypes.length; i++) {
                    if (serviceTypes[i].equals(serviceManTv.getText())) {
                        serviceTypeAdapter.setSelectedIndex(i);
                        serviceTypeAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Set again every time the overlay opens; a tap only records the pending choice
                // and moves the check mark.
                serviceTypeAdapter.setClickListener(new ServiceTypeAdapter.ServiceTypeClickListener() {
                    @Override
                    public void onItemClick2(View view, int position) {
                        selectedServiceMan = serviceTypes[position];
                        serviceTypeAdapter.setSelectedIndex(position);
                        serviceTypeAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.btn_commit:
                // commit runs only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    commit();
                }
                break;
            case R.id.police_dialog_commit_tv:
                policeDialogLl.setVisibility(View.GONE);
                // Confirming without tapping a row leaves serviceManTv unchanged.
                if (selectedServiceMan != null) {
                    serviceManTv.setText(selectedServiceMan);
                }
                break;
            case R.id.police_dialog_cancel_tv:
                policeDialogLl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-OK results are passed on to super; OK results are handled here alone.
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {
                // Each picked item becomes one entry in the list chosen by photoType.
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : localMedia) {

                    String imgPath;
                    // The compressed file is used when the picker produced one; otherwise the
                    // original path is used.
                    if (media.isCompressed()) {
                        imgPath = media.getCompressPath();
                    } else {
                        imgPath = media.getPath();
                    }
                    PoliceCollectionNewPresenter.LocalImageInfo photoItem = new PoliceCollectionNewPresenter.LocalImageInfo();
                    photoItem.setFilePath(imgPath);
                    // The id is the current time in milliseconds, so items added within the same
                    // millisecond get the same value.
                    photoItem.setFileId(System.currentTimeMillis());
                    // The file type records the group as 1, 2 or 3, the same codes used for
                    // photoType.
                    photoItem.setFileType(photoType);
                    if (photoType == 1) {
                        logoPhotos.add(photoItem);
                        logoAdapter.notifyDataSetChanged();
                        logoLl.setVisibility(View.GONE);
                    } else if (photoType == 2) {
                        aroundPhotos.add(photoItem);
                        aroundAdapter.notifyDataSetChanged();
                        aroundLl.setVisibility(View.GONE);
                    } else if (photoType == 3) {
                        functionPhotos.add(photoItem);
                        functionAdapter.notifyDataSetChanged();
                        functionLl.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == Constant.REQUEST_CODE_CAMARE) {
                PoliceCollectionNewPresenter.LocalImageInfo photoItem = new PoliceCollectionNewPresenter.LocalImageInfo();
                // mCamareFile is read only for request 223; its path becomes the photo's local
                // path.
                photoItem.setFilePath(mCamareFile.getPath());
                photoItem.setFileId(System.currentTimeMillis());
                photoItem.setFileType(photoType);

                // Routed like picker results, using the photoType set by the listener that opened
                // the dialog.
                if (photoType == 1) {
                    logoPhotos.add(photoItem);
                    logoAdapter.notifyDataSetChanged();
                    logoLl.setVisibility(View.GONE);
                } else if (photoType == 2) {
                    aroundPhotos.add(photoItem);
                    aroundAdapter.notifyDataSetChanged();
                    aroundLl.setVisibility(View.GONE);
                } else if (photoType == 3) {
                    functionPhotos.add(photoItem);
                    functionAdapter.notifyDataSetChanged();
                    functionLl.setVisibility(View.GONE);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void commit() {
        // Checks run in order and stop at the first failure: name present, area code exactly 6
        // characters (e.g. "12345" fails), then at least one logo.
        if (TextUtils.isEmpty(policeNameEt.getText().toString())) {
            showToast("请输入机构名称");
            return;
        } else if (TextUtils.isEmpty(addressNumberEt.getText().toString()) || addressNumberEt.getText().length() != 6) {
            showToast("请输入6位区域编码");
            return;
        } else if (logoPhotos.size() <= 0) {
            showToast("请选择logo图");
            return;
        }
        // The R.string.please_choice placeholder is cleared so that getUnitCollectionInfo, which
        // reads serviceManTv, submits an empty service object instead.
        if (getResources().getString(R.string.please_choice).equals(serviceManTv.getText().toString())) {
            serviceManTv.setText("");
        }
        // Only the photo lists are handed over here; the text fields are read later, when the
        // presenter calls getUnitCollectionInfo.
        presenter.uploadFile(logoPhotos, aroundPhotos, functionPhotos);
    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        // Only code 667 is handled; its time, message and type are passed to the presenter
        // unchanged.
        if (event.getCode() == 667) {
            presenter.updateFileUploadStatus(event.getTime(), event.getMessage(), event.getType());
        }
    }

    @Override
    public void unitCollectionSuccess() {
        // Closing the screen after the toast ends the collection flow.
        showToast("上传成功");
        finish();
    }

    @Override
    public UnitCollectionInfo getUnitCollectionInfo(String logoPhtoId, List<String> aroundPhotoIds, List<String> functionPhotoIds) {
        // Field values are read from the views at call time, so edits made during the upload are
        // included; without coordinates the method shows a toast and returns null.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            UnitCollectionInfo unitInfo = new UnitCollectionInfo();
            unitInfo.setAddress(address);
            unitInfo.setAreaCode(addressNumberEt.getText().toString());
            unitInfo.setAroundPhotoId(aroundPhotoIds);
            // Null for a new record; set only in edit mode from the Intent extra.
            unitInfo.setCollectionId(collectionId);
            unitInfo.setFullAddress(fullAddressEt.getText().toString());
            unitInfo.setFunctionPhotoId(functionPhotoIds);
            unitInfo.setServeContent(serviceContentEt.getText().toString());
            unitInfo.setServeObj(serviceManTv.getText().toString());
            unitInfo.setServeTime(serviceTimeEt.getText().toString());
            unitInfo.setUnitLat(lat);
            unitInfo.setUnitLng(lng);
            unitInfo.setUnitName(policeNameEt.getText().toString());
            unitInfo.setUnitPhone(unitPhoneEt.getText().toString());
            unitInfo.setUnitUser(unitManEt.getText().toString());
            unitInfo.setUserTel(manPhoneEt.getText().toString());
            // The logo id is passed in by the presenter after upload, just like the two id lists.
            unitInfo.setUnitPhotoId(logoPhtoId);
            return unitInfo;
        } else {
            showToast("定位失败，请重试");
            return null;
        }
    }

    public void fillForm(UnitCollectionInfo info) {
        // Optional fields are set only when non-empty, so any text already in those views stays in
        // place.
        policeNameEt.setText(info.getUnitName());
        addressNumberEt.setText(info.getAreaCode() + "");
        if (!TextUtils.isEmpty(info.getServeContent())) {
            serviceContentEt.setText(info.getServeContent());
        }

        if (!TextUtils.isEmpty(info.getServeObj())) {
            serviceManTv.setText(info.getServeObj());
        }

        if (!TextUtils.isEmpty(info.getServeTime())) {
            serviceTimeEt.setText(info.getServeTime());
        }

        if (!TextUtils.isEmpty(info.getUnitPhone())) {
            unitPhoneEt.setText(info.getUnitPhone());
        }

        if (!TextUtils.isEmpty(info.getUnitUser())) {
            unitManEt.setText(info.getUnitUser());
        }

        if (!TextUtils.isEmpty(info.getUserTel())) {
            manPhoneEt.setText(info.getUserTel());
        }

        if (!TextUtils.isEmpty(info.getFullAddress())) {
            fullAddressEt.setText(info.getFullAddress());
        }
        // A logo entry is always added from getUnitPhotoId, so an edited record starts with one
        // logo and passes commit's logo check.
        PoliceCollectionNewPresenter.LocalImageInfo photoItem = new PoliceCollectionNewPresenter.LocalImageInfo();
        photoItem.setResourceId(info.getUnitPhotoId());
        logoLl.setVisibility(View.GONE);
        logoPhotos.add(photoItem);
        logoAdapter.notifyDataSetChanged();

        // When the id list is present, the placeholder is hidden even if the list is empty;
        // entries carry only a resourceId, so clicks open them through the web file URL.
        if (info.getAroundPhotoId() != null) {
            aroundLl.setVisibility(View.GONE);
            for (int i = 0; i < info.getAroundPhotoId().size(); i++) {
                PoliceCollectionNewPresenter.LocalImageInfo photoItem2 = new PoliceCollectionNewPresenter.LocalImageInfo();
                photoItem2.setResourceId(info.getAroundPhotoId().get(i));
                aroundPhotos.add(photoItem2);
                aroundAdapter.notifyDataSetChanged();
            }
        }

        // Same handling as the around ids, for the function list.
        if (info.getFunctionPhotoId() != null) {
            functionLl.setVisibility(View.GONE);
            for (int i = 0; i < info.getFunctionPhotoId().size(); i++) {
                PoliceCollectionNewPresenter.LocalImageInfo photoItem3 = new PoliceCollectionNewPresenter.LocalImageInfo();
                photoItem3.setResourceId(info.getFunctionPhotoId().get(i));
                functionPhotos.add(photoItem3);
                functionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * ArrayAdapter whose count and row texts come from items instead of the adapter's own storage;
     * selectedIndex -1 means no row shows the check icon.
     */
    static class ServiceTypeAdapter extends ArrayAdapter {
        private String[] items;
        protected ServiceTypeClickListener clickListener;
        private int selectedIndex = -1;

        public ServiceTypeAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        public void setClickListener(ServiceTypeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        @Override
        public int getCount() {
            // setItems must run before the list is shown, or items is null here.
            return items.length;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_police_collection_dialog, parent, false);
            TextView itemView = (TextView) convertView.findViewById(R.id.item_police_colltection_tv);
            ImageView imgViewSign = (ImageView) convertView.findViewById(R.id.item_police_colltection_iv);
            imgViewSign.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.item_police_colltection_ll);
            itemView.setText(items[position]);
            // Only the row at selectedIndex shows the check icon, so the icon moves after
            // setSelectedIndex and notifyDataSetChanged.
            if (selectedIndex == position) {
                imgViewSign.setVisibility(View.VISIBLE);
            } else {
                imgViewSign.setVisibility(View.GONE);
            }

            // Taps on the row container go to clickListener, which onViewClicked assigns each time
            // the overlay opens.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick2(v,position);
                }
            });
            return convertView;
        }

        public interface ServiceTypeClickListener {
            public void onItemClick2(View v, int position);
        }
    }

    /**
     * Records where the tapped view sits on screen and its size, along with the image URL, so that
     * FullImageActivity can start its display from that spot.
     */
    public void openFullImage(View v, String url) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        FullImageInfo fullImageInfo = new FullImageInfo();
        fullImageInfo.setLocationX(location[0]);
        fullImageInfo.setLocationY(location[1]);
        fullImageInfo.setWidth(v.getWidth());
        fullImageInfo.setHeight(v.getHeight());
        fullImageInfo.setImageUrl(url);
        // Posted as a sticky event so that it is still available when FullImageActivity subscribes
        // after it starts.
        EventBus.getDefault().postSticky(fullImageInfo);
        Intent intent = new Intent(this, FullImageActivity.class);
        startActivity(intent);
        // Turns off the default transition animation for the image viewer.
        overridePendingTransition(0, 0);
    }
}
