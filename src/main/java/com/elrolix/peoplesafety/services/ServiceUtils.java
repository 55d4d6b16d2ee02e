/*
 * Static helpers for the services. One puts a service in the foreground with the main notification
 * on Android O and later, one builds the intent that launches the app from that notification, and
 * three read single string fields from a STOMP message body.
 */
package com.elrolix.peoplesafety.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.NotificationUtils;
import com.elrolix.peoplesafety.javabean.StompMessageEntity;

public class ServiceUtils {
    private static final String TAG = "ServiceUtils";

    public static void startForegroundNotification(Service service) {
        // Below Android O nothing happens here. Id 2 identifies this foreground notification, and
        // the notification's tap action comes from getMainPendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils utils = NotificationUtils.getInstance(service);
            service.startForeground(2, utils.getMainNotification("ticker","公安110正在后台运行","点击可查看详情",getMainPendingIntent(service), R.mipmap.login_icon));
        }
    }

    public static PendingIntent getMainPendingIntent(Context context) {

        PackageManager packageManager = context.getPackageManager();
        // Launches the package's launcher activity. Request code 1 with FLAG_UPDATE_CURRENT means
        // repeated calls update the same PendingIntent.
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.elrolix.peoplesafety");
        return PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }



    /**
     * A null body gives an empty string. Otherwise the body must be a JSON object with a string
     * tip field, because getAsJsonObject and getAsString are called without checks.
     */
    public static String getTip(StompMessageEntity messageEntity){
        JsonElement jsonElement = messageEntity.getBody();
        if (jsonElement!=null){
           return  jsonElement.getAsJsonObject().get("tip").getAsString();
        }else{
            return "";
        }
    }
    /**
     * Same contract as getTip, reading the caseId field.
     */
    public static String getCaseId(StompMessageEntity messageEntity){
        JsonElement jsonElement = messageEntity.getBody();
        if (jsonElement!=null){
            return  jsonElement.getAsJsonObject().get("caseId").getAsString();
        }else{
            return "";
        }
    }
    /**
     * Same contract as getTip, reading the alarmCenterName field.
     */
    public static String getAlarmCenterName(StompMessageEntity messageEntity){
        JsonElement jsonElement = messageEntity.getBody();
        if (jsonElement!=null){
            return  jsonElement.getAsJsonObject().get("alarmCenterName").getAsString();
        }else{
            return "";
        }
    }


}
