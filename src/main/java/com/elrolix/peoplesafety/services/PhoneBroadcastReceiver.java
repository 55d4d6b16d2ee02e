/*
 * Logs the incoming number when a phone broadcast arrives while the call state is ringing. All
 * other call states are ignored.
 */
package com.elrolix.peoplesafety.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elrolix.peoplesafety.Utils.Lg;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    TelephonyManager telephonyManager;
    String logTag = "tag";

    /**
     * 用于监听电话
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The call state is read from the system service when the broadcast is handled, not from
        // the intent's own extras.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) { //监听电话状态
            int state = telephonyManager.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {//电话已响起
                    // If the intent carries no incoming-number extra, number is null and is logged
                    // as "null".
                    String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Lg.v(logTag, "number:" + number);
                    break;
                }
            }

        } else {
            // Without a TelephonyManager nothing can be checked, so the broadcast is only logged.
            Lg.i(logTag, "onReceive: 无法获取电话状态");
        }
    }
}
