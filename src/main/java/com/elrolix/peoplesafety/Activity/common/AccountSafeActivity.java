/*
 * Settings screen that shows whether a WeChat account is bound and offers WeChat binding, password
 * change, feedback, about-us and logout. Binding runs in steps: a click sends a SendAuth request
 * and saves its state string, then onEventMainThread picks up an EventBus message with code
 * WECHAT_LOGIN and passes its text to a WechatBindPresenter created on first use. The loading
 * dialog opened at the start is closed by onBindSuccess, responseError or requestFailure.
 * refreshBindState reads the stored union id and nickname, and runs from initView, onResume and
 * onBindSuccess so the row follows the saved state.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.util.StringUtil;
import com.elrolix.peoplesafety.Utils.ActivityTracker;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.presenter.wechat.WechatBindPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

public class AccountSafeActivity extends BaseActivity implements WechatBindPresenter.WechatBindView {
    private static final String TAG = "AccountSafeActivity";
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout mRlBindWeChat;
    @BindView(R.id.tv_bind_wechat)
    TextView mTvBindWeChat;
    /**
     * Found with findViewById in initView rather than bound by annotation, so these two are null
     * until initView runs.
     */
    private LinearLayout mLlFeedback;//反馈
    private LinearLayout mLlSideAboutMe;//关于我们
    @BindView(R.id.my_txt_title_1)
    TextView my_txt_title_1;
    @BindView(R.id.dialog_exit)
    View dialog_exit;
    /**
     * Null until the first WECHAT_LOGIN event, then created, attached once and reused for later
     * events.
     */
    private WechatBindPresenter mPresenter;
    @OnClick(R.id.my_index_menu_1)
    void my_index_menu_1(){
        finish();
    }

    @OnClick(R.id.rl_bind_wechat)
    void bindWechat() {
        // Without the WeChat app installed, no request is sent and no loading dialog is opened;
        // only a toast appears.
        if (AppUtils.isWeixinAvilible(this)) {
            // The dialog stays up until a presenter callback closes it, after the WECHAT_LOGIN
            // event has been handled in onEventMainThread.
            showLoadingDialog();
            startWechatLogin();
        } else {
            showToast(getString(R.string.wexin_uninstall));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    /**
     * 发起微信登录
     */
    private void startWechatLogin() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Math.random() is turned into text and joined with a UUID, giving a value like 0.42…
        // followed by the UUID text.
        req.state = Math.random() + StringUtil.getUUID();
        wxApi.sendReq(req);
        // The saved value is the same string carried in the request just sent.
        SpHelper.getInstance().setWxLoginState(req.state);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @OnClick(R.id.rl_change)
    void rl_change(){
        startActivity(new Intent(this,ModifyPasswordActivity.class));
    }

    @OnClick(R.id.rl_exit)
    void rl_exit(){
        // fade_in and fade_out are inherited animations; the exit confirmation is a view in this
        // layout, switched between VISIBLE and GONE rather than shown as a dialog.
        dialog_exit.startAnimation(fade_in);
        dialog_exit.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bt_exit)
    void bt_exit(){
        dialog_exit.startAnimation(fade_out);
        dialog_exit.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_confirm)
    void bt_confirm(){
        // Logout order: event 99 is broadcast, the push alias is set to empty, SpHelper.clearAll()
        // runs, then LoginActivity is started before ActivityTracker.finishAll() is called.
        EventBusHelper.sendEventBusMsg(99);
        PushHelper.setAlias("");
        SpHelper.getInstance().clearAll();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        ActivityTracker.finishAll();
    }

    @Override
    protected void initView() {
        my_txt_title_1.setText("设置");
        mLlSideAboutMe = findViewById(R.id.ll_side_about_me);
        mLlFeedback = findViewById(R.id.ll_feedback);
        mLlFeedback.setOnClickListener(view -> openFeedBack(view));
        mLlSideAboutMe.setOnClickListener(view -> openAboutUs(view));
        // Run here as well as in onResume so the row is correct on the first draw.
        refreshBindState();
    }

    /**
     * 打开反馈页面
     */
    private void openFeedBack(View view) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * 打开关于我们页面
     */
    private void openAboutUs(View view) {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored bind state each time the screen comes back to the front.
        refreshBindState();
    }

    @Override
    public void responseError(int errorCode, String errorMsg) {
        // Closes the dialog opened by bindWechat or onEventMainThread, so a failed bind does not
        // leave it spinning.
        showToast(errorMsg);
        dismissLoadingDialog();
    }

    @Override
    public void requestFailure(Throwable ex) {
        super.requestFailure(ex);
        dismissLoadingDialog();
        showToast("网络开小差了，请稍候再试");
        Lg.i(TAG,"---requestFailure==="+ex.toString());
    }



    public void refreshBindState() {
        // Bind state comes only from stored values: an empty union id means unbound, and the row
        // is clickable only then, so a bound account cannot start another bind from here. When
        // bound, the nickname is shown, or 已绑定 if none is stored.
        if (SpHelper.getInstance().getUnoionId().isEmpty()) {
            mTvBindWeChat.setText("未绑定");
            mTvBindWeChat.setTextColor(ContextCompat.getColor(this,R.color.gray_text));
            mRlBindWeChat.setClickable(true);
        } else {
            if (SpHelper.getInstance().getNickName().isEmpty()) {
                mTvBindWeChat.setText("已绑定");
            } else {
                mTvBindWeChat.setText(SpHelper.getInstance().getNickName());
            }
            mTvBindWeChat.setTextColor(ContextCompat.getColor(this,R.color.blue_text));
            mRlBindWeChat.setClickable(false);
        }
    }



    @Override
    public void onWechatInfo(@NotNull String nickName, @NotNull String unionId, @NotNull String wechatFaceUrl, @NotNull String errorMsg) {
    }

    @Override
    public void onBindSuccess() {
        dismissLoadingDialog();
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
        refreshBindState();
    }

    @Override
    public void onBindFinished() {

    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        super.onEventMainThread(event);
        // Events with other codes are handled by the base class only.
        if (event.getCode() == EventBusHelper.WECHAT_LOGIN) {
            showLoadingDialog();
            if (mPresenter == null) {
                mPresenter = new WechatBindPresenter();
                mPresenter.attachView(this);
            }
            // The event's message string is handed to the presenter unchanged.
            mPresenter.requestWechatInfo(event.getMessage());
        }
    }
}
