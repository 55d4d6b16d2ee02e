/*
 * Lets the user type an invitation code and submit it. initViews sets a fixed title, creates the
 * presenter and registers this screen as its view. Tapping submit calls the presenter's
 * submitCode, and the presenter can read the typed code through getInvitationCode. On success the
 * screen shows a confirmation toast and closes; on an error it shows the returned message and
 * stays open.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.presenter.SubmitInvitationCodePresenter;

/*
用户提交邀请码
 */

public class SubmitInvitationCodeActivity extends BaseActivity implements SubmitInvitationCodePresenter.SubmitInvitationCodeView {
    private static final String TAG = "SubmitInvitationCodeAct";
    private SubmitInvitationCodePresenter presenter;

    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.invitation_code_et)
    EditText invitationCodeEt;
    @BindView(R.id.submit_invitation_code_btn)
    Button submitInvitationCodeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity's annotated views and its click method.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        myTxtTitle1.setText("提交邀请码");

        presenter = new SubmitInvitationCodePresenter();
        presenter.setSubmitInvitationCodeView(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public String getInvitationCode() {
        // Leading and trailing spaces are removed, so " AB12 " is returned as "AB12" and an entry
        // made only of spaces comes back empty.
        return invitationCodeEt.getText().toString().trim();
    }

    @Override
    public void submitInvitationCodeSuccess() {
        showToast("邀请码提交成功");
        // The toast is shown before the screen closes, and it stays visible after the activity is
        // gone.
        finish();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_invitation_code;
    }

    @Override
    public void responseError(int responseCode, String errorMsg) {
        Log.i(TAG, "responseError: ");
        // Shows the error text and leaves the screen open, so the user can try again.
        showErrorMsg(errorMsg);
    }


    @OnClick({R.id.my_index_menu_1, R.id.submit_invitation_code_btn})
    public void onViewClicked(View view) {
        // Both the menu view and the submit button come here; the view id decides between closing
        // the screen and submitting the code.
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.submit_invitation_code_btn:
                presenter.submitCode();
                break;
        }
    }
}
