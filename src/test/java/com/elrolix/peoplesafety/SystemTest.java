package com.elrolix.peoplesafety;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system jobs: background uploads, the launcher icon switch, the receivers as the
 * manifest registers them.
 */
public class SystemTest extends StandInTestCase {
    /**
     * Both lists grow together in onEvent, so an index found in events also picks the matching
     * entry in messages.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<EventBusMessage> messages = new ArrayList<>();

    /**
     * Uses EventBus's default thread mode, so this runs on whichever thread posts, often a
     * service's worker thread rather than the test thread.
     */
    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message.getCode());
        messages.add(message);
    }

    @Before
    public void listen() {
        // JUnit runs the superclass's @Before first, so this registers on the fresh default bus
        // that startServer has just made.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** The main notification's close button stops the foreground notice; the phone receiver hears calls. */
    @Test
    public void manifestReceiversHandleTheirBroadcasts() {
        // The broadcast is limited to this app's package and carries key_code "key_close". Its
        // receiver's post of CLOSE_MAIN_CONFILOCATION is what the await below waits for.
        Intent close = new Intent("124643").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key_code", "key_close");
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        await(() -> events.contains(EventBusMessage.CLOSE_MAIN_CONFILOCATION));

        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // Only resolves the phone-state broadcast: exactly one manifest receiver must match it,
        // and nothing is delivered.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(ringing, 0).size());
    }

    /** Runs the service the app started, as Android does. */
    private static org.robolectric.android.controller.ServiceController<? extends android.app.Service> runStartedService() {
        // Each call takes one intent off Robolectric's queue of started services. If none is
        // queued, the result is null and classOf fails on getComponent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, the order in which
        // Android starts a service.
        return org.robolectric.Robolectric.buildService(classOf(started), started).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Service> classOf(Intent intent) {
        try {
            return (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** UploadFileService sends a waiting file to the server, which stores it; the file's id comes back (667). */
    @Test
    public void uploadServiceStoresTheFileOnTheServer() throws Exception {
        standin.Store.User user = server.store.addUser("13800000025", "secret25");
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("token", server.store.issueToken(user));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // The 42 given here comes back as the 667 message's time; the assertion below checks that
        // link.
        com.elrolix.peoplesafety.javabean.UploadFileInfoEntity waiting =
                new com.elrolix.peoplesafety.javabean.UploadFileInfoEntity(photo.getPath(), 42L, 1, -1, "");
        com.elrolix.peoplesafety.services.UploadFileService.startUploadFile(RuntimeEnvironment.getApplication(),
                new com.elrolix.peoplesafety.javabean.UploadFileInfoEntity[]{waiting});
        org.robolectric.android.controller.ServiceController<?> service = runStartedService();
        await(() -> events.contains(667));
        EventBusMessage done = messages.get(events.indexOf(667));
        assertEquals(42L, done.getTime());
        // server.identity.files maps file ids to the bytes received, so equal arrays show the
        // whole file arrived.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.identity.files.get(done.getMessage()));
        service.destroy();
    }

    /** SecurityUploadService sends one file (a call's voice clip) to the hub, which stores it; the file's id comes back (667). */
    @Test
    public void securityUploadServiceStoresTheFileOnTheServer() throws Exception {
        standin.Store.User user = server.store.addUser("13800000027", "secret27");
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("token", server.store.issueToken(user));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(clip.toPath(), new byte[]{(byte) 0xff, (byte) 0xf1, 7, 8, 9});
        // The 43 is echoed back as the 667 message's time, just as 42 is in the test above.
        com.elrolix.peoplesafety.services.SecurityUploadService.startUpload(RuntimeEnvironment.getApplication(), clip.getPath(), 43L, 28);
        runStartedService();
        await(() -> events.contains(667));
        EventBusMessage done = messages.get(events.indexOf(667));
        assertEquals(43L, done.getTime());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), server.identity.files.get(done.getMessage()));
    }

    /** After an informant's upload to the clue file service, a call's clip goes to the hub again. */
    @Test
    public void eachSecurityUploadGoesToTheAddressItsCallerPicks() throws Exception {
        standin.Store.User user = server.store.addUser("13800000028", "secret28");
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("token", server.store.issueToken(user));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clue.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 4, 5, 6});
        // The "clue" target sends this file to the clue store, and the first assertion looks it up
        // in server.clue.files.
        com.elrolix.peoplesafety.services.SecurityUploadService.startUploadTyped(RuntimeEnvironment.getApplication(), photo.getPath(), 44L, 1, "clue");
        runStartedService();
        await(() -> events.contains(667));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.clue.files.get(messages.get(events.indexOf(667)).getMessage()));

        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(clip.toPath(), new byte[]{(byte) 0xff, (byte) 0xf1, 7, 8, 9});
        com.elrolix.peoplesafety.services.SecurityUploadService.startUpload(RuntimeEnvironment.getApplication(), clip.getPath(), 45L, 28);
        runStartedService();
        // Holds only once a second 667 is recorded. For example, events [667, 667] gives
        // lastIndexOf 1 > indexOf 0.
        await(() -> events.lastIndexOf(667) > events.indexOf(667));
        // The second clip is found in the identity store, so the clue target chosen by the
        // previous call did not carry over.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), server.identity.files.get(messages.get(events.lastIndexOf(667)).getMessage()));
    }

    /**
     * UpLoadSosVideoService sends a saved SOS recording (the file, then its entry in the SOS
     * record) and forgets it; a recording saved before the SOS had its id is given that id.
     */
    @Test
    public void sosUploadServiceSendsSavedRecordingsAndForgetsThem() throws Exception {
        File clip = savedRecordingOfSos24();
        com.elrolix.peoplesafety.Tools.AppDatabase.SosAlarmDao rows =
                com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase.getInstance().getSosAlarmDao();
        // Each insert runs on the io scheduler while blockingGet holds the test until it is done.
        // Both rows point at the same file: one has safeId S24, the other none.
        rows.insertSosVideoInfo(sosRow(clip, "S24")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
        rows.insertSosVideoInfo(sosRow(clip, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();

        com.elrolix.peoplesafety.services.UpLoadSosVideoService.startUpload(RuntimeEnvironment.getApplication());
        runStartedService();
        await(() -> !server.safe.affixes.isEmpty());
        java.util.Map<String, Object> entry = server.safe.affixes.get(0);
        assertEquals("S24", entry.get("recordId"));
        assertEquals("38.05", entry.get("lat"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), server.safe.files.get((String) entry.get("audioId")));
        // Polls the app database until exactly one row remains and that row carries S24.
        await(() -> {
            List<com.elrolix.peoplesafety.javabean.SosVideoInfo> left = rows.queryAllSos().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
            return left.size() == 1 && "S24".equals(left.get(0).getSafeId());
        });
    }

    /** A recording whose file went up on an earlier run, its entry not, is entered with the id kept, not sent again. */
    @Test
    public void sosRecordingWhoseFileWentUpBeforeIsEnteredWithoutASecondUpload() throws Exception {
        File clip = savedRecordingOfSos24();
        server.safe.files.put("a24", Files.readAllBytes(clip.toPath()));
        com.elrolix.peoplesafety.javabean.SosVideoInfo row = sosRow(clip, "S24");
        row.setAudioId("a24");
        com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase.getInstance().getSosAlarmDao().insertSosVideoInfo(row)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();

        com.elrolix.peoplesafety.services.UpLoadSosVideoService.startUpload(RuntimeEnvironment.getApplication());
        runStartedService();
        await(() -> !server.safe.affixes.isEmpty());
        assertEquals("a24", server.safe.affixes.get(0).get("audioId"));
        assertEquals(1, server.safe.files.size());
    }

    /** A signed-in user's SOS record S24, and a recording saved on the phone. */
    private File savedRecordingOfSos24() throws Exception {
        standin.Store.User user = server.store.addUser("13800000026", "secret26");
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("token", server.store.issueToken(user));
        // Record S24 belongs to this user with status 1. It is kept as a mutable HashMap copy of
        // the Map.of entries.
        server.safe.records.put("S24", new java.util.HashMap<>(java.util.Map.of("userId", user.userId, "status", 1)));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SOSRecord_1.aac");
        Files.write(clip.toPath(), new byte[]{(byte) 0xff, (byte) 0xf1, 5, 6, 7});
        return clip;
    }

    private static com.elrolix.peoplesafety.javabean.SosVideoInfo sosRow(File clip, String safeId) {
        com.elrolix.peoplesafety.javabean.SosVideoInfo row = new com.elrolix.peoplesafety.javabean.SosVideoInfo();
        row.setFilePath(clip.getPath());
        row.setVideoName(clip.getName());
        // Start and end are given as strings of digits; lat 38.05 is the value the first SOS test
        // expects to see in the entry.
        row.setStartTime("1765900000000");
        row.setOverTime("1765900030000");
        row.setSafeId(safeId);
        row.setLat("38.05");
        row.setLng("114.55");
        row.setAddress("河北省石家庄市长安区中山东路1号");
        return row;
    }

    /** Moving to another province switches the launcher from the splash to that province's icon. */
    @Test
    public void logoServiceSwitchesTheLauncherAliasToTheNewProvince() {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Entries 0 and 1 of COMPOMENT_LIST are the launcher components the test expects to end up
        // disabled and enabled.
        android.content.ComponentName splash = new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils.COMPOMENT_LIST[0]);
        android.content.ComponentName hebei = new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils.COMPOMENT_LIST[1]);
        // The stored chosen location starts out in a different province from the code passed
        // below.
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putChooseLocInfo("江苏省", "南京市", "玄武区", "320102");

        // This only requests a service; runStartedService runs it, then the main looper runs
        // whatever it posted.
        com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils.changeLogoService("130102");
        runStartedService();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // await is needed because the component state may change only after further asynchronous
        // steps.
        await(() -> pm.getComponentEnabledSetting(hebei) == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(splash));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity now resolved is the enabled alias, since the disabled splash
        // component no longer matches.
        assertEquals(hebei.getClassName(), pm.queryIntentActivities(launcher, 0).get(0).activityInfo.name);
    }
}
