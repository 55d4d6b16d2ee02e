/*
 * Lets the user change their password. Three fields hold the old password, the new one and its
 * repeat, and each has an eye icon that toggles it between hidden and plain text. The submit
 * button checks the fields in order and, if all pass, hands the old and new passwords to
 * AccountSafePresenter. The presenter's onSuccess shows a toast and leaves the screen, while
 * responseError shows the server message. The presenter is created in initData with this activity
 * set as its view.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.presenter.AccountSafePresenter;

/**
 * desc  : 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements AccountSafePresenter.AccountSafeView {

    @BindView(R.id.modify_old_password_et)
    EditText modifyOldPasswordEt;
    @BindView(R.id.modify_old_password_btn)
    ImageView modifyOldPasswordBtn;
    @BindView(R.id.modify_new_password_et)
    EditText modifyNewPasswordEt;
    @BindView(R.id.modify_new_password_btn)
    ImageView modifyNewPasswordBtn;
    @BindView(R.id.modify_repeat_new_password_et)
    EditText modifyRepeatNewPasswordEt;
    @BindView(R.id.modify_repeat_new_password_btn)
    ImageView modifyRepeatNewPasswordBtn;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_center)
    TextView tvCenter;
    private static final String TAG = "ModifyPasswordActivity";
    /**
     * Created in initData, which runs before the submit button can reach checkPasswordAndSubmit.
     */
    private AccountSafePresenter mAccountSafePresenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mAccountSafePresenter = new AccountSafePresenter();
        mAccountSafePresenter.setView(this);
    }

    @Override
    protected void initView() {
        tvCenter.setText(R.string.psw_change);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_modify_password;

    }

    /**
     * Server errors are shown to the user as a toast with the server message.
     */
    @Override
    public void responseError(int responseCode, String msg) {
        showShortToast(msg);
    }

    @Override
    public void onSuccess( ) {
        showShortToast(getString(R.string.modify_password_success));
        // Leaves right after the toast, so a successful change returns the user to the previous
        // screen.
        onBackPressed();
        Lg.i(TAG, "---changePasswordSuccess===");
    }

    /**
     * @param mEtAffirmNewPsw 密码输入框EditText
     * @param mIvAffirmNewPsw 小眼睛图标
     *                        能明文看密码
     */
    private void changeInputType(EditText mEtAffirmNewPsw, ImageView mIvAffirmNewPsw) {
        // The field counts as visible only when its input type equals exactly the visible-password
        // text type. Any other type is switched to visible, so the first tap on a masked field
        // reveals it.
        if (mEtAffirmNewPsw.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            mEtAffirmNewPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mIvAffirmNewPsw.setImageResource(R.mipmap.regsiter_btn_show);
            StrUtils.setEditSite(mEtAffirmNewPsw);
        } else {
            // Hiding sets the plain password variation and the closed-eye icon, so the next tap
            // masks the field again.
            mEtAffirmNewPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mIvAffirmNewPsw.setImageResource(R.mipmap.login_btn_hide);
            StrUtils.setEditSite(mEtAffirmNewPsw);
        }
    }

    private void checkPasswordAndSubmit() {
        // The inputs are trimmed, so leading or trailing spaces are not sent and a field holding
        // only spaces counts as empty.
        String oldPassword = modifyOldPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            showShortToast(getString(R.string.please_input_old_password));
            return;
        }
        String newPassword = modifyNewPasswordEt.getText().toString().trim();
        String repeatNewPassword = modifyRepeatNewPasswordEt.getText().toString().trim();
        // The checks run in a fixed order (old, new, repeat, match) and stop at the first failure,
        // so each tap shows at most one toast. For example, an empty new field with a filled
        // repeat reports the new field.
        if (TextUtils.isEmpty(newPassword)) {
            showShortToast(getString(R.string.please_input_new_password));
            return;
        }
        if (TextUtils.isEmpty(repeatNewPassword)) {
            showShortToast(getString(R.string.please_input_repeat_new_password));
            return;
        }
        if (!newPassword.equals(repeatNewPassword)) {
            showShortToast(getString(R.string.please_imput_same_password));
            return;
        }
        // repeatNewPassword is sent; by the check above it equals newPassword.
        mAccountSafePresenter.updateAccountSafe(oldPassword, repeatNewPassword);
    }

    @OnClick({R.id.modify_old_password_btn, R.id.modify_new_password_btn,
            R.id.modify_repeat_new_password_btn,
            R.id.modify_to_change_btn,
            R.id.iv_left})

    public void onViewClicked(View view) {
        // One handler serves all five views, and each eye icon is paired with its own field. An id
        // not listed here does nothing.
        switch (view.getId()) {
            case R.id.modify_old_password_btn:
                changeInputType(modifyOldPasswordEt, modifyOldPasswordBtn);
                break;
            case R.id.modify_new_password_btn:
                changeInputType(modifyNewPasswordEt, modifyNewPasswordBtn);
                break;
            case R.id.modify_repeat_new_password_btn:
                changeInputType(modifyRepeatNewPasswordEt, modifyRepeatNewPasswordBtn);
                break;
            case R.id.modify_to_change_btn:
                checkPasswordAndSubmit();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
        }
    }
}
