/*
 * Drives the app's clue screens end to end under Robolectric and checks what the server from the
 * base class recorded in its clue store (server.clue) or what the screens show. Every test begins
 * with loginToHome, which simulates a GPS fix, registers PHONE, logs in and waits until the
 * located area code is stored. Shared helpers then walk from the clue home grid to the report
 * form, attach a seven-byte album photo and confirm the submit dialog. Screens are reached by
 * taking the activity each one started (nextStarted) and starting it. A RecyclerView must be
 * measured and laid out (laidOut) before its rows can be clicked.
 */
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
import com.elrolix.peoplesafety.Activity.clue.report.ClueRewardActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Utils.AllModelUtil;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clue jobs against the stand-in clue service (ClueRoutes).
 */
public class ClueTest extends StandInTestCase {

    /**
     * Used as the login name in loginToHome, as the owner a reported clue must carry and as the
     * owner set on the rewarded clue in openRewardMessage.
     */
    private static final String PHONE = "13800000001";

    /** The phone is in Chang'an district, Shijiazhuang. */
    private static void locate() {
        // The fix carries the current time and the coordinates that storedClue also writes as each
        // clue's occurLat and occurLng.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        // The place names travel in the fix's extras bundle; adCode is the value loginToHome waits
        // for in SpHelper and the one the snapshot test expects as areaCode.
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        address.putString("address", "河北省石家庄市长安区中山东路1号");
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Robolectric's shadow delivers the fix to registered listeners and keeps it as the last
        // known location, so a lookup made after this call finds it.
        shadowOf(manager).simulateLocation(fix);
    }

    /** Logs in through the login screen; the home screen it opens is returned, located. */
    private Activity loginToHome() throws Exception {
        // The fix must exist before the home screen starts locating, or the area-code wait below
        // would not be met.
        locate();
        // Registers the phone and password so the login request typed in below succeeds.
        server.store.addUser(PHONE, "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        // A successful login starts the home screen; nextStarted returns that intent and start
        // brings the activity up.
        click(login.findViewById(R.id.bt_submit));
        Activity home = start(nextStarted(login));
        // the home screen locates the phone as it opens (HomeNewActivity.startLocation)
        ((com.elrolix.peoplesafety.Base.BaseActivity) home).startLocation();
        // Polls until the area code from the simulated fix has been saved, so later screens that
        // read the location see it.
        await(() -> "130102".equals(SpHelper.getInstance().getLocation().getAreacode()));
        return home;
    }

    /** The clue home from the home menu "clue", with the area's clue types. */
    private ClueReportActivity openClueHome(Activity home) throws Exception {
        // Opens the clue home by the same "clue" key the home menu uses; the remaining arguments
        // are passed as null.
        AllModelUtil.functionCheckSwitch(home, "clue", null, null, null);
        ClueReportActivity clueHome = start(nextStarted(home));
        GridView grid = clueHome.findViewById(R.id.clue_report_gv);
        // The clue types load asynchronously, so this waits for a non-empty adapter before
        // positionOf can search the tiles.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return clueHome;
    }

    /** Taps the clue type of that name and confirms its notice; the report form opens. */
    private ClueReportItemActivity openReportForm(ClueReportActivity clueHome, String typeName) throws Exception {
        GridView grid = clueHome.findViewById(R.id.clue_report_gv);
        int position = positionOf(grid, typeName);
        // Builds the tile's view from the adapter, with no view to reuse, and passes the position
        // as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs the pending main-looper work so the type's notice dialog is actually shown before
        // it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The report form opens only after the notice is confirmed with this button; the next
        // started activity is that form.
        click(notice.findViewById(R.id.dialog_other_btn1));
        return start(nextStarted(clueHome));
    }

    /** The grid position of the tile that shows this name. */
    private static int positionOf(GridView grid, String name) {
        // Linear scan that inflates each tile fresh and reads its label; with duplicate labels the
        // first match wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_fragment_2nd_fuction_tv);
            if (name.equals(label.getText().toString())) {
                return i;
            }
        }
        // Fails the test with the missing tile's name instead of returning an index the callers
        // would click blindly.
        throw new AssertionError("no tile " + name);
    }

