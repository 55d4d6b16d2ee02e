// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): no Alipay app or cashier
// exists here, so every payment comes back unpaid, as if the payer left the cashier (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers the cashier's result: resultStatus "9000" would be paid; here it is never paid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
