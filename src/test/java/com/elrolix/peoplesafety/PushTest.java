/*
 * Drives PushActivity with tapped-push intents and checks which screen it starts for each push
 * event, then calls the web page's JavaScript bridge to start a video room. Each test first logs
 * in through the real login screen with loginToHome, so a session exists and the home activity can
 * serve as the context pushes are sent from. push() packs an id, an event, a fixed subject and
 * text, and a parsed JSON body into one JSON string under the "message" extra. Tests that need
 * more fields reparse that string and amend it. The started activities and services are then read
 * back from Robolectric shadows.
 */
package com.elrolix.peoplesafety;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafetyRecordsDetailActivity;
import com.elrolix.peoplesafety.Activity.alarm.HasNewCallActivity;
import com.elrolix.peoplesafety.Activity.alarm.SimpleVideoRoomActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.PushActivity;
import com.elrolix.peoplesafety.services.ReadMsgOneService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push (a tapped push handed to PushActivity) and the web page's live-room action.
 */
public class PushTest extends StandInTestCase {

    /** Logs in through the login screen and opens the home screen it starts. */
    private HomeNewActivity loginToHome() throws Exception {
        // The account is put in the server store before the form is filled, so the phone and
        // password typed below have an account to match.
        server.store.addUser("13800000001", "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        click(login.findViewById(R.id.bt_submit));
        // nextStarted takes the intent that the submit started, and start turns it into the
        // running home activity the tests send from.
        return start(nextStarted(login));
    }

    /** A push as the phone makers' channels hand it to PushActivity: the "message" extra. */
    private static Intent push(android.content.Context from, String id, String event, String body) {
        // Only the id, the event and the body vary between pushes; the subject and the text are
        // the same for every push built here.
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("event", event);
        message.addProperty("subject", "新消息");
        message.addProperty("text", "张三邀请你成为守护人");
        // The body is parsed, not added as a string, so it travels as a nested JSON object;
        // malformed body text throws in JsonParser before any activity starts.
        message.add("body", JsonParser.parseString(body));
        return new Intent(from, PushActivity.class).putExtra("message", message.toString());
    }

    @Test
    public void aTappedPushOpensItsScreenOverTheHomeAndIsReadOnTheServer() throws Exception {
        HomeNewActivity home = loginToHome();
        // The message has to exist on the server under the id that the push carries, or there
        // would be no row whose isRead flag could change.
        String id = server.home.addMessage("好友邀请", "张三邀请你成为守护人", "1");

        PushActivity pushed = start(push(home, id, "FRIEND_INVITE", "{\"inviteId\":\"i1\"}"));
        // the last started first: the invites over the home screen
        assertEquals(FriendInviteActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        // Two starts are expected, the event's screen and the home screen, and PushActivity then
        // finishes itself.
        assertEquals(HomeNewActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pushed.isFinishing());

        // Robolectric only records the service start, so the test builds ReadMsgOneService from
        // that intent and runs its start command itself. It then waits for the server row's isRead
        // to become true.
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ReadMsgOneService.class, read).create().startCommand(0, 1);
        await(() -> Boolean.TRUE.equals(server.home.message(id).get("isRead")));
    }

    @Test
    public void aGuardRecordPushOpensThatRecordsDetail() throws Exception {
        HomeNewActivity home = loginToHome();
        // For SAFETY_INVITE, the body's id r7 becomes the detail's security id extra, and the
        // detail opens with the is-using flag set to true.
        PushActivity pushed = start(push(home, "m2", "SAFETY_INVITE", "{\"id\":\"r7\",\"userId\":\"u3\",\"name\":\"李四\"}"));
        Intent detail = shadowOf(pushed).getNextStartedActivity();
        assertEquals(SafetyRecordsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r7", detail.getStringExtra(SafetyRecordsDetailActivity.EXTRA_SECURITY_ID));
        assertTrue(detail.getBooleanExtra(SafetyRecordsDetailActivity.EXTRA_IS_USING, false));
    }

    @Test
    public void aPushWithoutAnIdOrNotJsonOpensNothing() throws Exception {
        HomeNewActivity home = loginToHome();
        // An empty id, and a message that parses to a bare JSON string instead of an object, both
        // make PushActivity finish without starting anything.
        PushActivity noId = start(push(home, "", "FRIEND_INVITE", "{}"));
        assertEquals(null, shadowOf(noId).getNextStartedActivity());
        assertTrue(noId.isFinishing());
        PushActivity notJson = start(new Intent(home, PushActivity.class).putExtra("message", "\"hello\""));
        assertEquals(null, shadowOf(notJson).getNextStartedActivity());
        assertTrue(notJson.isFinishing());
    }

    @Test
    public void groupPushesOpenTheGroupScreensTheirBodiesName() throws Exception {
        HomeNewActivity home = loginToHome();
        PushActivity invite = start(push(home, "m3", "GROUP_INVITE", "{\"groupId\":\"g5\"}"));
        Intent adding = shadowOf(invite).getNextStartedActivity();
        assertEquals(com.elrolix.peoplesafety.Activity.SafeGuard.group.AddingGroupActivity.class.getName(), adding.getComponent().getClassName());
        // GROUP_INVITE passes the whole body on as the data extra, so the group id is read back by
        // parsing it; the expiry notice below passes only the group id, under the id extra.
        assertEquals("g5", JsonParser.parseString(adding.getStringExtra("data")).getAsJsonObject().get("groupId").getAsString());

        PushActivity expiry = start(push(home, "m4", "SAFETY_GROUP_EXPIRY_NOTICE", "{\"groupId\":\"g6\"}"));
        Intent validity = shadowOf(expiry).getNextStartedActivity();
        assertEquals(com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupValidityActivity.class.getName(), validity.getComponent().getClassName());
        assertEquals("g6", validity.getStringExtra("id"));
    }

    /** A tapped VIDEO_CALL push rings: HasNewCallActivity opens with the caller and the message id. */
    @Test
    public void aTappedCallPushOpensTheRingingScreen() throws Exception {
        HomeNewActivity home = loginToHome();
        Intent tapped = push(home, "msg-5", "VIDEO_CALL", "{\"id\":\"room-call\"}");
        // The caller is not a push() parameter, so the message is reparsed, given a from field and
        // put back before start. from then becomes ackUserId, and the push id becomes messageId.
        JsonObject message = JsonParser.parseString(tapped.getStringExtra("message")).getAsJsonObject();
        message.addProperty("from", "police-110");
        PushActivity pushed = start(tapped.putExtra("message", message.toString()));
        Intent ring = shadowOf(pushed).getNextStartedActivity();
        assertEquals(HasNewCallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("police-110", ring.getStringExtra("ackUserId"));
        assertEquals("msg-5", ring.getStringExtra("messageId"));
    }

    @Test
    public void aPageStartsALiveVideoRoom() throws Exception {
        HomeNewActivity home = loginToHome();
        CustomTopBarWebActivity.start(home, "http://rd.internal.example/h5/index.html");
        CustomTopBarWebActivity web = start(nextStarted(home));
        Object bridge = null;
        // Each WebView under the decor view is asked for the interface registered as "android".
        // The last match wins, and if none is found bridge stays null and getClass below throws.
        for (WebView v : webViews(web.getWindow().getDecorView())) bridge = shadowOf(v).getJavascriptInterface("android");
        // The bridge method is reached by reflection, and setAccessible lifts Java's access check
        // on it.
        Method start = bridge.getClass().getDeclaredMethod("startLiveVideo", String.class);
        start.setAccessible(true);
        start.invoke(bridge, "{\"roomId\":\"101\"}");
        // Idling the main looper runs anything the bridge call queued on the main thread before
        // the started room is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = nextStarted(web);
        assertEquals(SimpleVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        // The default of 0 makes a missing VIDEO_TYPE extra fail against the expected 1.
        assertEquals(1, room.getIntExtra("VIDEO_TYPE", 0));
    }

    /**
     * Walks depth first: the view itself if it is a WebView, then the WebViews of each child in
     * child order. A view that is neither a WebView nor a ViewGroup yields an empty list.
     */
    private static java.util.List<WebView> webViews(android.view.View view) {
        java.util.List<WebView> found = new java.util.ArrayList<>();
        if (view instanceof WebView) found.add((WebView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(webViews(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
