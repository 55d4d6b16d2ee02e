package com.elrolix.peoplesafety;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Tools.stompNew.Stomp;
import com.elrolix.peoplesafety.Tools.stompNew.StompClient;
import com.elrolix.peoplesafety.Tools.stompNew.dto.LifecycleEvent;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.services.AppLocationService;
import com.elrolix.peoplesafety.services.StompKeepAliveService;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.services.XmppService;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import standin.Prosody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AlarmRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's lines to the centre: the STOMP line (StompKeepAliveService on Tools.stompNew)
 * with the centre's coordinate-upload commands, and XMPP on prosody.
 */
public class XmppTest extends StandInTestCase {

    private static void locateIn(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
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

    /** Logs in from the launcher; the home screen it opens asks for the area's servers. */
    private Store.User logInToHome() throws Exception {
        Store.User user = server.store.addUser("13800000023", "secret23");
        LoginActivity login = start(nextStarted(launch()));
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(user.password);
        click(login.findViewById(R.id.bt_submit));
        start(nextStarted(login));
        return user;
    }

    /** The service the app started, created and started as Android does. */
    private static <T extends android.app.Service> T startedService(Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) started[0] = next;
            return started[0] != null;
        });
        return Robolectric.buildService(type, started[0]).create().startCommand(0, 1).get();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** STOMP: the centre's start command brings the position every 10 s over STOMP, its stop ends them. */
    @Test
    public void stompLineUploadsPositionsWhileTheCentreAsks() throws Exception {
        locateIn(38.05, 114.55);
        Store.User user = logInToHome();
        StompKeepAliveService service = startedService(StompKeepAliveService.class);
        String queue = "/queue/PERSON_" + user.userId;
        await(() -> server.stomp.subscribed(queue));
        assertTrue(server.comm.positions(user.userId).isEmpty());

        server.stomp.push(queue, "{\"signal\":\"R_START_UPLOAD_COORDINATE_NOTICE\"}");
        await(() -> server.comm.positions(user.userId).size() == 1);
        assertEquals("38.05", server.comm.positions(user.userId).get(0).get("lat").getAsString());
        locateIn(40.02, 114.55); // the phone moves on: a latitude with "0.0" in it is a fix all the same
        idleFor(10_000);
        await(() -> server.comm.positions(user.userId).size() == 2);
        assertEquals("40.02", server.comm.positions(user.userId).get(1).get("lat").getAsString());

        server.stomp.push(queue, "{\"signal\":\"R_STOP_UPLOAD_COORDINATE_NOTICE\"}");
        Thread.sleep(500); // the command's way to the main thread
        idleFor(30_000);
        Thread.sleep(500);
        assertEquals(2, server.comm.positions(user.userId).size());
        service.onDestroy();
    }

    /** The broker answers a user's room signals on that user's own queue, and lets no stranger in. */
    @Test
    public void brokerAnswersSignalsOnTheSendersQueueAndRefusesAStranger() throws Exception {
        Store.User user = server.store.addUser("13800000024", "secret24");
        String token = server.store.issueToken(user);
        AlarmRoutes.AlarmCase open = server.alarm.openCase(user.userId, "alarm", "长安区");
        server.alarm.rooms.put(open.roomId, new java.util.ArrayList<>(List.of(AlarmRoutes.POLICE)));

        StompClient client = Stomp.over(AlarmRoutes.STOMP_HOST, java.util.Map.of("APP_TOKEN", token))
                .withClientHeartbeat(10000).withServerHeartbeat(10000);
        List<String> answers = new CopyOnWriteArrayList<>();
        client.topic("/queue/SIGNALING_" + user.userId).subscribe(m -> answers.add(m.getPayload()));
        client.connect();
        String join = "{\"id\":\"joinRoom\",\"room\":\"" + open.roomId + "\"}";
        client.send("/app/signaling.room." + open.roomId, join).subscribe();
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).contains("joinRoomAnswer") && answers.get(0).contains("success"));
        client.disconnect();
        // a signal after the disconnect opens the line again, with its heart-beats
        client.send("/app/signaling.room." + open.roomId, join).subscribe();
        await(() -> answers.size() == 2);
        // a reconnect leaves the old line, so the next answer comes once
        client.reconnect();
        client.send("/app/signaling.room." + open.roomId, join).subscribe();
        await(() -> answers.size() == 3);
        Thread.sleep(500);
        assertEquals(3, answers.size());
        client.disconnect();

        List<LifecycleEvent.Type> events = new CopyOnWriteArrayList<>();
        StompClient stranger = Stomp.over(AlarmRoutes.STOMP_HOST, java.util.Map.of("APP_TOKEN", "forged"));
        stranger.lifecycle().subscribe(e -> events.add(e.getType()));
        stranger.connect();
        await(() -> events.contains(LifecycleEvent.Type.CLOSED));
        assertTrue(events.contains(LifecycleEvent.Type.ERROR));
        assertTrue(!events.contains(LifecycleEvent.Type.OPENED));
    }

    /** Location: for an hour after an alarm the service keeps the device's fixes; later it ends itself. */
    @Test
    public void locationServiceKeepsFixesOnlyAfterAnAlarm() {
        SpHelper.getInstance().setLastAlarmFinishTime(System.currentTimeMillis());
        locateIn(38.05, 114.55);
        Robolectric.buildService(AppLocationService.class).create().startCommand(0, 1);
        await(() -> "38.05".equals(SpHelper.getInstance().getLocation().getLat()));
        assertEquals("130102", SpHelper.getInstance().getLocation().getAreacode());

        SpHelper.getInstance().setLastAlarmFinishTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        AppLocationService late = Robolectric.buildService(AppLocationService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(late).isStoppedBySelf());
    }

    /** The other party of the app's XMPP user: a plain Smack client on prosody. */
    private static AbstractXMPPConnection party(String user, String password) throws Exception {
        AbstractXMPPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(java.net.InetAddress.getByName("127.0.0.1")).setPort(Prosody.PORT)
                .setXmppDomain(Prosody.DOMAIN).setResource("party").build());
        c.connect().login(user, password);
        return c;
    }

    /** The app's XMPP connection (the service keeps it to itself). */
    private static AbstractXMPPConnection connectionOf(XmppService service) throws Exception {
        java.lang.reflect.Field f = XmppService.class.getDeclaredField("xmppConnection");
        f.setAccessible(true);
        return (AbstractXMPPConnection) f.get(service);
    }

    private static boolean loggedIn(XmppService service) throws Exception {
        AbstractXMPPConnection c = connectionOf(service);
        return c != null && c.isAuthenticated();
    }

    /**
     * Commands: the centre's account asks for the position over XMPP (answered to it on XMPP) and
     * for the coordinate upload (the STOMP line starts); a guarded trip's start/stop (18714/18715)
     * runs UpLoadLocationManager's uploads to safe/v1/locs.
     */
    @Test
    public void centreCommandsStartAndStopTheUploads() throws Exception {
        locateIn(38.05, 114.55);
        Store.User user = logInToHome();
        XmppService service = startedService(XmppService.class);
        AbstractXMPPConnection centre = null;
        try {
            await(() -> { try { return loggedIn(service); } catch (Exception e) { throw new RuntimeException(e); } });
            org.jxmpp.jid.EntityFullJid app = connectionOf(service).getUser();
            assertEquals(user.userId, app.getLocalpart().toString());
            centre = party(Prosody.SYSTEM, Prosody.SYSTEM_PASSWORD);
            List<String> positions = new CopyOnWriteArrayList<>();
            centre.addAsyncStanzaListener(st -> positions.add(((Message) st).getBody()),
                    st -> st instanceof Message && ((Message) st).getType() == Message.Type.headline && ((Message) st).getBody().contains("lat"));
            Message ask = new Message(app, Message.Type.headline);
            ask.setBody("{\"event\":\"S_UPLOAD_USER_COORDINATE\"}");
            centre.sendStanza(ask);
            await(() -> !positions.isEmpty());
            assertTrue(positions.get(0), positions.get(0).contains("\"lat\":\"38.05\""));

            ask = new Message(app, Message.Type.headline);
            ask.setBody("{\"event\":\"R_START_UPLOAD_COORDINATE_NOTICE\"}");
            centre.sendStanza(ask);
            startedService(StompKeepAliveService.class).onDestroy();

            // a guarded trip of the user's own: its start hands the uploads to UpLoadLocationManager
            server.safe.records.put("T23", new java.util.HashMap<>(java.util.Map.of("userId", user.userId, "status", 1)));
            server.safe.locs.put("T23", new CopyOnWriteArrayList<>());
            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPDATE_LOCATION, "T23"));
            await(() -> server.safe.locs.get("T23").size() == 1);
            assertEquals("38.05", server.safe.locs.get("T23").get(0).get("lat"));
            idleFor(10_000);
            await(() -> server.safe.locs.get("T23").size() == 2);
            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPDATE_LOCATION_STOP));
            idleFor(30_000);
            Thread.sleep(300);
            idleFor(1_000);
            assertEquals(2, server.safe.locs.get("T23").size());
        } finally {
            if (centre != null) centre.disconnect();
            service.onDestroy();
        }
    }

    /**
     * Chat: a friend's chat message reaches the app (the friend gets a red point), the chat
     * screen shows the history from the archive (MAM), and what the person types there reaches the
     * friend; a friend's message with a subject lands in the open screen's list, another's is
     * notified.
     */
    @Test
    public void chatGoesBothWaysAndHistoryComesBack() throws Exception {
        locateIn(38.05, 114.55);
        Store.User user = logInToHome();
        XmppService service = startedService(XmppService.class);
        Store.User friend = server.store.addUser("13800000025", "secret25");
        String friendToken = server.store.issueToken(friend);
        AbstractXMPPConnection other = null, stranger = null;
        try {
            await(() -> { try { return loggedIn(service); } catch (Exception e) { throw new RuntimeException(e); } });
            other = party(friend.userId, friendToken);
            List<Message> received = new CopyOnWriteArrayList<>();
            org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(other).addIncomingListener((from, m, c) -> received.add(m));
            String word = "hello " + java.util.UUID.randomUUID();
            org.jxmpp.jid.EntityBareJid app = org.jxmpp.jid.impl.JidCreate.entityBareFrom(user.userId + "@" + Prosody.DOMAIN);
            org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(other).chatWith(app).send(word);
            await(() -> SpHelper.getInstance().getRedMap().containsKey(friend.userId));

            // the chat screen with the friend, bound to the running service as Android binds it
            android.app.Application phone = RuntimeEnvironment.getApplication();
            shadowOf(phone).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(phone, XmppService.class), service.onBind(new Intent(phone, XmppService.class)));
            com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity chat = start(
                    new Intent(phone, com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity.class)
                            .putExtra("id", friend.userId).putExtra("name", "friend").putExtra("type", "1"));
            await(() -> shown(chat, word) == 1);

            String answer = "answer " + java.util.UUID.randomUUID();
            ((EditText) chat.findViewById(R.id.chat_room_imput_et)).setText(answer);
            click(chat.findViewById(R.id.chat_room_send_iv));
            await(() -> received.stream().anyMatch(m -> answer.equals(m.getBody())));
            assertEquals(1, shown(chat, answer));

            Message withSubject = new Message(app, Message.Type.chat);
            withSubject.setBody("again " + word);
            withSubject.setSubject("{\"msgName\":\"friend\"}");
            other.sendStanza(withSubject);
            await(() -> shown(chat, "again " + word) == 1);

            // another friend writes meanwhile: not listed there; the service and the open screen each notify
            Store.User third = server.store.addUser("13800000027", "secret27");
            stranger = party(third.userId, server.store.issueToken(third));
            android.app.NotificationManager notices = (android.app.NotificationManager) phone.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            int before = shadowOf(notices).getAllNotifications().size();
            Message fromThird = new Message(app, Message.Type.chat);
            fromThird.setBody("third " + word);
            fromThird.setSubject("{\"msgName\":\"third\"}");
            stranger.sendStanza(fromThird);
            await(() -> shadowOf(notices).getAllNotifications().size() == before + 2);
            assertEquals(0, shown(chat, "third " + word));
        } finally {
            if (stranger != null) stranger.disconnect();
            if (other != null) other.disconnect();
            service.onDestroy();
        }
    }

    /** How many rows of the chat screen's list hold this text. */
    private static long shown(com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity chat, String text) {
        return ((List<?>) chat.getChatAdapter().getAllData()).stream()
                .filter(m -> text.equals(((com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo) m).getContent())).count();
    }
}
