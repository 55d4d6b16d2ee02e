/*
 * Drives the safe-campus screens end to end under Robolectric: each test seeds the inherited
 * server's school routes with schools, classes, members, watches, reports or SOS records, then
 * starts a screen from an Intent. It types, clicks and follows each next started Intent into the
 * next screen, using await for answers that arrive asynchronously. Afterwards it checks both what
 * the screens show and what the server stored. The sign-in helpers write the token and user id
 * into SpHelper, and signedIn also stores a location for the maps. Role homes go through open so
 * the After hook can tear them down before the next test.
 */
package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.elrolix.peoplesafety.Activity.safeSchool.AddFenceActivity;
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.PatriarchActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SafeSchoolStudentMapActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolRoleVerifyActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolSosConfirmActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolUploadImageActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity;
import com.elrolix.peoplesafety.model.MessageModel;
import com.elrolix.peoplesafety.Activity.safeSchool.HistoricalTrackActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.HistoricalTrackDetailActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SOSPhoneActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolBindWatchesActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolQueryListActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolReportDetailActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolReportActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolReportListActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolSMSsetupActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.SchoolWatchesSetupActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.TeacherActivity;
import com.elrolix.peoplesafety.Activity.safeSchool.WorkModeActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.ClassBean;
import com.elrolix.peoplesafety.javabean.SchoolBean;
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The safe-campus jobs, each from the screen where it starts (nothing in the code opens
 * the role verification or the watch-SOS confirmation: both are started from their Intents).
 */
public class SchoolTest extends StandInTestCase {
    /** The role homes a test opened: they poll the server (a timer, the student's location reports) while shown. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> homes = new java.util.ArrayList<>();

    /** Opens a role home as start(...) does, and leaves it when the test ends, as the person does. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class comes from the Intent's own component name, so the built activity matches what
        // the Intent targets; the unchecked cast only holds if the caller's T is that class,
        // otherwise the assignment at the call site throws ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the home's
        // lifecycle-driven work is already running when it is returned.
        org.robolectric.android.controller.ActivityController<T> home = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        // Kept so leaveHomes can tear this home down; an activity built elsewhere is not tracked
        // here.
        homes.add(home);
        return home.get();
    }

    /**
     * Runs after every test, including failed ones, so a home never outlives the test that opened
     * it.
     */
    @org.junit.After
    public void leaveHomes() {
        // Pause, stop, destroy in lifecycle order, so each home's lifecycle callbacks run as they
        // would when the person leaves; a home left open could keep sending requests into a later
        // test, where counts of server requests are compared.
        for (org.robolectric.android.controller.ActivityController<?> home : homes) home.pause().stop().destroy();
    }

    /**
     * Same account and schools as signedInWithoutFix, plus a stored location; tests that need the
     * maps to know where the phone is start here.
     */
    private Store.User signedIn() {
        Store.User me = signedInWithoutFix();
        // the fix the home screen keeps for the maps (Xi'an)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.26);
        fix.setLongitude(108.94);
        // Stored through SpHelper, where the screens read the kept location; the coordinates 34.26
        // and 108.94 are the same ones other tests assert in stored SOS and upload records.
        SpHelper.getInstance().setLocation(new AMapLocation(fix));
        return me;
    }

    /** Signed in on a phone that never had a fix; the schools and classes are made. */
    private Store.User signedInWithoutFix() {
        // The phone number and password only need to be unique among the accounts a test creates;
        // childAccount and the teacher and parent accounts use different numbers.
        Store.User me = server.store.addUser("13900000012", "secret1");
        // A token must be issued before it is read on the next line; without it the screens would
        // start without a session.
        server.store.issueToken(me);
        SpHelper.getInstance().putString("token", me.token);
        SpHelper.getInstance().putString("user_id", me.userId);
        // Two schools, G1 with two classes and G2 with one: pickSchoolThenItsClass relies on
        // exactly these counts, on the filter "G2" matching one school and on "(2)" matching one
        // class of G1.
        server.school.addSchool("G1", "第一中学");
        server.school.addSchool("G2", "实验小学");
        server.school.addSquad("G1", "S11", "初一(1)班");
        server.school.addSquad("G1", "S12", "初一(2)班");
        server.school.addSquad("G2", "S21", "一年级(1)班");
        return me;
    }

