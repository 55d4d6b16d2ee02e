/*
 * Handles broadcasts from the main notification. For the matching action it reads the key_code
 * extra, and only key_close has an effect: it posts the CLOSE_MAIN_CONFILOCATION event bus
 * message. key_main and all other codes do nothing.
 */
package com.elrolix.peoplesafety.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;

public class MainNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "MainNotificationReceive";


    @Override
    public void onReceive(Context context, Intent intent) {
        Lg.i(TAG, "onReceive: 收到主通知栏的消息  可以关闭活操作");
        String action = intent.getAction();
        // Intents with no action, or with any other action, are logged above and otherwise
        // ignored.
        if (action != null && action.equals("124643")) {
            String keyCode = intent.getStringExtra("key_code");
            switch (keyCode) {
                case "key_close":
                    EventBusHelper.sendEventBusMsg(EventBusMessage.CLOSE_MAIN_CONFILOCATION);
                    break;
                case "key_main":
                    break;
                default:
                    break;
            }
        }
    }
}
