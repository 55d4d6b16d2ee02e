/*
 * Runs a password reset by phone. The user enters a number, the server confirms it exists, and a
 * picture-code dialog gates the SMS code request; then the code and a new password are submitted.
 * CheckPhonePresenter handles the phone check and the reset, while RegisterPresenter fetches
 * picture codes and sends the SMS code. Control runs sendVerifyCode, checkPhone, onPhoneExists,
 * onPicCode, submitImageCode, sendAuthCode and onAuthCodeSuccess, and later submitReset,
 * resetPassword and onResetSuccess. The phone, imageKey and dialog fields carry state between
 * these callbacks, and the code button's label doubles as the countdown state.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.dialog.VerificationCodeDialog;
import com.elrolix.peoplesafety.javabean.FenceInfoBean;
import com.elrolix.peoplesafety.presenter.CheckPhonePresenter;
import com.elrolix.peoplesafety.presenter.RegisterPresenter;

public class CheckPhoneActivity extends BaseActivity implements CheckPhonePresenter.CheckPhoneView, RegisterPresenter.RegisterView {
    private static final String TAG = "CheckPhoneActivity";
    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pass)
    EditText et_pass;
    @BindView(R.id.et_re_pass)
    EditText et_re_pass;

    @BindView(R.id.bt_code_again)
    Button bt_code_again;
    @BindView(R.id.bt_show_pass)
    Button bt_show_pass;
    @BindView(R.id.bt_show_re_pass)
    Button bt_show_re_pass;
    @BindView(R.id.my_txt_title_1)
    TextView my_txt_title_1;
    @BindView(R.id.bt_tel_del)
    Button bt_tel_del;
    /**
     * Handles the phone check and the final reset; its results come back through the
     * CheckPhoneView callbacks below.
     */
    CheckPhonePresenter passwordPresenter;
    private boolean pwdVisible = false;
    private boolean rePwdVisible = false;
    private Handler handler = new Handler();
    /**
     * Set by both sendVerifyCode and submitReset; the value from the last code request is the one
     * passed to sendAuthCode.
     */
    private String phone;//手机号码
    private ResendCodeTimer codeTimer;//计时器
    private VerificationCodeDialog verificationCodeDialog;
    /**
     * Key of the picture code now shown, set in onPicCode and replaced on every refresh; it is
     * sent with the typed answer so the two can be matched.
     */
    private String imageKey;
    /**
     * Fetches picture codes and requests the SMS code; its answers arrive in onPicCode,
     * onAuthCodeSuccess and onAuthCodeSent.
     */
    RegisterPresenter verifyCodePresenter;
    @OnClick(R.id.my_index_menu_1)
    void my_index_menu_1(){
        this.finish();
    }
    @OnClick(R.id.bt_code_again)
    void bt_code_again(){
        sendVerifyCode();
    }
    @OnClick(R.id.bt_submit)
    void bt_submit(){
        submitReset();
    }
    @OnClick(R.id.bt_show_pass)
    void bt_show_pass(){
        // Each tap flips the flag and switches the field between a masked and a plain-text
        // password type, and the icon changes with it.
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            bt_show_pass.setBackgroundResource(R.mipmap.regsiter_btn_show);
            et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            bt_show_pass.setBackgroundResource(R.mipmap.login_btn_hide);
            et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    @OnClick(R.id.bt_show_re_pass)
    void bt_show_re_pass(){
        // Same toggle as bt_show_pass with its own flag, so each field's visibility changes
        // independently.
        rePwdVisible = !rePwdVisible;
        if (rePwdVisible) {
            bt_show_re_pass.setBackgroundResource(R.mipmap.regsiter_btn_show);
            et_re_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            bt_show_re_pass.setBackgroundResource(R.mipmap.login_btn_hide);
            et_re_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        passwordPresenter = new CheckPhonePresenter();
        passwordPresenter.setView(this);
        verifyCodePresenter = new RegisterPresenter();
        verifyCodePresenter.setView(this);
    }

    @Override
    protected void initView() {
        // 60000 ms in total, ticking every 1000 ms, so the button counts down from about 60s; it
        // is created here but only started in onAuthCodeSuccess.
        codeTimer = new ResendCodeTimer(60*1000,1000);//获取验证码倒计时
        my_txt_title_1.setText(R.string.password_reset);
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        phone = et_tel.getText().toString().trim();
        // Rejects empty input and any length other than Constant.PHONE_LENGTH before any request
        // is made.
        if (TextUtils.isEmpty(phone) || phone.length() != Constant.PHONE_LENGTH) {
            showShortToast(getString(R.string.please_imput_phone_num));
            return;
        }
        // Relies on ResendCodeTimer to restore this label in onFinish; while it ticks, the label
        // shows the seconds left and fails this test.
        if (!bt_code_again.getText().toString().trim().equals(this.getString(R.string.get_verify_code))) {
            //按钮文字不是“获取验证码”时，说明验证码已发出、正在倒计时
            showShortToast(getString(R.string.please_wait_retry));
            return;
        }

        // Only checks the number here; the picture-code dialog opens from onPhoneExists once the
        // server answers.
        passwordPresenter.checkPhone(phone);
    }

    private void submitReset() {
        phone = et_tel.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != Constant.PHONE_LENGTH) {
            showShortToast(getString(R.string.please_imput_phone_num));
            return;
        }
        String verifyCode = et_code.getText().toString().trim();
        // The SMS code must be exactly 6 characters after trimming.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            showShortToast(getString(R.string.please_imput_code_num));
            return;
        }
        String password = et_pass.getText().toString().trim();
        String repassword = et_re_pass.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            showShortToast(getString(R.string.please_imput_password));
            return;
        }
        // Checks run in a fixed order: non-empty, at least 6 characters, then equal to the repeat
        // field. For example, '12345' typed twice is rejected for length before the match test.
        if (password.length() < 6) {
            showShortToast(getString(R.string.please_imput_password_long));
            return;
        }
        if (!password.equals(repassword)) {
            showShortToast(getString(R.string.please_imput_same_password));
            return;
        }
        passwordPresenter.resetPassword(phone,password,verifyCode);
    }

    @Override
    public void onCheckPhoneSuccess() {

    }

    @Override
    public void responseError(int errorCode, String errorMsg) {
        // Shows the server's message unchanged; it serves both presenters' views.
        showShortToast(errorMsg);
    }

    @Override
    public void requestFailure(Throwable ex) {
        showShortToast("网络错误,请检查网络");
        Lg.i(TAG,"---requestFailure==="+ex.toString());
    }

    @Override
    public void onResetSuccess() {
        showLongToast("重置成功，请重新登录");
        // Waits 1500 ms so the toast can be seen before the screen closes.
        handler.postDelayed(() -> finishActivity(),1500);
    }

    private void finishActivity() {
        this.finish();
    }

    @Override
    public void onAuthCodeSuccess() {
        showShortToast("验证码已发送");
        // Starting the timer changes the button label, which blocks further sends in
        // sendVerifyCode until onFinish.
        codeTimer.start();
        verificationCodeDialog.dismiss();
    }

    private void setCodeButtonEnabled(boolean enabled) {
        bt_code_again.setEnabled(enabled);
    }

    @Override
    public void onAuthCodeSent(boolean success) {
        // Posted to the UI thread so the button state changes there, whatever thread delivers the
        // callback.
        runOnUiThread(() -> setCodeButtonEnabled(success));
    }

    @Override
    public void onPhoneExists() {
        // Asks for a picture code and opens the dialog at once; the image is filled in when
        // onPicCode arrives.
        verifyCodePresenter.loadPicCode();
        showVerificationDialog();
    }

    @Override
    public void onPicCode(String httpUrl, String picKey) {
        // 显示图形验证码
        imageKey = picKey;
        verificationCodeDialog.setBitmap(httpUrl);
    }

    @Override
    public void onCityList(String areaCode) {

    }

    private void showVerificationDialog() {
        // The dialog is built once and reused for later requests.
        if (verificationCodeDialog == null) {
            verificationCodeDialog = new VerificationCodeDialog(this, R.style.ActionSheetDialogStyle);
            verificationCodeDialog.create();
        }

        // Listeners are set on every call and replace the earlier ones; tapping the image fetches
        // a new picture and key.
        verificationCodeDialog.setImageClickListener(() -> { // 点击验证码
            refreshImageCode();
        });

        verificationCodeDialog.setOkClickListener(() -> { // 点击提交
            submitImageCode();
        });

        if (!verificationCodeDialog.isShowing()) {
            verificationCodeDialog.show();
        }
    }

    private void refreshImageCode() {
        verifyCodePresenter.loadPicCode();
    }

    private void submitImageCode() {

        // An empty answer is rejected here; otherwise the key, the answer and the last checked
        // phone go to sendAuthCode.
        if (verificationCodeDialog.getImage().isEmpty()) {
            showShortToast("请输入图形码");
            return;
        }
        verifyCodePresenter.sendAuthCode(imageKey, verificationCodeDialog.getImage(), phone);

    }

    @Override
    public void onFenceInfo(FenceInfoBean fenceInfoBean) {

    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    protected int setViewId() {
        return R.layout.activity_check_phone;
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so pending ticks don't keep updating bt_code_again.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the resend button: each tick shows the whole seconds left, and finishing restores the
     * original label and background.
     */
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_code_again.setText(getString(R.string.get_verify_code));
            bt_code_again.setBackgroundResource(R.drawable.register_gain);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_code_again.setBackgroundResource(R.drawable.register_gain1);
            // Integer division truncates: 42800 ms left shows 42s.
            bt_code_again.setText("重新获取("+millisUntilFinished/1000+"s)");
        }
    }
}
