/*
 * Drives new-user sign-up: it checks the phone number, verification code, password pair and home
 * region typed into the form, then hands them to a RegisterPresenter, which reports back through
 * the RegisterView callbacks. Getting an SMS code is a chain: toSendCode asks the presenter to
 * check the phone, onCheckPhoneSuccess opens a picture-code dialog, onPicCode loads the image and
 * its key, the dialog's OK button sends the code request, and onAuthCodeSuccess starts a 60-second
 * countdown on the resend button. The home region comes from the stored location, a host-check
 * event or a city-selection event, and is kept in province, city and district for the final
 * register call. An optional identity checkbox lets the user pick a unit from a list the presenter
 * loads.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.View.dialog.VerificationCodeDialog;
import com.elrolix.peoplesafety.javabean.FenceInfoBean;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.RegisterPresenter;

public class RegisterActivity extends BaseActivity implements RegisterPresenter.RegisterView {

    private static final String TAG = "RegisterActivity";

    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.bt_tel_del)
    Button bt_tel_del;
    @BindView(R.id.et_pass)
    EditText et_pass;
    @BindView(R.id.bt_show_pass)
    Button bt_show_pass;
    @BindView(R.id.et_re_pass)
    EditText et_re_pass;
    @BindView(R.id.bt_show_re_pass)
    Button bt_show_re_pass;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.ck)
    CheckBox ck;

    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.my_index_menu_1)
    ImageView my_index_menu_1;
    @BindView(R.id.bt_code_again)
    Button bt_code_again;
    @BindView(R.id.registe_home_from_tv)
    TextView registeHomeFromTv;
    @BindView(R.id.btn_select_siteu)
    Button mBtnSelectSiteu;
    @BindView(R.id.my_txt_title_1)
    TextView my_txt_title_1;
    @BindView(R.id.invitation_code_et)
    EditText mInvitationCodeEt;
    @BindView(R.id.identity_cb)
    CheckBox identityCb;
    @BindView(R.id.identity_fl)
    FrameLayout identityFl;
    @BindView(R.id.registe_group_tv)
    TextView registeGroupTv;
    @BindView(R.id.register_group_ll)
    LinearLayout registerGroupLl;
    @BindView(R.id.register_home_from_choose_btn)
    Button registerHomeFromChooseBtn;

    //验证码间隔时长
    private TimeCount timeCount;
    //手机号码
    private String phoneNum;
    /**
     * Track whether each password field is currently shown as plain text; each show button flips
     * only its own flag.
     */
    private boolean isChecked = false;
    private boolean isReChecked = false;
    //注册
    private RegisterPresenter mRegisterPresenter;

    private String province;
    private String city;
    private String district;
    /**
     * Id of the unit picked in the picker; null when the identity box is off or nothing was
     * chosen, and handed to HomeActivity after sign-up.
     */
    private String mPoliceGroupId;
    //图形验证码 (the picture code the presenter asks for before it sends the SMS code)
    private VerificationCodeDialog verificationCodeDialog;
    /**
     * Key the presenter returned with the latest picture code; it is sent back with the typed
     * picture text so the two can be matched.
     */
    private String picKey;

    @OnClick(R.id.my_index_menu_1)
    void my_index_menu_1() {
        finish();
    }

    @OnClick(R.id.bt_tel_del)
    void bt_tel_del() {
        et_tel.setText("");
    }

    @OnClick(R.id.bt_code_again)
    void bt_code_again() {
        // The button's label doubles as its state. It reads get_verify_code after onFinish, and
        // during the 60-second countdown it differs, so a tap then only shows a wait toast.
        if (bt_code_again.getText().toString().trim().equals(getString(R.string.get_verify_code))) {
            toSendCode();
        } else {
            showShortToast(getString(R.string.please_wait_retry));
        }
    }

    @OnClick(R.id.bt_show_pass)
    void bt_show_pass() {
        isChecked = !isChecked;
        if (isChecked) {
            bt_show_pass.setBackgroundResource(R.mipmap.regsiter_btn_show);
            // Switching between the visible-password and password input variations toggles whether
            // the typed characters are masked.
            et_pass.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            bt_show_pass.setBackgroundResource(R.mipmap.login_btn_hide);
            et_pass.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick(R.id.bt_show_re_pass)
    void bt_show_re_pass() {
        isReChecked = !isReChecked;
        if (isReChecked) {
            bt_show_re_pass.setBackgroundResource(R.mipmap.regsiter_btn_show);
            et_re_pass.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            bt_show_re_pass.setBackgroundResource(R.mipmap.login_btn_hide);
            et_re_pass.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick(R.id.bt_submit)
    void bt_submit() {
        toRegist();
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        my_txt_title_1.setText("新用户注册");
        // Elements 1 to 3 are read as province, city and district; element 0 is not used here.
        String[] loc = PublicUtils.getLocationName();
        if (loc != null) {
            province = loc[1];
            city = loc[2];
            district = loc[3];
            String registAddress = province + city + district;
            registeHomeFromTv.setText(registAddress);
        }
        // The manual region button is shown only when no address could be filled in above.
        if (registeHomeFromTv.getText().toString().isEmpty()) {
            mBtnSelectSiteu.setVisibility(View.VISIBLE);
        }
        // 60000 ms in total with a tick every 1000 ms, so the resend label counts down from about
        // 60s to 0s.
        timeCount = new TimeCount(60000, 1000);
        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et_tel.getText().toString().trim())) {
                    bt_tel_del.setVisibility(View.GONE);
                } else {
                    bt_tel_del.setVisibility(View.VISIBLE);
                }
                // Submit is enabled only when all four fields hold non-blank text; each of the
                // four watchers repeats this test, so typing in any of them re-evaluates it.
                if (!TextUtils.isEmpty(et_tel.getText().toString().trim()) &&
                        !TextUtils.isEmpty(et_code.getText().toString().trim()) &&
                        !TextUtils.isEmpty(et_pass.getText().toString().trim()) &&
                        !TextUtils.isEmpty(et_re_pass.getText().toString().trim())) {
                    bt_submit.setTextColor(0xFFFFFFFF);
                    bt_submit.setEnabled(true);
                } else {
                    bt_submit.setTextColor(0xFF75B1F0);
                    bt_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_code.getText().toString().trim();
                if (TextUtils.isEmpty(et_tel.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_code.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_pass.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_re_pass.getText().toString().trim())) {
                    bt_submit.setTextColor(0xFF75B1F0);
                    bt_submit.setEnabled(false);
                } else {
                    bt_submit.setTextColor(0xFFFFFFFF);
                    bt_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_pass.getText().toString().trim().length();
                if (TextUtils.isEmpty(et_tel.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_code.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_pass.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_re_pass.getText().toString().trim())) {
                    bt_submit.setTextColor(0xFF75B1F0);
                    bt_submit.setEnabled(false);
                } else {
                    bt_submit.setTextColor(0xFFFFFFFF);
                    bt_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_re_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_re_pass.getText().toString().trim().length();
                if (TextUtils.isEmpty(et_tel.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_code.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_pass.getText().toString().trim()) ||
                        TextUtils.isEmpty(et_re_pass.getText().toString().trim())) {
                    bt_submit.setTextColor(0xFF75B1F0);
                    bt_submit.setEnabled(false);
                } else {
                    bt_submit.setTextColor(0xFFFFFFFF);
                    bt_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Turning the box on shows the unit row and opens the picker; turning it off hides the row
        // and drops any chosen unit so it is not passed on later.
        identityCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                registerGroupLl.setVisibility(View.VISIBLE);
                showPoliceOrgChoosePickerView();
            } else {
                registerGroupLl.setVisibility(View.GONE);
                registeGroupTv.setText("");
                mPoliceGroupId = null;
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mRegisterPresenter = new RegisterPresenter();
        mRegisterPresenter.setView(this);
        // startLoc runs before showLocInfo, which uses whatever location the application already
        // holds.
        startLoc();
        showLocInfo();
    }

    private void showPoliceOrgChoosePickerView() {
        // With no unit names loaded, nothing is shown, so the row stays visible with an empty unit
        // name.
        if (mRegisterPresenter.getPoliceOrgNameList().size() == 0) {
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            // Names and ids are read at the same index, so the presenter's two lists must stay in
            // step.
            registeGroupTv.setText(mRegisterPresenter.getPoliceOrgNameList().get(options1));
            mPoliceGroupId = mRegisterPresenter.getPoliceOrgIdList().get(options1);
        }).setCancelText("").setTitleText("请选择所属单位").build();
        pickerView.setDialogOutSideCancelable(false);
        pickerView.setPicker(mRegisterPresenter.getPoliceOrgNameList());
        // Closing the picker without a choice unchecks the box, which through the checkbox
        // listener hides the row and clears the id.
        pickerView.setOnDismissListener(dialog -> {
            if (TextUtils.isEmpty(registeGroupTv.getText().toString().trim())) {
                registerGroupLl.setVisibility(View.GONE);
                identityCb.setChecked(false);
            }
        });
        pickerView.show();
    }

    private void showLocInfo() {
        PeoPlesafefLocation location = PeopleSafetyApplication.getLocation();
        if (location == null) {
            return;
        }
        // A location without a city counts as incomplete, so locating starts again instead of
        // showing a partial address.
        if (TextUtils.isEmpty(location.getCity())) {
            startLoc();
        } else {
            province = location.getProvince();
            city = location.getCity();
            district = location.getArea();
            String registAddress = province + city + district;
            registeHomeFromTv.setText(registAddress);
        }
    }

    /**
     * 发送验证码
     */
    private void toSendCode() {
        phoneNum = et_tel.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum)) {
            // The trimmed number must be exactly Constant.PHONE_LENGTH characters long; any other
            // length gets the same prompt as an empty field.
            if (phoneNum.length() == Constant.PHONE_LENGTH) {
                // When the host check fails, no request is made and locating restarts instead.
                if (!checkCurrentHost()) {
                    showShortToast("发送失败,检查您的网络状况.");
                    startLoc();
                    return;
                }
                // This only checks the number; the picture-code dialog and the SMS request follow
                // from onCheckPhoneSuccess.
                mRegisterPresenter.checkPhone(phoneNum);
            } else {
                showShortToast(getString(R.string.please_imput_phone_num));
            }
        } else {
            showShortToast(getString(R.string.please_imput_phone_num));
        }
    }

    /**
     * 点击确定注册
     */
    private void toRegist() {
        //1.先判断手机号是否正确
        phoneNum = et_tel.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.length() != Constant.PHONE_LENGTH) {
                showShortToast(getString(R.string.please_imput_phone_num));
                return;
            }
        } else {
            showShortToast(getString(R.string.please_imput_phone_num));
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            showShortToast("请先获取验证码");
            return;
        }
        //2.判断验证码
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToast(getString(R.string.please_imput_code_num));
            return;
        }
        // The verification code must be exactly 6 characters, so for example "12345" is rejected.
        if (code.length() != 6) {
            showShortToast(getString(R.string.please_imput_code_num));
            return;
        }
        //3.判断密码至少6位且两次一致
        String pass = et_pass.getText().toString().trim();
        String re_pass = et_re_pass.getText().toString().trim();
        if (TextUtils.isEmpty(pass)) {
            showShortToast(getString(R.string.please_imput_password));
            return;
        }
        // Both fields are trimmed before the checks, so "abc123 " and "abc123" count as equal; the
        // password must be at least 6 characters.
        if (pass.length() < 6) {
            showShortToast(getString(R.string.please_imput_password_long));
            return;
        }
        if (!pass.equals(re_pass)) {
            showShortToast(getString(R.string.please_imput_same_password));
            return;
        }
        String homeFrom = registeHomeFromTv.getText().toString().trim();
        if (TextUtils.isEmpty(homeFrom)) {
            showShortToast("请选择您所处地区");
            return;
        }
        // With the identity box on, sign-up stops without a message until a unit is chosen.
        if (identityCb.isChecked() && TextUtils.isEmpty(registeGroupTv.getText().toString().trim())) {
            return;
        }
        // Both network checks run after all form checks, so input errors are reported first.
        if (!checkNet()) return;
        if (!checkCurrentHost()) {
            showShortToast("注册失败,检查您的网络状况.");
            startLoc();
            return;
        }
        // The region text is sent along with its three parts, which hold the values from the
        // latest location or selection.
        mRegisterPresenter.register(phoneNum, pass, code, homeFrom, province, city, district);
    }

    @Override
    public void responseError(int errorCode, String errorMessage) {
        showLongToast(errorMessage);
    }

    @Override
    public void requestFailure(Throwable throwable) {
        showShortToast("网络错误,请检查网络");
        Lg.i(TAG, "---requestFailure===" + throwable.toString());
    }

    @Override
    public void onCheckPhoneSuccess() {
        showVerificationDialog();

    }

    @Override
    public void onRegisterSuccess() {
        showShortToast(getString(R.string.register_success));
        // Other screens are told about the login through the event bus before this one opens
        // HomeActivity and closes.
        EventBusHelper.sendEventBusMsg(EventBusHelper.LOGIN_SUCCESS);
        Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
        intent.putExtra("invitation_code", mInvitationCodeEt.getText().toString().trim());
        // This extra is null when no unit was chosen.
        intent.putExtra("invitation_group_id",mPoliceGroupId);
        startActivity(intent);
        finish();
    }

    public void sendCodeFails(String code) {
        new Handler(getMainLooper()).postDelayed(() -> {
            et_code.setText(code);
        }, 28000);
    }

    @Override
    public void onAuthCodeSuccess() {
        // Dismissing here relies on the dialog that showVerificationDialog created earlier in the
        // same chain.
        timeCount.start();
        verificationCodeDialog.dismiss();

    }

    @Override
    public void onAuthCodeSent(boolean isAble) {
        // The presenter decides whether the resend button can be tapped; this method only applies
        // its answer.
        bt_code_again.setEnabled(isAble);
    }

    public void retryLocation() {
        startLoc();
    }

    @Override
    public void onPicCode(String picB64, String key) {
        // picKey is overwritten each time a new image arrives, so only the latest image's key is
        // ever sent.
        picKey = key;
        verificationCodeDialog.setBitmap(picB64);
    }

    @Override
    public void onCityList(String cityList) {

    }

    @Override
    public void onFenceInfo(FenceInfoBean fenceInfoBean) {

    }

    private void showVerificationDialog() {
        // The dialog is built once and reused; its listeners are set again on every call,
        // replacing the earlier ones.
        if (verificationCodeDialog == null) {
            verificationCodeDialog = new VerificationCodeDialog(this, R.style.ActionSheetDialogStyle);
            verificationCodeDialog.create();
        }
        verificationCodeDialog.setImageClickListener(() -> mRegisterPresenter.loadPicCode());
        // phoneNum is the number captured by the last toSendCode, not the field's current text.
        verificationCodeDialog.setOkClickListener(() ->
                mRegisterPresenter.sendAuthCode(picKey, verificationCodeDialog.getImage(), phoneNum));
        if (!verificationCodeDialog.isShowing()) {
            verificationCodeDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick methods of this activity to its views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update the button after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.agreement, R.id.btn_select_siteu, R.id.register_home_from_choose_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both region buttons lead to the same city selection.
            case R.id.btn_select_siteu:
            case R.id.register_home_from_choose_btn:
                selectCityAct();
                break;
            case R.id.agreement:
                // The API client is initialised before the agreement screen is opened.
                PeopleSafetyApplication.initApiClient();
                startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
                break;

        }
    }


    /**
     * Callback shape for reporting a region as three separate strings.
     */
    public interface LocationInfoListener {
        void sendLocationInfo(String province, String city, String district);
    }


    @Override
    public void onEventMainThread(EventBusMessage event) {
        Lg.i(TAG, "---onEventMainThread===" + event.toString());
        super.onEventMainThread(event);
        // Once the host check succeeds, the address is refreshed, the unit list is requested, and
        // the identity option is shown if the stored setting allows it.
        if (event.getCode() == EventBusHelper.CHECK_HOST_SUCCESS) {
            showLocInfo();
            mRegisterPresenter.queryLuoheOrg();
            if (SpHelper.getInstance().getRegisterWithRoleStatus()) {
                identityFl.setVisibility(View.VISIBLE);
            }
        }
        // A region sent by another screen arrives in the event's third to fifth strings and
        // replaces both the shown address and the values sent on registration.
        if (event.getCode() == EventBusMessage.UPDATA_ALL_MODO_SERVICE) {
            String province = event.getStr3();
            String city = event.getStr4();
            String district = event.getStr5();
            String registAddress = province + city + district;
            this.province = province;
            this.city = city;
            this.district = district;
            registeHomeFromTv.setText(registAddress);
        }

    }

    @Override
    public void getLocationFails() {
        // Every location failure restarts locating after the toast.
        super.getLocationFails();
        showShortToast("请检查网络状况,正在为您重定位.");
        startLoc();
    }

    /**
     * Countdown for the resend button; the label it sets is what bt_code_again checks before
     * allowing a new request.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restoring the get_verify_code label is what lets the next tap send a new request.
            bt_code_again.setText(R.string.get_verify_code);
            bt_code_again.setBackgroundResource(R.drawable.register_gain);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_code_again.setBackgroundResource(R.drawable.register_gain1);
            // Whole seconds are shown; for example, 42300 ms left gives "42s" through integer
            // division.
            bt_code_again.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
