/*
 * Exercises the safety-record list, a safety record's photo, and guard reminders by running the
 * real screens under Robolectric against the in-process server held in `server`. Each test signs
 * in by writing a session through SpHelper, seeds the `server.safe` collections with `row` maps,
 * starts a screen, and drives it by clicks or synthetic touches. It then checks what the screens
 * show and what the server collections now hold. The reminder tests also read the AlarmManager and
 * NotificationManager shadows to confirm what ClockSetActivity scheduled and what the receiver or
 * TimeLisenerService posted.
 */
package com.elrolix.peoplesafety;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.GuardRecordActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeEndRecordActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeSettingActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafetyRecordsDetailActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.clock.ClockSafeActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.clock.ClockSetActivity;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.services.ScreenControlAlarmReceiver;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The safety records and the guard reminders against the stand-in safe service.
 */
public class SafeRecordsTest extends StandInTestCase {

    /** The phone is signed in as this user (the session a login leaves behind). */
    private Store.User signIn(Store.User user) {
        // The token comes from the server's own store, so the requests the screens send later
        // carry a token that store issued.
        Map<String, Object> login = row("token", server.store.issueToken(user), "userId", user.userId, "phone", user.phone);
        // The map goes through JSON so that Gson fills whichever LoginBean fields are named token,
        // userId and phone; saveAll then keeps that bean as the current session.
        SpHelper.getInstance().saveAll(new Gson().fromJson(new Gson().toJson(login), LoginBean.class));
        return user;
    }

    /**
     * Builds a map from alternating key and value arguments, so row("a", 1, "b", 2) gives {a=1,
     * b=2} in that order. Keys must be Strings or the cast throws. An odd argument count throws
     * when the last key has no value, and a repeated key keeps its later value.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** An ended trip of the traveller, guarded by the guardians. */
    private Map<String, Object> trip(String id, Store.User traveller, String address, Store.User... guardians) {
        // The guardians' userIds are kept in argument order; with no guardians the list is empty.
        List<String> friendIds = new ArrayList<>();
        for (Store.User g : guardians) friendIds.add(g.userId);
        // Status 2 is the value these tests use for an ended trip. Start and end are 3_600_000 ms
        // apart, one hour.
        Map<String, Object> rec = row("id", id, "userId", traveller.userId, "userName", traveller.name, "status", 2,
                "startTime", 1_700_000_000_000L, "endTime", 1_700_003_600_000L, "addressSimple", address,
                "lat", "38.05", "lng", "114.55", "friendIds", friendIds, "groupIds", new ArrayList<String>());
        // The record is keyed by id, so reusing an id replaces the earlier trip.
        server.safe.records.put(id, rec);
        // An empty track is stored so that a lookup of this trip's locations finds a list rather
        // than nothing.
        server.safe.locs.put(id, new ArrayList<>());
        return rec;
    }

