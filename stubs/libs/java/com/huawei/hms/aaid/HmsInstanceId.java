// Stand-in for Huawei HMS Push (not served; tokens come from HMS Core, which is not on this device): no token.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** HMS Core is not installed, so there is no push token: null. */
    public String getToken(String appId, String scope) throws ApiException {
        return null;
    }
}
