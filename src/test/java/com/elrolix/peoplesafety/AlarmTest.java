package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolix.peoplesafety.Activity.alarm.TrafficAlarmDetailActivity;
import com.elrolix.peoplesafety.Activity.alarm.UpdataTrafficFinishActivity;
import com.elrolix.peoplesafety.Activity.alarm.UpdataTrafficSceneImgActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.AlarmRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm jobs (J27-J36), each from the screen where it starts, against the stand-in alarm
 * service.
 */
public class AlarmTest extends StandInTestCase {

    /** Registers a user and logs in through the login screen, as the person would. */
    private Store.User login() throws Exception {
        Store.User user = server.store.addUser("13800000007", "secret7");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000007");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret7");
        click(login.findViewById(R.id.bt_submit));
        nextStarted(login);
        return user;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** J34: the traffic-accident detail asks for the scene photos; one is picked, uploaded and handed in. */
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
    }
}