    /** Picks a photo from the album through the form's media chooser. */
    private static void addAlbumPhoto(ClueReportItemActivity form) throws Exception {
        // Tapping the media image opens the chooser dialog; entry 1 is taken as the album source.
        click(form.findViewById(R.id.report_video_iv));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        // The chooser starts a pick for result; keeping that intent lets the result below be
        // routed back to the same request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Answers the pick with RESULT_OK and a file Uri pointing at the seven-byte photo in the
        // cache directory.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("scene.jpg"))));
        // Lets the form handle the returned photo before the caller goes on to submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A photo the camera took, on the phone (7 bytes). */
    private static File photo(String name) throws Exception {
        // Lives in the app's cache directory and is rewritten on each call with the same name.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Seven bytes: every upload check in this class compares the stored file's length
            // against 7, so changing this array changes those expectations.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return photo;
    }

    /** Reports a clue with a description and an album photo, through the whole form. */
    private ClueReportItemActivity reportClue(Activity home, String text) throws Exception {
        // The 治安线索 tile; the reported-clue test expects this type to arrive as baseTypeId "101".
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        ((EditText) form.findViewById(R.id.et_even)).setText(text);
        addAlbumPhoto(form);
        click(form.findViewById(R.id.bt_submit));
        // Submitting shows a confirm dialog; only its positive button sends the clue. The form is
        // returned without waiting, so callers await isFinishing themselves.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_dialog_positive));
        return form;
    }

    /**
     * One full report through the form must store one clue with its text, type, owner and the
     * photo's bytes.
     */
    @Test
    public void reportedClueIsStoredWithItsPhotoTypeAndPlace() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = reportClue(home, "小区门口有人兜售假证");
        // The form finishes once the save succeeds, so waiting for it means the server already
        // holds the clue.
        await(form::isFinishing);
        assertEquals(1, server.clue.clues.size());
        // With exactly one clue stored, the first value of the map is the one just reported.
        Map<String, Object> clue = server.clue.clues.values().iterator().next();
        assertEquals("小区门口有人兜售假证", clue.get("content"));
        assertEquals("101", clue.get("baseTypeId"));
        assertEquals(PHONE, clue.get("owner"));
        List<?> files = (List<?>) clue.get("files");
        assertEquals(1, files.size());
        // Each entry in the clue's files list is a map whose fileId keys the uploaded bytes in
        // server.clue.files.
        String fileId = (String) ((Map<?, ?>) files.get(0)).get("fileId");
        assertEquals(7, server.clue.files.get(fileId).length);
    }

    /**
     * Checks that a push-unit chip turns blue when picked, and that picking a district for the
     * receiving unit changes the confirm message.
     */
    @Test
    public void pushUnitChipAndReceivingUnitArePicked() throws Exception {
        Activity home = loginToHome();
        // Set after login but before the clue home loads its types, so the form opened below
        // receives the changed first type with the receiving-unit picker.
        server.clue.types.get(0).put("createUnitLevel", 1);
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        RecyclerView units = form.findViewById(R.id.recy_select_site);
        // The chip list is filled after the screen's layout, so it is laid out again before its
        // second child exists.
        laidOut(units);
        click(units.getChildAt(1));
        // Selection is read from the chip label's text color, which must match text_blue.
        assertEquals(form.getColor(R.color.text_blue), ((TextView) units.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());

        click(form.findViewById(R.id.ll_dispose_location));
        // The area picker is a separate screen started by the form; picks made there are written
        // back into the form.
        Activity select = start(nextStarted(form));
        RecyclerView areas = select.findViewById(R.id.recycler);
        // The first level shows two rows; waiting for both ensures row 1 exists before the first
        // tap.
        await(() -> laidOut(areas) == 2);
        for (int row : new int[]{1, 0, 0}) {   // 江苏省 › 南京市 › 玄武区
            tapRow(areas, row);
            // Each tap loads the next level, so the list is laid out again before the next index
            // is tapped.
            laidOut(areas);
        }
        // The picked area is shown as three parts joined by hyphens.
        assertEquals("河北省-南京市-玄武区", ((TextView) form.findViewById(R.id.tv_create_site_province)).getText().toString());
        ((EditText) form.findViewById(R.id.et_even)).setText("玄武湖边有人非法垂钓");
        click(form.findViewById(R.id.bt_submit));
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        // Without pressing the confirm button, the message is read to see that the picked district
        // and its city are named as the receiving units.
        assertEquals("您举报的线索将交玄武区公安局处理,南京市公安局将同步收到该举报。", confirm.getText().toString());
    }

    /** Taps a row of a list that reads taps from touches (OnRecyclerItemClickListener). */
    private static void tapRow(RecyclerView list, int index) {
        // Works only on a laid-out list, since getChildAt returns null for rows that were never
        // created.
        android.view.View row = list.getChildAt(index);
        // Touches land at the row's center in the list's own coordinates, so the listener maps
        // them back to that row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, which the touch listener reads as a
        // tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the tap's callback and whatever it posts, such as loading the next level.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * An empty description must stop the submit before any request is made.
     */
    @Test
    public void clueWithoutDescriptionIsNotSent() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        click(form.findViewById(R.id.bt_submit));
        assertEquals("请填写相关事件描述", ShadowToast.getTextOfLatestToast());
        // server.requests() records each request the app made; no saveClueInfo entry means the
        // save was never sent.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("saveClueInfo")));
    }

    /**
     * A reported clue appears under "my clues" and its detail shows the feedback status.
     */
    @Test
    public void myCluesListTheReportedClueAndItsDetailShowsFeedback() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = reportClue(home, "深夜施工噪音扰民");
        await(form::isFinishing);
        String clueId = server.clue.clues.keySet().iterator().next();
        // Adds feedback from a unit and an officer to the stored clue, which should move its
        // status to 处理中.
        server.clue.feedback(clueId, "长安分局", "李警官", "已派员核查");

        // Opens the history list by the "clueMy" key, as the menu does.
        AllModelUtil.functionNative(home, "clueMy", null, null);
        ClueReportHistoryActivity history = start(nextStarted(home));
        RecyclerView list = history.findViewById(R.id.rv_clue_history);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measured with no size limit and laid out on a 1000 by 2000 box so the first row exists
        // to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(0));
        ClueReportDetailActivity detail = start(nextStarted(history));
        // The detail loads asynchronously; the description appearing means its data has arrived.
        await(() -> "深夜施工噪音扰民".equals(((TextView) detail.findViewById(R.id.tv_clue_info)).getText().toString()));
        assertEquals("处理中", ((TextView) detail.findViewById(R.id.tv_rewarded)).getText().toString());
    }

