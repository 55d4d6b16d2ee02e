package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.SplashActivity;
import com.elrolix.peoplesafety.Base.AppConstants;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher loads the black days, then, with no login stored, shows the login screen.
 */
public class StartTest extends StandInTestCase {

    /**
     * Builds one black-time entry with start and end formatted as "yyyy-MM-dd HH:mm:ss" in the
     * JVM's default time zone. LinkedHashMap keeps startTime before endTime; for example, from =
     * now - 3,600,000 ms is the same clock time one hour earlier.
     */
    private static Map<String, String> period(long from, long to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Map<String, String> period = new LinkedHashMap<>();
        period.put("startTime", format.format(new Date(from)));
        period.put("endTime", format.format(new Date(to)));
        return period;
    }

    @Test
    public void launcherLoadsBlackDaysThenShowsLoginInGrey() throws Exception {
        long now = System.currentTimeMillis();
        // The period runs from one hour before now to one hour after, so the moment the splash
        // checks is inside it.
        server.store.blackTimes.add(period(now - 3_600_000, now + 3_600_000));

        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        // Idles the main looper until the splash has started another activity. By then the
        // blackTimes request, asserted below, has been made.
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConstants.flag);
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/hub/api/blackTimes")));

        LoginActivity login = start(next);
        View decor = login.getWindow().getDecorView();
        // mLayerPaint is read by reflection from the decor view; the grey rendering shows up as a
        // ColorMatrixColorFilter on it.
        Paint layer = ReflectionHelpers.getField(decor, "mLayerPaint");
        assertTrue(layer.getColorFilter() instanceof ColorMatrixColorFilter);
        assertTrue(login.findViewById(R.id.bt_submit).isShown());
    }

    @Test
    public void pastBlackDaysLeaveTheScreenInColour() throws Exception {
        long now = System.currentTimeMillis();
        // This period ended an hour ago (two hours to one hour before now), so the flag stays
        // false.
        server.store.blackTimes.add(period(now - 7_200_000, now - 3_600_000));

        Activity splash = launch();
        nextStarted(splash);
        assertFalse(AppConstants.flag);
    }
}
