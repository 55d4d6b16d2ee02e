package com.elrolix.peoplesafety.Utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "1000" broadcast of a tapped notification and clears that notification.
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String EXTRA_NOTIFY_ID = "notifyId";

    @Override
    public void onReceive(Context context, Intent intent) {
        int notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, -1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notifyId != -1) {
            manager.cancel(notifyId);
        }
    }
}
