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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system jobs: J26 the receivers as the manifest registers them.
 */
public class SystemTest extends StandInTestCase {
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message.getCode());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** J26: the main notification's close button stops the foreground notice; the phone receiver hears calls. */
    @Test
    public void manifestReceiversHandleTheirBroadcasts() {
        Intent close = new Intent("124643").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key_code", "key_close");
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        await(() -> events.contains(18730));

        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(ringing, 0).size());
    }
}
