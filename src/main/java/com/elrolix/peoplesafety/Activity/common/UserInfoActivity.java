/*
 * Shows the user's profile screen. Values held by SpHelper fill the bound views. From here the
 * user can open name editing, invitation-code submission and identity comparison, and can copy the
 * invitation code with a long press. A CompassPresenter is created and given this screen as its
 * UserInfoView. The verified state lives in SpHelper and is mirrored in tvRealname, and
 * onActivityResult updates both when request 666 returns a success code.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.common.ActionSheetDialog;
import com.elrolix.peoplesafety.View.common.RoundImageView;
import com.elrolix.peoplesafety.presenter.CompassPresenter;

public class UserInfoActivity extends BaseActivity implements CompassPresenter.UserInfoView {

    private static final String TAG = "UserInfoActivity";
    /**
     * UserInfoActivity_ViewBinding fills the fields below from the layout ids in their
     * annotations; they are null before binding and again after unbind.
     */
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.my_invitation_code_tv)
    TextView myInvitationCodeTv;
    @BindView(R.id.my_invitation_code_rl)
    RelativeLayout myInvitationCodeRl;
    @BindView(R.id.submit_invitation_code_rl)
    RelativeLayout submitInvitationCodeRl;
    /**
     * Set in initData; onActivityResult calls it, so it relies on initData having run.
     */
    private CompassPresenter presenter;

    /**
     * Bound to the title bar's menu view; its only action is to close the screen.
     */
    @OnClick(R.id.my_index_menu_1)
    void my_index_menu_1() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText("个人信息");
        // Only a stored value of exactly 1 shows the verified text; 0 or any other value shows the
        // unverified text.
        tvRealname.setText(getString(SpHelper.getInstance().getIsVerify() == 1 ? R.string.verify_yes : R.string.verify_no));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new CompassPresenter();
        presenter.attachView(this);
        // Once the code has been submitted, the submit row is hidden, which removes this screen's
        // only route to SubmitInvitationCodeActivity.
        if (SpHelper.getInstance().getInvitationCodeStatus()) {
            submitInvitationCodeRl.setVisibility(View.GONE);
        }
        // An empty stored name keeps the layout's default text and colour; a non-empty one is
        // shown in the black text colour.
        if (!SpHelper.getInstance().getName().equals("")) {
            tvName.setText(SpHelper.getInstance().getName());
            tvName.setTextColor(ContextCompat.getColor(this,R.color.black_text));
        }
        // Sex and address are reset to the same placeholder every time; a pick in the sex sheet
        // changes only this text and is not stored, so it reverts when initData runs again.
        tvSex.setText("无");
        if (!SpHelper.getInstance().getBirth().equals("")) {
            tvBirth.setText(SpHelper.getInstance().getBirth());
            tvBirth.setTextColor(ContextCompat.getColor(this,R.color.black_text));
        }
        tvAddr.setText("无");
        myInvitationCodeTv.setText(SpHelper.getInstance().getInvitationCode());
        // The long press copies the code read again from SpHelper, not the text shown here;
        // returning true consumes the long press so no click is also delivered.
        myInvitationCodeRl.setOnLongClickListener(v -> {
            copyInvitationCode(v);
            return true;
        });
    }

    private boolean copyInvitationCode(View v) {
        // The clip label is null and the clip text is the stored invitation code; the toast
        // confirms the copy.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, SpHelper.getInstance().getInvitationCode()));
        showToast(getString(R.string.has_copy));
        return true;
    }

    @Override
    public void onCodeReceived(int code) {

    }

    @Override
    public void onObjectReceived(JsonObject dataJsonObject) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void onDataReceived(String dataString, boolean isSuccess, String code) {

    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void requestFailure(Throwable error) {
        super.requestFailure(error);
        Lg.i(TAG, "---requestFailure===" + error.toString());
    }

    @Override
    public void responseError(int code, String errorMsg) {
    }

    /**
     * One handler serves all these rows and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.rl_head, R.id.rl_name, R.id.rl_sex, R.id.rl_birth, R.id.rl_addr, R.id.rl_realname, R.id.submit_invitation_code_rl})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                break;
            case R.id.rl_name:
                Intent intent = new Intent();
                intent.setClass(this, ChangeNameActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_sex:
                // The sheet can be dismissed with back or by touching outside it, which leaves the
                // shown sex unchanged.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男",
                                ActionSheetDialog.SheetItemColor.Blue,
                                this::onMaleSelected)
                        .addSheetItem("女",
                                ActionSheetDialog.SheetItemColor.Blue,
                                this::onFemaleSelected)
                        .show();
                break;
            case R.id.rl_birth:
                break;
            case R.id.rl_addr:
                break;
            case R.id.rl_realname:
                // Comparison starts only when the stored flag is 0; once it is 1, tapping the row
                // does nothing.
                if (SpHelper.getInstance().getIsVerify() == 0) {
                    CompareActivity.startCompare(this);
                }
                break;
            case R.id.submit_invitation_code_rl:
                Tools.startActivity(this, SubmitInvitationCodeActivity.class);
                break;
            default:
                break;
        }

    }

    private void onMaleSelected(int selectIndex) {
        tvSex.setText("男");
    }

    private void onFemaleSelected(int selectIndex) {
        tvSex.setText("女");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 666 is handled. Result codes 1, 2 and 5 all count as success: the
        // presenter's initView is called, the stored flag becomes 1 and the row shows the verified
        // text. Result 3 only shows a toast, and any other result changes nothing.
        if (requestCode == 666) {
            switch (resultCode) {
                case 1:
                case 2:
                case 5:
                    presenter.initView();
                    SpHelper.getInstance().setIsVerify(1);
                    tvRealname.setText(getString(R.string.verify_yes));
                    break;
                case 3:
                    showToast("您已取消操作");
                    break;
                default:
                    break;
            }
        }
    }
}
