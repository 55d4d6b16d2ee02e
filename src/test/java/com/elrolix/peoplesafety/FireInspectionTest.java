package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elrolix.peoplesafety.Activity.clue.ChoiceEquipmentActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionFileAddActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionFileDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionFileListActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.FireRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fire-inspection jobs J45..J51, each from the fire-inspection menu (Mine → 消防巡检) that the
 * person's company role opens.
 */
public class FireInspectionTest extends StandInTestCase {
    private Store.User me;
    private FireRoutes.Person place;

    /** A signed-in phone whose person holds the given roles in a company. */
    private void signedInWithRoles(Integer... roles) {
        me = server.store.addUser("13900000001", "secret1");
        me.name = "张巡查";
        server.store.issueToken(me);
        place = server.fire.addCompany("C1", "消防示范单位", me, roles);
        SpHelper.getInstance().putString("token", me.token);
        SpHelper.getInstance().putString("user_id", me.userId);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        address.putString("address", "长安区中山路1号");
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        SpHelper.getInstance().setLocation(new AMapLocation(fix));
    }

    /** The fire-inspection menu, once the server has told it the person's roles. */
    private FireInspectionActivity openMenu() throws Exception {
        FireInspectionActivity menu = start(new Intent(RuntimeEnvironment.getApplication(), FireInspectionActivity.class));
        AdapterView<?> grid = menu.findViewById(R.id.fire_inspection_gv);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return menu;
    }

    /** Taps the menu entry with this title and returns the screen it opens. */
    private <T extends Activity> T openEntry(FireInspectionActivity menu, String title) throws Exception {
        AdapterView<?> grid = menu.findViewById(R.id.fire_inspection_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) cell.findViewById(R.id.item_fragment_2nd_fuction_tv)).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return start(nextStarted(menu));
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void j45PatrolRecordsADeviceAndListsIt() throws Exception {
        signedInWithRoles(1, 2, 6);
        Map<String, Object> device = server.fire.addDevice(place, "1号灭火器");
        server.fire.bindDevice(device, place);

        ChoiceEquipmentActivity choice = openEntry(openMenu(), "定时巡查");
        AdapterView<?> devices = choice.findViewById(R.id.type_choice_lv);
        await(() -> devices.getAdapter().getCount() == 1);
        tapRow(devices, 0);
        View row = devices.getAdapter().getView(0, null, devices);
        click(row.findViewById(R.id.item_type_normal_rb));
        FireInspectionFileAddActivity add = start(nextStarted(choice));
        assertEquals("1号灭火器", ((TextView) add.findViewById(R.id.file_add_name_tv)).getText().toString());
        click(add.findViewById(R.id.file_add_submit_btn));
        await(add::isFinishing);
        assertEquals(1, server.fire.patrols.size());
        assertEquals(1, server.fire.patrols.get(0).get("state"));

        FireInspectionFileListActivity list = start(new Intent(RuntimeEnvironment.getApplication(), FireInspectionFileListActivity.class)
                .putExtra("companyId", place.companyId));
        AdapterView<?> records = list.findViewById(R.id.fire_inspection_list_lv);
        await(() -> records.getAdapter().getCount() == 1);
        tapRow(records, 0);
        FireInspectionFileDetailActivity detail = start(nextStarted(list));
        TextView content = detail.findViewById(R.id.fire_inspection_detail_content_tv);
        await(() -> "该设备检查正常".equals(content.getText().toString()));
        assertEquals("张巡查", ((TextView) detail.findViewById(R.id.fire_inspection_detail_name_tv)).getText().toString());
    }
}
