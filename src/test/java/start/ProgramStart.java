/*
 * Starts StandInServer (after standin.Prosody.ensureRunning), then launches the app's launcher
 * activity under Robolectric with native graphics. It follows each activity that the current
 * screen starts on its own, saves a PNG of each screen under target/screens and prints its class
 * and title. The server port comes from the standin.port system property, 18080 by default, and
 * the finally block stops the server even when a step throws.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): runs the stand-in server, then, on Robolectric as the phone,
 * Android's launcher intent for this app, and follows the screens the app opens by itself, writing
 * a PNG of each to target/screens and printing its title. It is the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void run() throws Exception {
        standin.Prosody.ensureRunning();
        StandInServer server = new StandInServer().start(Integer.getInteger("standin.port", 18080));
        File dir = new File("target/screens");
        dir.mkdirs();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The walk ends when a screen starts nothing, or after screen 10, so an endless chain
            // of activities cannot run forever.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                Intent next = null;
                // This idles the main looper up to 100 times with a 30 ms sleep after each miss,
                // about 3 seconds, and takes the first activity the screen starts.
                for (int i = 0; i < 100 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                    if (next == null) Thread.sleep(30);
                }
                View root = activity.getWindow().getDecorView().getRootView();
                // The two-digit index keeps files in order; screen 3 of a class MainActivity gives
                // 03-MainActivity.png.
                File png = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
                // A view that was never laid out has zero size and createBitmap would throw, so
                // that screen gets no file, though its path is still printed.
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(png)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                System.out.println("screen " + screen + ": " + type.getSimpleName() + " \"" + title(activity) + "\" -> " + png);
                intent = next;
            }
        } finally {
            server.stop();
        }
    }

    private static String title(Activity activity) {
        // getIdentifier returns 0 when the app has no such id; then the activity title is used, as
        // it is when the text is empty.
        int id = activity.getResources().getIdentifier("my_txt_title_1", "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        return String.valueOf(activity.getTitle());
    }
}
