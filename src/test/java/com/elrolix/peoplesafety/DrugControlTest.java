/*
 * Drives the drug-control screens under Robolectric against the `server` object from the base
 * class. Each test first calls `login`, which signs in through the login screen and waits until
 * the home screen has stored a location. It then starts the screen under test, waits with `await`
 * for data fetched from `server`, and checks views, launched intents and server records. Screens
 * are chained with `start(nextStarted(...))`: the intent one screen launched is read and then
 * started as the next activity. The spot-check tests also bring up the XMPP service and relay
 * signalling messages between the sender screen and the server's room logic over a Smack
 * connection.
 */
package com.elrolix.peoplesafety;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.drugControl.DrugArticleActivity;
import com.elrolix.peoplesafety.Activity.drugControl.DrugCurrentPositionActivity;
import com.elrolix.peoplesafety.Activity.drugControl.DrugNoticeActivity;
import com.elrolix.peoplesafety.Activity.drugControl.DrugPersonInfoActivity;
import com.elrolix.peoplesafety.Activity.drugControl.DrugPersonListActivity;
import com.elrolix.peoplesafety.Activity.drugControl.MyDrugControlActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drug-control jobs (supervision map; articles): MyDrugControlActivity is declared in
 * the manifest and started as Android would, after a login.
 */
public class DrugControlTest extends StandInTestCase {