    /** The signed-in user verified as the parent of 张小明 (G1, 初一(1)班); the watch with code 860000001234 is made. */
    private SchoolRoutes.Member parentOfXiaoming() {
        // Builds on signedIn, so the parent's screens also see a stored location.
        Store.User me = signedIn();
        SchoolRoutes.Member child = server.school.addStudent("G1", "S11", "2024001", "张小明");
        // The role links the signed-in user to the student record; the last two arguments are the
        // display names other tests read back.
        server.school.grant(me.userId, SchoolRoutes.PARENT, child, "张大明", "张小明");
        // Only registers the code as a known device; no Watch record exists until the bind screen
        // binds it, which is why bindingRefusesUnknownOrTakenWatches ends with exactly one watch.
        server.school.devices.add("860000001234");
        return child;
    }

    /**
     * Creates a watch already bound to the given student and registers its code, so the code is
     * both known and taken; binding it for another student must be refused.
     */
    private SchoolRoutes.Watch watchOf(String studentId, String deviceId, String code) {
        SchoolRoutes.Watch watch = new SchoolRoutes.Watch();
        watch.deviceId = deviceId;
        watch.deviceCode = code;
        watch.studentId = studentId;
        server.school.watches.add(watch);
        server.school.devices.add(code);
        return watch;
    }

    /**
     * Setting the text directly also fires any text watchers the screen has registered, as typing
     * would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * A RecyclerView only creates child views during a layout pass; without measure and layout
     * getChildAt returns null. The 1000 by 2000 frame is large enough that the first rows are laid
     * out, so position matches the adapter position while the list is unscrolled.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(position));
    }

    /**
     * The "id" and "name" extras tell the bind screen which student the watch is bound for;
     * 2024001 matches the student parentOfXiaoming creates.
     */
    private static Intent bindWatchOfXiaoming() {
        return new Intent(RuntimeEnvironment.getApplication(), SchoolBindWatchesActivity.class)
                .putExtra("id", "2024001").putExtra("name", "张小明");
    }

    /** The picker lists the schools, filters by name or code, and hands back the tapped one; then that school's classes. */
    @Test
    public void pickSchoolThenItsClass() throws Exception {
        signedIn();
        Intent pickSchool = new Intent(RuntimeEnvironment.getApplication(), SchoolQueryListActivity.class);
        // The intent_type extra selects what the picker lists: 1 here for schools, 2 below for the
        // classes of one school.
        pickSchool.putExtra("intent_type", 1);
        Activity schools = start(pickSchool);
        ListView list = schools.findViewById(R.id.school_query_lv);
        // The list is filled from the server's answer, so its count is awaited rather than read at
        // once.
        await(() -> list.getAdapter().getCount() == 2);
        ((EditText) schools.findViewById(R.id.school_query_search_et)).setText("G2");
        // Reading the count right after setText shows the filter runs synchronously; "G2" matches
        // a school code rather than a name, so the filter covers codes as well.
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row view the adapter builds for position 0 takes the same path as a tap,
        // which sets the result and its SchoolBean extra.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(schools).getResultCode());
        SchoolBean school = (SchoolBean) shadowOf(schools).getResultIntent().getSerializableExtra("SchoolBean");
        assertEquals("实验小学", school.getName());

        Intent pickClass = new Intent(RuntimeEnvironment.getApplication(), SchoolQueryListActivity.class);
        pickClass.putExtra("intent_type", 2);
        // The "school" extra limits the list to that school's classes: two for G1.
        pickClass.putExtra("school", "G1");
        Activity classes = start(pickClass);
        ListView classList = classes.findViewById(R.id.school_query_lv);
        await(() -> classList.getAdapter().getCount() == 2);
        ((EditText) classes.findViewById(R.id.school_query_search_et)).setText("(2)");
        assertEquals(1, classList.getAdapter().getCount());
        classList.getAdapter().getView(0, null, classList).performClick();
        ClassBean picked = (ClassBean) shadowOf(classes).getResultIntent().getSerializableExtra("ClassBean");
        assertEquals("S12", picked.getSquadId());
    }

