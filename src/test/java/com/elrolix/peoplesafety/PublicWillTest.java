/*
 * Drives the public-opinion screens under Robolectric, from a real login through the home menu. It
 * covers reporting an opinion to a unit picked on the area tree, keeping a report as a draft and
 * sending it later, and paging through one's own reports. loginToHome places the phone, signs in
 * through the login screen and waits until the fix's area code is stored; openReport then fills
 * the report form on top of it. Results between screens are handed back by hand with
 * receiveResult. The tests check the fields sent in server.ballot.reports and, for drafts, the
 * local report table.
 */
package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillActivity;
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillDetailActivity;
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillDraftsActivity;
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillListActivity;
import com.elrolix.peoplesafety.Activity.publicwill.PublicWillSelectAreaActivity;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase;
import com.elrolix.peoplesafety.Utils.AllModelUtil;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public-opinion job: menu code "ballot" reports an opinion to a unit picked from the
 * unit tree; "myBallot" lists the user's opinions, paged, with their details and the drafts.
 */
public class PublicWillTest extends StandInTestCase {

    /** Logs in with the phone placed in Shijiazhuang; returns the home screen. */
    private HomeNewActivity loginToHome() throws Exception {
        // The fix has to reach the LocationManager before login; the wait at the end of this
        // helper is for this fix's adCode to be stored.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        address.putString("address", "长安区中山东路");
        fix.setExtras(address);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The account the login screen signs in with.
        server.store.addUser("13800000001", "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        click(login.findViewById(R.id.bt_submit));
        HomeNewActivity home = start(nextStarted(login));
        await(() -> "130102".equals(SpHelper.getInstance().getLocation().getAreacode()));
        return home;
    }

    /** Taps the row at this position of a list that reads its taps with OnRecyclerItemClickListener. */
    private static void tapRow(RecyclerView list, int position) {
        // Waits until the row exists; getChildAt counts the laid-out children, so the position
        // matches the child index only while the list is at its top.
        await(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // The touch lands 5 pixels in from the row's left edge, at half the row's height, so it
        // falls inside the row.
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point 30 ms later is a tap for a listener that reads
        // touch events rather than clicks.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper lets the tap's handling, and any screen it starts, take effect
        // before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the report screen from the menu and fills in type 社会治安 with its first question. */
    private PublicWillActivity openReport(HomeNewActivity home) throws Exception {
        // functionNative opens the screen for the menu code ballot, and returns true when it
        // handles the code.
        assertTrue(AllModelUtil.functionNative(home, "ballot", "", ""));
        PublicWillActivity report = start(nextStarted(home));
        RadioGroup types = report.findViewById(R.id.public_will_type_rg);
        // The report types, and then the questions of the checked type, load from the server,
        // hence the waits for two of each.
        await(() -> types.getChildCount() == 2);
        assertEquals("社会治安", ((RadioButton) types.getChildAt(0)).getText().toString());
        ((RadioButton) types.getChildAt(0)).setChecked(true);
        LinearLayout questions = report.findViewById(R.id.public_will_question_ll);
        // The first question, checked next, is sent as questionIds ["q1"].
        await(() -> questions.getChildCount() == 2);
        ((CheckBox) questions.getChildAt(0)).setChecked(true);
        ((EditText) report.findViewById(R.id.public_will_content_et)).setText("夜里路灯不亮");
        return report;
    }

    @Test
    public void anOpinionIsReportedToThePickedUnitAndListedWithItsDetail() throws Exception {
        HomeNewActivity home = loginToHome();
        PublicWillActivity report = openReport(home);

        // the unit: 河北省 › 石家庄市 › 长安区 on the area picker
        click(report.findViewById(R.id.public_will_unit_tv));
        Intent pick = nextStarted(report);
        PublicWillSelectAreaActivity picker = start(pick);
        RecyclerView areas = picker.findViewById(R.id.recycler);
        // Each tap goes down one level (province, then city, then district), and choosing the
        // district ends the picker.
        tapRow(areas, 0);
        tapRow(areas, 0);
        tapRow(areas, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result intent is delivered to the report screen by hand.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("长安区", ((TextView) report.findViewById(R.id.public_will_unit_tv)).getText().toString());

        click(report.findViewById(R.id.public_will_submit_btn));
        await(() -> server.ballot.reports.size() == 1);
        Map<String, Object> sent = server.ballot.reports.get(0);
        assertEquals("t1", sent.get("typeId"));
        // unitId is the picked district's code; it and the areaCode asserted below both read
        // 130102 here.
        assertEquals("130102", sent.get("unitId"));
        assertEquals("夜里路灯不亮", sent.get("content"));
        assertEquals("[\"q1\"]", sent.get("questionIds"));
        assertEquals("130102", sent.get("areaCode"));

        // After sending, the report screen starts the list of the user's reports.
        PublicWillListActivity list = start(nextStarted(report));
        await(() -> list.getList().size() == 1);
        assertEquals("社会治安", list.getList().get(0).getTypeName());
        // Calls the adapter's item listener for the first row directly, which opens that report's
        // detail.
        list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), null, 0);
        PublicWillDetailActivity detail = start(nextStarted(list));
        await(() -> "夜里路灯不亮".contentEquals(((TextView) detail.findViewById(R.id.public_will_detail_content_tv)).getText()));
        assertEquals("长安区", ((TextView) detail.findViewById(R.id.public_will_detail_unit_tv)).getText().toString());
    }

    @Test
    public void aReportWithoutAUnitIsNotSentAndADraftIsKeptOnThePhoneUntilItIsSent() throws Exception {
        HomeNewActivity home = loginToHome();
        PublicWillActivity report = openReport(home);
        click(report.findViewById(R.id.public_will_submit_btn));
        // With no unit picked, submit stops at a toast and sends nothing.
        assertEquals("请选择单位", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The draft button keeps the form on the phone and closes the screen, still without
        // sending.
        click(report.findViewById(R.id.public_will_draft_btn));
        await(report::isFinishing);
        assertEquals(0, server.ballot.reports.size());

        // 已提交民意 › 草稿箱 › the draft, finished and sent
        assertTrue(AllModelUtil.functionNative(home, "myBallot", "", ""));
        PublicWillListActivity list = start(nextStarted(home));
        // The title bar's right button opens the drafts.
        click(list.findViewById(R.id.tv_right));
        PublicWillDraftsActivity drafts = start(nextStarted(list));
        await(() -> drafts.getDrafts().size() == 1);
        drafts.getAdapter().getOnItemClickListener().onItemClick(drafts.getAdapter(), null, 0);
        PublicWillActivity again = start(nextStarted(drafts));
        // The draft reopens with its content, and the typeId sent later shows that its type came
        // back too.
        await(() -> "夜里路灯不亮".contentEquals(((EditText) again.findViewById(R.id.public_will_content_et)).getText()));
        // A picker result made by hand, for a different district than the one in the first test.
        Intent unit = new Intent().putExtra(PublicWillSelectAreaActivity.ADCODE, "130104").putExtra(PublicWillSelectAreaActivity.AREA, "桥西区");
        click(again.findViewById(R.id.public_will_unit_tv));
        // The unit tap starts the picker, and its intent is answered at once with the result
        // above, without running the picker.
        shadowOf(again).receiveResult(nextStarted(again), Activity.RESULT_OK, unit);
        click(again.findViewById(R.id.public_will_submit_btn));
        await(() -> server.ballot.reports.size() == 1);
        assertEquals("t1", server.ballot.reports.get(0).get("typeId"));
        assertEquals("130104", server.ballot.reports.get(0).get("unitId"));
        String userId = SpHelper.getInstance().getUserId();
        // The draft table is queried on the io scheduler with a blocking get, and the await
        // repeats the query until sending has removed the draft.
        await(() -> AppDatabase.getInstance().publicWillReportDao().getPublicWillReports(userId)
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void myOpinionsPageAfterTheLastOneShownAndARefreshStartsAgain() throws Exception {
        HomeNewActivity home = loginToHome();
        String userId = server.store.usersByPhone.get("13800000001").userId;
        // Twelve reports for this user, b0 to b11 in the order added.
        for (int i = 0; i < 12; i++) {
            server.ballot.reports.add(standin.DrugRoutes.row("id", "b" + i, "userId", userId, "typeName", "社会治安",
                    "status", 0, "statusName", "已提交", "createTime", "", "createAddress", ""));
        }
        assertTrue(AllModelUtil.functionNative(home, "myBallot", "", ""));
        PublicWillListActivity list = start(nextStarted(home));
        await(() -> list.getList().size() == 10);
        // The first page holds 10 reports, and the last added, b11, comes first.
        assertEquals("b11", list.getList().get(0).getId());
        // Loading the next page adds the remaining 2, ending with the first added, b0.
        list.onLoad();
        await(() -> list.getList().size() == 12);
        assertEquals("b0", list.getList().get(11).getId());
        // A refresh starts again from the first page. It makes the third list request, after the
        // first load and the next page, and the list drops back to 10.
        list.onRefresh();
        await(() -> server.requests().stream().filter(r -> r.contains("api/ballot/list")).count() == 3);
        await(() -> list.getList().size() == 10);
    }
}
