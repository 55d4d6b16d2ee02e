/*
 * Feedback form that takes text plus up to five images, capped by the checks in openCamera,
 * openAlbum and the camera result branch. It passes the text and a comma-joined list of uploaded
 * image ids to FeedBackPresenter. Images come back through onActivityResult from the album picker
 * or the camera screen and are uploaded at once through UploadPresenter. onUploadSuccess adds each
 * returned id and local path to uploadedImages, the same list the horizontal adapter draws.
 * pendingUploadCount marks when a batch is done so the loading dialog can close, error callbacks
 * reset it to -1, and a one-time tip popup appears on the first window focus.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.ImageConfig;
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.adapter.FeedBackAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;
import com.elrolix.peoplesafety.presenter.FeedBackPresenter;
import com.elrolix.peoplesafety.presenter.UploadPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements FeedBackPresenter.UpImagesView, UploadPresenter.UploadView {

    private static final String TAG = "FeedBackActivity";
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.btn_comit)
    Button mBtnComit;
    /**
     * Holds only images that were uploaded successfully; it is shared with photoAdapter, so any
     * change needs notifyDataSetChanged.
     */
    List<UpLoadInfo> uploadedImages;
    private FeedBackPresenter feedBackPresenter;
    private int pendingUploadCount = -1;//处于等待上传状态的图片数量 该数量对应的图片上传成功后关闭上传弹窗

    /**
     * Request code for the album picker; the camera screen's result is matched by 223 in
     * onActivityResult instead.
     */
    private static final int REQUEST_IMAGE_SELECT = 0xb0;//打开多图选择页
    /**
     * Target used for a single camera upload: onUploadSuccess checks for this value directly, so
     * the first success after a camera upload ends the batch.
     */
    private static final int NO_MORE_UPLOAD_FLAG = 10;
    private FeedBackAdapter photoAdapter;
    private PopupWindowFactory photoSelectPopup;
    private PopupWindowFactory toastPopup;
    private UploadPresenter uploadPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The list must exist before the adapter is built on it.
        uploadedImages = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photoAdapter = new FeedBackAdapter(this, R.layout.item_safe_photo, uploadedImages);
        mRecycler.setAdapter(photoAdapter);

        uploadPresenter = new UploadPresenter();
        uploadPresenter.attachView(this);

        feedBackPresenter = new FeedBackPresenter();
        feedBackPresenter.setUpImagesView(this);

        // Both popups are built here, before any click or focus event can show them.
        initPhotoPopup();
        initToastPopup();

        mBtnComit.setOnClickListener(view -> submitFeedBack(view));
        mIvLeft.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    protected void initView() {
        mTvCenter.setText(" 反馈问题");
    }
    @Override
    public void responseError(int errorCode, String errorMsg) {
        Log.i(TAG, "responseError: "+errorMsg);
        dismissLoadingDialog();
        // A failed upload never reaches the batch target, so the batch ends here.
        pendingUploadCount = -1;
    }

    @Override
    public void requestFailure(Throwable t) {
        super.requestFailure(t);
        // Reset so a success that arrives after a failure neither matches a target nor reopens the
        // dialog through the else branch in onUploadSuccess.
        pendingUploadCount = -1;
    }


    /**
     * 提交反馈内容
     */
    private void submitFeedBack(View view) {
        String feedBack = mEtContent.getText().toString();
        // Only a form with no text and no images is refused; empty text with at least one image is
        // still sent, with the text as an empty string.
        if (feedBack.length() == 0 && uploadedImages.size() == 0) {
            showToast("请输入反馈内容");
            return;
        } else {
            // Ids are joined in upload order, so ids 12 and 15 give "12,15", and no images give an
            // empty string.
            feedBackPresenter.getFeedBack(feedBack, joinIds(uploadedImages));
        }
    }

    /**
     * 返回上一页
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be gained many times, but showFirstTimeTip shows the popup only while its
        // stored flag is empty. Waiting for focus means the decor view is attached when the popup
        // is placed on it.
        if (hasFocus) {
            showFirstTimeTip();
        }
    }

    /**
     * 初始化打开相机或相册的弹窗
     */
    private void initPhotoPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_photo_select, null);
        photoSelectPopup = new PopupWindowFactory(this, contentView, 1);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        TextView albumOpen = contentView.findViewById(R.id.tv_album);
        TextView cameraOpen = contentView.findViewById(R.id.tv_camera);
        cancel.setOnClickListener(view -> dismissPhotoPopup(view));
        cameraOpen.setOnClickListener(view -> openCamera(view));
        albumOpen.setOnClickListener(view -> openAlbum(view));
    }

    /**
     * 关闭打开相机或相册的弹窗
     */
    private void dismissPhotoPopup(View view) {
        photoSelectPopup.dismiss();
    }

    /**
     * 打开相机
     */
    private void openCamera(View view) {
        // Five images is the cap; this path checks it before leaving and checks it again when the
        // photo comes back.
        if (uploadedImages.size() >= 5) {
            showToast("已达到最大图片数量");
            return;
        }

        ShowPhotoActivity.start(this);
        photoSelectPopup.dismiss();
    }

    /**
     * 打开相册
     */
    private void openAlbum(View view) {
        if (uploadedImages.size() >= 5) {
            showToast("已达到最大图片数量");
            return;
        }
        // The picker is limited to the free slots, so two uploaded images leave three.
        ImageConfig.openMultipleImg(this, 5 - uploadedImages.size(), null, REQUEST_IMAGE_SELECT);
        photoSelectPopup.dismiss();
    }

    /**
     * 初始化toast
     */
    private void initToastPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_feedback_toast, null);
        toastPopup = new PopupWindowFactory(this, popupView, 1);
        TextView clue = popupView.findViewById(R.id.tv_clue);
        TextView alarm = popupView.findViewById(R.id.tv_alarm);
        TextView leave = popupView.findViewById(R.id.tv_cancel);
        TextView understand = popupView.findViewById(R.id.tv_agree);
        StrUtils.setColorToPart(clue, 0, 5, -1, -1, R.color.text_blue);
        StrUtils.setColorToPart(alarm, 0, 5, -1, -1, R.color.text_blue);
        leave.setOnClickListener(view -> leaveFeedBack(view));
        understand.setOnClickListener(view -> dismissToast(view));
    }

    private void leaveFeedBack(View view) {
        toastPopup.dismiss();
        onBackPressed();
    }

    private void dismissToast(View view) {
        toastPopup.dismiss();
    }

    /**
     * 首次进入时弹出提示
     */
    private void showFirstTimeTip() {
        // The flag is written right after the popup is shown, so the tip appears only once until
        // the stored value is cleared.
        if (SpHelper.getInstance().getString("FIRST_COMEIN_FEEDBACK").isEmpty()) {
            toastPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            SpHelper.getInstance().putString("FIRST_COMEIN_FEEDBACK", "1");
        }
    }

    /**
     * 打开打开相机或相册的弹窗
     */
    public void showPhotoPopup() {
        // The decor view is cast to FrameLayout before it is used as the popup anchor.
        FrameLayout root = (FrameLayout) getWindow().getDecorView();
        photoSelectPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从多图选择页面返回图片后
        if (requestCode == REQUEST_IMAGE_SELECT && resultCode == RESULT_OK) {
            Log.i(TAG, "onActivityResult: "+data.getExtras());
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The target counts existing plus new images: one uploaded and three picked gives 4,
            // so the dialog closes when the list reaches 4. If nothing was picked, no upload
            // starts and no dialog is shown.
            pendingUploadCount = selectList.size() + uploadedImages.size();
            if (!selectList.isEmpty()) {
                showLoadingDialog();
            }
            for (LocalMedia img : selectList) {
                // The compressed file is uploaded when there is one, and the same path string is
                // passed along so onUploadSuccess can store it for display.
                if (img.isCompressed()) {
                    uploadPresenter.upload(new File(img.getCompressPath()), img.getCompressPath());
                } else {
                    uploadPresenter.upload(new File(img.getPath()), img.getPath());
                }
            }
        }
        //从拍照页面返回图片后
        if ((resultCode == RESULT_OK) && requestCode == 223) {
            Bundle bundle = data.getExtras();
            // A sixth image is refused before any dialog is shown or upload started.
            if ((uploadedImages.size() + 1) > 5) {
                showToast("图片最多添加五张");
                return;
            }
            // The dialog is shown before the bundle check, and with no extras nothing is uploaded.
            showLoadingDialog();
            if (bundle != null) {
                String fileName = data.getExtras().getString("url");
                // A missing url extra leads to the toast instead of an upload.
                if (fileName != null && uploadedImages.size() <= 4) {
                    // A camera result uploads one file, so this flag tells onUploadSuccess to end
                    // the batch on its first success.
                    pendingUploadCount = NO_MORE_UPLOAD_FLAG;
                    uploadPresenter.upload(new File(fileName), fileName);
                }else {
                    showToast("无法继续添加图片");
                }
            }

        }
    }

    /**
     * 图片上传成功
     */
    @Override
    public void onUploadSuccess(List<UpLoadInfo> photoResult, String filePath) {
        Log.i(TAG, "loadSuccess: "+photoResult);
        Log.i(TAG, "loadSuccess: "+filePath);
        UpLoadInfo upLoadInfo = new UpLoadInfo();
        // Only the id of the first returned entry is kept, paired with the local path that was
        // uploaded.
        upLoadInfo.setId(photoResult.get(0).getId());
        upLoadInfo.setImgPath(filePath);
        uploadedImages.add(upLoadInfo);
        photoAdapter.notifyDataSetChanged();
        // Example: with a target of 4, a list size of 3 leaves the dialog up, and a size of 4
        // closes it and resets the target to -1.
        if (uploadedImages.size() == pendingUploadCount || pendingUploadCount == NO_MORE_UPLOAD_FLAG) {
            dismissLoadingDialog();
            pendingUploadCount = -1;
        } else if (pendingUploadCount != -1) {
            // UploadPresenter closes the dialog on every reply, so it is shown again while the
            // batch is still uploading.
            showLoadingDialog();
        }
    }
    /**
     * 反馈提交至后台 成功
     */
    @Override
    public void upSuccess(BaseJson baseJson) {
        showToast("感谢您的反馈,我们将认真查看,并尽快修复及完善.");
        // The page closes right after the thank-you toast.
        onBackPressed();
    }

    /**
     * 连接所有图片id拼接
     */
    private String joinIds(List<UpLoadInfo> images) {
        StringBuilder builder = new StringBuilder();
        for (UpLoadInfo img : images) {
            // A comma goes before every id except the first, so the result has no leading or
            // trailing comma.
            if (builder.length() == 0) {
                builder.append(img.getId());
            } else {
                builder.append(",").append(img.getId());
            }
        }
        return builder.toString();
    }
}
