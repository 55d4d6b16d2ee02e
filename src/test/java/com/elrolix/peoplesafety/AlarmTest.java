package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity;
import com.elrolix.peoplesafety.Activity.alarm.HasNewCallActivity;
import com.elrolix.peoplesafety.Activity.alarm.OfficeGuideActivity;
import com.elrolix.peoplesafety.Activity.common.ComPassDetailActivity;
import com.elrolix.peoplesafety.Activity.alarm.SimulationActivity;
import com.elrolix.peoplesafety.Activity.alarm.VideoTypeActivity;
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity;
import com.elrolix.peoplesafety.Activity.alarm.TrafficAlarmDetailActivity;
import com.elrolix.peoplesafety.Activity.alarm.UpdataTrafficFinishActivity;
import com.elrolix.peoplesafety.Activity.alarm.UpdataTrafficSceneImgActivity;
import com.elrolix.peoplesafety.Activity.alarm.VideoActivity;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.javabean.ServicesBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import android.widget.SeekBar;

import standin.AlarmRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm jobs, each from the screen where it starts, against the stand-in alarm
 * service.
 */
public class AlarmTest extends StandInTestCase {

    /** The phone's position (the AMap location stand-in reads it), in 石家庄 长安区. */
    private static void locate() {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        android.os.Bundle address = new android.os.Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        address.putString("address", "长安区中山路1号");
        fix.setExtras(address);
        android.location.LocationManager manager = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Registers a user and logs in through the login screen, as the person would. */
    private Store.User login() throws Exception {
        Store.User user = server.store.addUser("13800000007", "secret7");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000007");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret7");
        click(login.findViewById(R.id.bt_submit));
        lastStarted = nextStarted(login);
        return user;
    }

    private Intent lastStarted;