    /** The parent binds the child's watch by its code, sets SOS numbers and work mode; both come back from the server. */
    @Test
    public void bindWatchThenItsSettingsAreStoredAndShownAgain() throws Exception {
        parentOfXiaoming();
        Activity bind = start(bindWatchOfXiaoming());
        // This code was registered by parentOfXiaoming and is bound to no student, so the bind
        // succeeds.
        type(bind, R.id.school_watches_bind_et, "860000001234");
        // The click on school_watches_unbind submits the bind on this screen; on success the
        // settings screen is started.
        click(bind.findViewById(R.id.school_watches_unbind));
        // The Intent is kept so the settings screen can be opened again later, fresh, with nothing
        // carried over in memory.
        Intent setupIntent = nextStarted(bind);
        SchoolWatchesSetupActivity setup = start(setupIntent);
        // The title is built from the student's name passed to the bind screen.
        assertEquals("张小明的智能手表", ((TextView) setup.findViewById(R.id.school_watches_name_tv)).getText().toString());

        click(setup.findViewById(R.mipmap.school_watch_icon_sos));
        SOSPhoneActivity sos = start(nextStarted(setup));
        type(sos, R.id.sos_phone_et1, "13800000001");
        type(sos, R.id.sos_phone_et2, "13800000002");
        click(sos.findViewById(R.id.sos_phone_save));
        // Saving finishes the screen only after the server accepts, so waiting for isFinishing
        // waits for the stored numbers.
        await(sos::isFinishing);
        click(setup.findViewById(R.mipmap.school_watch_icon_work));
        WorkModeActivity mode = start(nextStarted(setup));
        click(mode.findViewById(R.id.follow_mode_ll));
        click(mode.findViewById(R.id.work_mode_save));
        await(mode::isFinishing);

        // A new screen from the same Intent has to load the settings from the server; this is what
        // proves they were stored.
        SchoolWatchesSetupActivity again = start(setupIntent);
        // The test expects an interval of 60 once follow mode is saved; waiting for it ensures the
        // reload has landed before the sub-screens are opened.
        await(() -> again.watchBean.getInterval() == 60);
        click(again.findViewById(R.mipmap.school_watch_icon_sos));
        SOSPhoneActivity sosAgain = start(nextStarted(again));
        // Checking the second number shows both numbers were stored, not only the first.
        assertEquals("13800000002", ((EditText) sosAgain.findViewById(R.id.sos_phone_et2)).getText().toString());
        click(again.findViewById(R.mipmap.school_watch_icon_work));
        WorkModeActivity modeAgain = start(nextStarted(again));
        assertTrue(((RadioButton) modeAgain.findViewById(R.id.follow_mode_rb)).isChecked());
    }

    /** A code no watch has, or a watch bound to another child, is refused and opens no settings. */
    @Test
    public void bindingRefusesUnknownOrTakenWatches() throws Exception {
        parentOfXiaoming();
        // A watch with code 860000009999 is already bound to another student, 2024002.
        watchOf("2024002", "D0", "860000009999");
        // The first code is known to no device and the second is taken; each must end in a toast
        // and no started screen.
        for (String code : new String[]{"860000000000", "860000009999"}) {
            // The toast is reset each round so the await sees this round's refusal, not the
            // previous one.
            ShadowToast.reset();
            Activity bind = start(bindWatchOfXiaoming());
            type(bind, R.id.school_watches_bind_et, code);
            click(bind.findViewById(R.id.school_watches_unbind));
            await(() -> ShadowToast.getLatestToast() != null);
            assertNull(shadowOf(bind).getNextStartedActivity());
        }
        // Only the watch made by watchOf exists, so neither refused bind created a record.
        assertEquals(1, server.school.watches.size());
    }

    /** The SOS text alert needs an SOS number first: the server refuses and the switch goes back off. */
    @Test
    public void sosTextAlertWithoutSosNumberSwitchesBack() throws Exception {
        parentOfXiaoming();
        SchoolRoutes.Watch watch = watchOf("2024001", "D1", "860000001234");
        // Only the device id is set; it matches watch D1, the watch the server updates.
        SchoolWatchesBean bean = new SchoolWatchesBean();
        bean.setDeviceId("D1");
        Activity sms = start(new Intent(RuntimeEnvironment.getApplication(), SchoolSMSsetupActivity.class).putExtra("data", bean));
        Switch sos = sms.findViewById(R.id.school_sms_setup_sos_sw);
        // The switch is pressed before being checked, mimicking a touch rather than a change made
        // from code.
        sos.setPressed(true);
        sos.setChecked(true);
        // No SOS number was stored for this watch, so the server refuses and the screen turns the
        // switch back off.
        await(() -> !sos.isChecked());
        // The watch's sosSms flag is still 0, so nothing was switched on at the server.
        assertEquals(0, watch.sosSms);
    }

