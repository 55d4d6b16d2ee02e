package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server runs on 127.0.0.1 (where the JVM's http proxy points)
 * for each test, and the app runs in Robolectric from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // a phone's platform handler for a crash on another thread; the crash-report SDK the app starts
        // at login passes crashes on to it, and would otherwise end the whole test JVM
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("uncaught on " + thread.getName());
            e.printStackTrace();
        });
        // each test is a new phone: the app's singletons hold the previous test's storage
        ReflectionHelpers.setStaticField(com.elrolix.peoplesafety.Utils.SpHelper.class, "instance", null);
        // the Application put the hub host into the previous SpHelper before this reset: again, on this phone's
        com.elrolix.peoplesafety.api.ApiClient.initHub();
        ReflectionHelpers.setStaticField(com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase.class, "sInstance", null);
        // and the previous test's screens, never destroyed, are still subscribed to the default EventBus
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // and their background work (a video line that re-dials every second, say) would reach this test's server
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        ReflectionHelpers.setStaticField(com.elrolix.peoplesafety.Utils.Tools.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.elrolix.peoplesafety.Utils.ACache.class, "instance", null);
        ReflectionHelpers.setStaticField(com.elrolix.peoplesafety.Tools.AppDatabase.MessageLogHandle.class, "instance", null);
        com.amap.api.services.help.Inputtips.PLACES.clear();
        // a free port on 127.0.0.1, so that test runs side by side don't clash; the JVM's http
        // proxy (surefire's argLine) is pointed at it
        standin.Prosody.ensureRunning();
        server = new StandInServer().start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // the Application made the Yangtze channel's https client before the server's start above made
        // the JVM trust the stand-in's certificate (so the first test of a run could not reach it): again
        ReflectionHelpers.callStaticMethod(com.elrolix.peoplesafety.api.ApiClient.class, "initClueSecondary");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /**
     * Taps a view as a person does: the click, then the main looper runs (ButterKnife's
     * click debouncing re-enables clicks from there).
     */
    protected static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of Android's launcher intent for this app, as the phone's launcher does. */
    protected static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an Intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The XMPP service the chat and video screens bind, run and bound as Android does. */
    protected static void runXmppService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, com.elrolix.peoplesafety.services.XmppService.class);
        android.app.Service service = Robolectric.buildService(com.elrolix.peoplesafety.services.XmppService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /** A server message (its JSON) as the XMPP service hands it on, on its connection's thread. */
    protected static void receiveMessage(String json) {
        Thread xmpp = new Thread(() -> com.elrolix.peoplesafety.Tools.AppDatabase.MessageLogHandle.Companion
                .getInstance(RuntimeEnvironment.getApplication()).hasNewMsgExtras(json));
        xmpp.start();
        await(() -> !xmpp.isAlive());
    }

    /** The view in a tree with this text (a dialog's button, a list row's line). */
    protected static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the activity to start another one and returns that Intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
