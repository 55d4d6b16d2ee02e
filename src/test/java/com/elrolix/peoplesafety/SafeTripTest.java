/*
 * Covers guarded trips from the traveller's and the guardian's side, using Robolectric screens
 * against the in-process server in `server`. Tests seed friends, trip records, tracks, notes,
 * files and media into `server.safe`, and feed the device position through Android's
 * LocationManager with locateAt. Control runs from the SafegoingAllActivity hub either to picking
 * guardians and the running trip on SafeAccompanyActivity, or to a friend's trip on
 * ShareMapActivity and its notes on ShareInfoActivity. Each step takes the intent the last screen
 * started and starts the next screen from it. Results are then read back from the server
 * collections and from the shadows of the map, dialogs, services and windows.
 */
package com.elrolix.peoplesafety;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSafingActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeAccompanyActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeEndRecordActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.LoginBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guarded trips and watching a friend's trip against the stand-in safe service.
 */
public class SafeTripTest extends StandInTestCase {

    /** The phone is signed in as this user (the session a login leaves behind). */
    private Store.User signIn(Store.User user) {
        // The token is issued by the server's store, so later requests carry a token that store
        // knows.
        Map<String, Object> login = row("token", server.store.issueToken(user), "userId", user.userId, "phone", user.phone);
        // JSON round trip fills whichever LoginBean fields are named token, userId and phone;
        // saveAll stores that bean as the session.
        SpHelper.getInstance().saveAll(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(login), LoginBean.class));
        return user;
    }

    /**
     * Alternating key and value arguments become an insertion-ordered map; an odd count or a
     * non-String key throws, and a repeated key keeps the later value.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The device reports a fix here (the AMap stand-in reads Android's LocationManager). */
    private static Location locateAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time so the fix reads as fresh.
        fix.setTime(System.currentTimeMillis());
        // The extras bundle carries the address parts of the fix: province, city, district, area
        // code and a street line.
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        // The street number is lat × 100 with its fraction dropped by the int cast.
        address.putString("address", "长安区中山路" + (int) (lat * 100) + "号");
        fix.setExtras(address);
        // The shadow delivers the fix to registered listeners and keeps it as the GPS provider's
        // last known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        return fix;
    }

    /** The window of the dialog now showing this text; a dialog that another screen opened after it may be the latest. */
    private static android.view.View shownDialog(android.app.Activity owner, String text) {
        // Looks through every dialog ever shown, skips those already dismissed, and returns the
        // window of the first one still showing that text.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) return dialog.getWindow().getDecorView();
        }
        // The failure names the shown dialogs and whether the owner screen is finishing, which
        // tells a dialog that never opened from one that closed with its screen.
        throw new AssertionError("no dialog shows " + text + " (shown: " + ShadowDialog.getShownDialogs()
                + "; " + owner.getLocalClassName() + " finishing: " + owner.isFinishing() + ")");
    }

    /** A guardian picked, the trip started, the device's moves uploaded, the trip ended and shown. */
    @Test
    public void aGuardedTripKeepsItsGuardianAndTrackAndEnds() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        // The friend has an empty name and a remark; the screens are expected to show the remark.
        server.safe.friends.add(row("id", friend.userId, "userId", me.userId, "friendId", friend.userId,
                "friendPhone", friend.phone, "friendName", "", "friendRemark", "老李", "defaulted", false));
        locateAt(38.05, 114.55);
        runXmppService();

        // the 亲友互助 hub locates the phone and learns there is no unfinished trip; its start button picks guardians
        SafegoingAllActivity hub = start(new Intent(RuntimeEnvironment.getApplication(), SafegoingAllActivity.class));
        // The stored real location is compared as the string "38.05", so it has to be kept in
        // exactly that form.
        await(() -> hub.isUnFinishRecord() && "38.05".equals(SpHelper.getInstance().getRealLocation().getLat()));
        click(hub.findViewById(R.id.iv_going));
        FriendSafingActivity pick = start(nextStarted(hub));
        RecyclerView friends = pick.findViewById(R.id.recycler_friend);
        await(() -> friends.getChildCount() == 1);
        CheckBox box = friends.getChildAt(0).findViewById(R.id.cb_Select);
        // The box is put in the pressed state a finger would leave before the click arrives.
        box.setPressed(true);
        click(box);
        // One friend selected, out of at most four.
        assertEquals("已选择1人，最多选择4人", ((TextView) pick.findViewById(R.id.tv_select)).getText().toString());
        click(pick.findViewById(R.id.tv_right));
        SafeAccompanyActivity trip = start(nextStarted(pick));
        // Starting the trip creates one server record, and the names line shows the remark
        // followed by two spaces.
        await(() -> server.safe.records.size() == 1 && "老李  ".contentEquals(((TextView) trip.findViewById(R.id.tv_names)).getText()));
        // no video call yet: the video panel's 切换摄像头 is not on the screen
        assertEquals(false, trip.findViewById(R.id.ll_switch).isShown());
        Map<String, Object> record = server.safe.records.values().iterator().next();
        // The new record lists exactly the chosen friend as guardian.
        assertEquals(List.of(friend.userId), record.get("friendIds"));
        String recordId = (String) record.get("id");

        // the phone moves: the trip screen keeps the fix and the next upload sends it
        locateAt(38.06, 114.56);
        // Advancing the main looper by ten seconds lets the trip screen's timed work take the new
        // fix and upload it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // the server adds to the list while it is read: a read that meets an addition is read again
        await(() -> {
            try {
                // The server appends to this track from its own thread while the stream reads it.
                return server.safe.locs.get(recordId).stream().anyMatch(l -> "38.06".equals(l.get("lat")));
            } catch (java.util.ConcurrentModificationException adding) {
                // Returning false here makes the read count as not yet done instead of failing the
                // test.
                return false;
            }
        });

        click(trip.findViewById(R.id.safe_accompany_stop_btn));
        click(withText(shownDialog(trip, "是否结束亲友守护？"), "确认"));
        // Confirming the stop sets the server record's status to 2 and closes the trip screen.
        await(() -> Integer.valueOf(2).equals(record.get("status")));
        assertTrue(trip.isFinishing());

        // my records (menu code safeRecord) open the ended trip: its guardian
        com.elrolix.peoplesafety.Activity.SafeGuard.GuardRecordActivity records = start(new Intent(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.Activity.SafeGuard.GuardRecordActivity.class));
        RecyclerView mine = records.findViewById(R.id.recy_guard_record_left);
        // The only record of this user is the trip just ended.
        await(() -> mine.getChildCount() == 1);
        click(mine.getChildAt(0).findViewById(R.id.content));
        SafeEndRecordActivity end = start(nextStarted(records));
        TextView guardians = end.findViewById(R.id.tv_safe_people);
        // The ended trip's screen lists the guardian by remark.
        await(() -> guardians.getText().toString().contains("老李"));
    }
    /** A guardian watches a friend's ongoing trip on the map, then its photos and audio; a friend at home is listed first. */
    @Test
    public void aGuardianSeesAFriendsOngoingTripAndItsPhotoAndAudio() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User home = server.store.addUser("13800000003", "secret3");
        server.safe.friends.add(row("id", home.userId, "userId", me.userId, "friendId", home.userId,
                "friendPhone", home.phone, "friendName", "", "friendRemark", "老张", "defaulted", false));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        server.safe.friends.add(row("id", friend.userId, "userId", me.userId, "friendId", friend.userId,
                "friendPhone", friend.phone, "friendName", "", "friendRemark", "老王", "defaulted", false));
        locateAt(38.05, 114.55);
        // The friend's trip began ten minutes (600_000 ms) ago.
        long start = System.currentTimeMillis() - 600_000;
        server.safe.records.put("r1", row("id", "r1", "userId", friend.userId, "userName", "", "phone", friend.phone,
                "userPhone", friend.phone, "status", 1, "startTime", start, "lat", "38.04", "lng", "114.54",
                "friendIds", new java.util.ArrayList<>(List.of(me.userId)), "groupIds", new java.util.ArrayList<String>()));
        // The track has two points; the later one, 38.07 and 114.57, is where the friend is.
        server.safe.locs.put("r1", new java.util.ArrayList<>(List.of(row("lat", "38.04", "lng", "114.54", "address", "北门"),
                row("lat", "38.07", "lng", "114.57", "address", "公园"))));
        // Note n1 is type "0" with text and one image id, five minutes into the trip; note n2 is
        // type "3", a 30_000 ms audio clip.
        server.safe.affixes.add(row("id", "n1", "recordId", "r1", "type", "0", "content", "到公园了", "imgIds", "f1",
                "lat", "38.07", "lng", "114.57", "createTime", String.valueOf(start + 300_000)));
        server.safe.affixes.add(row("id", "n2", "recordId", "r1", "type", "3", "audioId", "a1",
                "audioStartTime", String.valueOf(start), "audioEndTime", String.valueOf(start + 30_000), "createTime", String.valueOf(start + 30_000)));

        // the hub lists both friends; a tap on the travelling one opens the trip as it goes
        SafegoingAllActivity hub = start(new Intent(RuntimeEnvironment.getApplication(), SafegoingAllActivity.class));
        RecyclerView going = hub.findViewById(R.id.recycler);
        // Both friends are listed, the one at home and the one travelling.
        await(() -> going.getAdapter().getItemCount() == 2);
        // Position 1 is the travelling friend, since the friend at home is listed first; scrolling
        // and idling make sure that row is laid out before it is clicked.
        going.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(going.getLayoutManager().findViewByPosition(1));
        com.elrolix.peoplesafety.Activity.SafeGuard.ShareMapActivity map = start(nextStarted(hub));
        TextView title = map.findViewById(R.id.tv_center);
        // The title is the friend's phone number followed by a fixed suffix.
        await(() -> (friend.phone + "出行中").contentEquals(title.getText()));
        com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapView) map.findViewById(R.id.map)).getMap();
        // the friend is where the track ends
        await(() -> amap.getMapScreenMarkers().stream().anyMatch(m -> "MAKER_TAG".equals(m.getObject())
                && m.getPosition().latitude == 38.07 && m.getPosition().longitude == 114.57));

        click(map.findViewById(R.id.tv_right));
        com.elrolix.peoplesafety.Activity.SafeGuard.ShareInfoActivity info = start(nextStarted(map));
        // count gives -1 until a fragment has a view and an adapter, so this waits until the image
        // list and the audio list each hold one row.
        await(() -> count(info, com.elrolix.peoplesafety.fragment.ShareImgLeftFragment.class) == 1
                && count(info, com.elrolix.peoplesafety.fragment.ShareAudioRightFragment.class) == 1);
    }

    /** 导航 with AMap on the phone routes from where the guardian is to where the friend is; 定位 waits for the first fix. */
    @Test
    public void navigationWithAMapStartsAtTheGuardiansPlace() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        server.safe.friends.add(row("id", friend.userId, "userId", me.userId, "friendId", friend.userId,
                "friendPhone", friend.phone, "friendName", "", "friendRemark", "老王", "defaulted", false));
        // The guardian's own position, 38.05 and 114.55, is stored as the current location.
        SpHelper.getInstance().setLocation(new com.amap.api.location.AMapLocation(locateAt(38.05, 114.55)));
        server.safe.records.put("r1", row("id", "r1", "userId", friend.userId, "userName", "", "phone", friend.phone,
                "userPhone", friend.phone, "status", 1, "startTime", System.currentTimeMillis(), "lat", "38.04", "lng", "114.54",
                "friendIds", new java.util.ArrayList<>(List.of(me.userId)), "groupIds", new java.util.ArrayList<String>()));
        // Installing a package with the AMap app's name lets navigation find that app on the
        // phone.
        android.content.pm.PackageInfo amapApp = new android.content.pm.PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amapApp);

        SafegoingAllActivity hub = start(new Intent(RuntimeEnvironment.getApplication(), SafegoingAllActivity.class));
        RecyclerView going = hub.findViewById(R.id.recycler);
        await(() -> going.getChildCount() == 1);
        click(going.getChildAt(0));
        com.elrolix.peoplesafety.Activity.SafeGuard.ShareMapActivity map = start(nextStarted(hub));
        // 定位 before the trip's first fix leaves the map as it is; the next poll brings the track
        click(map.findViewById(R.id.iv_in_location));
        server.safe.locs.put("r1", new java.util.ArrayList<>(List.of(row("lat", "38.04", "lng", "114.54", "address", "北门"),
                row("lat", "38.07", "lng", "114.57", "address", "公园"))));
        // Fifteen seconds on the main looper leave room for the next poll, which now finds the two
        // track points.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapView) map.findViewById(R.id.map)).getMap();
        await(() -> amap.getMapScreenMarkers().stream().anyMatch(m -> "MAKER_TAG".equals(m.getObject())));
        click(map.findViewById(R.id.ll_navigation));
        // The route starts at the guardian's stored position and ends at the last track point.
        assertTrue(nextStarted(map).getDataString().contains("slat=38.05&slon=114.55&dlat=38.07&dlon=114.57"));
    }

    /** An unfinished trip is resumed from the hub on the same record, not started again; a guardian added on the way joins it. */
    @Test
    public void anUnfinishedTripIsResumedNotStartedAgain() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        server.safe.friends.add(row("id", friend.userId, "userId", me.userId, "friendId", friend.userId,
                "friendPhone", friend.phone, "friendName", "", "friendRemark", "老李", "defaulted", false));
        Store.User other = server.store.addUser("13800000003", "secret3");
        server.safe.friends.add(row("id", other.userId, "userId", me.userId, "friendId", other.userId,
                "friendPhone", other.phone, "friendName", "", "friendRemark", "小张", "defaulted", false));
        // An unfinished trip (status 1) of this user, ten minutes old, guarded only by the first
        // friend.
        server.safe.records.put("r1", row("id", "r1", "userId", me.userId, "status", 1, "startTime", System.currentTimeMillis() - 600_000,
                "lat", "38.04", "lng", "114.54", "locUpdateMode", "http", "canVideo", false,
                "friendIds", new java.util.ArrayList<>(List.of(friend.userId)), "groupIds", new java.util.ArrayList<String>()));
        server.safe.locs.put("r1", new java.util.ArrayList<>(List.of(row("lat", "38.04", "lng", "114.54", "address", "北门"))));
        locateAt(38.05, 114.55);

        SafegoingAllActivity hub = start(new Intent(RuntimeEnvironment.getApplication(), SafegoingAllActivity.class));
        await(() -> hub.isUnFinishRecord() && "38.05".equals(SpHelper.getInstance().getRealLocation().getLat()));
        click(hub.findViewById(R.id.iv_going));
        // With an unfinished trip on the server, the hub's start button asks whether to go on;
        // choosing to continue resumes it.
        click(withText(shownDialog(hub, "您有未结束的出行，是否继续？"), "继续"));
        SafeAccompanyActivity trip = start(nextStarted(hub));
        assertEquals("老李  ", ((TextView) trip.findViewById(R.id.tv_names)).getText().toString());
        // The resumed trip's id is what SpHelper now holds as the current trip.
        assertEquals("r1", SpHelper.getInstance().getString("SAFE_ID"));
        // No second record was created.
        assertEquals(1, server.safe.records.size());

        click(trip.findViewById(R.id.my_action_bar));
        FriendSafingActivity pick = start(nextStarted(trip));
        RecyclerView friends = pick.findViewById(R.id.recycler_friend);
        await(() -> friends.getAdapter().getItemCount() == 2);
        // Scrolling brings the second friend's row into view so it has a view holder to click.
        friends.scrollToPosition(1);
        await(() -> friends.findViewHolderForAdapterPosition(1) != null);
        CheckBox box = friends.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_Select);
        box.setPressed(true);
        click(box);
        // Picking the second friend adds that friend to the same record's guardians.
        await(() -> ((List<?>) server.safe.records.get("r1").get("friendIds")).contains(other.userId));
    }

    /** On the way, a photo note is taken through the photo screen, uploaded and added to the trip; the trip's map shows it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the marker shows the photo file, as a phone decodes it
    public void aPhotoNoteIsUploadedToTheTrip() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        // An unfinished trip of this user with no guardians, to be resumed from the hub.
        server.safe.records.put("r1", row("id", "r1", "userId", me.userId, "status", 1, "startTime", System.currentTimeMillis() - 600_000,
                "lat", "38.04", "lng", "114.54", "locUpdateMode", "http", "canVideo", false,
                "friendIds", new java.util.ArrayList<String>(), "groupIds", new java.util.ArrayList<String>()));
        server.safe.locs.put("r1", new java.util.ArrayList<>(List.of(row("lat", "38.04", "lng", "114.54", "address", "北门"))));
        locateAt(38.05, 114.55);
        SafegoingAllActivity hub = start(new Intent(RuntimeEnvironment.getApplication(), SafegoingAllActivity.class));
        await(() -> hub.isUnFinishRecord() && "38.05".equals(SpHelper.getInstance().getRealLocation().getLat()));
        click(hub.findViewById(R.id.iv_going));
        click(withText(shownDialog(hub, "您有未结束的出行，是否继续？"), "继续"));
        SafeAccompanyActivity trip = start(nextStarted(hub));
        com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapView) trip.findViewById(R.id.safe_accompany_map_view)).getMap();
        // The marker count before the note, to compare once the note is added.
        int markers = amap.getMapScreenMarkers().size();

        // the photo button opens the note screen, which opens the camera screen at once
        click(trip.findViewById(R.id.iv_photo));
        com.elrolix.peoplesafety.Activity.SafeGuard.SafePhotoActivity note = start(nextStarted(trip));
        // The note screen starts the camera screen on its own, so its intent is already waiting.
        Intent toCamera = nextStarted(note);
        com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity camera = start(toCamera);
        click(camera.findViewById(R.id.show_photo_take_tv));
        // The take button starts a capture request; the result is delivered by hand below.
        Intent capture = nextStarted(camera);
        // The camera screen's private field "file" is where the captured image is expected.
        java.io.File photo = ReflectionHelpers.getField(camera, "file");
        photo.getParentFile().mkdirs();
        // No camera runs, so a 64 × 48 JPEG at quality 90 is written to that file in its place.
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result returns to the camera screen, which then sets its own result.
        shadowOf(camera).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        // That result is passed on to the note screen, which uploads the photo.
        shadowOf(note).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        await(() -> server.safe.files.size() == 1);
        String fileId = server.safe.files.keySet().iterator().next();
        // The uploaded bytes match the written file's length.
        assertEquals(photo.length(), server.safe.files.get(fileId).length);

        ((android.widget.EditText) note.findViewById(R.id.et_content)).setText("到公园了");
        // Waits until the note's list shows at least one item before submitting.
        await(() -> ((RecyclerView) note.findViewById(R.id.recycler)).getAdapter().getItemCount() >= 1);
        click(note.findViewById(R.id.tv_right));
        await(() -> server.safe.affixes.size() == 1);
        Map<String, Object> affix = server.safe.affixes.get(0);
        assertEquals("r1", affix.get("recordId"));
        // The note links the uploaded file by its id and keeps the typed text.
        assertEquals(fileId, affix.get("imgIds"));
        assertEquals("到公园了", affix.get("content"));
        // The note screen closes and the trip map gains exactly one marker for the note.
        await(() -> note.isFinishing() && amap.getMapScreenMarkers().size() == markers + 1);
    }

    /**
     * A friend's trip video is replayed (RecordVideoActivity) from the trip's notes on the media stand-in; leaving
     * the replay goes on in the floating window (FlowingRecordWindowService), whose tap opens the replay again.
     */
    @Test
    public void aFriendsTripVideoIsReplayedAndGoesOnInTheFloatingWindow() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        server.safe.friends.add(row("id", friend.userId, "userId", me.userId, "friendId", friend.userId,
                "friendPhone", friend.phone, "friendName", "", "friendRemark", "老王", "defaulted", false));
        runXmppService();
        locateAt(38.05, 114.55);
        long start = System.currentTimeMillis() - 600_000;
        server.safe.records.put("r1", row("id", "r1", "userId", friend.userId, "userName", "", "phone", friend.phone,
                "userPhone", friend.phone, "status", 1, "startTime", start, "lat", "38.04", "lng", "114.54",
                "friendIds", new java.util.ArrayList<>(List.of(me.userId)), "groupIds", new java.util.ArrayList<String>()));
        server.safe.locs.put("r1", new java.util.ArrayList<>(List.of(row("lat", "38.04", "lng", "114.54", "address", "北门"))));
        // Note n1 has no image ids and one video id, v1.
        server.safe.affixes.add(row("id", "n1", "recordId", "r1", "type", "0", "imgIds", "", "videoIds", "v1",
                "lat", "38.04", "lng", "114.54", "createTime", String.valueOf(start + 300_000)));
        // Media v1 is a finished recording, not live, whose one participant recorded the file
        // rec/v1.mp4.
        server.safe.media.put("v1", row("live", false, "media", row("id", "m1", "pin", "1234", "turnAddress", "turn:127.0.0.1:3478",
                "signalingBean", row("protocolFlag", "stomp", "stompHost", standin.AlarmRoutes.STOMP_HOST, "stompDestination", "m1"),
                "participants", List.of(row("records", List.of(row("videoFile", "rec/v1.mp4")))))));

        SafegoingAllActivity hub = start(new Intent(RuntimeEnvironment.getApplication(), SafegoingAllActivity.class));
        RecyclerView going = hub.findViewById(R.id.recycler);
        await(() -> going.getChildCount() == 1);
        click(going.getChildAt(0));
        com.elrolix.peoplesafety.Activity.SafeGuard.ShareMapActivity map = start(nextStarted(hub));
        click(map.findViewById(R.id.tv_right));
        com.elrolix.peoplesafety.Activity.SafeGuard.ShareInfoActivity info = start(nextStarted(map));
        await(() -> count(info, com.elrolix.peoplesafety.fragment.ShareImgLeftFragment.class) == 1);
        RecyclerView notes = info.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.elrolix.peoplesafety.fragment.ShareImgLeftFragment).findFirst().get().getView().findViewById(R.id.recycler);
        await(() -> notes.getChildCount() == 1);
        android.view.ViewGroup tiles = notes.getChildAt(0).findViewById(R.id.ll_img);
        // The last tile of the note's row is clicked as the video tile.
        click(tiles.getChildAt(tiles.getChildCount() - 1));
        com.elrolix.peoplesafety.Activity.SafeGuard.RecordVideoActivity replay = start(nextStarted(info));
        // the replay asks the media server for the trip's recording and receives its stream
        await(() -> server.alarm.players.containsValue("rec/v1.mp4"));

        // back: the replay goes on in a floating window over the app
        replay.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Leaving the replay starts the floating-window service; get() fails the test if no such
        // start was made.
        Intent toWindow = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().filter(i ->
                com.elrolix.peoplesafety.services.FlowingRecordWindowService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // The service is built from that same intent and given one start command so it adds its
        // window.
        Robolectric.buildService(com.elrolix.peoplesafety.services.FlowingRecordWindowService.class, toWindow).create().startCommand(0, 1);
        android.view.WindowManager windows = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        // The shadow lists the views added to the WindowManager; the floating one is the view
        // holding the renderer container.
        List<android.view.View> shown = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews();
        android.view.View floating = shown.stream().filter(v -> v.findViewById(R.id.renderer) != null).findFirst().get();
        assertTrue(((android.view.ViewGroup) floating.findViewById(R.id.renderer)).getChildAt(0) instanceof org.webrtc.SurfaceViewRenderer);

        // a tap closes the window and opens the replay of the same recording again
        click(floating);
        // After the tap, the floating view is no longer among the added views.
        assertTrue(!((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().contains(floating));
        // The replay is started again; its intent is taken from the application's started
        // activities.
        com.elrolix.peoplesafety.Activity.SafeGuard.RecordVideoActivity again = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A second playback request reaches the server.
        await(() -> server.alarm.players.size() == 2);
    }

    /** The rows a fragment of the screen lists. */
    private static int count(androidx.fragment.app.FragmentActivity screen, Class<?> fragment) {
        // Checks only the first fragment of the given class that has a view; its list's item count
        // is returned, or -1 when the list has no adapter.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        // -1 also when no fragment of that class with a view exists.
        return -1;
    }
}