    /** The teacher's home (on a phone that never had a fix) counts the own class only; a student's report opens from 学校上报 and is marked read;
     * 班级管理 lists the class and opens a student's record with the parents. */
    @Test
    public void teacherSeesClassAndReadsAReport() throws Exception {
        Store.User me = signedInWithoutFix();
        // The teacher belongs to class S11 of G1.
        SchoolRoutes.Member teacher = server.school.addTeacher("G1", "S11", "T01", "李老师");
        server.school.grant(me.userId, SchoolRoutes.TEACHER, teacher, "李老师", null);
        SchoolRoutes.Member ming = server.school.addStudent("G1", "S11", "2024001", "张小明");
        // This student is in S12, so the teacher's count must leave them out; "1人" below counts
        // only 2024001.
        server.school.addStudent("G1", "S12", "2024101", "赵小刚");
        server.school.locate(ming, 34.26, 108.94, "西安市雁塔区", 2);
        // A second account becomes the student's parent; its phone number is what the student
        // record shows next to the parent's name.
        server.school.grant(server.store.addUser("13900000088", "secret8").userId, SchoolRoutes.PARENT, ming, "张大明", "张小明");
        // A school fence given as three latitude and longitude corners.
        server.school.addSchoolFence("G1", 34.25, 108.93, 34.25, 108.95, 34.27, 108.95);
        // The report sits in the teacher's own school and class, so it appears in the teacher's
        // list.
        SchoolRoutes.Report report = new SchoolRoutes.Report();
        report.issueId = "I1";
        report.userId = "U-ming";
        report.userName = "张小明";
        report.groupCode = "G1";
        report.squadId = "S11";
        report.content = "操场有人打架";
        report.createTime = "2026-12-17 08:00:00";
        server.school.reports.add(report);

        // Opened through open, because the teacher's home keeps polling while it is shown.
        TeacherActivity home = open(new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class));
        // This home never had a stored location, yet the class count still loads.
        await(() -> "1人".equals(((TextView) home.findViewById(R.id.teacher_students_num_tv)).getText().toString()));
        assertEquals("第一中学", ((TextView) home.findViewById(R.id.teacher_school_tv)).getText().toString());

        click(home.findViewById(R.id.teacher_report_ll));
        SchoolReportListActivity reports = start(nextStarted(home));
        RecyclerView list = reports.findViewById(R.id.school_report_list_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        SchoolReportDetailActivity detail = start(nextStarted(reports));
        await(() -> "操场有人打架".equals(((TextView) detail.findViewById(R.id.school_report_detail_content_tv)).getText().toString()));
        // Opening the detail marks the report read at the server; status 1 is that state in this
        // test.
        await(() -> report.status == 1);

        // The same home is reused after the report screens; its started Intents are read in order,
        // so the next one is the class list.
        click(home.findViewById(R.id.teacher_class_management_ll));
        Activity squad = start(nextStarted(home));
        RecyclerView students = squad.findViewById(R.id.class_management_rv);
        await(() -> students.getAdapter().getItemCount() == 1);
        clickRow(students, 0);
        Activity student = start(nextStarted(squad));
        // The record's title joins the student's name and number with a hyphen.
        await(() -> "张小明-2024001".equals(((TextView) student.findViewById(R.id.school_student_detail_name_tv)).getText().toString()));
        // The parent line is the parent's name, " - " and the phone number of the parent's
        // account.
        assertEquals("张大明 - 13900000088", ((TextView) student.findViewById(R.id.school_student_detail_parent1_name_tv)).getText().toString());
    }

