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
import com.elrolix.peoplesafety.services.StompKeepAliveService;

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
 * J23: the app's lines to the centre: the STOMP line (StompKeepAliveService on Tools.stompNew)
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

    /** J23 STOMP: the centre's start command brings the position every 10 s over STOMP, its stop ends them. */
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
        idleFor(10_000);
        await(() -> server.comm.positions(user.userId).size() == 2);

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

        StompClient client = Stomp.over(AlarmRoutes.STOMP_HOST, java.util.Map.of("APP_TOKEN", token)).withServerHeartbeat(10000);
        List<String> answers = new CopyOnWriteArrayList<>();
        client.topic("/queue/SIGNALING_" + user.userId).subscribe(m -> answers.add(m.getPayload()));
        client.connect();
        client.send("/app/signaling.room." + open.roomId, "{\"id\":\"joinRoom\",\"room\":\"" + open.roomId + "\"}").subscribe();
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).contains("joinRoomAnswer") && answers.get(0).contains("success"));
        client.disconnect();

        List<LifecycleEvent.Type> events = new CopyOnWriteArrayList<>();
        StompClient stranger = Stomp.over(AlarmRoutes.STOMP_HOST, java.util.Map.of("APP_TOKEN", "forged"));
        stranger.lifecycle().subscribe(e -> events.add(e.getType()));
        stranger.connect();
        await(() -> events.contains(LifecycleEvent.Type.CLOSED));
        assertTrue(events.contains(LifecycleEvent.Type.ERROR));
        assertTrue(!events.contains(LifecycleEvent.Type.OPENED));
    }
}