    /** The button showing the label in a dialog's views. */
    private static View button(View root, String label) {
        if (root instanceof android.widget.Button && label.equals(((android.widget.Button) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The traffic-accident detail asks for the scene photos; one is picked, uploaded and handed in. */
    @Test
    public void trafficFollowUpHandsInScenePhotos() throws Exception {
        Store.User user = login();
        AlarmRoutes.AlarmCase c = server.alarm.openCase(user.userId, "traffic", "长江路1号");
        TrafficAlarmDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), TrafficAlarmDetailActivity.class)
                .putExtra("caseId", c.caseId));
        await(() -> "长江路1号".equals(text(detail, R.id.traffic_alarm_loc_tv)));
        assertEquals("122报警", text(detail, R.id.traffic_alarm_type_tv));
        View submit = detail.findViewById(R.id.updata_traffic_detail_submit_ll);
        assertEquals(View.VISIBLE, submit.getVisibility());

        click(submit);
        UpdataTrafficSceneImgActivity scene = start(nextStarted(detail));
        click(scene.findViewById(R.id.updata_traffic_scene_add_tv));
        Intent pick = nextStarted(scene);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(scene).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> text(scene, R.id.updata_traffic_scene_count_tv).contains("1"));

        click(scene.findViewById(R.id.updata_traffic_scene_submit_tv));
        Intent finish = nextStarted(scene);
        assertEquals(UpdataTrafficFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(1, finish.getIntExtra("type", -1));
        assertEquals(1, c.evidence.size());
        org.junit.Assert.assertArrayEquals(Files.readAllBytes(photo.toPath()), server.identity.files.get(c.evidence.get(0)));
    }

    /** A web page opens a stored video by its file id; it plays from the file server and the screen closes at its end. */
    @Test
    public void videoFromWebPagePlaysStoredFile() throws Exception {
        String url = ApiConstants.getWebFileUrl() + "video-9";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125_000, 0));
        VideoActivity video = start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("type", "1").putExtra("videoId", "video-9"));
        SeekBar bar = video.findViewById(R.id.video_sb);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(125_000, bar.getMax());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(130, java.util.concurrent.TimeUnit.SECONDS);
        await(video::isFinishing);
    }

    /** The 110 call tapped on the home screen is logged with the position, then the dialer opens. */
    @Test
    public void phoneAlarmIsLoggedBeforeTheDialer() throws Exception {
        locate();
        Store.User user = login();
        HomeNewActivity home = start(lastStarted);
        await(() -> home.getLocTypeEntity() != null);
        ServicesBean tel110 = new ServicesBean();
        tel110.setType("tel110");
        home.getViewModel().getServiceClick().setValue(tel110);
        Intent dial = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        await(() -> server.alarm.telephoneLogs.size() == 1);
        assertEquals("200", server.alarm.telephoneLogs.get(0).get("type"));
        assertEquals(user.userId, server.alarm.telephoneLogs.get(0).get("creatorId"));
        assertEquals("38.05", server.alarm.telephoneLogs.get(0).get("latitude"));
    }

    /** Opens a home menu item as a tap on its tile does. */
    private HomeNewActivity tapHomeService(String code) throws Exception {
        HomeNewActivity home = start(lastStarted);
        await(() -> home.getLocTypeEntity() != null);
        ServicesBean bean = new ServicesBean();
        bean.setType(code);
        home.getViewModel().getServiceClick().setValue(bean);
        return home;
    }

    /** The practice alarm from the home menu: the scripted operator joins, the caller chats and hangs up. */
    @Test
    public void practiceAlarmRunsTheScriptedOperator() throws Exception {
        locate();
        login();
        HomeNewActivity home = tapHomeService("alarmSim");
        SimulationActivity sim = start(nextStarted(home));
        android.widget.ListView chat = sim.findViewById(R.id.web_rtc_chat_list_lv);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> chat.getAdapter().getCount() >= 2);
        assertEquals("挂断", text(sim, R.id.tv_stop));
        int before = chat.getAdapter().getCount();
        ((EditText) sim.findViewById(R.id.web_rtc_chat_et)).setText("有人受伤");
        click(sim.findViewById(R.id.web_rtc_chat_send_btn));
        await(() -> chat.getAdapter().getCount() > before);
        // the phone plays the app's hang-up sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + sim.getPackageName() + "/" + R.raw.wechat_video),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        click(sim.findViewById(R.id.web_rtc_stop_video_iv));
        click(button(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束"));
        await(sim::isFinishing);
    }

    /**
     * The service the app started, created and started as Android does: one instance, which gets
     * each start so far in turn (the home screen's, without a room, may come before a screen's).
     */
    private static <T extends android.app.Service> T startedService(Class<T> type) {
        java.util.List<Intent> started = new java.util.ArrayList<>();
        await(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(type.getName())) started.add(next);
            }
            return !started.isEmpty();
        });
        org.robolectric.android.controller.ServiceController<T> service = org.robolectric.Robolectric.buildService(type, started.get(0)).create();
        for (Intent intent : started) service.withIntent(intent).startCommand(0, 1);
        return service.get();
    }

    /** The chat with the handling police: history and officer from the server, messages both ways over STOMP. */
    @Test
    public void policeChatShowsHistoryAndTalksOverStomp() throws Exception {
        Store.User user = login();
        AlarmRoutes.AlarmCase c = server.alarm.openCase(user.userId, "alarm", "中山路1号");
        c.lat = "38.05";
        c.lng = "114.55";
        server.alarm.addMessage(c.roomId, AlarmRoutes.POLICE, "民警已出发", 0);
        server.store.assignPolice(c.caseId, AlarmRoutes.POLICE, "李警官", "13900000110", "长安派出所");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        ChatRoomActivity room = start(new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("id", c.roomId).putExtra("caseId", c.caseId));
        startedService(com.elrolix.peoplesafety.services.StompKeepAliveService.class);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) room.findViewById(R.id.chat_room_lv)).getChildAt(0);
        await(() -> "李警官-正在赶来".equals(text(room, R.id.tv_police_name)) && list.getAdapter().getItemCount() == 1);

        ((EditText) room.findViewById(R.id.chat_room_imput_et)).setText("我在门口");
        click(room.findViewById(R.id.chat_room_send_iv));
        await(() -> server.alarm.messages(c.roomId).size() == 2);
        assertEquals("我在门口", server.alarm.messages(c.roomId).get(1).content);
        assertEquals(user.userId, server.alarm.messages(c.roomId).get(1).sender);

        String topic = com.elrolix.peoplesafety.Base.Constant.CHAT_TOPIC + c.roomId;
        await(() -> server.stomp.subscribed(topic));
        server.stomp.push(topic, "{\"event\":\"CHAT_MESSAGE\",\"from\":\"police-110\",\"caseId\":\"" + c.caseId
                + "\",\"body\":{\"id\":77,\"sender\":\"police-110\",\"from\":\"民警\",\"text\":\"马上到\"}}");
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    /** The chat room's call button dials the officer handling the case. */
    @Test
    public void policeChatCallButtonDialsTheOfficer() throws Exception {
        Store.User user = login();
        AlarmRoutes.AlarmCase c = server.alarm.openCase(user.userId, "alarm", "中山路1号");
        server.store.assignPolice(c.caseId, AlarmRoutes.POLICE, "李警官", "13900000110", "长安派出所");
        ChatRoomActivity room = start(new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("id", c.roomId).putExtra("caseId", c.caseId));
        await(() -> "李警官-正在赶来".equals(text(room, R.id.tv_police_name)));
        click(room.findViewById(R.id.iv_more));
        Intent dial = nextStarted(room);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000110", dial.getDataString());
    }

    /** The police bulletins of the area are listed; a tap opens the bulletin's page. */
    @Test
    public void policeBulletinsOpenTheirPage() throws Exception {
        locate();
        login();
        HomeNewActivity home = start(lastStarted);
        await(() -> home.getLocTypeEntity() != null);
        java.util.Map<String, Object> bulletin = server.alarm.publishBulletin("130102", "关于防范电信诈骗的通告", "石家庄市公安局");
        server.alarm.publishBulletin("130104", "桥西区交通管制通告", "石家庄市公安局桥西分局");
        OfficeGuideActivity guide = start(new Intent(home, OfficeGuideActivity.class));
        androidx.recyclerview.widget.RecyclerView list = guide.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("关于防范电信诈骗的通告", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Intent detail = nextStarted(guide);
        assertEquals(ComPassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bulletin.get("id"), detail.getStringExtra("ID"));
    }

    /** A pull to refresh asks the area's bulletins again: one published since shows too. */
    @Test
    public void aPullToRefreshListsTheBulletinsAgain() throws Exception {
        locate();
        login();
        HomeNewActivity home = start(lastStarted);
        await(() -> home.getLocTypeEntity() != null);
        server.alarm.publishBulletin("130102", "关于防范电信诈骗的通告", "石家庄市公安局");
        OfficeGuideActivity guide = start(new Intent(home, OfficeGuideActivity.class));
        androidx.recyclerview.widget.RecyclerView list = guide.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        server.alarm.publishBulletin("130102", "春节烟花爆竹禁放通告", "石家庄市公安局");
        guide.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    /** My alarm history from the home menu; a video alarm opens its detail, a traffic report (web-only) opens nothing. */
    @Test
    public void alarmHistoryListsMyCasesAndOpensAVideoAlarm() throws Exception {
        locate();
        Store.User user = login();
        AlarmRoutes.AlarmCase video = server.alarm.openCase(user.userId, "alarm", "长安区中山路1号");
        server.alarm.openCase(user.userId, "traffic", "长安区建设大街2号");
        server.alarm.openCase("someone-else", "alarm", "桥西区新华路3号");
        HomeNewActivity home = tapHomeService("alertHistory");
        com.elrolix.peoplesafety.Activity.alarm.ReportRecordActivity history = start(nextStarted(home));
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // newest first: the traffic report, then the video alarm
        click(list.getChildAt(0));
        assertEquals(null, shadowOf(history).getNextStartedActivity());
        click(list.getChildAt(1));
        com.elrolix.peoplesafety.Activity.alarm.HistoryDetailActivity detail = start(nextStarted(history));
        await(() -> "处理中".equals(text(detail, R.id.history_detail_state_tv)));
        assertEquals(video.address, text(detail, R.id.history_detail_loc_tv));
    }

    /**
     * Keeps the main thread running, as a phone's does, until the condition holds: the call's
     * signalling line subscribes to its events on the main thread while the line opens.
     */
    private static void runMainThreadUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in time");
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** What a call needs of the phone: the permissions granted, the XMPP service running, a camera. */
    private static void prepareCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.elrolix.peoplesafety.Base.AppConstants.requiredPermissions);
        runXmppService();
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** The video alarm from the home menu: the case is opened, the call joins its room, chats over STOMP and hangs up. */
    @Test
    public void videoAlarmJoinsTheRoomChatsAndHangsUp() throws Exception {
        locate();
        Store.User user = login();
        prepareCall();
        HomeNewActivity home = tapHomeService("alarm");
        VideoTypeActivity type = start(nextStarted(home));
        click(type.findViewById(R.id.video_type_video_call_ll));
        org.robolectric.android.controller.ActivityController<WebRtcActivity> screen =
                org.robolectric.Robolectric.buildActivity(WebRtcActivity.class, nextStarted(type)).setup();
        WebRtcActivity call = screen.get();
        assertEquals(1, server.alarm.cases.size());
        AlarmRoutes.AlarmCase c = server.alarm.cases.values().iterator().next();
        assertEquals("110报警中心", text(call, R.id.tv_alarm_title));
        // the call joins the case's room and publishes its camera
        runMainThreadUntil(() -> server.alarm.rooms.get(c.roomId).contains(user.userId));
        startedService(com.elrolix.peoplesafety.services.StompKeepAliveService.class);

        click(call.findViewById(R.id.web_rtc_chat_send_msg));
        ((EditText) call.findViewById(R.id.web_rtc_chat_et)).setText("两人受伤");
        click(call.findViewById(R.id.web_rtc_chat_send_btn));
        await(() -> !server.alarm.messages(c.roomId).isEmpty());
        assertEquals("两人受伤", server.alarm.messages(c.roomId).get(0).content);
        // a picked photo that is gone fails to upload and sends nothing
        android.widget.ListView chat = call.findViewById(R.id.web_rtc_chat_list_lv);
        click(call.findViewById(R.id.web_rtc_chat_add_iv));
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        shadowOf(call).receiveResult(nextStarted(call), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        // a photo picked in the chat is uploaded and its id sent into the room; the room's copy names that photo
        click(call.findViewById(R.id.web_rtc_chat_add_iv));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hurt.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        shadowOf(call).receiveResult(nextStarted(call), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> server.alarm.messages(c.roomId).size() == 2);
        String sent = server.alarm.messages(c.roomId).get(1).content;
        org.junit.Assert.assertArrayEquals(Files.readAllBytes(photo.toPath()),
                server.identity.files.get(sent.replace("[img]", "").replace("[/img]", "")));
        String topic = com.elrolix.peoplesafety.Base.Constant.CHAT_TOPIC + c.roomId;
        await(() -> server.stomp.subscribed(topic));
        server.stomp.push(topic, "{\"event\":\"CHAT_MESSAGE\",\"from\":\"" + user.userId + "\",\"caseId\":\"" + c.caseId
                + "\",\"body\":{\"id\":77,\"sender\":\"" + user.userId + "\",\"text\":\"" + sent + "\"}}");
        await(() -> chatShows(chat, "照片材料“hurt.jpg”发送成功"));
        // the police's reply in the call's room shows in the call
        int before = chat.getAdapter().getCount();
        server.stomp.push(topic, "{\"event\":\"CHAT_MESSAGE\",\"from\":\"police-110\",\"caseId\":\"" + c.caseId
                + "\",\"body\":{\"id\":78,\"sender\":\"police-110\",\"from\":\"民警\",\"text\":\"请保持通话\"}}");
        await(() -> chat.getAdapter().getCount() == before + 1);

        // the phone plays the app's hang-up sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + call.getPackageName() + "/" + R.raw.wechat_video),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // the screen ignores an end within two seconds of its start, by the wall clock
        Thread.sleep(2100);
        click(call.findViewById(R.id.web_rtc_stop_video_iv));
        click(button(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> c.status == 1);
        assertEquals(true, call.isFinishing());
        // Android then destroys the finished screen, which ends its room (and the room's signal timers)
        screen.pause().stop().destroy();
    }

    /** Whether a chat row of the call shows this text. */
    private static boolean chatShows(android.widget.ListView chat, String text) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            if (withText(chat.getAdapter().getView(i, null, chat), text) != null) return true;
        }
        return false;
    }

    /** The incoming call of a police officer, as the call notice opens it. */
    private static Intent incomingCall(String ackUserId, String messageId) {
        com.ixtevo.webrtclibrary.MediaInfoBean call = new com.ixtevo.webrtclibrary.MediaInfoBean();
        call.setId("room-call");
        ringtone();
        return new Intent(RuntimeEnvironment.getApplication(), HasNewCallActivity.class)
                .putExtra("VIDEO_CASE_INFO", call).putExtra("CALL_TYPE", "110")
                .putExtra("ackUserId", ackUserId).putExtra("messageId", messageId);
    }

    /** The phone's default ringtone. */
    private static void ringtone() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.provider.Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A police officer's VIDEO_CALL message, as the XMPP service hands it on: the intent its notice opens. */
    private static Intent callMessage(String from, String messageId) {
        ringtone();
        receiveMessage("{\"id\":\"" + messageId + "\",\"event\":\"VIDEO_CALL\",\"from\":\"" + from
                + "\",\"subject\":\"视频通话\",\"text\":\"民警邀请您视频通话\",\"body\":{\"id\":\"room-call\"}}");
        java.util.List<android.app.Notification> notices = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shadowOf(notices.get(notices.size() - 1).contentIntent).getSavedIntent();
    }

    /** A police call's message rings; answering acknowledges it on the server and opens the call as a C2C video call. */
    @Test
    public void incomingCallAnsweredOpensTheCall() throws Exception {
        login();
        HasNewCallActivity ring = start(callMessage("police-110", "msg-1"));
        click(ring.findViewById(R.id.has_new_call_answer_tv));
        Intent call = nextStarted(ring);
        assertEquals(WebRtcActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(true, call.getBooleanExtra("IS_C2C_CALL", false));
        assertEquals(1, server.alarm.acks.size());
        assertEquals("1", server.alarm.acks.get(0).get("ackCode"));
        assertEquals("police-110", server.alarm.acks.get(0).get("ackUserId"));
        assertEquals(true, ring.isFinishing());
    }

    /** An answer the network loses is shown as such; the ringing screen stays to answer again. */
    @Test
    public void incomingCallAnsweredOfflineSaysSo() throws Exception {
        login();
        HasNewCallActivity ring = start(callMessage("police-110", "msg-5"));
        server.stop();
        click(ring.findViewById(R.id.has_new_call_answer_tv));
        await(() -> ring.getString(R.string.network_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(false, ring.isFinishing());
    }

    /** After a second call the first call's notice still opens the first call. */
    @Test
    public void eachCallNoticeOpensItsOwnCall() throws Exception {
        login();
        callMessage("police-110", "msg-3");
        callMessage("police-120", "msg-4");
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("messageId"));
        }
        assertEquals(java.util.Set.of("msg-3", "msg-4"), opened);
    }

    /** Rejecting answers 2 when the call names its caller and message, and nothing when it does not; the screen closes either way. */
    @Test
    public void incomingCallRejected() throws Exception {
        login();
        HasNewCallActivity ring = start(callMessage("police-110", "msg-2"));
        click(ring.findViewById(R.id.has_new_call_reject_tv));
        await(() -> server.alarm.acks.size() == 1);
        assertEquals("2", server.alarm.acks.get(0).get("ackCode"));
        assertEquals("msg-2", server.alarm.acks.get(0).get("messageId"));
        assertEquals(true, ring.isFinishing());

        HasNewCallActivity anonymous = start(incomingCall(null, null));
        click(anonymous.findViewById(R.id.has_new_call_reject_tv));
        assertEquals(true, anonymous.isFinishing());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, server.alarm.acks.size());
    }

    /** SOS from the alarm screen's test button: the SOS record opens where the phone is and the alarm is raised; two back presses hang it up; the sound recorded goes up into the record. */
    @Test
    public void sosOpensTheRecordAndRaisesTheAlarm() throws Exception {
        locate();
        Store.User user = login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.elrolix.peoplesafety.Base.AppConstants.requiredPermissions);
        HomeNewActivity home = tapHomeService("alarm");
        VideoTypeActivity type = start(nextStarted(home));
        click(type.findViewById(R.id.video_type_test_call_ll));
        org.robolectric.android.controller.ActivityController<com.elrolix.peoplesafety.Activity.alarm.SosActivity> screen =
                org.robolectric.Robolectric.buildActivity(com.elrolix.peoplesafety.Activity.alarm.SosActivity.class, nextStarted(type)).setup();
        com.elrolix.peoplesafety.Activity.alarm.SosActivity sos = screen.get();
        await(() -> server.safe.records.size() == 1 && server.alarm.cases.size() == 1);
        java.util.Map<String, Object> record = server.safe.records.values().iterator().next();
        assertEquals(user.userId, record.get("userId"));
        assertEquals("38.05", record.get("lat"));
        AlarmRoutes.AlarmCase c = server.alarm.cases.values().iterator().next();
        assertEquals(user.userId, c.userId);
        // the screen has the server's answers (the case and the record) before the person leaves
        await(() -> org.robolectric.util.ReflectionHelpers.getField(sos, "mediaInfo") != null
                && org.robolectric.util.ReflectionHelpers.getField(sos, "safeBeginInfo") != null);

        // the microphone's sound where the recorder writes it (Robolectric's recorder writes none),
        // recorded for longer than the shortest kept recording (2 s)
        Object recorder = org.robolectric.util.ReflectionHelpers.getField(sos, "recorder");
        File sound = new File((String) org.robolectric.util.ReflectionHelpers.getField(recorder, "filePath"));
        Files.write(sound.toPath(), new byte[]{(byte) 0xff, (byte) 0xf1, 9, 9, 9});
        long recording = org.robolectric.util.ReflectionHelpers.getField(recorder, "startTime");
        while (System.currentTimeMillis() - recording < 2100) Thread.sleep(50);

        sos.onBackPressed();
        sos.onBackPressed();
        await(() -> c.status == 1);
        assertEquals(true, sos.isFinishing());
        // the screen ends: its recording is kept, then sent by the upload service into the SOS record
        screen.pause().stop().destroy();
        await(() -> com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase.getInstance().getSosAlarmDao().queryAllSos()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet().size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent upload = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) upload = next;
        assertEquals(com.elrolix.peoplesafety.services.UpLoadSosVideoService.class.getName(), upload.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(com.elrolix.peoplesafety.services.UpLoadSosVideoService.class, upload).create().startCommand(0, 1);
        await(() -> !server.safe.affixes.isEmpty());
        assertEquals(record.get("id"), server.safe.affixes.get(0).get("recordId"));
        org.junit.Assert.assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xf1, 9, 9, 9},
                server.safe.files.get((String) server.safe.affixes.get(0).get("audioId")));
    }

    /** A web page starts a live room: the room screen joins it on the signalling line and publishes the camera. */
    @Test
    public void webPageStartsALiveRoom() throws Exception {
        Store.User user = login();
        prepareCall();
        server.alarm.rooms.put("live-1", new java.util.ArrayList<>(java.util.Collections.singletonList(AlarmRoutes.POLICE)));
        com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity web = start(new Intent(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity.class)
                .putExtra(com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity.WEB_TYPE_KEY, "http://rd.internal.example/h5/live.html"));
        // the page's script calls the screen's "android" object
        Object page = shadowOf(webViewOf(web.getWindow().getDecorView())).getJavascriptInterface("android");
        java.lang.reflect.Method startLive = page.getClass().getDeclaredMethod("startLiveVideo", String.class);
        startLive.setAccessible(true);
        startLive.invoke(page, "{\"id\":\"live-1\",\"signalingServer\":\"" + AlarmRoutes.STOMP_HOST
                + "\",\"signalingBean\":{\"protocolFlag\":\"stomp\",\"stompHost\":\"" + AlarmRoutes.STOMP_HOST
                + "\",\"stompDestination\":\"live-1\"}}");
        com.elrolix.peoplesafety.Activity.alarm.SimpleVideoRoomActivity room = start(nextStarted(web));
        runMainThreadUntil(() -> server.alarm.rooms.get("live-1").contains(user.userId));
        click(room.findViewById(R.id.activity_simple_video_room_finish_iv));
        assertEquals(true, room.isFinishing());
    }

    private static android.webkit.WebView webViewOf(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webViewOf(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