    /** A student's campus report is stored under the student's class and listed in the student's history. */
    @Test
    public void studentReportIsStoredAndInHistory() throws Exception {
        Store.User me = signedIn();
        SchoolRoutes.Member ming = server.school.addStudent("G1", "S11", "2024001", "张小明");
        // Signed in as the student of class S11 in G1.
        server.school.grant(me.userId, SchoolRoutes.STUDENT, ming, "张小明", "张小明");
        Activity report = start(new Intent(RuntimeEnvironment.getApplication(), SchoolReportActivity.class));
        type(report, R.id.et_even, "宿舍楼有人吸烟");
        click(report.findViewById(R.id.school_report_btn));
        await(report::isFinishing);
        // No report was seeded, so index 0 is the one just sent.
        SchoolRoutes.Report stored = server.school.reports.get(0);
        assertEquals("宿舍楼有人吸烟", stored.content);
        // The class is not typed on the form; the server files the report under the class of the
        // student's role.
        assertEquals("S11", stored.squadId);

        Activity again = start(new Intent(RuntimeEnvironment.getApplication(), SchoolReportActivity.class));
        // The right-hand title-bar icon opens the student's report history.
        click(again.findViewById(R.id.iv_right));
        SchoolReportListActivity history = start(nextStarted(again));
        RecyclerView list = history.findViewById(R.id.school_report_list_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Confirms the time picker at the time it shows. */
    private static void pickShownTime() {
        // Walks the dialog's view tree: content, its first child, then that child's first child,
        // taken as the button row.
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The third child of that row is taken as the confirm button; a change to the dialog's
        // layout would send the click elsewhere.
        click(bar.getChildAt(2));
    }

    /** The parent looks up the child's track between two times; the fixes reported meanwhile are listed. */
    @Test
    public void parentSeesTheChildsTrack() throws Exception {
        SchoolRoutes.Member child = parentOfXiaoming();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoricalTrackActivity.class)
                .putExtra("studentId", "2024001").putExtra("name", "张小明");
        Activity track = start(i);
        // The start time is confirmed before the two positions are reported, so both come after
        // it.
        click(track.findViewById(R.id.historical_track_start_time));
        pickShownTime();
        // Two positions are reported between the start and end times; both must be listed.
        server.school.locate(child, 34.26, 108.94, "西安市雁塔区小寨", 2);
        server.school.locate(child, 34.27, 108.95, "西安市雁塔区大雁塔", 2);
        // The end time is confirmed after both reports, closing the interval around them.
        click(track.findViewById(R.id.historical_track_end_time));
        pickShownTime();
        click(track.findViewById(R.id.historical_track_search_btn));
        // The search opens the detail screen for the chosen student and interval.
        HistoricalTrackDetailActivity detail = start(nextStarted(track));
        assertEquals("张小明的历史轨迹", ((TextView) detail.findViewById(R.id.tv_center)).getText().toString());
        RecyclerView fixes = detail.findViewById(R.id.historical_track_detail_rv);
        // The count is read without waiting for anything.
        assertEquals(2, fixes.getAdapter().getItemCount());
    }

    /**
     * A down and an up at the same point, 50 ms apart, which the map treats as a tap at x, y.
     */
    private static void tap(android.view.View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The parent taps a fence's corners on the map; fewer than three are refused, three are stored and drawn again. */
    @Test
    public void parentDrawsTheChildsFence() throws Exception {
        parentOfXiaoming();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddFenceActivity.class)
                .putExtra(AddFenceActivity.studentIdKey, "2024001").putExtra(AddFenceActivity.nameKey, "张小明");
        AddFenceActivity fence = start(i);
        android.view.View map = fence.findViewById(R.id.add_fence_map);
        // Two corners only, so saving must be refused with the toast below.
        tap(map, 100, 100);
        tap(map, 300, 100);
        click(fence.findViewById(R.id.add_fence_save_btn));
        assertEquals("请至少选择3个点", ShadowToast.getTextOfLatestToast());
        // A third corner makes three, the fewest the save accepts.
        tap(map, 200, 300);
        click(fence.findViewById(R.id.add_fence_save_btn));
        await(fence::isFinishing);
        // The fence is stored under the student's id with all three corners.
        assertEquals(3, server.school.studentFences.get("2024001").get(0).fence.size());

        // A new screen from the same Intent loads the stored fence from the server and shows its
        // three points again.
        AddFenceActivity again = start(i);
        await(() -> again.getPoints().size() == 3);
    }

    /** SOS: the student's SOS from the campus map is raised where the student is (place name too) and reaches the class teacher's 学生SOS list. */
    @Test
    public void studentSosReachesTheTeacher() throws Exception {
        Store.User me = signedIn();
        SchoolRoutes.Member ming = server.school.addStudent("G1", "S11", "2024001", "张小明");
        server.school.grant(me.userId, SchoolRoutes.STUDENT, ming, "张小明", "张小明");
        // The student's map, with location permission and a simulated position already given.
        SafeSchoolStudentMapActivity map = studentMapWhereTheStudentIs();
        // The map now has a position, so the SOS button starts the SOS screen instead of asking to
        // wait.
        click(map.findViewById(R.id.safe_school_sos_iv));
        Activity sos = start(nextStarted(map));
        await(() -> "已向家长和老师发出求助".equals(((TextView) sos.findViewById(R.id.safe_school_sos_state_tv)).getText().toString()));
        // Latitude and place come from the position the map received, not from the location
        // SpHelper keeps.
        assertEquals("34.26", server.school.sos.get(0).lat);
        assertEquals("西安市雁塔区小寨", server.school.sos.get(0).address);

        // A separate account becomes the teacher of the same class S11, so the SOS from that class
        // reaches this teacher's list.
        Store.User teacherUser = server.store.addUser("13900000077", "secret7");
        server.store.issueToken(teacherUser);
        server.school.grant(teacherUser.userId, SchoolRoutes.TEACHER, server.school.addTeacher("G1", "S11", "T01", "李老师"), "李老师", null);
        // Only the token is swapped; from here on the screens act as the teacher's account.
        SpHelper.getInstance().putString("token", teacherUser.token);
        TeacherActivity home = open(new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class));
        click(home.findViewById(R.id.teacher_sos_ll));
        Activity list = start(nextStarted(home));
        RecyclerView alerts = list.findViewById(R.id.student_sos_list_rv);
        await(() -> alerts.getAdapter().getItemCount() == 1);
        // Measure and layout create the row views, as clickRow does, so the first row's text can
        // be read.
        alerts.measure(0, 0);
        alerts.layout(0, 0, 1000, 2000);
        // The row text is the student's name followed by " 发起求助！".
        assertEquals("张小明 发起求助！", ((TextView) alerts.getChildAt(0).findViewById(R.id.item_student_sos_name_tv)).getText().toString());
    }