    /**
     * Saving a draft finishes the form right away, and the draft box then lists it.
     */
    @Test
    public void savedDraftIsListedInTheDraftBox() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = openReportForm(openClueHome(home), "消防隐患");
        ((EditText) form.findViewById(R.id.et_even)).setText("楼道堆放杂物");
        click(form.findViewById(R.id.bt_save));
        // Checked without waiting: the draft is kept locally and the form finishes within the
        // click.
        assertTrue(form.isFinishing());

        ClueReportHistoryActivity history = start(new Intent(home, ClueReportHistoryActivity.class));
        // The title bar's right button on the history screen opens the draft box.
        click(history.findViewById(R.id.tv_right));
        ClueDraftActivity drafts = start(nextStarted(history));
        android.widget.ListView list = drafts.findViewById(R.id.clue_draft_lv);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A draft saved for 南京市-玄武区 reopens from the draft box showing and naming that unit, the one it sends. */
    @Test
    public void reopenedDraftShowsAndNamesTheUnitItSends() throws Exception {
        // Same unit-picker setup as the push-unit test; the area picks must survive saving and
        // reopening the draft.
        Activity home = loginToHome();
        server.clue.types.get(0).put("createUnitLevel", 1);
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        click(form.findViewById(R.id.ll_dispose_location));
        RecyclerView areas = start(nextStarted(form)).findViewById(R.id.recycler);
        // The picker screen is started from the form and its list must show both first-level rows
        // before tapping.
        await(() -> laidOut(areas) == 2);
        for (int row : new int[]{1, 0, 0}) {   // 江苏省 › 南京市 › 玄武区
            tapRow(areas, row);
            laidOut(areas);
        }
        ((EditText) form.findViewById(R.id.et_even)).setText("玄武湖边有人非法垂钓");
        click(form.findViewById(R.id.bt_save));

        ClueReportHistoryActivity history = start(new Intent(home, ClueReportHistoryActivity.class));
        click(history.findViewById(R.id.tv_right));
        ClueDraftActivity drafts = start(nextStarted(history));
        android.widget.ListView list = drafts.findViewById(R.id.clue_draft_lv);
        // A freshly inflated row still carries its click listener, so clicking its container opens
        // the draft in the report form.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.mLlContainer));
        ClueReportItemActivity draft = start(nextStarted(drafts));
        assertEquals("河北省-南京市-玄武区", ((TextView) draft.findViewById(R.id.tv_create_site_province)).getText().toString());
        // Submitting the reopened draft shows the same two-unit message as a freshly picked area.
        click(draft.findViewById(R.id.bt_submit));
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("您举报的线索将交玄武区公安局处理,南京市公安局将同步收到该举报。", confirm.getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        await(draft::isFinishing);
        // The sent code differs from the phone's located 130102, showing the draft sends the area
        // picked in the list, not the phone's place.
        assertEquals("320102", server.clue.clues.values().iterator().next().get("code"));
    }

    /** With a photo attached the clue goes to the push units picked (省厅 only), not to all. */
    @Test
    public void pickedPushUnitCountsWithAPhoto() throws Exception {
        // Only the first chip is picked before sending with a photo.
        Activity home = loginToHome();
        ClueReportItemActivity form = openReportForm(openClueHome(home), "治安线索");
        RecyclerView units = form.findViewById(R.id.recy_select_site);
        laidOut(units);
        // Chip 0 is the provincial unit named in this test's description.
        click(units.getChildAt(0));
        ((EditText) form.findViewById(R.id.et_even)).setText("省道旁有人倾倒危化品");
        addAlbumPhoto(form);
        click(form.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        await(form::isFinishing);
        // The level list holds a single double 1.0, so only the picked unit is sent and the number
        // arrives as a floating-point value.
        assertEquals(List.of(1.0), server.clue.clues.values().iterator().next().get("pushUnitLevel"));
    }

    /** Opens a clue tile's screen from the clue home (信息员, 网上信访). */
    private Activity openTile(ClueReportActivity clueHome, String name) throws Exception {
        // Unlike openReportForm, these tiles open their screen directly with no notice dialog to
        // confirm.
        GridView grid = clueHome.findViewById(R.id.clue_report_gv);
        int position = positionOf(grid, name);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return start(nextStarted(clueHome));
    }

    /** A clue reported at the phone's place, straight into the stand-in (for the public pages). */
    private String storedClue(String text) {
        // Ids follow the store's size: an empty store gives "c1", the next call "c2".
        String id = "c" + (server.clue.clues.size() + 1);
        Map<String, Object> clue = new java.util.LinkedHashMap<>();
        // Type 103 is the type the river-map test selects at position 2 to count this clue.
        clue.put("baseTypeId", "103");
        clue.put("typeName", "长江非法捕捞");
        clue.put("content", text);
        clue.put("occurAddress", "长江大桥下");
        clue.put("occurLat", "38.05");
        clue.put("occurLng", "114.55");
        // Status "0"; no owner is set here, so callers that need one put it themselves.
        clue.put("status", "0");
        clue.put("clueId", id);
        // Fixed creation time; the map test overrides one clue's value with a later time to check
        // which bulletin comes first.
        clue.put("createTime", "2024-05-01 10:00:00");
        server.clue.clues.put(id, clue);
        return id;
    }

    /**
     * A rewarded clue's detail shows 已奖励, and its award icon opens the red packet, which fetches
     * the reward detail.
     */
    @Test
    public void rewardedClueOpensItsRedPacketFromTheDetail() throws Exception {
        Activity home = loginToHome();
        ClueReportItemActivity form = reportClue(home, "发现电信诈骗窝点");
        await(form::isFinishing);
        String clueId = server.clue.clues.keySet().iterator().next();
        // Marks the clue rewarded with 50, the amount the red packet's title must show.
        server.clue.reward(clueId, "50");

        // The detail is opened directly with the clue id as an extra instead of through the
        // history list.
        ClueReportDetailActivity detail = start(new Intent(home, ClueReportDetailActivity.class).putExtra("clueId", clueId));
        await(() -> "已奖励".equals(((TextView) detail.findViewById(R.id.tv_rewarded)).getText().toString()));
        click(detail.findViewById(R.id.iv_award));
        com.elrolix.peoplesafety.Activity.clue.report.ClueRewardActivity reward = start(nextStarted(detail));
        TextView title = reward.findViewById(R.id.reward_title);
        await(() -> "现金红包50元".equals(title.getText().toString()));
        // The red packet's data comes from the clue_ad/detail request, which must have been made.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("clue_ad/detail")));
    }

    /** A rewarded clue of this phone; its CLUE_AD message's notice opens the red packet. */
    private ClueRewardActivity openRewardMessage(boolean bound) throws Exception {
        // Logs in first so the message below reaches a signed-in phone.
        loginToHome();
        String clueId = storedClue("发现电信诈骗窝点");
        // The clue must belong to PHONE for the reward message to apply to this user.
        server.clue.clues.get(clueId).put("owner", PHONE);
        server.clue.reward(clueId, "50");
        // A CLUE_AD push whose openFlag is the bound argument, carrying the amount and the clue
        // id.
        receiveMessage("{\"id\":\"m1\",\"event\":\"CLUE_AD\",\"subject\":\"线索奖励\",\"text\":\"您的线索获得奖励\",\"body\":{\"openFlag\":"
                + bound + ",\"money\":\"50\",\"clueId\":\"" + clueId + "\"}}");
        android.app.NotificationManager notices = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Starts the saved intent of the first notification whose content intent targets
        // ClueRewardActivity; get() fails the test when none was posted.
        return start(shadowOf(shadowOf(notices).getAllNotifications().stream().filter(n -> ClueRewardActivity.class.getName()
                .equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())).findFirst().get().contentIntent).getSavedIntent());
    }

    /** The red packet the reward message opens names the account to claim it from, as from the clue's detail. */
    @Test
    public void rewardMessageNamesTheAccount() throws Exception {
        // With openFlag true the red packet names the account to claim the reward from.
        ClueRewardActivity reward = openRewardMessage(true);
        TextView content = reward.findViewById(R.id.reward_content);
        // The content is filled asynchronously, so this waits for any text before comparing.
        await(() -> content.getText().length() > 0);
        assertEquals("红包已发放，请到“平安守护”微信公众号领取，感谢您的支持。", content.getText().toString());
    }

    /** An account not yet bound gets the prompt; the title bar's back arrow closes the screen. */
    @Test
    public void backArrowClosesTheUnboundRedPacket() throws Exception {
        // With openFlag false the unbound prompt is shown; only the back arrow is checked here.
        ClueRewardActivity reward = openRewardMessage(false);
        click(reward.findViewById(R.id.iv_left));
        assertTrue(reward.isFinishing());
    }

    @Test
    public void clueWithoutRewardShowsNoRedPacket() throws Exception {
        // A clue without a reward shows 已接收, hides the award icon and never asks for a reward
        // detail.
        Activity home = loginToHome();
        ClueReportItemActivity form = reportClue(home, "路口信号灯损坏");
        await(form::isFinishing);
        String clueId = server.clue.clues.keySet().iterator().next();
        ClueReportDetailActivity detail = start(new Intent(home, ClueReportDetailActivity.class).putExtra("clueId", clueId));
        // The status text appearing means the detail's data has loaded, so the icon and requests
        // below are final.
        await(() -> "已接收".equals(((TextView) detail.findViewById(R.id.tv_rewarded)).getText().toString()));
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.iv_award).getVisibility());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("clue_ad/detail")));
    }

    @Test
    public void yangtzeMapShowsTheCluesAndTheBulletinOpensTheirDetail() throws Exception {
        Activity home = loginToHome();
        storedClue("江边夜间电鱼");
        // The second clue gets a later creation time and one file of type 14, so it is both the
        // newest bulletin and the one with a video.
        Map<String, Object> sand = server.clue.clues.get(storedClue("江心洲夜间采砂"));
        sand.put("createTime", "2024-05-02 10:00:00");
        sand.put("files", java.util.List.of(Map.of("fileId", "v1", "type", 14)));
        // true is passed to the map launcher; the same call opens the map in the next test.
        com.elrolix.peoplesafety.Activity.clue.report.ClueMapActivity.ClueMapLauncher.toClueMap(home, true);
        com.elrolix.peoplesafety.Activity.clue.report.ClueMapActivity map = start(nextStarted(home));
        com.amap.api.maps.MapView mapView = map.findViewById(R.id.clue_map);
        // Markers appear once the clues are fetched and placed on the map.
        await(() -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        await(() -> map.findViewById(R.id.clue_map_title_ll).getVisibility() == android.view.View.VISIBLE);
        android.widget.TextSwitcher title = map.findViewById(R.id.clue_map_title_content_ts);
        // The bulletin shown first starts with the later creation time, so the newest clue leads.
        assertTrue(((TextView) title.getCurrentView()).getText().toString().startsWith("2024-05-02"));
        click(title);
        Activity detail = start(nextStarted(map));
        TextView text = detail.findViewById(R.id.tv_clue_info);
        // Waits until the detail shows any stored clue's text, then checks it is the newest one.
        await(() -> server.clue.clues.values().stream().anyMatch(c -> c.get("content").equals(text.getText().toString())));
        assertEquals("江心洲夜间采砂", text.getText().toString());
        // its one video is listed under the videos
        androidx.recyclerview.widget.RecyclerView videos = detail.findViewById(R.id.rcl_video);
        assertTrue(videos.isShown() && videos.getAdapter().getItemCount() == 1);
        // The map fetched its clues with a GET to its channel service, matched here by the
        // request's prefix.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET ch.service.example")));
    }

    /**
     * With no clues the map shows no bulletin line, and its report button lists three types whose
     * last opens the form for the channel.
     */
    @Test
    public void reportFromTheMapPicksATypeOfTheYangtzeChannel() throws Exception {
        Activity home = loginToHome();
        com.elrolix.peoplesafety.Activity.clue.report.ClueMapActivity.ClueMapLauncher.toClueMap(home, true);
        com.elrolix.peoplesafety.Activity.clue.report.ClueMapActivity map = start(nextStarted(home));
        // no clue, so no bulletin: the title line is not shown, before or after the (empty) bulletins
        android.view.View title = map.findViewById(R.id.clue_map_title_content_ts);
        // Checked before and after the bulletins load, since an empty bulletin list must not show
        // the title line.
        assertFalse(title.isShown());
        click(map.findViewById(R.id.clue_map_btn));
        Activity types = start(nextStarted(map));
        android.widget.ListView list = types.findViewById(R.id.clue_type_lv);
        // The type list loads asynchronously; three entries are expected.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("api/clue_110/bulletin")));
        assertFalse(title.isShown());
        // A null view is enough here; the list's click listener reads the position, 2.
        list.performItemClick(null, 2, 2);
        Intent form = nextStarted(types);
        assertEquals("长江非法捕捞", form.getStringExtra("typeName"));
        // isCH marks the form as opened from this channel; the default false would mean it was not
        // passed.
        assertTrue(form.getBooleanExtra("isCH", false));
    }

    /**
     * The informant answers a published notice, then replies inside that report's thread under "my
     * reports".
     */
    @Test
    public void informantAnswersANoticeAndRepliesInItsThread() throws Exception {
        Activity home = loginToHome();
        Activity informer = openTile(openClueHome(home), "信息员");
        android.widget.ListView notices = informer.findViewById(R.id.informer_lv);
        await(() -> notices.getAdapter().getCount() == 1);
        notices.performItemClick(null, 0, 0);
        Activity notice = start(nextStarted(informer));
        // Waits for the notice's detail request, then idles so its response is shown before the
        // submit button is used.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("cluePushInfo/get")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(notice.findViewById(R.id.informer_detail_submit_btn));
        Activity addNew = start(nextStarted(notice));
        ((EditText) addNew.findViewById(R.id.informer_add_new_et)).setText("嫌疑人常在夜市出没");
        click(addNew.findViewById(R.id.informer_add_new_submit_btn));
        // The new report is saved once its screen finishes.
        await(addNew::isFinishing);
        assertEquals(1, server.clue.informerReports.size());
        Map<String, Object> report = server.clue.informerReports.values().iterator().next();
        assertEquals("嫌疑人常在夜市出没", report.get("content"));
        // publishId ties the report to the notice it answers, here "n1".
        assertEquals("n1", report.get("publishId"));

        // Switching to "my reports" reloads the same list, which must again hold one row.
        click(informer.findViewById(R.id.informer_my_inform_rb));
        await(() -> notices.getAdapter().getCount() == 1);
        notices.performItemClick(null, 0, 0);
        Activity mine = start(nextStarted(informer));
        click(mine.findViewById(R.id.informer_detail_update_btn));
        ((EditText) mine.findViewById(R.id.include_input_text_et)).setText("今晚八点在夜市东口");
        click(mine.findViewById(R.id.include_input_send_text_btn));
        // report is the map the server keeps, so polling it sees the reply appended to clueBacks.
        await(() -> !((List<?>) report.get("clueBacks")).isEmpty());
        assertEquals("今晚八点在夜市东口", ((Map<?, ?>) ((List<?>) report.get("clueBacks")).get(0)).get("backContent"));
    }

    /** A clue from the informant channel's add button needs an officer; it goes to the officer picked. */
    @Test
    public void informantClueIsSentToTheOfficerPicked() throws Exception {
        Activity home = loginToHome();
        Activity informer = openTile(openClueHome(home), "信息员");
        click(informer.findViewById(R.id.my_index_menu_2));
        Activity addNew = start(nextStarted(informer));
        ((EditText) addNew.findViewById(R.id.informer_add_new_et)).setText("有人在桥下收购赃车");
        click(addNew.findViewById(R.id.informer_add_new_submit_btn));
        // Submitting without an officer only shows this toast; nothing is sent.
        assertEquals("请先选择受理本次线索的民警", ShadowToast.getTextOfLatestToast());

        android.view.ViewGroup[] picker = new android.view.ViewGroup[1];
        // The picker lists only the officers already loaded when it opens, so each poll reopens it
        // until its NumberPicker's max value is 1.
        await(() -> {   // the officers arrive from the stand-in; the picker lists them when it opens
            click(addNew.findViewById(R.id.tv_select));
            picker[0] = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            return ((android.widget.NumberPicker) picker[0].getChildAt(1)).getMaxValue() == 1;
        });
        ((android.widget.NumberPicker) picker[0].getChildAt(1)).setValue(1);
        click(((android.view.ViewGroup) picker[0].getChildAt(0)).getChildAt(2));
        click(addNew.findViewById(R.id.informer_add_new_submit_btn));
        await(addNew::isFinishing);
        // The stored report carries the name of the officer picked in the dialog.
        assertEquals("李警官", server.clue.informerReports.values().iterator().next().get("policeName"));
    }

    /**
     * A police request to take the user on as an informant is listed, and agreeing updates that
     * request on the server.
     */
    @Test
    public void policeRequestToTakeTheUserAsInformantIsAgreed() throws Exception {
        Activity home = loginToHome();
        Activity informer = openTile(openClueHome(home), "信息员");
        click(informer.findViewById(R.id.mIvRight));
        Activity requests = start(nextStarted(informer));
        RecyclerView list = requests.findViewById(R.id.police_info_msg_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(0).findViewById(R.id.tv_agree));
        // Agreeing sets delFlag to 1 on the first stored request.
        await(() -> Integer.valueOf(1).equals(server.clue.spies.get(0).get("delFlag")));
    }

    /**
     * The river map counts the clues of the type chosen in its horizontal type list.
     */
    @Test
    public void riverMapCountsTheCluesOfTheChosenType() throws Exception {
        Activity home = loginToHome();
        storedClue("江边夜间电鱼");
        Activity river = start(new Intent(home, com.elrolix.peoplesafety.Activity.clue.RiverClueActivity.class));
        TextView count = river.findViewById(R.id.tv_report_num);
        RecyclerView types = river.findViewById(R.id.recyclerview);
        // Three types are listed and the count starts at 0 before any type is chosen.
        await(() -> types.getAdapter().getItemCount() == 3 && "已举报:0".equals(count.getText().toString()));
        types.measure(0, 0);
        // Laid out 3000 wide and 200 high so all three types have views and position 2 can be
        // found.
        types.layout(0, 0, 3000, 200);
        click(types.getLayoutManager().findViewByPosition(2));
        // Type 2 is the stored clue's type 103, so the count becomes 1.
        await(() -> "已举报:1".equals(count.getText().toString()));
    }

    /**
     * The petition is posted with the picture code issued for its session, and it must go over
     * TLS.
     */
    @Test
    public void petitionIsPostedWithThePictureCodeOfItsSession() throws Exception {
        Activity home = loginToHome();
        Activity petition = openTile(openClueHome(home), "网上信访");
        // The screen asks for a picture code as it opens; the code the server issued is read back
        // to type in.
        await(() -> !server.clue.captchas.isEmpty());
        String code = server.clue.captchas.values().iterator().next();
        ((EditText) petition.findViewById(R.id.petition_name_et)).setText("张三");
        ((EditText) petition.findViewById(R.id.petition_phone_et)).setText(PHONE);
        ((EditText) petition.findViewById(R.id.petition_content_et)).setText("反映小区物业乱收费");
        await(() -> server.requests().stream().anyMatch(r -> r.contains("secode.php")));
        // Gives the picture-code response time to be posted to the main thread before idle runs
        // the pending work.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) petition.findViewById(R.id.petition_captcha_et)).setText(code);
        click(petition.findViewById(R.id.petition_submit_btn));
        await(() -> server.clue.petitions.size() == 1);
        assertEquals("反映小区物业乱收费", server.clue.petitions.get(0).get("content"));
        assertEquals("张三", server.clue.petitions.get(0).get("username"));
        // The server notes for each petition whether it came over TLS; this one must have.
        assertEquals(true, server.clue.petitionsOverTls.get(0));
    }

    /** A quick snapshot with two photos: the notice must be read and a type picked; then it is reported with both photos. */
    @Test
    public void snapshotIsReportedOnceTheNoticeIsReadAndATypePicked() throws Exception {
        // Only the login's located area is needed; the screen is started directly with its extras.
        loginToHome();
        // the two photos the camera took, on the phone
        com.elrolix.peoplesafety.javabean.ClueFiles first = new com.elrolix.peoplesafety.javabean.ClueFiles();
        // The fileIds are local file paths, which the screen uploads before reporting.
        first.setFileId(photo("shot1.jpg").getPath());
        com.elrolix.peoplesafety.javabean.ClueFiles second = new com.elrolix.peoplesafety.javabean.ClueFiles();
        second.setFileId(photo("shot2.jpg").getPath());
        com.elrolix.peoplesafety.Activity.clue.InstaShotActivity shot = start(new Intent(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.Activity.clue.InstaShotActivity.class)
                .putExtra("typeId", "1").putExtra("type", 1).putExtra("image1st", first).putExtra("image2nd", second));
        RecyclerView tree = shot.findViewById(R.id.recycler_tree);
        // The type tree shows three rows once laid out.
        await(() -> laidOut(tree) == 3);
        click(shot.findViewById(R.id.insta_shot_right_btn));
        // The first guard: sending before ticking the notice box only shows this toast.
        assertEquals("请先阅读《随手拍举报注意事项》", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) shot.findViewById(R.id.insta_shot_cb)).setChecked(true);
        click(shot.findViewById(R.id.insta_shot_right_btn));
        // The second guard: with the notice read but no type chosen, another toast, and still no
        // snapshot sent.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.clue.snapshots.isEmpty());

        // Row 0 is the type sent as typeId "101".
        click(tree.getChildAt(0));
        click(shot.findViewById(R.id.insta_shot_right_btn));
        await(() -> shot.findViewById(R.id.insta_shot_success_ll).getVisibility() == android.view.View.VISIBLE);
        Map<String, Object> sent = server.clue.snapshots.get(0);
        assertEquals("101", sent.get("typeId"));
        // Both photos are uploaded and each stored file must be the seven bytes written by photo.
        assertEquals(2, ((List<?>) sent.get("files")).size());
        for (Object file : (List<?>) sent.get("files")) {
            assertEquals(7, server.clue.files.get(((Map<?, ?>) file).get("fileId")).length);
        }
        // The area code is the one from the simulated location, not something typed on the screen.
        assertEquals("130102", sent.get("areaCode"));
    }

    /** The lucky-car index: a photo type opens the photo screen with its type, a web type its page. */
    @Test
    public void luckyCarIndexOpensThePhotoScreenOrThePage() throws Exception {
        Activity home = loginToHome();
        // "m1" is the model id, which must be passed on to the photo screen.
        com.elrolix.peoplesafety.Activity.clue.report.ClueLuckyCarIndexActivity.start(home, "m1");
        com.elrolix.peoplesafety.Activity.clue.report.ClueLuckyCarIndexActivity index = start(nextStarted(home));
        RecyclerView types = index.findViewById(R.id.recycler_index);
        // Two types are expected: the photo type first, the web type second.
        await(() -> laidOut(types) == 2);
        click(types.getChildAt(0));
        Intent photo = nextStarted(index);
        // The photo screen receives the tapped type's id and the index's model id.
        assertEquals("201", photo.getStringExtra("typeId"));
        assertEquals("m1", photo.getStringExtra("modelId"));
        Activity take = start(photo);
        TextView tip = take.findViewById(R.id.luckycar_tip_tv);
        // The tip is loaded for the type, so the wait ends once its text arrives.
        await(() -> "请拍摄车辆正面，车牌清晰可见".equals(tip.getText().toString()));
        // The index stays usable after the photo screen started, so its second type can still be
        // tapped.
        click(types.getChildAt(1));
        Intent web = nextStarted(index);
        // The web type hands the page address to the web screen under WEB_TYPE_KEY; only its
        // prefix is compared.
        assertTrue(web.getStringExtra(com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity.WEB_TYPE_KEY)
                .startsWith("http://rd.internal.example/skynet/web/luckycar.html"));

        click(take.findViewById(R.id.luckycar_take_btn));
        // The take button starts a capture for result, which is answered with the seven-byte
        // photo.
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("car.jpg"))));
        click(take.findViewById(R.id.luckycar_submit_btn));
        await(take::isFinishing);
        // The photo screen sends a snapshot whose first file must hold those seven bytes.
        Map<?, ?> file = (Map<?, ?>) ((List<?>) server.clue.snapshots.get(0).get("files")).get(0);
        assertEquals(7, server.clue.files.get(file.get("fileId")).length);
    }

    /** The rows a list shows once it is laid out again (a list filled after the screen's layout waits for the next frame). */
    private static int laidOut(RecyclerView list) {
        // Measured with no size limit and laid out on a 1000 by 2000 box, so rows that fit are
        // created; the child count returned lets callers poll for a number of rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildCount();
    }
}
