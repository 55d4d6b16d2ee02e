package com.elrolix.peoplesafety;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.clue.report.ClueDraftActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportHistoryActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportItemActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clue jobs J37-J44, against the stand-in clue service (ClueRoutes).
 */
public class ClueTest extends StandInTestCase {

    private static final String PHONE = "13800000001";

    /** The phone is in Chang'an district, Shijiazhuang. */
    private static void locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        address.putString("address", "河北省石家庄市长安区中山东路1号");
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Logs in through the login screen; the home screen it opens is returned, located. */
    private Activity loginToHome() throws Exception {
        locate();
        server.store.addUser(PHONE, "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        click(login.findViewById(R.id.bt_submit));
        Activity home = start(nextStarted(login));
        // the home screen locates the phone as it opens (HomeNewActivity.startLocation)
        ((com.elrolix.peoplesafety.Base.BaseActivity) home).startLocation();
        await(() -> "130102".equals(SpHelper.getInstance().getLocation().getAreacode()));
        return home;
    }

    /** The clue home (menu "clue") with the area's clue types. */
    private ClueReportActivity openClueHome(Activity home) throws Exception {
        ClueReportActivity clueHome = start(new Intent(home, ClueReportActivity.class));
        GridView grid = clueHome.findViewById(R.id.clue_report_gv);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return clueHome;
    }

    /** Taps the clue type of that name and confirms its notice; the report form opens. */
    private ClueReportItemActivity openReportForm(ClueReportActivity clueHome, String typeName) throws Exception {
        GridView grid = clueHome.findViewById(R.id.clue_report_gv);
        int position = positionOf(grid, typeName);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        click(notice.findViewById(R.id.dialog_other_btn1));
        return start(nextStarted(clueHome));
    }

    /** The grid position of the tile that shows this name. */
    private static int positionOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_fragment_2nd_fuction_tv);
            if (name.equals(label.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Picks a photo from the album through the form's media chooser. */
    private static void addAlbumPhoto(ClueReportItemActivity form) throws Exception {
        click(form.findViewById(R.id.report_video_iv));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Reports a clue with a description and an album photo, through the whole form. */
    private ClueReportItemActivity reportClue(Activity home, String text) throws Exception {
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        ((EditText) form.findViewById(R.id.et_even)).setText(text);
        addAlbumPhoto(form);
        click(form.findViewById(R.id.bt_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_dialog_positive));
        return form;
    }

    @Test
    public void j37ReportedClueIsStoredWithItsPhotoTypeAndPlace() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = reportClue(home, "小区门口有人兜售假证");
        await(form::isFinishing);
        assertEquals(1, server.clue.clues.size());
        Map<String, Object> clue = server.clue.clues.values().iterator().next();
        assertEquals("小区门口有人兜售假证", clue.get("content"));
        assertEquals("101", clue.get("baseTypeId"));
        assertEquals(PHONE, clue.get("owner"));
        List<?> files = (List<?>) clue.get("files");
        assertEquals(1, files.size());
        String fileId = (String) ((Map<?, ?>) files.get(0)).get("fileId");
        assertEquals(7, server.clue.files.get(fileId).length);
    }

    @Test
    public void j37ClueWithoutDescriptionIsNotSent() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        click(form.findViewById(R.id.bt_submit));
        assertEquals("请填写相关事件描述", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("saveClueInfo")));
    }

    @Test
    public void j38MyCluesListTheReportedClueAndItsDetailShowsFeedback() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = reportClue(home, "深夜施工噪音扰民");
        await(form::isFinishing);
        String clueId = server.clue.clues.keySet().iterator().next();
        server.clue.feedback(clueId, "长安分局", "李警官", "已派员核查");

        ClueReportHistoryActivity history = start(new Intent(home, ClueReportHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.rv_clue_history);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(0));
        ClueReportDetailActivity detail = start(nextStarted(history));
        await(() -> "深夜施工噪音扰民".equals(((TextView) detail.findViewById(R.id.tv_clue_info)).getText().toString()));
        assertEquals("处理中", ((TextView) detail.findViewById(R.id.tv_rewarded)).getText().toString());
    }

    @Test
    public void j38SavedDraftIsListedInTheDraftBox() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = openReportForm(openClueHome(home), "消防隐患");
        ((EditText) form.findViewById(R.id.et_even)).setText("楼道堆放杂物");
        click(form.findViewById(R.id.bt_save));
        assertTrue(form.isFinishing());

        ClueReportHistoryActivity history = start(new Intent(home, ClueReportHistoryActivity.class));
        click(history.findViewById(R.id.tv_right));
        ClueDraftActivity drafts = start(nextStarted(history));
        android.widget.ListView list = drafts.findViewById(R.id.clue_draft_lv);
        assertEquals(1, list.getAdapter().getCount());
    }
}