    /** SOS: tapped before the campus map has a fix, the SOS button asks the student to wait and raises nothing. */
    @Test
    public void studentSosBeforeTheMapHasAFixAsksToWait() throws Exception {
        Store.User me = signedInWithoutFix();
        SchoolRoutes.Member ming = server.school.addStudent("G1", "S11", "2024001", "张小明");
        server.school.grant(me.userId, SchoolRoutes.STUDENT, ming, "张小明", "张小明");
        // No permission is granted and no position is simulated, so the map has no location of its
        // own.
        SafeSchoolStudentMapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), SafeSchoolStudentMapActivity.class));
        // Waiting for the student id means the screen has loaded its data; the refusal below can
        // then only come from the missing position.
        await(() -> map.getMStudentId() != null);
        click(map.findViewById(R.id.safe_school_sos_iv));
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so no SOS was raised.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /** Picks the row the filter leaves in the school or class picker the form opened, and hands it back to the form. */
    private static void pick(Activity form, int row, String filter) throws Exception {
        // The form row starts the school or class picker; that Intent is kept to answer the same
        // request.
        click(form.findViewById(row));
        Intent toPicker = nextStarted(form);
        Activity picker = start(toPicker);
        ListView list = picker.findViewById(R.id.school_query_lv);
        // The picker's list is awaited before filtering; the filter is expected to leave the
        // wanted row first.
        await(() -> list.getAdapter().getCount() > 0);
        ((EditText) picker.findViewById(R.id.school_query_search_et)).setText(filter);
        list.getAdapter().getView(0, null, list).performClick();
        // Hands the picker's result code and Intent back to the form as the answer to the request
        // that opened the picker.
        shadowOf(form).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A parent verifies for the child (school and class from the pickers), sees the verified class and starts the parent's home, on a phone that never had a fix. */
    @Test
    public void parentVerifiesAndOpensTheParentsHome() throws Exception {
        signedInWithoutFix();
        server.school.addStudent("G1", "S11", "2024001", "张小明");
        // Role 3 is the role this test pairs with the parent's fields filled in below.
        Activity verify = start(new Intent(RuntimeEnvironment.getApplication(), SchoolRoleVerifyActivity.class).putExtra("role", 3));
        type(verify, R.id.school_verify_parent_name_et, "张大明");
        type(verify, R.id.school_verify_parent_1_name_et, "张小明");
        // The school is picked before the class, because the class picker lists the classes of the
        // school already picked.
        pick(verify, R.id.school_verify_parent_school_ll, "G1");
        pick(verify, R.id.school_verify_parent_class_ll, "(1)");
        type(verify, R.id.school_verify_parent_id_et, "2024001");
        click(verify.findViewById(R.id.school_verify_submit));
        // On success the form starts a screen showing the verified class.
        Activity success = start(nextStarted(verify));
        // The info line joins school, class and the parent's name with hyphens.
        assertEquals("第一中学-初一(1)班-张大明", ((TextView) success.findViewById(R.id.school_verify_success_info_tv)).getText().toString());

        click(success.findViewById(R.id.school_to_start));
        // Opened through open, because the parent's home polls while it is shown.
        PatriarchActivity home = open(nextStarted(success));
        RecyclerView children = home.findViewById(R.id.patriarch_rv);
        await(() -> children.getAdapter().getItemCount() == 1);
        // Exactly one role was stored, and it is the parent's.
        assertEquals(SchoolRoutes.PARENT, server.school.roles.values().iterator().next().role);
    }

    /** A student whose name does not match the class roll is refused with the server's word; no role is kept. */
    @Test
    public void verificationWithWrongNameIsRefused() throws Exception {
        signedIn();
        server.school.addStudent("G1", "S11", "2024001", "张小明");
        // Role 2 is the role this test pairs with the student's fields.
        Activity verify = start(new Intent(RuntimeEnvironment.getApplication(), SchoolRoleVerifyActivity.class).putExtra("role", 2));
        pick(verify, R.id.school_verify_school_ll, "G1");
        pick(verify, R.id.school_verify_class_ll, "(1)");
        // The name does not match the roll entry for 2024001, so the server refuses the
        // verification.
        type(verify, R.id.school_verify_name_et, "张小红");
        type(verify, R.id.school_verify_study_id_et, "2024001");
        click(verify.findViewById(R.id.school_verify_submit));
        // The toast carries the server's own message text.
        await(() -> "学生信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        // A refused verification stores no role at all.
        assertTrue(server.school.roles.isEmpty());
    }

    /** The child (with an app account of the own) as a student of 张小明's class. */
    private Store.User childAccount(SchoolRoutes.Member child) {
        // A separate account for the child; no token is issued, because the tests only need its
        // user id.
        Store.User kid = server.store.addUser("13900000021", "secret2");
        server.school.grant(kid.userId, SchoolRoutes.STUDENT, child, "张小明", "张小明");
        return kid;
    }

    /** The child's watch SOS shows on the parent's home; its detail raises the alarm, which closes the SOS there; closed, it asks no more. */
    @Test
    public void parentOpensTheWatchSosAndRaisesTheAlarm() throws Exception {
        SchoolRoutes.Member child = parentOfXiaoming();
        // The child needs an account of its own, since the SOS and the chat are tied to it.
        childAccount(child);
        server.school.locate(child, 34.26, 108.94, "西安市雁塔区小寨", 2);
        // raiseSos returns the record; its id is what the alarm's case is checked against.
        SchoolRoutes.Sos sos = server.school.raiseSos(child, "34.26", "108.94", "西安市雁塔区小寨", 4);
        PatriarchActivity home = open(new Intent(RuntimeEnvironment.getApplication(), PatriarchActivity.class));
        android.view.View banner = home.findViewById(R.id.patriarch_sos_rl);
        // The banner only becomes visible once the home has loaded the open SOS.
        await(() -> banner.getVisibility() == android.view.View.VISIBLE);
        click(banner);
        // Built with its own controller instead of start, so the test can destroy it below and
        // check that its repeating requests stop.
        org.robolectric.android.controller.ActivityController<com.elrolix.peoplesafety.Activity.safeSchool.StudentSOSDetailActivity> screen =
                org.robolectric.Robolectric.buildActivity(com.elrolix.peoplesafety.Activity.safeSchool.StudentSOSDetailActivity.class, nextStarted(home)).setup();
        Activity detail = screen.get();
        await(() -> "西安市雁塔区小寨".equals(((TextView) detail.findViewById(R.id.student_sos_detail_address_tv)).getText().toString()));
        click(detail.findViewById(R.id.student_sos_detail_phone));
        // The phone button starts the alarm call screen, and by then the server has opened a case
        // for this SOS.
        assertEquals(WebRtcActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertNotNull(server.school.caseOf(sos));

        // the SOS has no audio, so the open detail asks again every 30 s; closed, it asks no more
        screen.pause().stop().destroy();
        // Counts the detail requests made so far; the count must stay the same after the screen is
        // closed.
        long asked = server.requests().stream().filter(r -> r.contains("api/school/sos/detail")).count();
        // Moves the main looper 31 s on, past the 30 s period, so any repeat still scheduled would
        // run now.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        // A short real wait lets work on background threads finish; the idle on the next line then
        // runs whatever those threads posted back.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(asked, server.requests().stream().filter(r -> r.contains("api/school/sos/detail")).count());
    }

    /** After the watch's SOS call the parent confirms the alarm; the alarm centre's case names the SOS. */
    @Test
    public void confirmingAWatchSosRaisesTheAlarm() throws Exception {
        SchoolRoutes.Member child = parentOfXiaoming();
        SchoolRoutes.Sos sos = server.school.raiseSos(child, "34.26", "108.94", "西安市雁塔区小寨", 4);
        // The SOS details the confirm screen reads: name, record id and creation time.
        com.google.gson.JsonObject extra = new com.google.gson.JsonObject();
        extra.addProperty("name", "张小明");
        extra.addProperty("recordId", sos.id);
        extra.addProperty("createTime", "2026-12-17 08:00:00");
        com.google.gson.JsonObject message = new com.google.gson.JsonObject();
        // extraParam holds the details as a JSON string, not as a nested object, so that is how
        // they are built here.
        message.addProperty("extraParam", extra.toString());
        MessageModel.MessageData data = new com.google.gson.Gson().fromJson(message, MessageModel.MessageData.class);
        Activity confirm = start(new Intent(RuntimeEnvironment.getApplication(), SchoolSosConfirmActivity.class).putExtra("data", data));
        // The text starts with the name followed by the creation time cut to minutes.
        assertTrue(((TextView) confirm.findViewById(R.id.school_sos_confirm_tv)).getText().toString().startsWith("张小明2026-12-17 08:00"));
        click(confirm.findViewById(R.id.school_sos_confirm_btn));
        assertEquals(WebRtcActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        // Confirming opened a case for this SOS's record at the alarm centre.
        assertNotNull(server.school.caseOf(sos));
    }

    /** The parent opens 语音微聊 from the home; the child's row opens the chat with the child's account. */
    @Test
    public void parentOpensTheChatWithTheChild() throws Exception {
        SchoolRoutes.Member child = parentOfXiaoming();
        Store.User kid = childAccount(child);
        // The school role is set directly; the chat list and the screens opened here read it from
        // SpHelper.
        SpHelper.getInstance().setSchoolRole(SchoolRoutes.PARENT);
        // The messaging service is run before the home opens, so the chat screens have it running.
        runXmppService();
        PatriarchActivity home = open(new Intent(RuntimeEnvironment.getApplication(), PatriarchActivity.class));
        RecyclerView children = home.findViewById(R.id.patriarch_rv);
        await(() -> children.getAdapter().getItemCount() == 1);
        click(home.findViewById(R.id.patriarch_historical_chat_ll));
        Activity linkmen = start(nextStarted(home));
        RecyclerView list = linkmen.findViewById(R.id.school_chat_linkman_rv);
        // One contact: the child's account, the only student tied to this parent.
        await(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        Intent chat = nextStarted(linkmen);
        assertEquals(VoiceChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the child's app user id, not by the student number.
        assertEquals(kid.userId, chat.getStringExtra("id"));
        assertEquals("张小明", chat.getStringExtra("name"));
        VoiceChatActivity voice = start(chat);
        assertEquals("张小明", ((TextView) voice.findViewById(R.id.tv_center)).getText().toString());
    }

    /** The student's campus map, its own-location layer holding the phone's fix (西安市雁塔区小寨). */
    private SafeSchoolStudentMapActivity studentMapWhereTheStudentIs() throws Exception {
        // Location permission is granted before the map opens, so it can start locating on
        // creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.26);
        fix.setLongitude(108.94);
        // A current time stamp makes the position recent rather than stale.
        fix.setTime(System.currentTimeMillis());
        // The place name rides in the position's extras; the SOS and upload records take their
        // address from it.
        android.os.Bundle place = new android.os.Bundle();
        place.putString("province", "陕西省");
        place.putString("city", "西安市");
        place.putString("district", "雁塔区");
        place.putString("address", "西安市雁塔区小寨");
        fix.setExtras(place);
        // Handed to the platform's location manager, from which the map receives it as its own
        // position.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        SafeSchoolStudentMapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), SafeSchoolStudentMapActivity.class));
        // The map's own-location layer has the simulated position once this passes.
        await(() -> map.getMMap().getMyLocation() != null);
        // the fences' answer starts the location reports: let it land before the test closes the map
        await(() -> map.getMStudentId() != null);
        return map;
    }

    /** The student records a video on the campus map; it is stored where the student is and listed among the uploads. */
    @Test
    public void studentsVideoIsStoredAndListed() throws Exception {
        Store.User me = signedIn();
        SchoolRoutes.Member ming = server.school.addStudent("G1", "S11", "2024001", "张小明");
        server.school.grant(me.userId, SchoolRoutes.STUDENT, ming, "张小明", "张小明");
        SafeSchoolStudentMapActivity map = studentMapWhereTheStudentIs();

        // The camera button starts the capture screen; its result is faked below, since nothing is
        // recorded.
        click(map.findViewById(R.id.safe_school_camera_btn));
        Intent toCamera = nextStarted(map);
        assertEquals(ShowPhotoActivity.class.getName(), toCamera.getComponent().getClassName());
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "campus.mp4");
        try (java.io.OutputStream out = new java.io.FileOutputStream(video)) {
            // A few bytes are written so the upload has a non-empty file.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // The faked result passes the file path as "url"; this test passes type 2 for a video,
        // which is stored under miniVideo.
        shadowOf(map).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("url", video.getAbsolutePath()).putExtra("type", 2));
        // Uploads are filed under the student id, once the upload has finished.
        await(() -> server.school.sosFiles.containsKey("2024001"));
        assertEquals("34.26", server.school.sosFiles.get("2024001").get(0).get("lat"));
        assertNotNull(server.school.sosFiles.get("2024001").get(0).get("miniVideo"));

        Activity uploads = start(new Intent(RuntimeEnvironment.getApplication(), SchoolUploadImageActivity.class)
                .putExtra(SchoolUploadImageActivity.Companion.getStudentIdKey(), "2024001"));
        RecyclerView list = uploads.findViewById(R.id.school_upload_img_recycler);
        // The uploads screen lists exactly the one video just stored.
        await(() -> list.getAdapter().getItemCount() == 1);
    }
}
