/*
 * Receives payment results from the WeChat SDK, turns them into event-bus messages, then closes
 * itself. Both onCreate and onNewIntent pass the intent to the SDK, which calls onResp here. For a
 * pay response, error codes 0, -1 and -2 post message ids 19000, 18999 and 18998. Any other pay
 * code posts nothing but still finishes. A mini-program response only logs a masked extMsg.
 */
package com.elrolix.peoplesafety.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lg.i(TAG, "---onCreate===");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Unlike the login activity, handleIntent is not wrapped in a try block here.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent when this activity instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Lg.i(TAG, "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Each result is posted on the default EventBus, so subscribers learn the outcome only
            // by message id.
            if (resp.errCode == 0) {
                //支付成功啦
                EventBus.getDefault().post(new EventBusMessage(19000));
            } else if (resp.errCode == -1) {
                //失败
                EventBus.getDefault().post(new EventBusMessage(18999));
            } else if (resp.errCode == -2) {
                //用户取消
                EventBus.getDefault().post(new EventBusMessage(18998));
            }
            // Pay and mini-program responses finish here; other types
            // leave the activity open.
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extInfo = launchMiniProResp.extMsg;
            Lg.i(TAG, "---onResp===" + (extInfo == null || extInfo.isEmpty() ? "" : "***"));
            finish();
        }
    }

}
