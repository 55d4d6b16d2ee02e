/*
 * Runs a background service that checks the saved reminder clocks on every minute tick and posts a
 * notification when one is due. onStartCommand registers a single receiver for the tick,
 * time-change and time-zone broadcasts. Each tick reloads the clocks and compares the current
 * hour, minute and weekday with each one. A once-only clock that matches is removed from the cache
 * before its notification is scheduled. The delay comes from the clock's ahead list, and onDestroy
 * unregisters the receiver.
 */
package com.elrolix.peoplesafety.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils;
import com.elrolix.peoplesafety.Activity.common.HomeActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.NotificationUtils;
import com.elrolix.peoplesafety.javabean.Repeat;
import com.elrolix.peoplesafety.javabean.SafeClock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 时间监听服务
 *
 */
public class TimeLisenerService extends Service {

    private final static String TAG = "TimeLisenerService";

    private IntentFilter filter;
    /**
     * A non-null receiver means it is already registered. onStartCommand and onDestroy both rely
     * on this.
     */
    private TimeChangeReceiver receiver;

    public TimeLisenerService() {    }

    public static void start(Context context) {
        context.startService(new Intent(context, TimeLisenerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // started again for each reminder set: one receiver is enough, or each would notify
        if (receiver != null) return super.onStartCommand(intent, flags, startId);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        receiver = new TimeChangeReceiver(); // 适用于系统时间在手机设置中进行更改  // 来监测还在手机上运行的时候时间变化。
        registerReceiver(receiver, filter);
        // The inherited return value lets the system restart the service after killing it. The new
        // instance has a null receiver, so it registers again.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void checkClockAlarms(Long currentTimeMillis, List<SafeClock> mClocks) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is compared directly with the
        // repeat index. So weekList entry 1 fires on Sunday and entry 7 on Saturday, while entry 0
        // means "only once".
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        boolean isTimeEqual;

        for (int i = 0; i < mClocks.size(); i++) {
            SafeClock clock = mClocks.get(i);
            List<Repeat> repeats = clock.getWeekList();
            int safeHour = clock.getHour();
            int safeMinute = clock.getMinute();
            isTimeEqual = hour == safeHour && minute == safeMinute;
            // repeats.get(0) throws if a clock has an empty week list. A matching once-only clock
            // is removed even if it is not selected, but it is scheduled only when selected.
            if (repeats.get(0).isSelect() && isTimeEqual) { // 仅一次
                removeClock(clock);
                if (clock.isSelect()) {
                    scheduleAlarm(clock);
                }
            } else {
                // This branch also runs for a once-only clock that is not at its time. It starts
                // at 1, so entry 0 is never read here. A clock with several days selected can
                // still match only the one entry equal to today's weekday.
                for (int ii = 1; ii < repeats.size(); ii++) {
                    if (repeats.get(ii).isSelect() && (isTimeEqual) && (week == ii) && (clock.isSelect())) {
                        scheduleAlarm(clock);
                    }
                }
            }
        }
    }

    private void scheduleAlarm(SafeClock clock) {// 延迟提醒
        // The handler posts to the looper of the receiver's thread. The delay is minutes × 60 ×
        // 1000, so 5 minutes becomes 300000 ms, and 0 shows the tip at once.
        new Handler().postDelayed(() -> showFriendTip(),
                getAheadMinutes(clock.getAHeadList()) * 60 * 1000);

    }

    private void showFriendTip() {
        // The text is the same for every clock, whichever one triggered it.
        showNotification(this, "公安110提示您打开亲友互助");
    }


    public static void showNotification(Context context, String content) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent
        // that opens HomeActivity.
        NotificationUtils.getInstance(context).sendNotification("", "【定时提醒】",  content,
                PendingIntent.getActivity(context, 0,
                        new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT)
                , R.mipmap.logo);
    }


    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the minute tick runs a check. The time and time-zone actions are received and
            // ignored, so a clock whose minute is skipped by a clock change does not fire.
            switch (Objects.requireNonNull(intent.getAction())) {
                case Intent.ACTION_TIME_TICK:
                    checkClockAlarms(System.currentTimeMillis(), SafeGuardUtils.loadClocks());
                    break;
                case Intent.ACTION_TIME_CHANGED:
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    break;
            }
        }
    }

    /**
     * The first selected entry wins, and its index is used to read SafeGuardUtils.REMIND_MINUTES;
     * none selected returns 0.
     */
    private int getAheadMinutes(ArrayList<Repeat> ahead) {
        int time = 0;
        for (int i = 0; i < ahead.size(); i++) {
            if (ahead.get(i).isSelect()) {
                time = SafeGuardUtils.REMIND_MINUTES[i];
                break;
            }
        }
        return time;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null if the service is destroyed before onStartCommand ever ran, and
        // then there is nothing to unregister.
        if (receiver == null) return;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch just prints that.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored clock with the same id as the given one, then writes the whole list
     * back under "CLOCK_INFO". The cast requires the loaded list to be Serializable, or it throws
     * ClassCastException.
     */
    public void removeClock(SafeClock mclockItem) {
        if (mclockItem == null) return;
        List<SafeClock> mClocks = SafeGuardUtils.loadClocks();
        Iterator<SafeClock> iterator = mClocks.iterator();
        while (iterator.hasNext()) {
            if (mclockItem.getId() == iterator.next().getId()) {
                iterator.remove();
            }
        }
        ACache.get().put("CLOCK_INFO", (Serializable) mClocks);
    }
}
