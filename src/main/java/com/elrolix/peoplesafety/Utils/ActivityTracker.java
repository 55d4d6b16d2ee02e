package com.elrolix.peoplesafety.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens in the order they were opened: the Application registers it as
 * lifecycle callbacks; the screens ask whether a screen is open, or close them all.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> sActivities = new ArrayList<>();

    /**
     * Starts tracking the screens of this application run.
     */
    public static void register(Application application) {
        sActivities.clear();
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static List<Activity> getsActivities() {
        return sActivities;
    }

    public static int getActivityNum() {
        return sActivities.size();
    }

    /**
     * True while a screen of this class is open.
     */
    public static boolean isExitActivity(Class<?> clazz) {
        for (Activity activity : sActivities) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