    /** Logs in with the phone placed in Shijiazhuang, and waits for home to keep the fix. */
    private void login() throws Exception {
        // The fix goes into the shadow LocationManager before login, so a location request made
        // after sign-in has a fix to deliver. The adCode travels in the fix's extras bundle.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("adCode", "130102");
        fix.setExtras(address);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The account must exist on the server before the form is submitted, and the phone and
        // password typed below must match it.
        server.store.addUser("13800000001", "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        // Submitting only records the launch of the next screen. `start(nextStarted(login))` then
        // creates that screen so its own startup logic runs.
        click(login.findViewById(R.id.bt_submit));
        start(nextStarted(login));
        // The stored latitude stays empty until the home screen has handled the fix. Waiting here
        // means every later screen that reads the stored location finds one.
        await(() -> !SpHelper.getInstance().getLocation().getLat().isEmpty());
    }

    /**
     * Builds a down event and an up event at the same point, 50 ms apart and sharing one down
     * time, and sends both through `dispatchTouchEvent`. The view's own gesture handling then sees
     * a tap. `x` and `y` are in the view's coordinates.
     */
    private static void tap(android.view.View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theMapMarksEverySupervisedPersonAndAMarkerOpensThePositionWithItsFence() throws Exception {
        login();
        MyDrugControlActivity map = start(new Intent(RuntimeEnvironment.getApplication(), MyDrugControlActivity.class));
        TextureMapView mapView = map.findViewById(R.id.my_drug_control_map);
        AMap aMap = mapView.getMap();
        // Markers appear only after the positions have been fetched, so the count is polled. The
        // server is expected to hold three supervised people for this login.
        await(() -> aMap.getMapScreenMarkers().size() == 3);
        List<Marker> markers = aMap.getMapScreenMarkers();
        // The asserts show how markers are built: each marker's title carries the person's id, and
        // its attached object carries the name.
        assertEquals("9001", markers.get(0).getTitle());
        assertEquals("张伟", markers.get(0).getObject());

        // the camera rests on the last marker: a tap just above the centre hits it
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 2);
        // The marker tap launches the position screen. Its intent carries the person's `id` and a
        // `hasFence` flag, which must be true for this person.
        Intent position = nextStarted(map);
        assertEquals("9003", position.getStringExtra("id"));
        assertTrue(position.getBooleanExtra("hasFence", false));

        // the refresh every 10 s reads the positions again
        server.drug.addPerson("9004", "赵敏", "13900000004", 38.04, 114.52, "长安区", false);
        // Moves the main looper's clock forward by 10 seconds so the scheduled refresh runs. The
        // person added just above then shows as a fourth marker.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> aMap.getMapScreenMarkers().size() == 4);

        // the position of a person with a fence
        position.putExtra("id", "9001");
        DrugCurrentPositionActivity current = start(position);
        // Four points must reach the position screen's `getLatLngs` list before its address text
        // is checked.
        await(() -> current.getLatLngs().size() == 4);
        // The address is filled in later than the view, so the check waits for it and matches only
        // a substring.
        await(() -> ((TextView) current.findViewById(R.id.drug_current_position_tv)).getText().toString().contains("中山东路"));
        map.finish();
    }

    @Test
    public void thePersonListIsGroupedByInitialAndOpensAPersonsInfo() throws Exception {
        login();
        MyDrugControlActivity map = start(new Intent(RuntimeEnvironment.getApplication(), MyDrugControlActivity.class));
        click(map.findViewById(R.id.my_drug_control_person_ll));
        DrugPersonListActivity list = start(nextStarted(map));
        // The list fills after a fetch. It must end up with three entries sorted by their initial
        // letter.
        await(() -> list.getMDrugsterItemList().size() == 3);
        // 李娜 (L), 王强 (W), 张伟 (Z)
        assertEquals("李娜", list.getMDrugsterItemList().get(0).getName());
        assertEquals("W", list.getMDrugsterItemList().get(1).getInitial());
        assertEquals("张伟", list.getMDrugsterItemList().get(2).getName());

        // Opens the entry at list index 2, the third one, by calling the screen's handler directly
        // instead of tapping a row.
        list.showStudentDetail(2);
        DrugPersonInfoActivity info = start(nextStarted(list));
        // The state text arrives with the person's details. `contentEquals` compares the
        // CharSequence without converting it to a String.
        await(() -> "在线".contentEquals(((TextView) info.findViewById(R.id.drug_person_info_state_tv)).getText()));
        assertEquals("张伟", ((TextView) info.findViewById(R.id.drug_person_info_name_tv)).getText().toString());

        // 禁毒通知: a notice shows its content and its files
        click(map.findViewById(R.id.my_drug_control_notice_ll));
        // The notice screen is launched from the map screen, not from the list screen that is
        // still open.
        DrugNoticeActivity notices = start(nextStarted(map));
        await(() -> notices.getNotices().size() == 1);
        // Calls the adapter's item listener directly, with a null view at position 0, in place of
        // a tap on a laid-out row. The content and files then appear on the same screen.
        notices.getNoticeAdapter().getOnItemClickListener().onItemClick(notices.getNoticeAdapter(), null, 0);
        assertEquals("请于本周五前到社区报到尿检", ((TextView) notices.findViewById(R.id.drug_notice_content_tv)).getText().toString());
        assertEquals("尿检须知.pdf", notices.getFiles().get(0).getFileName());
        map.finish();
    }

    /** The articles of a category, from the manifest as Android starts the screen; one opens its web page; an empty category says so. */
    @Test
    public void articlesOfACategoryOpenTheirWebPage() throws Exception {
        login();
        // The category id comes from the Kotlin companion constant `CASE`, read through its
        // generated getter.
        DrugArticleActivity articles = start(new Intent(RuntimeEnvironment.getApplication(), DrugArticleActivity.class)
                .putExtra("id", DrugArticleActivity.Companion.getCASE()));
        RecyclerView list = articles.findViewById(R.id.drug_article_rv);
        // `getChildCount` counts rows that have been laid out, so this waits for the single
        // article row to be bound.
        await(() -> list.getChildCount() == 1);
        assertEquals("一起典型的贩毒案件", ((TextView) list.getChildAt(0).findViewById(R.id.tv_article_title)).getText().toString());
        click(list.getChildAt(0));
        Intent web = nextStarted(articles);
        // The web screen receives the detail URL built by `ApiConstants` for article id "a1",
        // under the `WEB_TYPE_KEY` extra.
        assertEquals(com.elrolix.peoplesafety.api.ApiConstants.getNewsDetailUrl("a1"),
                web.getStringExtra(com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity.WEB_TYPE_KEY));

        DrugArticleActivity empty = start(new Intent(RuntimeEnvironment.getApplication(), DrugArticleActivity.class)
                .putExtra("id", DrugArticleActivity.Companion.getEDUCATION()));
        // The EDUCATION category has no articles on the server, so the no-data view must become
        // visible and the list must be hidden.
        await(() -> empty.findViewById(R.id.no_data_view).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, empty.findViewById(R.id.drug_article_rv).getVisibility());
    }

    /** The spot-check history of a person (from the manifest), one-way tab first; a row opens its recording; an answered check reports its state on leaving. */
    @Test
    public void checkHistoryPlaysARecordingAndTheSenderReportsItsState() throws Exception {
        login();
        runXmppService();
        // One check of each kind is stored for the same person. The list below must show only one
        // row, the one-way check.
        server.drug.addCheckVideo("s1", "9001", "ONE_WAY", "2026-12-02 10:00:00");
        server.drug.addCheckVideo("s2", "9001", "TWO_WAY", "2026-12-03 10:00:00");
        com.elrolix.peoplesafety.Activity.drugControl.DrugCheckHistoryActivity history = start(new Intent(
                RuntimeEnvironment.getApplication(), com.elrolix.peoplesafety.Activity.drugControl.DrugCheckHistoryActivity.class).putExtra("id", "9001"));
        RecyclerView list = history.findViewById(R.id.drug_check_history_rv);
        await(() -> list.getChildCount() == 1);
        assertEquals("2026-12-02 10:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.item_drugs_check_video_time_tv)).getText().toString());
        click(list.getChildAt(0));
        Intent play = nextStarted(history);
        assertEquals(com.elrolix.peoplesafety.Activity.drugControl.DrugPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the check as a serialized `MediaInfoBean` under "data", carrying the
        // check's id as its video group id.
        assertEquals("s1", ((com.ixtevo.webrtclibrary.MediaInfoBean) play.getSerializableExtra("data")).getVideoGroupId());
        // The started player must not finish right away, which means it accepted the data it was
        // given.
        assertTrue(!start(play).isFinishing());
        // the replay of the check's recording is created on the media server
        await(() -> server.alarm.players.containsValue("file:///recordings/s1/9001.webm"));

        // The same bean is handed to the sender screen, so the state it reports on leaving is
        // keyed by the check id "s1".
        com.ixtevo.webrtclibrary.MediaInfoBean room = (com.ixtevo.webrtclibrary.MediaInfoBean) play.getSerializableExtra("data");
        com.elrolix.peoplesafety.Activity.drugControl.DrugSendVideoActivity send = start(new Intent(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.Activity.drugControl.DrugSendVideoActivity.class).putExtra("data", room));
        click(send.findViewById(R.id.iv_cancel));
        // Pressing cancel sends the check's state to the server. The test waits for it, then
        // expects state "1" and the screen finishing.
        await(() -> server.drug.checkStates.containsKey("s1"));
        assertEquals("1", server.drug.checkStates.get("s1").get("state"));
        assertTrue(send.isFinishing());
    }

    /** The spot-check history recreated (as on a rotation) lists the person's check again. */
    @Test
    public void checkHistoryRecreatedListsItsCheckAgain() throws Exception {
        login();
        server.drug.addCheckVideo("s1", "9001", "ONE_WAY", "2026-12-02 10:00:00");
        // `setup()` takes the activity through create, start and resume, so its first fetch begins
        // at once.
        org.robolectric.android.controller.ActivityController<com.elrolix.peoplesafety.Activity.drugControl.DrugCheckHistoryActivity> history =
                org.robolectric.Robolectric.buildActivity(com.elrolix.peoplesafety.Activity.drugControl.DrugCheckHistoryActivity.class, new Intent(
                        RuntimeEnvironment.getApplication(), com.elrolix.peoplesafety.Activity.drugControl.DrugCheckHistoryActivity.class).putExtra("id", "9001")).setup();
        await(() -> ((RecyclerView) history.get().findViewById(R.id.drug_check_history_rv)).getChildCount() == 1);
        // `recreate` destroys the activity and builds a new instance. The list must therefore be
        // read again through `history.get()`, because the earlier views belong to the destroyed
        // instance.
        history.recreate();
        RecyclerView list = history.get().findViewById(R.id.drug_check_history_rv);
        await(() -> list.getChildCount() == 1);
        assertEquals("2026-12-02 10:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.item_drugs_check_video_time_tv)).getText().toString());
    }

    /**
     * The spot-check's sender joins its room at the room's XMPP signalling address and, let in,
     * publishes its camera there (the media server's signalling: a Smack account on prosody that
     * passes the signs to the stand-in's room signalling and sends the answers back).
     */
    @Test
    public void senderPublishesItsCameraIntoTheRoomOverXmpp() throws Exception {
        login();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the XMPP service home starts once it knows the area's servers, run and bound as Android does
        Intent[] started = new Intent[1];
        // Polls the started services until one names XmppService. `getNextStartedService` removes
        // each intent it returns, so any other service started in between is skipped. The match is
        // kept in an array because the lambda cannot assign a local variable.
        await(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(com.elrolix.peoplesafety.services.XmppService.class.getName())) started[0] = next;
            return started[0] != null;
        });
        Intent xmpp = started[0];
        // `buildService(...).create()` runs only `onCreate`. The service is then bound by hand,
        // because Robolectric does not start or bind services itself.
        com.elrolix.peoplesafety.services.XmppService service = org.robolectric.Robolectric
                .buildService(com.elrolix.peoplesafety.services.XmppService.class, xmpp).create().get();
        // Registers this instance's binder, so any `bindService` call with this intent connects to
        // it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(xmpp, xmpp.getComponent(), service.onBind(xmpp));
        // the phone's camera, which the sender streams
        shadowOf((android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        // The room starts with no members. The join below must add the signed-in user's id to it.
        server.alarm.rooms.put("check-53", new java.util.ArrayList<>());
        standin.Prosody.account("kurento", "kurento-53");
        // Logs into prosody on localhost with resource "room". This matches the `xmppDestination`
        // in the check below, so the sender's signalling messages reach this connection.
        org.jivesoftware.smack.AbstractXMPPConnection media = new org.jivesoftware.smack.tcp.XMPPTCPConnection(
                org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder()
                        .setHostAddress(java.net.InetAddress.getByName("127.0.0.1")).setPort(standin.Prosody.PORT)
                        .setXmppDomain(standin.Prosody.DOMAIN).setResource("room").build());
        // Copy-on-write because Smack's listener thread adds entries while the test thread reads
        // the list.
        List<com.google.gson.JsonObject> signs = new java.util.concurrent.CopyOnWriteArrayList<>();
        try {
            media.connect().login("kurento", "kurento-53");
            // For each signalling message, the body is parsed as JSON and passed to
            // `server.alarm.signal` with the sender's local part. The message is recorded, and
            // every answer is sent back to the sender's full address under the same subject. Only
            // messages whose subject in language "E" is SIGNALING pass the filter.
            media.addAsyncStanzaListener(stanza -> {
                org.jivesoftware.smack.packet.Message in = (org.jivesoftware.smack.packet.Message) stanza;
                com.google.gson.JsonObject sign = com.google.gson.JsonParser.parseString(in.getBody()).getAsJsonObject();
                List<com.google.gson.JsonObject> answers = server.alarm.signal(in.getFrom().getLocalpartOrNull().toString(), sign);
                signs.add(sign);
                for (com.google.gson.JsonObject answer : answers) {
                    org.jivesoftware.smack.packet.Message out = new org.jivesoftware.smack.packet.Message(in.getFrom(),
                            org.jivesoftware.smack.packet.Message.Type.normal);
                    out.setBody(answer.toString());
                    out.addSubject("E", "SIGNALING");
                    media.sendStanza(out);
                }
            }, stanza -> stanza instanceof org.jivesoftware.smack.packet.Message
                    && "SIGNALING".equals(((org.jivesoftware.smack.packet.Message) stanza).getSubject("E")));

            // The check is built from JSON with protocolFlag "xmpp", which routes its signalling
            // to the account and resource logged in above.
            com.ixtevo.webrtclibrary.MediaInfoBean check = new com.google.gson.Gson().fromJson("{\"id\":\"check-53\",\"signalingBean\":"
                    + "{\"protocolFlag\":\"xmpp\",\"xmppDestination\":\"kurento@" + standin.Prosody.DOMAIN + "/room\"}}",
                    com.ixtevo.webrtclibrary.MediaInfoBean.class);
            start(new Intent(app, com.elrolix.peoplesafety.Activity.drugControl.DrugSendVideoActivity.class).putExtra("data", check));
            await(() -> signs.stream().anyMatch(sign -> "publish".equals(sign.get("id").getAsString())));
            // The first signalling message must be the join for room "check-53". The "publish"
            // awaited above follows it.
            assertEquals("joinRoom", signs.get(0).get("id").getAsString());
            assertEquals("check-53", signs.get(0).get("room").getAsString());
            assertTrue(server.alarm.rooms.get("check-53").contains(SpHelper.getInstance().getUserId()));
        } finally {
            // Closes the connection and destroys the service even when an assertion fails, so
            // neither carries into later tests.
            media.disconnect();
            service.onDestroy();
        }
    }
}
