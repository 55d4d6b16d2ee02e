/*
 * Turns saved SafeClock reminders into notifications. On an ordinary broadcast it loads the clocks
 * and checks each one whose hour and minute equal the current time on a matching repeat day. For
 * such a clock it either notifies at once or sets an RTC_WAKEUP alarm back to this receiver,
 * carrying the send_reminder flag and delayed by the clock's lead time. When that flag comes back,
 * the receiver skips the clock scan and only posts the fixed reminder notification.
 */
package com.elrolix.peoplesafety.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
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

/**
 * 定时提醒：收到广播后，检查已保存的时钟，到点时按提前时间延时发送通知
 */
public class ScreenControlAlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_SEND_REMINDER = "send_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarm-delivered broadcasts carry this flag. Handling them here and returning keeps the
        // delayed reminder from going through the clock scan again.
        if (intent != null && intent.getBooleanExtra(EXTRA_SEND_REMINDER, false)) {
            sendAlertReminder(context);
            return;
        }
        List<SafeClock> clocks = SafeGuardUtils.loadClocks();

        if (clocks == null || clocks.isEmpty()) {
            return;
        }

        List<SafeClock> clockList = SafeGuardUtils.loadClocks();
        if (clockList == null || clockList.isEmpty()) return;
        scheduleAlarms(clockList, context);

    }

    /**
     * Matches only to the minute, so a clock fires only if the broadcast arrives during its own
     * minute. A clock set for 7:30 matches at 7:30 but not at 7:31.
     */
    private void scheduleAlarms(List<SafeClock> clockList, Context context) {
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);

        // Calendar numbers the days from Sunday = 1 to Saturday = 7, and repeat index j is
        // compared with that number directly. On a Monday (2), only repeats.get(2) can match;
        // index 0 is never a weekday.
        int week = calendar.get(Calendar.DAY_OF_WEEK);


        for (int i = 0; i < clockList.size(); i++) {
            SafeClock safeClock = clockList.get(i);
            ArrayList<Repeat> repeats = safeClock.getWeekList();
            int hour = safeClock.getHour();
            boolean isTime = false;
            if (h == hour && m == safeClock.getMinute()) {
                isTime = true;
            }
            // If entry 0 is selected, the clock takes the removal path instead of the weekday
            // loop. The clock is deleted from storage before its alarm is set, and isSelect still
            // decides whether an alarm is set.
            if (repeats.get(0).isSelect() && isTime) {
                removeClock(safeClock);
                if (safeClock.isSelect())
                    scheduleAlarm(safeClock, context);
            } else {
                for (int j = 1; j < repeats.size(); j++) {
                    if (repeats.get(j).isSelect() && isTime && week == j) {
                        if (safeClock.isSelect())
                            scheduleAlarm(safeClock, context);
                    }
                }
            }
        }
    }

    private void scheduleAlarm(SafeClock safeClock, Context context) {
        // A lead time of zero, meaning no option is selected, skips the alarm and notifies at
        // once.
        int minute = getAheadMinutes(safeClock.getAHeadList());

        if (minute == 0) {
            sendAlertReminder(context);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reminder = new Intent(context, ScreenControlAlarmReceiver.class).putExtra(EXTRA_SEND_REMINDER, true);
        // The clock's id is the PendingIntent request code, so with FLAG_UPDATE_CURRENT,
        // scheduling the same clock again replaces its pending alarm instead of adding a second
        // one. A 10-minute lead fires at now + 600000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minute * 60 * 1000L,
                PendingIntent.getBroadcast(context, safeClock.getId(), reminder,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * 定时提醒通知，使用固定的提示信息
     */
    private static void sendAlertReminder(Context context) {

        sendReminderNotification(context,"公安110提示您打开亲友互助");
    }


    /**
     * Returns the REMIND_MINUTES entry at the index of the first selected lead option, or 0 if
     * none is selected. The two lists are matched by position.
     */
    private int getAheadMinutes(ArrayList<Repeat> aHeadList) {
        int minute = 0;
        for (int i = 0; i < aHeadList.size(); i++) {
            if (aHeadList.get(i).isSelect()) {
                minute = SafeGuardUtils.REMIND_MINUTES[i];
                break;
            }
        }

        return minute;
    }


    /**
     * Reloads the stored clocks, drops every entry with the same id and writes the whole list back
     * under CLOCK_INFO. A null clock leaves storage untouched.
     */
    public void removeClock(SafeClock clock) {

        if (clock == null) return;

        List<SafeClock> clockList = SafeGuardUtils.loadClocks();
        Iterator<SafeClock> iterator = clockList.iterator();
        while (iterator.hasNext()) {
            if (clock.getId() == iterator.next().getId())
                iterator.remove();
        }
        ACache.get().put("CLOCK_INFO", (Serializable) clockList);
    }


    public static void sendReminderNotification(Context context, String tip){
        // The notification opens HomeNewActivity through request code 0 with FLAG_UPDATE_CURRENT.
        NotificationUtils.getInstance(context).sendNotification("","【定时提醒】",tip, PendingIntent.getActivity(context,0,new Intent(context, HomeNewActivity.class),PendingIntent.FLAG_UPDATE_CURRENT), R.mipmap.logo);
    }
}
