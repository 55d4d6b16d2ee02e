/*
 * Creates a minimum-importance notification channel on Android O and later. It then builds a
 * notification with the app's name and launcher icon and makes it the service's foreground
 * notification.
 */
package com.elrolix.peoplesafety.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elrolix.peoplesafety.R;

/**
 * Puts a service started with startForegroundService into the foreground with a quiet
 * notification, as Android O and later require.
 */
public class ForegroundHelper {
    private static final String CHANNEL_ID = "background_work";
    private static final int NOTIFICATION_ID = 0x5a11;

    public static void startForeground(Service service) {
        // NotificationChannel exists only from Android O. Creating a channel whose id already
        // exists just updates it, so repeated calls reuse the same channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(service.getString(R.string.app_name))
                .build();
        // The fixed id means each call replaces the same notification rather than adding another.
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
