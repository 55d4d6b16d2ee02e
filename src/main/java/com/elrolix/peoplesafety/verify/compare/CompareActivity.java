/*
 * Collects a face photo and an ID-card front photo, uploads both for recognition, shows the
 * returned name and ID number, and on confirmation asks the server to mark the account verified
 * before finishing with result 1. Tapping either image records the slot in mWhichPic, checks
 * camera and storage permissions, then starts a capture. onActivityResult sends the face photo
 * through async compression, whose outcome arrives in CompareHandler, and shows the ID photo
 * directly. The button label selects the phase: any label other than "确认" uploads through
 * ComparePresenter, and uploadAllImgSuccess switches it to "确认", so the next tap runs
 * checkAppVerify instead.
 */
package com.elrolix.peoplesafety.verify.compare;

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
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.verify.ImageUploadHelper;
import com.elrolix.peoplesafety.verify.ResponseException;
import com.elrolix.peoplesafety.verify.camera.CameraActivity;
import com.elrolix.peoplesafety.verify.creatcode.CreatCodePresenter;
import com.elrolix.peoplesafety.verify.creatcode.LoginObjBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 成功 返回 resultCode = 1
 * 失败 返回 resultCode = 0
 * data.getStringExtra("identity")：resultCode 为 1 且返回身份证号时为身份证号码，否则为 ""
 */

public class CompareActivity extends BaseActivity implements View.OnClickListener, ComparePresenter.CompareView, CreatCodePresenter.CreatCodeView,EasyPermissions.PermissionCallbacks {

    /**
     * Tag for every Lg log line in this activity.
     */
    private static final String TAG = CompareActivity.class.getSimpleName();
    private ImageView mBackIv;
    private ImageView mFirIv;
    private ImageView mSecIv;
    private TextView mNameEt;
    private TextView mIdentityEt;
    private EditText mPhoneEt;
    private Button mStartCompareBtn;
    private LinearLayout mPersonInfoLl;

    /**
     * Type codes sent alongside each file in the upload map built by startUploadAllImg.
     */
    private static final String IMG_TYPE_HEAD = "1";
    private static final String IMG_TYPE_IDENTITY = "2";

    // 拍照权限
    private static final int MY_CAMERA_READ_WRITE = 0x4F;
    /**
     * Timestamp that names the face capture file; onActivityResult rebuilds the same path from it,
     * so it is saved across recreation.
     */
    private long mTakePhotoTime;
    private String mName = "";
    private String mIdentity = "";

    // 权限请求
    private static final String[] sPermissionArray = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    // 拍照回调
    private static final int FROM_CAMERA = 0x21;
    // 相册回调
    private static final int FROM_STORE = 0x16;

    /**
     * Slot (IMG_VIEW_HEADER or IMG_VIEW_ID_CARD) the pending image belongs to; onActivityResult
     * and setImageViewUri both branch on it, so it is saved in instance state.
     */
    private int mWhichPic;
    private static final int IMG_VIEW_HEADER = 1;
    private static final int IMG_VIEW_ID_CARD = 2;
    private ProgressDialog mProgressDialog;
    /**
     * Displayed image paths; both must be non-empty before startCompare will proceed.
     */
    private String mPic1stPath;
    private String mPic2ndPath;
    private ComparePresenter mComparePresenter;
    private AlertDialog mAlertDialog;
    /**
     * Created with the activity on the main thread, so compression results posted to it are
     * handled on the UI thread.
     */
    private CompareHandler mHandler = new CompareHandler();
    /**
     * Starts true so comparing is allowed until the handler reports message 4, and is set back to
     * true by message 3.
     */
    private boolean mHasFace = true;
    private CreatCodePresenter mCreatCodePresenter;
    /**
     * The launching intent, reused as the result intent in setResultAndFinish.
     */
    private Intent mIntent;
    private Bundle mBundle;
    /**
     * One-time code from the launch extras, defaulted to "000000" in initData when absent or
     * empty.
     */
    private String mTotp;
    private String mPhone;
    /**
     * Set from the upload response; setResultAndFinish returns the ID number only when this is
     * true.
     */
    private boolean mReturnId;
    /**
     * Result codes passed to setResult; callers read 1 as success and 0 as failure.
     */
    private static final int REGIST_SUCCESS = 1; // 注册成功
    private static final int REGIST_FAILED_DEFAULT = 0; // 注册失败

