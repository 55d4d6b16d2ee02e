package com.elrolix.peoplesafety.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elrolix.peoplesafety.R;

/**
 * The app's notifications: the message channel (with sound), the quiet channel of the running
 * services, and a random id per message so that several messages stand side by side.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "people_safety_message";
    public static final String MAIN_CHANNEL_ID = "people_safety_main";
    private static NotificationUtils instance;
    private final Context context;
    private final NotificationManager manager;

    private NotificationUtils(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationUtils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NotificationUtils(context);
        }
        return instance;
    }

    /**
     * The channel of the messages and reminders.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_message), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The quiet channel of the services that run in the foreground.
     */
    public void createMainNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(MAIN_CHANNEL_ID,
                    context.getString(R.string.notification_channel_main), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }

    public void sendNotification(String ticker, String title, String content, PendingIntent intent, int icon) {
        createNotificationChannel();
        Notification notification = builder(CHANNEL_ID, ticker, title, content, intent, icon).build();
        manager.notify(AppUtils.getIntRandom(), notification);
    }

    /**
     * A message under the given id, with the default sound.
     */
    public void sendHasSoundNotification(int id, String ticker, String title, String content, PendingIntent intent) {
        createNotificationChannel();
        Notification notification = builder(CHANNEL_ID, ticker, title, content, intent, R.mipmap.logo)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();
        manager.notify(id, notification);
    }

    /**
     * The notification of a service running in the foreground.
     */
    public Notification getMainNotification(String ticker, String title, String content, PendingIntent intent, int icon) {
        createMainNotificationChannel();
        return builder(MAIN_CHANNEL_ID, ticker, title, content, intent, icon).setOngoing(true).build();
    }

    private NotificationCompat.Builder builder(String channel, String ticker, String title, String content,
                                               PendingIntent intent, int icon) {
        return new NotificationCompat.Builder(context, channel)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }
}
