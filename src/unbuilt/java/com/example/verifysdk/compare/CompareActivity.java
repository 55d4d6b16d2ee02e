/*
 * Drives a two-step identity check: the user captures a head photo and an ID-card photo, both are
 * uploaded through ComparePresenter, the returned name and ID number are shown for confirmation,
 * and a second tap on the same button runs the comparison. At start-up it validates the launch
 * extras and, unless the one-time code is "retry", asks CreateCodePresenter whether the user is
 * already registered, which can end the screen at once. The field mWhichPic routes every camera,
 * gallery or compression result to one of the two image slots. The button's text records which
 * step is next. Every exit goes through setResultAndFinish with one of the REGIST_* codes.
 */
package com.example.verifysdk.compare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.verifysdk.ImageUtils;
import com.example.verifysdk.LogUtil2;
import com.example.verifysdk.R;
import com.example.verifysdk.ResponseException;
import com.example.verifysdk.SpHelper;
import com.example.verifysdk.camera.CameraActivity;
import com.example.verifysdk.camera.CameraUtils;
import com.example.verifysdk.creatcode.CreateCodePresenter;
import com.example.verifysdk.creatcode.LoginObjBean;
import com.example.verifysdk.easypermissions.EasyPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the callbacks of both presenters and of EasyPermissions. Callbacks that touch views
 * wrap that work in runOnUiThread, so they can be invoked from any thread.
 */