    /** The button of a view tree with this label. */
    private static View button(View root, String label) {
        // Depth-first search that returns the first Button whose text matches the label, or null
        // if none does; contentEquals also matches styled text.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap on a row of a list that hears touches (not clicks). */
    private static void tap(RecyclerView list, View row) {
        // The row's left and top are relative to its parent, the list, so this is the row's centre
        // in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart form a tap rather than a drag or a long press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch posted to the main looper, so the tap's effect is in place when
        // the caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void myTripsArePagedOneIsDeletedAndATripIGuardIsListedAndOpens() throws Exception {
        // This user owns eleven trips (r1, r2 and r3 to r11) and guards one trip of the friend
        // (f1).
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        friend.name = "王五";
        Map<String, Object> mine1 = trip("r1", me, "东门", friend);
        trip("r2", me, "南门", friend);
        for (int i = 3; i <= 11; i++) trip("r" + i, me, "西门" + i, friend);
        trip("f1", friend, "北门", me);

        GuardRecordActivity records = start(new Intent(RuntimeEnvironment.getApplication(), GuardRecordActivity.class));
        RecyclerView left = records.findViewById(R.id.recy_guard_record_left);
        // a page of ten, and the next page once the list is scrolled to its end
        await(() -> left.getAdapter().getItemCount() == 10 && left.getChildCount() > 0);
        // Scrolling far past the end reaches the last row, which asks for the second page holding
        // the eleventh trip.
        left.scrollBy(0, 100_000);
        await(() -> left.getAdapter().getItemCount() == 11);
        left.scrollToPosition(0);
        // After scrolling back, the first row is expected to be r1.
        await(() -> "东门".contentEquals(((TextView) left.getChildAt(0).findViewById(R.id.tv_simple_addr)).getText()));

        // the first of my trips is deleted, once confirmed
        click(left.getChildAt(0).findViewById(R.id.right));
        // The confirmation dialog is the latest one shown; button returns null if it has no button
        // with that label.
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // The deletion is marked on the server's record under the key "deleted".
        await(() -> Boolean.TRUE.equals(mine1.get("deleted")));
        // With r1 gone, the list holds the remaining ten and r2 comes first.
        await(() -> left.getAdapter().getItemCount() == 10
                && "南门".contentEquals(((TextView) left.getChildAt(0).findViewById(R.id.tv_simple_addr)).getText()));

        // the other tab holds the friend's trip that I guard; it opens the ended trip's record
        click(records.findViewById(R.id.btn_right));
        RecyclerView right = records.findViewById(R.id.recycler);
        // The only trip of someone else that lists this user as a guardian is f1.
        await(() -> right.getChildCount() == 1);
        assertEquals("王五", ((TextView) right.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        click(right.getChildAt(0).findViewById(R.id.content));
        // The row click starts the next screen; its intent is taken and that screen is started
        // from it.
        SafeEndRecordActivity ended = start(nextStarted(records));
        TextView title = ended.findViewById(R.id.tv_center);
        // The title is the traveller's name followed by a fixed suffix.
        await(() -> "王五的出行记录".contentEquals(title.getText()));
    }

    @Test
    public void aSafetyRecordsPhotoOpensFullScreenAndATapClosesIt() throws Exception {
        signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        String photo = "http://rd.internal.example/skynet/files/p1.png";
        // Record s1 gets a type 1 entry holding a photo address and a type 4 entry holding text;
        // only one of them is expected in the media list.
        server.safe.securityFiles.add(row("securityId", "s1", "type", 1, "value", photo, "createTime", 1_700_000_000_000L));
        server.safe.securityFiles.add(row("securityId", "s1", "type", 4, "value", "已到家", "createTime", 1_700_000_060_000L));
        server.safe.securityPoints.add(row("securityId", "s1", "locus", "38.05,114.55", "createTime", 1_700_000_000_000L));

        SafetyRecordsDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), SafetyRecordsDetailActivity.class)
                .putExtra(SafetyRecordsDetailActivity.EXTRA_SECURITY_ID, "s1")
                .putExtra(SafetyRecordsDetailActivity.EXTRA_USER_ID, friend.userId)
                .putExtra(SafetyRecordsDetailActivity.EXTRA_NAME, "王五"));
        RecyclerView media = detail.findViewById(R.id.safety_detail_media_rv);
        // One media row, the photo.
        await(() -> media.getChildCount() == 1);
        click(media.getChildAt(0));
        Intent full = nextStarted(detail);
        // The photo's address reaches the full-screen viewer as a sticky EventBus event, so it is
        // read before the viewer starts.
        assertEquals(photo, EventBus.getDefault().getStickyEvent(FullImageInfo.class).getImageUrl());
        FullImageActivity image = start(full);
        click(image.findViewById(R.id.full_image));
        // A tap on the image finishes the viewer.
        assertTrue(image.isFinishing());
    }

