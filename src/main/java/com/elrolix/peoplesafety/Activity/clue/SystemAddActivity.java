/*
 * Builds a rule entry from two text fields and a grid of up to ten images. The files list is
 * created once and shared with InspectionTasksAddAdapter by reference, so every add or remove here
 * is followed by notifyDataSetChanged. Images come from the camera or the gallery picker through
 * onActivityResult, and a hint TextView is hidden once any image exists and shown again when the
 * list empties. EventBus messages with code 667 are passed on to the presenter.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Tools.imui.util.ImageConfig;
import com.elrolix.peoplesafety.adapter.InspectionTasksAddAdapter;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.presenter.SystemAddPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Form for adding a rule entry: a title, content and up to 10 images. Submit passes the files to
 * the presenter. getSystemBean and fileSystemAddSuccess are the view callbacks it uses.
 */
public class SystemAddActivity extends BaseActivity implements SystemAddPresenter.SystemAddView {

    @BindView(R.id.my_txt_title_1)
    TextView mMyTxtTitle1;
    @BindView(R.id.system_add_title_tv)
    EditText mSystemAddTitleTv;
    @BindView(R.id.system_add_content_tv)
    EditText mSystemAddContentTv;
    @BindView(R.id.system_add_image_tv)
    TextView mSystemAddImageTv;
    @BindView(R.id.system_add_rv)
    RecyclerView mSystemAddRv;

    /**
     * Reads the same list object as files, so it never needs a fresh list, only change
     * notifications.
     */
    private InspectionTasksAddAdapter imageAdapter;

    private List<LocationFileBean> files;

    private SystemAddPresenter presenter;
    /**
     * Option order matters: index 0 means camera and index 1 means gallery in
     * onPickOptionSelected.
     */
    private CharSequence[] pickOptions = new String[]{"拍摄照片","选择照片"};
    private static final int REQUEST_CODE_PICK_IMAGE = 123;

    InspectionTasksAddAdapter.OnFileActionListener imageClickListener = new InspectionTasksAddAdapter.OnFileActionListener() {
        @Override
        public void onFileAction(int actionType, int pos, int extra) {

            // 0: delete the file at pos, 1: add a new picture
            switch (actionType){
                case 0:
                    // Removing shifts later images down one slot, so positions held elsewhere no
                    // longer match.
                    files.remove(pos);
                    imageAdapter.notifyDataSetChanged();
                    if(files.size() == 0){
                        mSystemAddImageTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                   showPickDialog(pickOptions);
                    break;
            }
        }
    };

    @Override
    public void responseError(int requestCode, String msg) {
        showShortToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_add;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // Created before setFileList so the adapter and this activity share one list instance.
        files = new ArrayList<>();
        presenter = new SystemAddPresenter();
        presenter.setSystemAddView(this);

        imageAdapter = new InspectionTasksAddAdapter(this, Constant.UPLOAD_FILE_TYPE_PHOTO, imageClickListener);
        // Matches the literal 10 used for the remaining gallery slots in onPickOptionSelected.
        imageAdapter.setMaxCount(10);
        imageAdapter.setFileList(files);
        mSystemAddRv.setLayoutManager(new GridLayoutManager(this,4));
        mSystemAddRv.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(this::openFullImage);
    }

    private void openFullImage(int pos, View v) {
        // A position equal to files.size() has no file behind it, so nothing opens.
        if(pos == files.size()){
            return;
        }
        // The tapped view's screen position and size go to the full-image screen, and the sticky
        // post keeps the info available after FullImageActivity starts.
        int[] outLocation = new int[2];
        v.getLocationOnScreen(outLocation);
        FullImageInfo fullImageInfo = new FullImageInfo();
        fullImageInfo.setLocationX(outLocation[0]);
        fullImageInfo.setLocationY(outLocation[1]);
        fullImageInfo.setWidth(v.getWidth());
        fullImageInfo.setHeight(v.getHeight());
        fullImageInfo.setImageUrl(files.get(pos).getFilePath());
        EventBus.getDefault().postSticky(fullImageInfo);
        Intent intent = new Intent(this, FullImageActivity.class);
        startActivity(intent);
        // Passing 0 and 0 turns off the default window transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        mMyTxtTitle1.setText("添加制度");
    }

    @Override
    public void onEventMainThread(EventBusMessage msgs) {
        // Messages with any other code are ignored; the time and message values go to the
        // presenter unchanged.
        if(msgs.getCode() == 667){
            presenter.updateFileUploadStatus(msgs.getTime(),msgs.getMessage());
        }
    }

    @OnClick({R.id.my_index_menu_1, R.id.system_add_submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.system_add_submit_btn:

                // Only the title and content are required; the image list is not checked, so an
                // empty list can reach uploadNewInformation.
                if(TextUtils.isEmpty(mSystemAddTitleTv.getText())){
                    showShortToast("请输入制度标题");
                    return;
                }

                if(TextUtils.isEmpty(mSystemAddContentTv.getText())){
                    showShortToast("请输入制度内容");
                    return;
                }

                presenter.uploadNewInformation(files);
                break;
        }
    }

    public void showPickDialog(CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, this::onPickOptionSelected);
        builder.create().show();
    }


    private void onPickOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                    getImageFromCaramer();
                break;
            case 1:
                    // Remaining slots: with 7 images, 3 may still be picked; at 10 a toast appears
                    // and the picker does not open.
                    int maxImgNumber = 10 - files.size();
                    if (maxImgNumber == 0) {
                        showShortToast("图片最多只能添加十张");
                        return;
                    }
                  ImageConfig.openMultipleImg(this,maxImgNumber,null,REQUEST_CODE_PICK_IMAGE);
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or picker results leave the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            // 223 is the camera result. The captured image's path is read from mCamareFile.
            case Constant.REQUEST_CODE_CAMARE:
                addFile(mCamareFile.getPath());
                mSystemAddImageTv.setVisibility(View.GONE);
                break;
            case REQUEST_CODE_PICK_IMAGE:
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Each picked item uses its compressed path when the picker compressed it, and the
                // original path otherwise.
                for (LocalMedia localMedia : list){
                    if (localMedia.isCompressed()) {
                        addFile(localMedia.getCompressPath());
                    }else{
                        addFile(localMedia.getPath());
                    }
                }
                mSystemAddImageTv.setVisibility(View.GONE);
                break;
        }
    }

    private void addFile(String path) {
        LocationFileBean bean = new LocationFileBean();
        bean.setFilePath(path);
        bean.setFileType(Constant.UPLOAD_FILE_TYPE_PHOTO);
        bean.setLastItem(false);
        // Ids come from the millisecond clock, so several files added in one loop can share an id
        // if the clock has not advanced.
        bean.setFileId(System.currentTimeMillis());
        files.add(bean);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public SystemBean getSystemBean(List<String> uploadFiles) {
        SystemBean systemBean = new SystemBean();
        // The text is read when the presenter calls this method, not when submit was pressed.
        systemBean.setContent(mSystemAddContentTv.getText().toString());
        systemBean.setTitle(mSystemAddTitleTv.getText().toString());
        systemBean.setFile(uploadFiles);
        return systemBean;
    }


    @Override
    public void fileSystemAddSuccess() {
        // Closes the form without setting a result.
        showShortToast("上传成功");
        finish();
    }
}