public class CompareActivity extends Activity implements View.OnClickListener, ComparePresenter.CompareView,
        CreateCodePresenter.CreateCodeView, EasyPermissions.PermissionCallbacks {

    /**
     * 请求码，请求访问相机权限（读写sd卡）
     */
    private final static int MY_CAMERA_READ_WRITE = 79;
    /**
     * 发起启动的申请方
     */
    private String mAppPartner;
    /**
     * Taken from the "totp" extra. An empty value becomes "000000", and the value "retry" skips
     * the registration request in initData.
     */
    private String mTotp;
    /**
     * 发起启动的申请方标识
     */
    private String mAppPartnerRemark;

    /**
     * Log tag passed to every LogUtil2 call in this class.
     */
    private static final String TAG = CompareActivity.class.getSimpleName();
    /**
     * Prefilled from the "phone" extra. startCompare later overwrites it with the trimmed input
     * and turns an empty field into "".
     */
    private String mPhone;

    /**
     * 内容类型：1.本人照/头像，2.身份证
     */
    private static final String IMG_TYPE_HEAD = "1";
    /**
     * These type strings are the map values paired with each image file in startUploadAllImg.
     */
    private static final String IMG_TYPE_IDENTITY = "2";
    private EditText mPhoneEt;

    /**
     * 结果码-注册成功
     */
    private static final int REGIST_SUCCESS = 1;
    /**
     * 结果码-用户已注册
     */
    private static final int REGIST_FAILED_IS_REGISTERED = 2;

    /**
     * 结果码-用户取消
     */
    private static final int REGIST_FAILED_CANCEL = 3;

    /**
     * 结果码-默认失败
     */
    private static final int REGIST_FAILED_DEFAULT = 0;

    /**
     * 结果码-参数错误
     */
    private static final int REGIST_FAILED_PARAMS_ERROR = 4;

    /**
     * 结果码-已注册无法上传照片，结束本次流程
     */
    private static final int REGIST_FAILED_IS_REGISTERED_UPLOAD_IMG_FAIL = 5;

    /**
     * 当前选择的图片：1.本人照片，2.身份证
     */
    private int mWhichPic;
    /**
     * Values for mWhichPic. Its initial value 0 matches neither, so setImageViewUri ignores any
     * result delivered before an image was tapped.
     */
    private static final int IMG_VIEW_HEADER = 1;
    private static final int IMG_VIEW_ID_CARD = 2;
    private ImageView mBackIv;
    private ImageView mFirIv;
    private ImageView mSecIv;
    /**
     * Path of the head image, set only in setImageViewUri. startCompare refuses to go on while it
     * is empty, and the same holds for mPic2ndPath.
     */
    private String mPic1stPath;
    private String mPic2ndPath;
    /**
     * Filled from the upload result. In the confirm step both this field and mIdentityEt must be
     * non-empty.
     */
    private TextView mNameEt;
    private TextView mIdentityEt;
    /**
     * The button's text doubles as the step flag: "确认" means confirm-and-compare, and any other
     * text means upload.
     */
    private Button mStartCompareBtn;
    private ComparePresenter mComparePresenter;
    private CreateCodePresenter mCreatCodePresenter;
    /**
     * The launching intent is reused as the result intent, and setResultAndFinish adds an
     * "identity" extra to it.
     */
    private Intent mIntent;
    private Bundle mBundle;
    private AlertDialog mAlertDialog;
    /**
     * FROM_CAMERA and FROM_STORE select the action in doNextAction and also serve as permission
     * request codes, so a later grant resumes the same action.
     */
    private static final int FROM_CAMERA = 33;
    private static final int FROM_STORE = 22;
    /**
     * Passed to ImageUtils.createImageFile both before launching the camera and in
     * onActivityResult to locate the captured head photo.
     */
    private long mTakePhotoTime;
    private ProgressDialog mProgressDialog;
    private String mName = "";
    private String mIdentity = "";
    private LinearLayout mPersonInfoLl;
    /**
     * 是否检测到人脸
     */
    private boolean mHasFace = true;
    /**
     * Created only after the partner parameters pass the check in initData.
     */
    private SpHelper mSpHelper;
    /**
     * 是否在结果中返回身份证号
     */
    private boolean mReturnId;
    /**
     * 默认用户未注册
     */
    private boolean mUserNotRegistered = true;

    /**
     * 获取密钥成功
     */
    @Override
    public void getSecretSuccess(String secret) {
    }

    /**
     * 请求失败
     */
    @Override
    public void onFail(ResponseException e) {
        // Toasts only a non-empty message. Unlike onFail(Exception), it leaves the progress dialog
        // as it is.
        LogUtil2.log(TAG, "---ResponseException===" + e.getMessage());
        if (!TextUtils.isEmpty(e.getMessage())) {
            showToast(e.getMessage(), 0);
        }
    }

    /**
     * 已经注册成功直接登录
     */
    @Override
    public void loginSuccess(LoginObjBean e) {
        // The user is already registered, so the login info is saved and the screen ends with
        // result code 2 (REGIST_FAILED_IS_REGISTERED).
        mUserNotRegistered = false;
        mSpHelper.putLoginInfo(e);//保存登录信息
        showToast(getString(R.string.user_is_registered), 0);
        setResultAndFinish(REGIST_FAILED_IS_REGISTERED);
    }


    /**
     * 用户未注册
     */
    @Override
    public void userNotRegistered() {
        // Keeps the default state so the upload flow stays available.
        mUserNotRegistered = true;
    }


    /**
     * Created with the no-argument Handler constructor during field initialization, so it handles
     * messages on the looper of the thread that builds the activity. processImage passes it to
     * ImageUtils.compressImage, which is where messages 2, 3 and 4 are expected to come from.
     */
    protected class CompareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil2.log(TAG, "---handleMessage==msg.what==" + msg.what);
            switch (msg.what) {
                case 2://图片处理完成，obj为处理后的路径
                    setImageViewUri((String) msg.obj);
                    dismissProgressBar();
                    // Logs mPic1stPath, which setImageViewUri has just updated when the head slot
                    // is the active one.
                    LogUtil2.log(TAG, "---image.size.after===" + new File(mPic1stPath).length());
                    break;
                case 3://检测到人脸
                    dismissProgressBar();
                    // Clears an earlier "no face" state, so the compare step is allowed again.
                    mHasFace = true;
                    break;
                case 4://未检测到人脸
                    // Set before the toast, so a tap on the button that comes in the meantime is
                    // already blocked.
                    mHasFace = false;
                    dismissProgressBar();
                    showToast(getString(R.string.not_has_face_tip), 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by all compressions. Messages are told apart only by msg.what.
     */
    private CompareHandler mHandler = new CompareHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏
        setContentView(R.layout.compare_activity);
        // initView must run first because initData writes to mPhoneEt.
        initView();
        initData();
    }

    /**
     * 初始化组件
     */
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        mFirIv = (ImageView) findViewById(R.id.compare_header_iv);
        mSecIv = (ImageView) findViewById(R.id.compare_id_card_iv);
        mNameEt = (TextView) findViewById(R.id.compare_name_et);
        mIdentityEt = (TextView) findViewById(R.id.compare_identity_code_et);
        mPhoneEt = (EditText) findViewById(R.id.compare_phone_et);
        mStartCompareBtn = (Button) findViewById(R.id.compare_to_do_btn);
        mPersonInfoLl = (LinearLayout) findViewById(R.id.compare_person_info_ll);

        /**设置监听器**/
        mBackIv.setOnClickListener(this);
        mFirIv.setOnClickListener(this);
        mSecIv.setOnClickListener(this);
        mStartCompareBtn.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
    }

    /**
     * 初始化
     */
    protected void initData() {
        // The same intent object later carries the result back in setResultAndFinish.
        mIntent = getIntent();
        mBundle = mIntent.getExtras();
        mComparePresenter = new ComparePresenter();//比对
        mComparePresenter.attachView(this);
        mCreatCodePresenter = new CreateCodePresenter();//注册
        mCreatCodePresenter.attachView(this);
        // If there are no extras, all four fields stay null and the check below ends the screen
        // with code 4.
        if (mBundle != null) {
            mAppPartner = mBundle.getString("partnerId");
            mAppPartnerRemark = mBundle.getString("userId");
            mTotp = mBundle.getString("totp");
            mPhone = mBundle.getString("phone");
        }
        // Both partnerId and userId are required. Without either, the screen finishes at once with
        // REGIST_FAILED_PARAMS_ERROR, and mSpHelper is left unset.
        if (TextUtils.isEmpty(mAppPartner) || TextUtils.isEmpty(mAppPartnerRemark)) {
            showToast(getString(R.string.params_error), 0);
            setResultAndFinish(REGIST_FAILED_PARAMS_ERROR);
            return;
        }
        mSpHelper = new SpHelper(this);
        // The partner remark is stored before any request, once the parameters passed the check.
        mSpHelper.putPartenrRemark(mAppPartnerRemark);
        // For example, launching through startCompare supplies no "totp", so it becomes "000000"
        // and the registration request below is sent.
        if (TextUtils.isEmpty(mTotp)) {
            mTotp = "000000";
        }

        if (!TextUtils.isEmpty(mPhone)) {
            mPhoneEt.setText(mPhone);
        }
        // Any value except "retry" sends the request. Its outcome comes back through the
        // presenter's view callbacks attached above.
        if (!mTotp.equals("retry")) {
            mCreatCodePresenter.createCode(mAppPartner, mAppPartnerRemark, mTotp);
        }


    }

    /**
     * Convenience launcher that passes only the partner and user ids, using request code 666. The
     * caller receives one of the REGIST_* codes as its resultCode.
     */
    public static void startCompare(Activity mContext, String appKey, String appUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", appKey);
        bundle.putString("userId", appUserId);
        Intent intent = new Intent(mContext, CompareActivity.class);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, 666);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Handles taps on the activity's own views and on the rows of the choose dialog, because
        // showChooseDialog also registers this activity as their listener.
        int id = v.getId();
        if (id == R.id.top_bar_back_iv) {
            backPressed();
        } else if (id == R.id.compare_header_iv) {
            mWhichPic = IMG_VIEW_HEADER;
            checkSalfPermissionOrDoNext(FROM_CAMERA);
            // Resets the step flag, so changing either photo forces a new upload before
            // confirmation.
            mStartCompareBtn.setText(getString(R.string.start_verify));
        } else if (id == R.id.compare_id_card_iv) {
            mWhichPic = IMG_VIEW_ID_CARD;
            checkSalfPermissionOrDoNext(FROM_CAMERA);
            mStartCompareBtn.setText(getString(R.string.start_verify));
        } else if (id == R.id.compare_to_do_btn) {
            startCompare();
        } else if (id == R.id.compare_dialog_from_camare_tv) {
            // The active slot is kept from the earlier image tap. The dialog is dismissed after
            // the action starts.
            checkSalfPermissionOrDoNext(FROM_CAMERA);
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } else if (id == R.id.compare_dialog_from_store_tv) {
            checkSalfPermissionOrDoNext(FROM_STORE);
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
    }

    /**
     * A stored SDK token gives code 5; otherwise code 3 (cancel). Both the toolbar back icon and
     * the system back key end up here.
     */
    private void backPressed() {
        if (!TextUtils.isEmpty(mSpHelper.getSdkToken())) {
            setResultAndFinish(REGIST_FAILED_IS_REGISTERED_UPLOAD_IMG_FAIL);
        } else {
            setResultAndFinish(REGIST_FAILED_CANCEL);
        }
    }

    /**
     * 用作选中图片的源
     */
    private void showChooseDialog() {
        // The dialog is created once and reused on later calls.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).create();
        }
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace a layout set earlier.
        window.setContentView(R.layout.choose_image_dialog);
        TextView fromCameraTv = (TextView) window.findViewById(R.id.compare_dialog_from_camare_tv);
        TextView fromStoreTv = (TextView) window.findViewById(R.id.compare_dialog_from_store_tv);
        fromCameraTv.setOnClickListener(this);
        fromStoreTv.setOnClickListener(this);
    }


    /**
     * 选择相机拍照
     */
    private void selectImageFromCamare() {
        // The timestamp is stored so onActivityResult can rebuild the file path for the head
        // photo.
        mTakePhotoTime = System.currentTimeMillis();
        File file = ImageUtils.createImageFile(this, mTakePhotoTime);//保存在本地文件中
        if (null != file) {
            // Both branches use request code 1. The head photo goes to the system camera via
            // ImageUtils, while the ID card goes to CameraActivity, which writes to CameraUtils'
            // output file. onActivityResult tells them apart by mWhichPic.
            if (mWhichPic == IMG_VIEW_HEADER) {
                ImageUtils.startCamera(this, 1, file);
            } else {
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        CameraUtils.getOutputFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, 1);
            }
        } else {
            // A null file means no image file could be created, so no camera is launched.
            showToast(getString(R.string.please_check_SDcard), 0);
        }
    }

    /**
     * 从相册中选择
     */
    private void selectImageFromStore() {
        // Request code 2 is handled by the gallery branch in onActivityResult.
        ImageUtils.openGallery(CompareActivity.this, 2);
    }

    /**
     * which is either a FROM_* constant or a permission request code carrying the same value. Any
     * other value does nothing.
     */
    private void doNextAction(int which) {
        switch (which) {
            case FROM_CAMERA://调用摄像头
                selectImageFromCamare();
                break;
            case FROM_STORE://从相册获取
                selectImageFromStore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the level. No memory is released here.
        LogUtil2.log(TAG, "---onTrimMemory===" + level);
    }

    /**
     * 结束本Activity返回信息
     */
    private void setResultAndFinish(int msgCode) {
        // The identity number is returned only on REGIST_SUCCESS and only when the upload response
        // allowed it. For example, code 5 always carries "".
        mIntent.putExtra("identity", msgCode == REGIST_SUCCESS && mReturnId ? mIdentity : "");
        // The REGIST_* code is the resultCode itself. For example, REGIST_FAILED_DEFAULT (0) has
        // the same value as Activity.RESULT_CANCELED.
        setResult(msgCode, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so system back also returns code 3 or 5.
        backPressed();
    }

    /**
     * 需要申请的权限
     */
    private static final String[] sPermissionArray = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 已有权限则执行下一步，否则申请权限
     *
     * @param requestCode 调用权限的requestItem
     */
    private void checkSalfPermissionOrDoNext(int requestCode) {
        // All three permissions must already be granted. If any one is missing, all three are
        // requested together under the FROM_* code.
        if (EasyPermissions.hasPermissions(this, sPermissionArray)) {
            doNextAction(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, sPermissionArray,
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is the FROM_* value passed to requestPermissions, so the pending camera or
        // gallery action runs now.
        doNextAction(requestCode);
    }

    /**
     * Nothing happens on denial. The user has to tap again, which asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave the current image and path unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Only the head photo is compressed and sent for face detection. Its slot is
                // filled when handler message 2 arrives.
                if (mWhichPic == IMG_VIEW_HEADER) {
                    updateMsgProgressBar(getString(R.string.processing_image_tip));
                    // Rebuilt from mTakePhotoTime, so it points at the file handed to the camera
                    // earlier.
                    String imagePath = ImageUtils.createImageFile(CompareActivity.this, mTakePhotoTime).getPath();
                    LogUtil2.log(TAG, "---image.file===" + imagePath);
                    LogUtil2.log(TAG, "---image.size.before===" + new File(imagePath).length());
                    processImage(imagePath);
                } else {
                    // The ID-card image is shown as written by CameraActivity, without compression
                    // or face detection.
                    setImageViewUri(CameraUtils
                            .getOutputFile(getApplicationContext()).getAbsolutePath());
                }
                break;
            case 2://相册中的选择的情况下调用本方法
                // The gallery URI is turned into a file path. The slot still comes from mWhichPic,
                // and mHasFace keeps its last value because no detection runs.
                String imagePath2 = ImageUtils.getPathFromUri(CompareActivity.this, data.getData());
                setImageViewUri(imagePath2);
                break;
            default:
                break;
        }
    }

    /**
     * 压缩图片，在Handler中获取压缩后的路径
     */
    private void processImage(String imagePath) {
        // Shows nothing by itself. The progress dialog opened by the caller stays up until handler
        // message 2, 3 or 4 dismisses it.
        ImageUtils.compressImage(imagePath, 1000, mHandler);
    }

    /**
     * 显示选中的图片并保存路径
     *
     * @param imageUri 选择照片后，照片在本地的路径
     */
    private void setImageViewUri(String imageUri) {
        // Writes the path and the view of the active slot only. An empty path restores the
        // placeholder background.
        switch (mWhichPic) {
            case IMG_VIEW_HEADER:
                //保存选择图片的路径
                mPic1stPath = imageUri;
                LogUtil2.log(TAG, "---IMG_VIEW_HEADER===" + imageUri);
                // The placeholder is cleared once a path exists, so it does not show behind the
                // loaded image.
                mFirIv.setBackgroundResource(TextUtils.isEmpty(mPic1stPath) ?
                        R.mipmap.bg_upload_person : 0);
                // Memory and disk caches are skipped, so a file rewritten at the same path is
                // reloaded instead of showing the earlier photo.
                Glide
                        .with(this).load(imageUri).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(mFirIv);
                break;
            case IMG_VIEW_ID_CARD:
                //保存选择图片的路径
                mPic2ndPath = imageUri;
                mSecIv.setBackgroundResource(TextUtils.isEmpty(mPic2ndPath) ?
                        R.mipmap.bg_upload_idcard : 0);
                Glide
                        .with(this).load(imageUri).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(mSecIv);
                break;
        }
    }

    /**
     * 开始上传图片进行比对校验
     */
    private void startCompare() {

        // The checks run in a fixed order: head photo, ID photo, face, then the step-specific
        // checks. The first failure shows its toast and stops.
        if (TextUtils.isEmpty(mPic1stPath)) {
            showToast(getString(R.string.please_choose_1st_img), 1);
            return;
        }
        if (TextUtils.isEmpty(mPic2ndPath)) {
            showToast(getString(R.string.please_choose_2nd_img), 1);
            return;
        }

        if (!mHasFace) {
            showToast(getString(R.string.not_has_face_tip), 1);
            return;
        }

        // Trimmed before the empty check, so a field holding only spaces becomes "".
        mPhone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            mPhone = "";
        }

        // "确认" is set only by uploadAllImgSuccess, so this branch is reachable only after a
        // successful upload.
        if (mStartCompareBtn.getText().equals("确认")) {
            if (TextUtils.isEmpty(mNameEt.getText().toString().trim()) || TextUtils.isEmpty(mIdentityEt.getText().toString().trim())) {
                showToast(getString(R.string.discern_fail), 1);
                return;
            }
            //步骤2：确认信息后比对
            mComparePresenter.compare();
            return;
        }

        //步骤1：上传图片
        startUploadAllImg();
    }

    /**
     * 消除响应的dialog
     */
    private void dismissProgressBar() {
        // Guarded, so handler messages and failure callbacks can call it even when no dialog is
        // showing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示进度框并更新提示信息
     */
    private void updateMsgProgressBar(final String message) {
        // Posted to the UI thread so upload and compression paths can call it from any thread. A
        // dialog that is already showing only gets its message changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                mProgressDialog.setMessage(message);
            }
        });
    }

    /**
     * 显示Toast
     *
     * @param isLong  0代表短，1代表长
     */
    private void showToast(final String message, final int isLong) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLong is passed straight through as the Toast duration: 0 is LENGTH_SHORT and 1
                // is LENGTH_LONG.
                Toast.makeText(CompareActivity.this, message, isLong).show();
            }
        });
    }

    /**
     * 上传图片
     */
    private void startUploadAllImg() {
        // Both paths were checked as non-empty in startCompare before this is reached.
        File pic1stFile = new File(mPic1stPath);
        File pic2ndFile = new File(mPic2ndPath);
        LogUtil2.log(TAG, "---startUploadAllImg=pic1stFile.length==" + pic1stFile.length());
        LogUtil2.log(TAG, "---startUploadAllImg=pic2ndFile.length==" + pic2ndFile.length());

        /**图片文件与内容类型对应**/
        Map<File, String> map = new HashMap<File, String>();
        // The map is keyed by File. If both slots hold the same path, the second put replaces the
        // first, leaving one entry of type "2".
        map.put(pic1stFile, IMG_TYPE_HEAD);
        map.put(pic2ndFile, IMG_TYPE_IDENTITY);
        mComparePresenter.uploadImages(mAppPartner, mAppPartnerRemark, map);
        // The dialog is opened after the request is issued and is closed by uploadAllImgSuccess,
        // uploadImgFail or onFail.
        updateMsgProgressBar(getString(R.string.be_uploading));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity window.
        mProgressDialog.dismiss();
    }

    /**
     * 上传图片成功的回调，身份信息显示出来
     */
    @Override
    public void uploadAllImgSuccess(String name, String identity, boolean returnId) {
        // Kept so that setResultAndFinish can return the identity when the comparison later
        // succeeds.
        mName = name;
        mIdentity = identity;
        mReturnId = returnId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPersonInfoLl.setVisibility(View.VISIBLE);
                mNameEt.setText(name);
                mIdentityEt.setText(identity);
                // Moves the flow to step 2, so the next tap calls mComparePresenter.compare().
                mStartCompareBtn.setText("确认");
                dismissProgressBar();
            }
        });
        showToast("请确认信息是否正确，正确点击确认按钮", 0);
        // Requests a garbage collection after handling the image upload.
        System.gc();
    }

    @Override
    public void uploadImgFail(final Exception e) {
        LogUtil2.log(TAG, "---uploadImgFail===" + e.getMessage());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the person block, so stale name and ID from an earlier upload are not
                // shown.
                mPersonInfoLl.setVisibility(View.INVISIBLE);
                dismissProgressBar();
            }
        });

        // Unlike onFail, this toasts even an empty message.
        showToast(e.getMessage(), 0);
    }

    @Override
    public void onFail(Exception e) {
        // Generic failure path: an optional toast, then the progress dialog is always closed.
        if (!TextUtils.isEmpty(e.getMessage())) {
            showToast(e.getMessage(), 0);
        }
        dismissProgressBar();
        LogUtil2.log(TAG, "---onFail===" + e.getMessage());
    }

    @Override
    public void registSuccess(RegisterObjBean e) {
        // Saves the registration info, marks the local profile as updated, and finishes with code
        // 1, which is the only code that can carry the identity number.
        mSpHelper.putRegistInfo(e);//保存注册信息
        mSpHelper.myInfoHasUpdate();
        showToast("注册成功", 1);
        setResultAndFinish(REGIST_SUCCESS);
    }


    @Override
    public Context getViewContext() {
        // Hands presenters this activity as their Context.
        return this;
    }

    @Override
    public void reLogin() {
    }
}
