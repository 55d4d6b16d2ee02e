/*
 * Receives the results the WeChat SDK sends back to the app after a login or a mini-program
 * launch, then closes itself. Both onCreate and onNewIntent hand the incoming intent to the SDK,
 * which calls back onReq or onResp on this activity. onResp ignores any non-OK result. Otherwise
 * it stores a mini-program's extMsg as the token, or posts the auth code as event 800 when the
 * returned state matches the stored login state.
 */
package com.elrolix.peoplesafety.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录及小程序回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    //定义IWXAPI 全局变量
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lg.i(TAG, "---onCreate===");
        //微信API
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            // handleIntent dispatches to onReq or onResp. Any exception here is printed and
            // swallowed, unlike in onNewIntent.
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, setIntent makes later getIntent calls return this newest
        // intent instead of the one that first started it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Lg.i(TAG, "---onReq===" + req.toString());
    }


    @Override
    public void onResp(BaseResp resp) {
        Lg.i(TAG, "---onResp===" + resp.toString());
        Lg.i(TAG, "---onResp===" + resp.getType());
        // Failed, cancelled or denied responses close the activity without storing a token or
        // posting a code.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extInfo = launchMiniProResp.extMsg;
            Lg.i(TAG, "---extInfo===" + (TextUtils.isEmpty(extInfo) ? "" : "***"));
            if (TextUtils.isEmpty(extInfo)) {
                Toast.makeText(this, "如果登录不成功，可杀死小程序任务后重试", Toast.LENGTH_LONG).show();
            }
            // The save still runs after the toast, so an empty extMsg is stored as the token.
            SpHelper.getInstance().saveToken(extInfo);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            String code = sendAuthResp.code;
            Lg.i(TAG, "---code===" + (TextUtils.isEmpty(code) ? "" : "***"));
            Lg.i(TAG, "---openId===" + sendAuthResp.openId);
            Lg.i(TAG, "---state===" + sendAuthResp.state);
            Lg.i(TAG, "---lang===" + sendAuthResp.lang);
            Lg.i(TAG, "---country===" + sendAuthResp.country);
            String wxLoginState = SpHelper.getInstance().getWxLoginState();
            // The code is forwarded only when the state echoed back equals the stored one; a
            // mismatch drops it silently.
            if (wxLoginState.equals(sendAuthResp.state)) {
                EventBusHelper.sendEventBusMsg(800, code);
            }
        }

        // Unhandled response types also reach this line, so every OK response closes the activity.
        finish();
    }

}
