package com.elrolix.peoplesafety.services;

import android.app.Service;

/**
 * Readies a service started with startForegroundService (LogoService): it goes to the
 * foreground with the app's running notification at once, as Android O and later require.
 */
public class ServiceHelper {
    public static void setup(Service service) {
        ServiceUtils.startForegroundNotification(service);
    }
}