    @Override
    protected int setViewId() {
        return R.layout.compare_activity;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * initView must run before initData, because initData writes the phone extra into mPhoneEt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        initData();
        if (savedInstanceState != null) {
            // Restored after init, so a capture result delivered to a recreated activity still
            // goes to the right slot and file.
            mWhichPic = savedInstanceState.getInt("whichPic", mWhichPic);
            mTakePhotoTime = savedInstanceState.getLong("takePhotoTime", mTakePhotoTime);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("whichPic", mWhichPic);
        outState.putLong("takePhotoTime", mTakePhotoTime);
    }

    /**
     * The progress dialog is non-cancelable, so the user cannot dismiss it while an upload or
     * compression is running.
     */
    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        mFirIv = (ImageView) findViewById(R.id.compare_header_iv);
        mSecIv = (ImageView) findViewById(R.id.compare_id_card_iv);
        mNameEt = (TextView) findViewById(R.id.compare_name_et);
        mIdentityEt = (TextView) findViewById(R.id.compare_identity_code_et);
        mPhoneEt = (EditText) findViewById(R.id.compare_phone_et);
        mStartCompareBtn = (Button) findViewById(R.id.compare_to_do_btn);
        mPersonInfoLl = (LinearLayout) findViewById(R.id.compare_person_info_ll);

        mBackIv.setOnClickListener(this);
        mFirIv.setOnClickListener(this);
        mSecIv.setOnClickListener(this);
        mStartCompareBtn.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Presenters get this activity as their view here; every presenter callback depends on that.
     */
    protected void initData() {
        mIntent = getIntent();
        mBundle = mIntent.getExtras();

        mComparePresenter = new ComparePresenter();
        mComparePresenter.attachView(this);
        mCreatCodePresenter = new CreatCodePresenter();
        mCreatCodePresenter.setView(this);

        if(mBundle != null){
            mTotp = mBundle.getString("totp");
            mPhone = mBundle.getString("phone");
        }
        // A missing or empty totp becomes "000000", and a missing phone leaves the field empty.
        if(TextUtils.isEmpty(mTotp)){
            mTotp = "000000";
        }
        if(!TextUtils.isEmpty(mPhone)){
            mPhoneEt.setText(mPhone);
        }
    }

    /**
     * 开始比对
     *
     * @param context
     */
    public static void startCompare(Activity context) {
        Lg.i(TAG, "---startCompare===");
        // The caller receives resultCode 1 or 0 with an "identity" extra, both set by
        // setResultAndFinish.
        context.startActivityForResult(new Intent(context, CompareActivity.class), 0x29A);
    }

    @Override
    public void onClick(View v) {
        // Both image taps go straight to the camera; the two dialog rows are bound in
        // showChooseDialog.
        int id = v.getId();
        if (id == R.id.top_bar_back_iv) {
            backPressed();
        } else if (id == R.id.compare_header_iv) {
            mWhichPic = IMG_VIEW_HEADER;
            checkSalfPermissionOrDoNext(FROM_CAMERA);
            // Resetting the label means a fresh photo makes the next compare tap upload again
            // instead of confirming old data.
            mStartCompareBtn.setText(getString(R.string.start_verify));
        } else if (id == R.id.compare_id_card_iv) {
            mWhichPic = IMG_VIEW_ID_CARD;
            checkSalfPermissionOrDoNext(FROM_CAMERA);
            mStartCompareBtn.setText(getString(R.string.start_verify));
        } else if (id == R.id.compare_to_do_btn) {
            startCompare();
        } else if (id == R.id.compare_dialog_from_camare_tv) {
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

    private void backPressed() {
        // The result follows the stored verify flag: 0 gives result 0, and any other value gives
        // 1, so backing out after an earlier verification still reports success.
        int isVerify = SpHelper.getInstance().getIsVerify();
        if(isVerify == 0){
            setResultAndFinish(0);
        }else{
            setResultAndFinish(1);
        }
    }

    /**
     * 显示选择
     */
    private void showChooseDialog() {
        // One dialog instance is reused across shows.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).create();
        }
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // The custom layout is applied after show(), and the listeners are rebound each time
        // because setContentView inflates new views.
        window.setContentView(R.layout.choose_image_dialog);
        TextView cameraTv = (TextView) window.findViewById(R.id.compare_dialog_from_camare_tv);
        TextView storeTv = (TextView) window.findViewById(R.id.compare_dialog_from_store_tv);
        cameraTv.setOnClickListener(this);
        storeTv.setOnClickListener(this);
    }

    /**
     * 拍照
     */
    private void selectImageFromCamare() {
        // Stored before the file is created, so onActivityResult can locate the same file by this
        // time.
        mTakePhotoTime = System.currentTimeMillis();

        File file = ImageUploadHelper.getHeaderFile(this, mTakePhotoTime);
        // A null file means no capture target could be made, and the user is asked to check
        // storage.
        if (file != null) {
            // The face goes through ImageUploadHelper.captureImage and the ID card through
            // CameraActivity writing pic.jpg; both use request code IMG_VIEW_HEADER, and
            // onActivityResult tells them apart by mWhichPic.
            if (mWhichPic == IMG_VIEW_HEADER) {
                ImageUploadHelper.captureImage(this, IMG_VIEW_HEADER, file);
            } else {
                Intent intent = new Intent(CompareActivity.this, CameraActivity.class);
                File sd = new File(SdCard.getImg(), "/pic.jpg");
                intent.putExtra("outputFilePath", sd.getAbsolutePath());
                intent.putExtra("contentType", "IDCardFront");
                this.startActivityForResult(intent, IMG_VIEW_HEADER);
            }
        } else {
            showToast(getString(R.string.please_check_SDcard), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 相册
     */
    private void selectImageFromStore() {
        // Uses request code IMG_VIEW_ID_CARD; the picked URI is resolved to a path in
        // onActivityResult and placed in the slot given by mWhichPic.
        ImageUploadHelper.pickImage(this, IMG_VIEW_ID_CARD);
    }

    /**
     * 执行下一步
     *
     * @param requestCode
     */
    private void doNextAction(int requestCode) {
        // The same code doubles as the permission request code, so onPermissionsGranted can replay
        // the action the user asked for.
        switch (requestCode) {
            case FROM_CAMERA:
                selectImageFromCamare();
                break;
            case FROM_STORE:
                selectImageFromStore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Lg.i(TAG, "---onTrimMemory===" + level);
    }

    /**
     * 返回 身份证号
     */
    private void setResultAndFinish(int resCode) {
        String ident = "";
        // Example: resCode 1 with mReturnId true returns mIdentity; resCode 1 with mReturnId
        // false, or resCode 0, returns "".
        if(resCode == REGIST_SUCCESS && mReturnId){
            ident = mIdentity;
        }else{
            ident = "";
        }
        mIntent.putExtra("identity", ident);
        setResult(resCode, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * 判断权限
     */
    private void checkSalfPermissionOrDoNext(int requestCode) {
        // All three permissions are required; otherwise the system prompt is shown with the action
        // code as request code, and a denial leaves the screen unchanged.
        if (EasyPermissions.hasPermissions(this, sPermissionArray)) {
            doNextAction(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, sPermissionArray, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        doNextAction(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled capture or pick leaves the slots as they were.
        if (resultCode == Activity.RESULT_OK) {
            String imgPath = "";
           if(requestCode == IMG_VIEW_ID_CARD){
              imgPath = ImageUploadHelper.getPathFromUri(this, data.getData());
              setImageViewUri(imgPath);
           } else if(requestCode == IMG_VIEW_HEADER){
              // The face photo is shown only after compression finishes, which CompareHandler
              // reports; the progress dialog covers the wait.
              if (mWhichPic == IMG_VIEW_HEADER) {
                  updateMsgProgressBar(getResources().getString(R.string.processing_image_tip));
                  imgPath = ImageUploadHelper.getHeaderFile(this, mTakePhotoTime).getPath();
                  Lg.i(TAG, "---image.头像===" + imgPath);
                  Lg.i(TAG, "---image.size.before===" + new File(imgPath).length());
                  processImage(imgPath);
              } else {
                  // Same fixed path that selectImageFromCamare passed to CameraActivity as
                  // outputFilePath.
                  File sd = new File(SdCard.getImg(), "/pic.jpg");
                  imgPath = sd.getAbsolutePath();
                  Lg.i(TAG, "---image.身份证===" + imgPath);
                  setImageViewUri(imgPath);
              }
          }
        }

    }

    /**
     * 处理图片
     */
    private void processImage(String imgPath) {
        // Results return as messages to mHandler (codes 2, 3 and 4 in CompareHandler).
        ImageUploadHelper.compressImageFileAsync(imgPath, 1000, mHandler);
    }

    /**
     * 展示图片
     */
    private void setImageViewUri(String imgPath) {
        switch (mWhichPic) {
            case IMG_VIEW_HEADER:
                mPic1stPath = imgPath;
                Lg.i(TAG, "---IMG_VIEW_HEADER===" + imgPath);
                // The placeholder background stays only when no path is set; caching is off so a
                // file rewritten at the same path, such as pic.jpg, is reloaded rather than shown
                // from cache.
                mFirIv.setBackgroundResource(TextUtils.isEmpty(mPic1stPath) ? R.mipmap.bg_upload_person : 0);
                Glide.with(this).load(imgPath).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(mFirIv);
                break;
            case IMG_VIEW_ID_CARD:
                mPic2ndPath = imgPath;
                mSecIv.setBackgroundResource(TextUtils.isEmpty(mPic2ndPath) ? R.mipmap.bg_upload_idcard : 0);
                Glide.with(this).load(imgPath).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(mSecIv);
                break;
            default:
                break;
        }
    }

    /**
     * 开始比对：上传照片或确认信息
     */
    private void startCompare() {
        // Checks run in order: face photo, ID photo, then face detection, each stopping with its
        // own toast.
        if (TextUtils.isEmpty(mPic1stPath)) {
            showToast(getString(R.string.please_choose_1st_img), Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(mPic2ndPath)) {
            showToast(getString(R.string.please_choose_2nd_img), Toast.LENGTH_LONG);
            return;
        }
        if (!mHasFace) {
            showToast(getString(R.string.not_has_face_tip), Toast.LENGTH_LONG);
            return;
        }
        mPhone = mPhoneEt.getText().toString().trim();
        if(TextUtils.isEmpty(mPhone)){
            mPhone = "";
        }
        // The label "确认" is set only by uploadAllImgSuccess, so this branch runs only after a
        // successful upload.
        if (mStartCompareBtn.getText().equals("确认")) {
            // Both recognised fields must be non-empty before confirming.
            if (TextUtils.isEmpty(mNameEt.getText().toString().trim())
                    || TextUtils.isEmpty(mIdentityEt.getText().toString().trim())){
                showToast(getString(R.string.discern_fail), Toast.LENGTH_LONG);
                return;
            }
            mComparePresenter.checkAppVerify();
        } else {
            startUploadAllImg();
        }
    }

    private void dismissProgressBar() {
        if(mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread; it reuses one dialog and only
     * replaces its message.
     */
    private void updateMsgProgressBar(final String message) {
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
     * Also posted to the UI thread, since presenter callbacks call it from OkHttp worker threads.
     */
    private void showToast(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CompareActivity.this, message, duration).show();
            }
        });
    }

    /**
     * Message codes: 2 carries the compressed path in obj, 3 means a face was found, and 4 means
     * none was found.
     */
    protected class CompareHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Lg.i(TAG, "---handleMessage==msg.what==" + msg.what);
            switch (msg.what) {
                case 2:
                    // 压缩图片成功，继续逻辑
                    String imgPath = (String) msg.obj;
                    // mWhichPic is still the face slot here, so this sets mPic1stPath, which the
                    // size log below reads.
                    setImageViewUri(imgPath);
                    dismissProgressBar();
                    Lg.i(TAG, "---image.size.after===" + new File(mPic1stPath).length());
                    break;
                case 4:
                    // 没有人脸
                    mHasFace = false;
                    dismissProgressBar();
                    showToast(getString(R.string.not_has_face_tip), Toast.LENGTH_LONG);
                    break;
                case 3:
                    // 有人脸
                    dismissProgressBar();
                    mHasFace = true;
                    break;
            }
        }
    }

    /**
     * 上传照片
     */
    private void startUploadAllImg() {
        // Each file is keyed to its type code; the upload runs asynchronously, and its outcome
        // arrives in uploadAllImgSuccess or uploadImgFail.
        File pic1stFile = new File(mPic1stPath);
        File pic2ndFile = new File(mPic2ndPath);
        Lg.i(TAG, "---startUploadAllImg=pic1stFile.length==" + pic1stFile.length());
        Lg.i(TAG, "---startUploadAllImg=pic2ndFile.length==" + pic2ndFile.length());
        Map<File, String> maps = new HashMap<>();
        maps.put(pic1stFile, IMG_TYPE_HEAD);
        maps.put(pic2ndFile, IMG_TYPE_IDENTITY);
        mComparePresenter.uploadImages(maps);
        updateMsgProgressBar(getString(R.string.be_uploading));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window.
        mProgressDialog.dismiss();
    }

    @Override
    public void uploadAllImgSuccess(final String name, final String identity, final boolean returnId) {
        mName = name;
        mIdentity = identity;
        mReturnId = returnId;
        runOnUiThread(() -> {
            mPersonInfoLl.setVisibility(View.VISIBLE);
            mNameEt.setText(name);
            mIdentityEt.setText(identity);
            // This label flips startCompare into the confirm phase.
            mStartCompareBtn.setText("确认");
            dismissProgressBar();
        });
        showToast("请确认信息是否正确，正确点击确认按钮",Toast.LENGTH_SHORT);

        System.gc();
    }

    @Override
    public void onFail(Exception msg) {
        // Toasts only a non-empty message, then closes the progress dialog.
        if (!TextUtils.isEmpty(msg.getMessage())) showToast(msg.getMessage(), Toast.LENGTH_SHORT);
        dismissProgressBar();
        Lg.i(TAG, "---onFail===" + msg.getMessage());
    }

    @Override
    public void uploadImgFail(Exception e) {
        Lg.i(TAG, "---uploadImgFail===" + e.getMessage());
        runOnUiThread(() -> {
            mPersonInfoLl.setVisibility(View.INVISIBLE);
            dismissProgressBar();
        });
        showToast(e.getMessage(), Toast.LENGTH_SHORT);
    }

    @Override
    public void loginSuccess(LoginObjBean second) {
        showToast(getString(R.string.user_is_registered), Toast.LENGTH_SHORT);
        setResultAndFinish(1);
    }

    @Override
    public void getSecretSuccess(String third) {

    }

    @Override
    public void userNotRegistered() {

    }

    @Override
    public void registSuccess(LoginBean baseJson) {
        showToast("注册成功",Toast.LENGTH_LONG);
        setResultAndFinish(1);
    }

    @Override
    public void reLogin() {

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onFail(ResponseException e) {
        Lg.i(TAG, "---ResponseException===" + e.getMessage());
        if (!TextUtils.isEmpty(e.getMessage())) {
            showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
