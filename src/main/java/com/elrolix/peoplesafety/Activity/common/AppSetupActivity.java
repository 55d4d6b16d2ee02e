/*
 * Settings screen: shows the cache size and the WeChat bind state, and handles cache clearing,
 * password change, WeChat binding, logout and account write-off. Clicks arrive through the bound
 * handlers. WeChat binding starts with an SDK auth request, resumes when an EventBus message with
 * code WECHAT_LOGIN arrives, and ends in wechatBindSuccess. Logout and write-off both call
 * requestLogout and then navigateToLogin, which wipes SpHelper and calls
 * ActivityTracker.finishAll. The presenter gets this activity as its view, so its results come
 * back through the WechatView methods below.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Activity.common.ModifyPasswordActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.util.StringUtil;
import com.elrolix.peoplesafety.Utils.ActivityTracker;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.wechat.AppSetupPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

//设置页面
public class AppSetupActivity extends BaseActivity  implements AppSetupPresenter.WechatView{
    private static final String TAG = "AccountSafeActivity";
    /**
     * Created in initData and null until then, so handlers that use it depend on initData having
     * run.
     */
    private AppSetupPresenter presenter;

    @BindView(R.id.my_txt_title_1)
    TextView my_txt_title_1;
    @BindView(R.id.cache_rl)
    RelativeLayout mCacheRl;
    @BindView(R.id.cache_size_tv)
    TextView mCacheTv;
    @BindView(R.id.write_off_rl)
    RelativeLayout mWriteOffRl;
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout mRlBindWeChat;
    @BindView(R.id.tv_bind_wechat)
    TextView mTvBindWeChat;

    @Override
    protected int setViewId() {
        return R.layout.activity_app_setup;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new AppSetupPresenter();
        presenter.setMWechatView(this);
        // Needs mCacheTv to be bound already, otherwise setText runs on a null field.
        refreshCacheSize();
    }

    @OnClick(R.id.my_index_menu_1)
    void my_index_menu_1() {
        this.finish();
    }

    @Override
    protected void initView() {
        my_txt_title_1.setText("设置");
        refreshBindState();

    }
    @OnClick(R.id.rl_bind_wechat)
    void bindWechat(){
        // The auth request is sent only when the WeChat client is installed; otherwise a toast
        // explains why nothing happens.
        if (AppUtils.isWeixinAvilible(this)){
            sendWeChatAuth();
        }else {
            showShortToast(getString(R.string.wexin_uninstall));
        }
    }

    private void sendWeChatAuth(){
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, not only a silent login.
        req.scope = "snsapi_userinfo";
        // State is the random double's text followed by a UUID, for example 0.7312 followed by the
        // UUID string, so each request gets a new value.
        req.state =  Math.random()+ StringUtil.getUUID();
        api.sendReq(req);
        // The state is saved to preferences after sending, so it can still be read when the result
        // later comes back through onEventMainThread.
        SpHelper.getInstance().setWxLoginState(req.state);
    }

    @OnClick(R.id.rl_change)
    void changePassword() {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    @BindView(R.id.dialog_exit)                   //退出弹窗
            View dialog_exit;

    @OnClick(R.id.rl_exit)
    void rl_exit() {
        // fade_in and fade_out are inherited animations, and the panel is made visible in the same
        // step that its animation starts.
        dialog_exit.startAnimation(fade_in);
        dialog_exit.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bt_exit)
    void bt_exit() {
        dialog_exit.startAnimation(fade_out);
        dialog_exit.setVisibility(View.GONE);
    }

    @Override
    public void responseError(int flag, String errorMsg) {
        // Presenter errors also close any loading dialog that onEventMainThread opened.
        showShortToast(errorMsg);
        dismissLoadingDialog();
    }

    @Override
    public void requestFailure(Throwable t) {
        super.requestFailure(t);
        dismissLoadingDialog();
        showShortToast("网络开小差了，请稍候再试");
        Lg.i(TAG, "---requestFailure===" + t.toString());
    }

    @OnClick(R.id.bt_confirm)
    void logoutClick() {
        // requestLogout reads the token before navigateToLogin clears SpHelper, so this order must
        // stay.
        requestLogout();
        EventBusHelper.sendEventBusMsg(99);
        navigateToLogin();
    }

    private void navigateToLogin(){
        // Clearing here also drops the token, union id and nickname that requestLogout and
        // refreshBindState read.
        SpHelper.getInstance().clearAll();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // Login is started before finishAll runs on the tracked activities.
        ActivityTracker.finishAll();
    }

    private void requestLogout() {
        // The result is ignored: onSuccess is empty and the caller moves on without waiting for
        // the reply.
        ApiClient.AccountApi
                .logout(SpHelper.getInstance().getToken())
                .enqueue(new JsonCallback(this) {
                    @Override
                    public void onSuccess(BaseJson response) {
                    }
                });
    }

    //缓存
    @OnClick(R.id.cache_rl)
    void cache_rl() {
        // The cache is cleared only after the user confirms in the dialog.
        showInteractionDialog("是否清空缓存？", (dialog, which) -> clearCacheAndRefresh(dialog, which));
    }

    private void clearCacheAndRefresh(DialogInterface dialog, int which) {
        SdCard.clearCache(AppSetupActivity.this);
        dialog.dismiss();
        // The size is read again after clearing so the label shows the new value.
        refreshCacheSize();
    }

    //注销
    @OnClick(R.id.write_off_rl)
    void writeOffClick() {
        Lg.i(TAG, "---writeOffClick===");
        // Confirm is shown in red and cancel uses colour 0; cancel only closes the dialog, while
        // confirm goes to onWriteOffConfirm.
        showInteractionDialog("请注意", "注销后您的账号将不可用，请谨慎操作", true, "注销", R.color.red_text, "取消", 0,
                (dialog, which) -> onWriteOffConfirm(dialog, which), (dialog, which) -> dismissDialog(dialog,which));
    }

    private void onWriteOffConfirm(DialogInterface dialog, int which) {
        // The dialog closes before the request starts, and success arrives in
        // writeOffAccountSuccess.
        dialog.dismiss();
        presenter.toWriteOffAccount();
    }

    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    private void refreshCacheSize(){
        // Appends M to whatever getAppCacheSize returns, so a size of 12.5 shows as 12.5M.
        mCacheTv.setText(SdCard.getAppCacheSize(AppSetupActivity.this) + "M");
    }

    public void refreshBindState(){
        // An empty union id means unbound: gray text and a clickable row. Otherwise the row shows
        // the nickname, or 已绑定 when the nickname is empty, in blue, and it stops taking clicks so
        // binding cannot start again.
        if (SpHelper.getInstance().getUnoionId().isEmpty()){
            mTvBindWeChat.setText("未绑定");
            mTvBindWeChat.setTextColor(ContextCompat.getColor(this,R.color.gray_text));
            mRlBindWeChat.setClickable(true);
        }else {
            if (SpHelper.getInstance().getNickName().isEmpty()){
                mTvBindWeChat.setText("已绑定");
            }else {
                mTvBindWeChat.setText(SpHelper.getInstance().getNickName());
            }
            mTvBindWeChat.setTextColor(ContextCompat.getColor(this,R.color.blue_text));
            mRlBindWeChat.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Read again on each resume so the label follows changes made while the screen was hidden.
        refreshBindState();

    }

    @Override
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        super.onEventMainThread(eventBusMessage);
        if (eventBusMessage.getCode() == EventBusHelper.WECHAT_LOGIN) {
            showLoadingDialog();
            // The loading dialog stays up until wechatBindSuccess, responseError or requestFailure
            // closes it.
            presenter.getAccessToken(eventBusMessage.getMessage());
        }
    }

    @Override
    public void toWechatLogin(@NotNull String openid, @NotNull String unionid, @NotNull String nickname, @NotNull String headImgurl) {

    }

    @Override
    public void wechatBindSuccess() {
        dismissLoadingDialog();
        Toast.makeText(this,"绑定成功",Toast.LENGTH_SHORT).show();
        refreshBindState();
    }

    @Override
    public void writeOffAccountSuccess() {
        // Same order as logoutClick: the token is sent before navigateToLogin clears it, and the
        // keep-alive stop message goes out last.
        requestLogout();
        navigateToLogin();
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOP_STOMP_KEEP_ALIVE);
    }

    @Override
    public void wechatLoginSuccess() {
    }
}
