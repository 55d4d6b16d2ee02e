/*
 * Sends a guardian invite. The phone and the optional display name are trimmed and passed to
 * FriendPresenter.sendInvite. The presenter reports back through onInviteRequested on success or
 * through responseError on failure.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

/**
 * Invites a friend to be a guardian: the friend's phone and the name to show for them go to
 * FriendPresenter.sendInvite; once the invite is sent the screen closes.
 */
public class AddFriendActivity extends BaseActivity implements FriendPresenter.InviteView {

    private FriendPresenter presenter;
    private EditText etPhone;
    private EditText etRemark;

    @Override
    protected int setViewId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_center)).setText("添加亲友守护人");
        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
        etPhone = findViewById(R.id.et_phone);
        etRemark = findViewById(R.id.et_remark);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new FriendPresenter();
        // Registers this screen as the presenter's InviteView, so both the success and the error
        // callbacks below reach it.
        presenter.setInviteView(this);
    }

    private void send() {
        String phone = etPhone.getText().toString().trim();
        // Only the phone is required. A blank or all-space entry stops here with a toast, and no
        // request is made.
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入手机号");
            return;
        }
        // The remark may be empty; it is sent trimmed, as typed.
        presenter.sendInvite(phone, etRemark.getText().toString().trim());
    }

    @Override
    public void onInviteRequested(BaseJson baseJson) {
        showShortToast("邀请已发送");
        // The screen closes only on success, so an error keeps the typed phone and remark for
        // another try.
        finish();
    }

    @Override
    public void responseError(int code, String msg) {
        // The presenter's message is shown as given; the error code is not used.
        showShortToast(msg);
    }
}