    @Test
    public void aWeeklyReminderSetOnClockSetIsKeptListedAndScheduled() throws Exception {
        signIn(server.store.addUser("13800000001", "secret1"));
        SafeSettingActivity settings = start(new Intent(RuntimeEnvironment.getApplication(), SafeSettingActivity.class));
        click(settings.findViewById(R.id.ll_safe_warn));
        // Built through a controller so the test can stop and later restart this screen and have
        // it reload its list.
        ActivityController<ClockSafeActivity> clocks = Robolectric.buildActivity(ClockSafeActivity.class,
                nextStarted(settings)).setup();
        RecyclerView list = clocks.get().findViewById(R.id.recycler);
        // A new user has no reminders.
        assertEquals(0, list.getAdapter().getItemCount());

        click(clocks.get().findViewById(R.id.iv_right));
        Intent add = nextStarted(clocks.get());
        clocks.pause().stop();
        ClockSetActivity set = start(add);
        // Seven clicks on the hour picker and thirty on the minute picker reach 07:30, the time
        // the list is then expected to show.
        for (int i = 0; i < 7; i++) click(set.findViewById(R.id.spv_left));
        for (int i = 0; i < 30; i++) click(set.findViewById(R.id.spv_lright));
        // every Monday (星期一) instead of once
        RecyclerView week = set.findViewById(R.id.recycler_time);
        // Week row children are indexed by Calendar's DAY_OF_WEEK values, so child 2 is
        // Calendar.MONDAY.
        tap(week, week.getChildAt(2));
        click(set.findViewById(R.id.tv_right));
        assertTrue(set.isFinishing());

        // Restarting and resuming the list screen makes it show the reminder just saved.
        clocks.restart().resume();
        await(() -> list.getChildCount() == 1);
        assertEquals("07:30", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("星期一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_all_time)).getText().toString().trim());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A weekly repeat: 7 × 86_400_000 ms = 604_800_000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        // The pending intent is checked to target the alarm receiver.
        assertEquals(ScreenControlAlarmReceiver.class.getName(), fires.getComponent().getClassName());
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger, read in the default time zone, must fall on a Monday at 07:30.
        assertEquals(Arrays.asList(java.util.Calendar.MONDAY, 7, 30),
                Arrays.asList(at.get(java.util.Calendar.DAY_OF_WEEK), at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE)));
    }

    @Test
    public void atItsMinuteAReminderNotifiesThroughItsAlarmAndNotOnceSwitchedOffOnTheList() throws Exception {
        signIn(server.store.addUser("13800000001", "secret1"));
        ActivityController<ClockSafeActivity> clocks = Robolectric.buildActivity(ClockSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClockSafeActivity.class)).setup();
        click(clocks.get().findViewById(R.id.iv_right));
        Intent add = nextStarted(clocks.get());
        clocks.pause().stop();
        ClockSetActivity set = start(add);
        // the reminder is for this very minute (the phone's clock): set, fired and ticked within it
        while (java.util.Calendar.getInstance().get(java.util.Calendar.SECOND) >= 50) Thread.sleep(100);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // As many clicks as the current hour and minute set the reminder to now.
        for (int i = 0; i < now.get(java.util.Calendar.HOUR_OF_DAY); i++) set.findViewById(R.id.spv_left).performClick();
        for (int i = 0; i < now.get(java.util.Calendar.MINUTE); i++) set.findViewById(R.id.spv_lright).performClick();
        RecyclerView week = set.findViewById(R.id.recycler_time);
        // The current day of the week picks the matching week row, as in the weekly test.
        tap(week, week.getChildAt(now.get(java.util.Calendar.DAY_OF_WEEK)));
        click(set.findViewById(R.id.tv_right));
        // setting it starts the time service, which the phone runs
        Intent timeService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.elrolix.peoplesafety.services.TimeLisenerService.class.getName(), timeService.getComponent().getClassName());
        android.app.NotificationManager notices = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // the alarm goes off: its receiver reminds
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm's pending intent is sent directly instead of waiting for its time; idling lets
        // the receiver run and post.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        // The one notification carries this fixed title.
        assertEquals("【定时提醒】", shadowOf(notices).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));

        // switched off on the list, the time service's minute tick reminds no more
        clocks.restart().resume();
        RecyclerView list = clocks.get().findViewById(R.id.recycler);
        await(() -> list.getChildCount() == 1);
        // Unchecking the row's box switches the reminder off.
        click(list.getChildAt(0).findViewById(R.id.cb_select));
        // The service is built from the intent that saving started and given one start command
        // (flags 0, start id 1), so it is running when the minute tick arrives.
        Robolectric.buildService(com.elrolix.peoplesafety.services.TimeLisenerService.class, timeService).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tick posts nothing while the reminder is off.
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        // switched on again, it does
        click(list.getChildAt(0).findViewById(R.id.cb_select));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Checked again, the same tick posts a second notification.
        assertEquals(2, shadowOf(notices).getAllNotifications().size());
    }
}
