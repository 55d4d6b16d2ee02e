package com.elrolix.peoplesafety;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.ModelEditActivity;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase;
import com.elrolix.peoplesafety.javabean.ServicesBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home jobs: the home screen after a login, its menus from the stand-in hub, editing the menu.
 */
public class HomeTest extends StandInTestCase {

    private static void locateIn(double lat, double lng, String adCode) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", adCode);
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Logs in through the login screen and opens the home screen it starts. */
    private HomeNewActivity loginToHome() throws Exception {
        server.store.addUser("13800000001", "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        click(login.findViewById(R.id.bt_submit));
        return start(nextStarted(login));
    }

    @Test
    public void j10AllServicesLoadForTheAreaAndTheEditedMenuIsSavedOnTheHub() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        await(() -> home.getLocTypeEntity() != null && "130102".equals(home.getLocTypeEntity().getAdCode()));
        await(() -> AppDatabase.getInstance().getMenuDao().queryAllMenuListSync().subscribeOn(Schedulers.io()).blockingGet().size() == 6);
        await(() -> server.requests().stream().anyMatch(r -> r.contains("api/menu/personal")));

        ModelEditActivity edit = start(new Intent(home, ModelEditActivity.class));
        LinearLayout list = edit.findViewById(R.id.model_edit_list_ll);
        await(() -> list.getChildCount() == 6);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            box.setChecked(box.getText().toString().endsWith("短信报警") || box.getText().toString().endsWith("线索举报"));
        }
        click(edit.findViewById(R.id.model_edit_save_btn));
        Store.User user = server.store.usersByPhone.get("13800000001");
        await(() -> server.home.homeMenus.containsKey(user.userId));
        assertEquals(Arrays.asList("sms110", "clue"), server.home.homeMenus.get(user.userId));
        await(() -> AppDatabase.getInstance().getMenuDao().getHomeMenus("", "130102").subscribeOn(Schedulers.io()).blockingGet().size() == 2);
        List<ServicesBean> saved = AppDatabase.getInstance().getMenuDao().getHomeMenus("", "130102").subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("sms110", saved.get(0).getType());
    }
}
