/*
 * Exercises the fire-inspection screens under Robolectric against the fire routes of the `server`
 * object. `signedInWithRoles` skips the login screen: it registers a user and a company membership
 * with the given roles on the server, then writes the token, the user id and a location straight
 * into SpHelper. `openMenu` waits for the role-driven grid, and `openEntry` finds a grid cell by
 * its label and starts the screen it launches. Tests then fill forms and lists and check what
 * reached `server.fire`. The fields `me` and `place` are set by `signedInWithRoles`, so every test
 * calls it before opening the menu. The one exception is the stranger case, which signs in by
 * hand.
 */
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
import com.elrolix.peoplesafety.Activity.clue.BindContactListActivity;
import com.elrolix.peoplesafety.Activity.clue.BindPersonnelListActivity;
import com.elrolix.peoplesafety.Activity.clue.ChoiceEquipmentActivity;
import com.elrolix.peoplesafety.Activity.clue.CompanyPersonAddActivity;
import com.elrolix.peoplesafety.Activity.clue.CompanyPersonAdminListActivity;
import com.elrolix.peoplesafety.Activity.clue.CompanyPersonListActivity;
import com.elrolix.peoplesafety.Activity.clue.FireFacilitiesAddActivity;
import com.elrolix.peoplesafety.Activity.clue.FireFacilitiesDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.FireFacilitiesListActivity;
import com.elrolix.peoplesafety.Activity.clue.FirePersonnelBindActivity;
import com.elrolix.peoplesafety.Activity.clue.InspectionTasksActivity;
import com.elrolix.peoplesafety.Activity.clue.InspectionTasksAddActivity;
import com.elrolix.peoplesafety.Activity.clue.InspectionTasksDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.PoliceCollectionActivity;
import com.elrolix.peoplesafety.Activity.clue.PoliceCollectionDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.SystemAddActivity;
import com.elrolix.peoplesafety.Activity.clue.SystemDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.SystemListActivity;
import com.elrolix.peoplesafety.Activity.clue.TaskChoiceEquipmentActivity;
import com.elrolix.peoplesafety.Activity.clue.TypeChoiceActivity;
import com.elrolix.peoplesafety.services.SecurityUploadService;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionFileAddActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionFileDetailActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionFileListActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.FireRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fire-inspection jobs, each from the fire-inspection menu (Mine → 消防巡检) that the
 * person's company role opens.
 */
public class FireInspectionTest extends StandInTestCase {
    /**
     * The signed-in user, set by `signedInWithRoles`.
     */
    private Store.User me;
    /**
     * The membership returned by `addCompany`. Its `companyId` addresses company screens, and
     * tests change its `status` directly.
     */
    private FireRoutes.Person place;

    /** A signed-in phone whose person holds the given roles in a company. */
    private void signedInWithRoles(Integer... roles) {
        // The user is created and given a token on the server first. Writing `token` and `user_id`
        // into SpHelper then makes the app's requests carry that identity without a login.
        me = server.store.addUser("13900000001", "secret1");
        me.name = "张巡查";
        server.store.issueToken(me);
        place = server.fire.addCompany("C1", "消防示范单位", me, roles);
        SpHelper.getInstance().putString("token", me.token);
        SpHelper.getInstance().putString("user_id", me.userId);
        // The extras hold the address fields read from the stored location.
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
        // The fix is pushed to the shadow LocationManager. It is also stored in SpHelper as an
        // AMapLocation, so a screen that reads the stored location has one immediately.
        shadowOf(manager).simulateLocation(fix);
        SpHelper.getInstance().setLocation(new AMapLocation(fix));
    }

    /** The fire-inspection menu, once the server has told it the person's roles. */
    private FireInspectionActivity openMenu() throws Exception {
        FireInspectionActivity menu = start(new Intent(RuntimeEnvironment.getApplication(), FireInspectionActivity.class));
        AdapterView<?> grid = menu.findViewById(R.id.fire_inspection_gv);
        // The grid's adapter is set only after the roles reply arrives. On a refusal it stays
        // null, which `menuIsGatedByTheCompanyRole` checks.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return menu;
    }

    /** Taps the menu entry with this title and returns the screen it opens. */
    private <T extends Activity> T openEntry(FireInspectionActivity menu, String title) throws Exception {
        AdapterView<?> grid = menu.findViewById(R.id.fire_inspection_gv);
        // Each cell is built with `getView` and a null convert view rather than taken from the
        // laid-out grid, so labels can be read even when the grid has no layout. The click passes
        // the position as the id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) cell.findViewById(R.id.item_fragment_2nd_fuction_tv)).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return start(nextStarted(menu));
            }
        }
        // Fails the test with the missing label instead of returning null. The cast to `T` is
        // unchecked, so a wrong screen type shows up as a ClassCastException at the caller.
        throw new AssertionError("no menu entry " + title);
    }

    /** The task list's only task, opened once it shows as unclaimed. */
    private InspectionTasksDetailActivity openUnclaimedTask() throws Exception {
        InspectionTasksActivity tasks = openEntry(openMenu(), "巡检任务");
        AdapterView<?> list = tasks.findViewById(R.id.inspection_list);
        // The server must hold exactly one task for the company before its row is tapped.
        await(() -> list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        InspectionTasksDetailActivity detail = start(nextStarted(tasks));
        TextView status = detail.findViewById(R.id.inspection_task_detail_status_tv);
        // Returns only once the detail shows the unclaimed status, so callers can act on the claim
        // bar right away.
        await(() -> "未认领".equals(status.getText().toString()));
        return detail;
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // Builds a fresh row view for the position and reports it as clicked, with the position as
        // the id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void patrolRecordsADeviceAndListsIt() throws Exception {
        signedInWithRoles(1, 2, 6);
        // The device is created in the company and then bound to it, which makes it the single
        // entry in the patrol device list.
        Map<String, Object> device = server.fire.addDevice(place, "1号灭火器");
        server.fire.bindDevice(device, place);

        ChoiceEquipmentActivity choice = openEntry(openMenu(), "定时巡查");
        AdapterView<?> devices = choice.findViewById(R.id.type_choice_lv);
        await(() -> devices.getAdapter().getCount() == 1);
        tapRow(devices, 0);
        View row = devices.getAdapter().getView(0, null, devices);
        // Clicks the normal radio button in a freshly built row. That click launches the patrol
        // form for the device tapped just before.
        click(row.findViewById(R.id.item_type_normal_rb));
        FireInspectionFileAddActivity add = start(nextStarted(choice));
        assertEquals("1号灭火器", ((TextView) add.findViewById(R.id.file_add_name_tv)).getText().toString());
        // Submitting finishes the form once the patrol is stored. Exactly one patrol must exist,
        // with state 1 for normal.
        click(add.findViewById(R.id.file_add_submit_btn));
        await(add::isFinishing);
        assertEquals(1, server.fire.patrols.size());
        assertEquals(1, server.fire.patrols.get(0).get("state"));

        // The record list is started directly with the company id, not reached through the menu.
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

    /** The form opened as 正常 and switched to 异常 no longer keeps 正常 ticked; it shows the photo area. */
    @Test
    public void switchingThePatrolToAbnormalUnticksNormal() throws Exception {
        signedInWithRoles(1, 2, 6);
        server.fire.bindDevice(server.fire.addDevice(place, "1号灭火器"), place);
        ChoiceEquipmentActivity choice = openEntry(openMenu(), "定时巡查");
        AdapterView<?> devices = choice.findViewById(R.id.type_choice_lv);
        await(() -> devices.getAdapter().getCount() == 1);
        tapRow(devices, 0);
        click(devices.getAdapter().getView(0, null, devices).findViewById(R.id.item_type_normal_rb));
        FireInspectionFileAddActivity add = start(nextStarted(choice));
        // Choosing the second status must clear the first and show the photo list.
        click(add.findViewById(R.id.file_add_status2_rb));
        assertEquals(false, ((android.widget.RadioButton) add.findViewById(R.id.file_add_status1_rb)).isChecked());
        assertEquals(true, add.findViewById(R.id.file_add_image_rv).isShown());
    }

    /** A claimed task's device result is submitted; marked 异常 without a photo or video it is refused and nothing is sent. */
    @Test
    public void taskIsClaimedAndItsDeviceResultSubmitted() throws Exception {
        // Role 6 alone is enough to see the task entry and to claim.
        signedInWithRoles(6);
        Map<String, Object> device = server.fire.addDevice(place, "2号消火栓");
        Map<String, Object> task = server.fire.addTask(place.companyId, "春季消防检查", "检查全部消火栓", false);

        InspectionTasksDetailActivity detail = openUnclaimedTask();
        TextView status = detail.findViewById(R.id.inspection_task_detail_status_tv);
        // The submit button claims the task, and the status text changes once the server confirms.
        click(detail.findViewById(R.id.inspection_task_detail_submit_btn));
        await(() -> "已认领".equals(status.getText().toString()));

        click(detail.findViewById(R.id.inspection_task_detail_collect_btn));
        TaskChoiceEquipmentActivity choice = start(nextStarted(detail));
        AdapterView<?> devices = choice.findViewById(R.id.type_choice_lv);
        await(() -> devices.getAdapter().getCount() == 1);
        tapRow(devices, 0);
        click(devices.getAdapter().getView(0, null, devices).findViewById(R.id.item_type_normal_rb));
        InspectionTasksAddActivity add = start(nextStarted(choice));
        ((EditText) add.findViewById(R.id.file_add_et)).setText("消火栓水压正常");
        // With the second status and no photo or video, submitting shows the toast and leaves the
        // form open. Switching back to the first status lets the next submit go through.
        click(add.findViewById(R.id.file_add_status2_rb));
        click(add.findViewById(R.id.file_add_submit_btn));
        assertEquals("请拍摄照片或视频", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.file_add_status1_rb));
        click(add.findViewById(R.id.file_add_submit_btn));
        await(add::isFinishing);
        // The server updates the task map in place. Its first check holds the file list, with
        // status 1 and the device's id, and the check's own status becomes 3. The casts are
        // unchecked.
        Map<String, Object> check = ((java.util.List<Map<String, Object>>) task.get("unitCheckBeans")).get(0);
        assertEquals(1, ((java.util.List<Map<String, Object>>) check.get("equipmentFilesList")).get(0).get("status"));
        assertEquals(3, check.get("status"));
        assertEquals(device.get("id"), ((java.util.List<Map<String, Object>>) check.get("equipmentFilesList")).get(0).get("facilitiesId"));
    }

    /** Without the inspector role a task shows no claim bar; a draft kept on the phone opens again with what it holds. */
    @Test
    public void aTaskShowsNoClaimBarWithoutTheInspectorRoleAndADraftResumes() throws Exception {
        signedInWithRoles(1);
        server.fire.addTask(place.companyId, "春季消防检查", "检查全部消火栓", false);
        // The draft goes into SpHelper before any screen opens. Its status of 2 must come back as
        // the second radio button checked.
        com.elrolix.peoplesafety.presenter.InspectionTasksAddPresenter.InspectionTasksInfo draft =
                new com.elrolix.peoplesafety.presenter.InspectionTasksAddPresenter.InspectionTasksInfo();
        draft.setContent("消火栓水压偏低");
        draft.setFacilitiesName("2号消火栓");
        draft.setStatus(2);
        SpHelper.getInstance().setInspectionTasksBeanList(new java.util.ArrayList<>(java.util.List.of(draft)));

        InspectionTasksDetailActivity detail = openUnclaimedTask();
        // Without role 6 the claim button is not shown.
        assertEquals(false, detail.findViewById(R.id.inspection_task_detail_submit_btn).isShown());

        click(detail.findViewById(R.id.my_index_menu_2));
        Activity drafts = start(nextStarted(detail));
        AdapterView<?> kept = drafts.findViewById(R.id.inspection_task_draft_list_lv);
        // No await is used here, so the draft list must already be filled when the screen is
        // created.
        tapRow(kept, 0);
        InspectionTasksAddActivity add = start(nextStarted(drafts));
        assertEquals("消火栓水压偏低", ((EditText) add.findViewById(R.id.file_add_et)).getText().toString());
        assertEquals(true, ((android.widget.RadioButton) add.findViewById(R.id.file_add_status2_rb)).isChecked());
    }

    @Test
    public void adminInvitesAPersonWhoAgrees() throws Exception {
        signedInWithRoles(1);
        Store.User other = server.store.addUser("13900000002", "secret2");
        // The staff list starts with one person, the signed-in admin.
        CompanyPersonAdminListActivity staff = openEntry(openMenu(), "添加网格人员");
        AdapterView<?> people = staff.findViewById(R.id.company_person_admin_lv);
        await(() -> people.getAdapter().getCount() == 1);
        click(staff.findViewById(R.id.my_index_menu_2));
        CompanyPersonAddActivity add = start(nextStarted(staff));
        ((EditText) add.findViewById(R.id.company_person_add_name_et)).setText("李巡查");
        ((EditText) add.findViewById(R.id.company_person_add_phone_et)).setText("13900000002");
        AdapterView<?> roles = add.findViewById(R.id.company_person_add_gv);
        // The role grid must show five checkboxes. Ticking the one at index 4 must produce an
        // invitation holding role 6 alone.
        await(() -> roles.getChildCount() == 5);
        click(roles.getChildAt(4).findViewById(R.id.item_company_person_add_cb));
        click(add.findViewById(R.id.company_person_submit_btn));
        await(add::isFinishing);
        // `placeOf` returns the invited user's membership object. Its status is read directly,
        // both here and after the agree step.
        FireRoutes.Person invited = server.fire.placeOf(other.userId);
        assertEquals(FireRoutes.INVITED, invited.status);
        assertEquals(java.util.Collections.singletonList(6), invited.roles);

        // Switches the app's identity to the invited user by issuing a token and overwriting the
        // stored token and user id. The menu opened next acts as that user.
        server.store.issueToken(other);
        SpHelper.getInstance().putString("token", other.token);
        SpHelper.getInstance().putString("user_id", other.userId);
        CompanyPersonListActivity mine = openEntry(openMenu(), "单位人员列表");
        AdapterView<?> invitations = mine.findViewById(R.id.company_person_lv);
        await(() -> invitations.getAdapter().getCount() == 1);
        click(invitations.getAdapter().getView(0, null, invitations).findViewById(R.id.item_company_person_agree_btn));
        await(mine::isFinishing);
        assertEquals(FireRoutes.AGREED, invited.status);
    }

    /** A delete after the second page is loaded shows the server's list once: the person gone, nobody twice. */
    @Test
    public void deleteAfterTheSecondPageListsEachPersonOnce() throws Exception {
        signedInWithRoles(1);
        // Adds 11 agreed members named by `%02d`, giving names numbered 01 to 11 and phones ending
        // 111 to 121. With the admin this makes 12 people.
        for (int i = 1; i <= 11; i++) {
            Store.User grid = server.store.addUser("139000001" + (10 + i), "secret1");
            grid.name = String.format("网格%02d", i);
            server.fire.addPerson(grid, place.companyId, FireRoutes.AGREED, 6);
        }
        CompanyPersonAdminListActivity staff = openEntry(openMenu(), "添加网格人员");
        AdapterView<?> people = staff.findViewById(R.id.company_person_admin_lv);
        // The first page shows 10 people, and a load at the list's end fetches the remaining 2.
        await(() -> people.getAdapter().getCount() == 10);
        staff.onLoad();   // the list scrolled to its end
        await(() -> people.getAdapter().getCount() == 12);
        // Index 0 is the admin, so index 3 is member 03.
        View row = people.getAdapter().getView(3, null, people);
        assertEquals("网格03", ((TextView) row.findViewById(R.id.item_user_name_tv)).getText().toString());
        click(row.findViewById(R.id.item_delete_tv));
        android.view.ViewGroup dialog = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The confirm button is the second child of the dialog's last child.
        click(((android.view.ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(1));   // 确认
        // After the delete the list must show only the server's first page of 10, each person
        // once. That is the admin and members 01 to 10 without 03, while member 11 falls onto the
        // next page.
        await(() -> people.getAdapter().getCount() != 12);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            names.add(((TextView) people.getAdapter().getView(i, null, people).findViewById(R.id.item_user_name_tv)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("张巡查", "网格01", "网格02", "网格04", "网格05", "网格06", "网格07", "网格08", "网格09", "网格10"), names);
    }

    @Test
    public void deviceIsCollectedWithAPhotoAndListed() throws Exception {
        signedInWithRoles(6);
        FireFacilitiesAddActivity add = openEntry(openMenu(), "消防设备采集");
        ((EditText) add.findViewById(R.id.fire_facilities_name_et)).setText("3号烟感");
        ((EditText) add.findViewById(R.id.fire_facilities_address_et)).setText("二楼走廊");
        ((EditText) add.findViewById(R.id.fire_facilities_description_et)).setText("走廊吊顶");
        click(add.findViewById(R.id.fire_facilities_type_ll));
        Intent pickType = nextStarted(add);
        // Three types are offered and index 2 is picked. Robolectric does not deliver results on
        // its own, so the picker's result is handed back to the form by `receiveResult`.
        TypeChoiceActivity types = start(pickType);
        AdapterView<?> typeList = types.findViewById(R.id.type_choice_lv);
        await(() -> typeList.getAdapter().getCount() == 3);
        tapRow(typeList, 2);
        shadowOf(add).receiveResult(pickType, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("烟感报警器", ((TextView) add.findViewById(R.id.fire_facilities_type_tv)).getText().toString());

        // Starts the camera request. The target file is read from the form's `mCamareFile` field
        // and filled with three bytes, so a real file exists when the result arrives.
        add.getImageFromCaramer();
        Intent camera = shadowOf(add).getNextStartedActivity();
        java.io.File photo = ReflectionHelpers.getField(add, "mCamareFile");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        click(add.findViewById(R.id.fire_facilities_submit_btn));
        // Submitting starts the upload service. The test runs its `onStartCommand` itself, because
        // Robolectric does not run started services.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SecurityUploadService.class, upload).create().startCommand(0, 1);
        await(add::isFinishing);
        assertEquals(1, server.fire.devices.size());
        // One device must be stored with exactly one attached file, the photo.
        assertEquals(1, ((java.util.List<?>) server.fire.devices.get(0).get("file")).size());

        FireFacilitiesListActivity list = openEntry(openMenu(), "消防设备列表");
        AdapterView<?> rows = list.findViewById(R.id.fire_inspection_list_lv);
        await(() -> rows.getAdapter().getCount() == 1);
        tapRow(rows, 0);
        FireFacilitiesDetailActivity detail = start(nextStarted(list));
        TextView name = detail.findViewById(R.id.fire_facilities_detail_name_tv);
        await(() -> "3号烟感".equals(name.getText().toString()));
    }

    @Test
    public void deviceIsBoundToAPersonAndUnbound() throws Exception {
        signedInWithRoles(1, 2);
        Map<String, Object> device = server.fire.addDevice(place, "4号灭火器");
        FirePersonnelBindActivity bind = openEntry(openMenu(), "绑定设备人员");
        TextView deviceTv = bind.findViewById(R.id.device_tv);
        // The bind screen loads the company's single device by itself. The test waits for its name
        // before binding.
        await(() -> "4号灭火器".equals(deviceTv.getText().toString()));
        click(bind.findViewById(R.id.btn_bind));
        await(() -> server.fire.allocations.size() == 1);
        assertEquals(device.get("id"), server.fire.allocations.get(0).get("facilitiesId"));

        BindPersonnelListActivity persons = openEntry(openMenu(), "人员设备列表");
        androidx.recyclerview.widget.RecyclerView personList = persons.findViewById(R.id.personnel_list);
        await(() -> personList.getAdapter() != null && personList.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no children until it is measured and laid out. Without this step
        // `getChildAt(0)` would return null.
        personList.measure(0, 0);
        personList.layout(0, 0, 1000, 1000);
        // Tapping the person's row opens the screen listing the devices bound to that person.
        click(personList.getChildAt(0).findViewById(R.id.personnel_list));
        BindContactListActivity contacts = start(nextStarted(persons));
        androidx.recyclerview.widget.RecyclerView bound = contacts.findViewById(R.id.bind_list);
        await(() -> bound.getAdapter() != null && bound.getAdapter().getItemCount() == 1);
        bound.measure(0, 0);
        bound.layout(0, 0, 1000, 1000);
        click(bound.getChildAt(0).findViewById(R.id.item_btn_unbind));
        // Unbinding must remove the single allocation on the server.
        await(() -> server.fire.allocations.isEmpty());
    }

    @Test
    public void ruleIsAddedAndRead() throws Exception {
        signedInWithRoles(1);
        SystemAddActivity add = openEntry(openMenu(), "添加制度");
        ((EditText) add.findViewById(R.id.system_add_title_tv)).setText("动火审批制度");
        ((EditText) add.findViewById(R.id.system_add_content_tv)).setText("动火作业须经审批");
        click(add.findViewById(R.id.system_add_submit_btn));
        await(add::isFinishing);
        // Submitting the form stores one rule on the server, and the form finishes.
        assertEquals(1, server.fire.rules.size());

        SystemListActivity list = openEntry(openMenu(), "制度列表");
        AdapterView<?> rows = list.findViewById(R.id.system_list_lv);
        await(() -> rows.getAdapter().getCount() == 1);
        tapRow(rows, 0);
        SystemDetailActivity detail = start(nextStarted(list));
        TextView content = detail.findViewById(R.id.system_detail_content_tv);
        await(() -> "动火作业须经审批".equals(content.getText().toString()));
    }

    @Test
    public void institutionIsAuditedFromTheCollectionList() throws Exception {
        signedInWithRoles(1);
        Map<String, Object> institution = server.fire.addInstitution("长安派出所", "130102");
        PoliceCollectionActivity list = openEntry(openMenu(), "机构采集");
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.police_collection_rv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // the first load fails; a tap on the empty page loads it again, with its audit buttons
        Object id = institution.put("collectionId", "gone");
        click(rows.getChildAt(0));
        PoliceCollectionDetailActivity detail = start(nextStarted(list));
        await(() -> detail.findViewById(R.id.empty_ll).isShown());
        institution.put("collectionId", id);
        click(detail.findViewById(R.id.empty_ll));
        TextView name = detail.findViewById(R.id.ins_detail_basis_name);
        await(() -> "长安派出所".equals(name.getText().toString()));
        // The pass button is shown only after a successful load, with the audit actions.
        assertTrue(detail.findViewById(R.id.ins_detail_btn_pass).isShown());
        ((EditText) detail.findViewById(R.id.ins_detail_audit_opinion)).setText("资料齐全");
        click(detail.findViewById(R.id.ins_detail_btn_pass));
        // Passing sets the institution's audit status to 9 and appends an audit record holding the
        // typed opinion.
        await(() -> Integer.valueOf(9).equals(institution.get("auditStatus")));
        Map<?, ?> record = (Map<?, ?>) ((java.util.List<?>) institution.get("auditUdts")).get(0);
        assertEquals("资料齐全", record.get("result"));
    }

    @Test
    public void menuIsGatedByTheCompanyRole() throws Exception {
        // not in any company: the server's refusal is shown and no entry appears
        Store.User stranger = server.store.addUser("13900000003", "secret3");
        server.store.issueToken(stranger);
        SpHelper.getInstance().putString("token", stranger.token);
        // Only a token is stored, and the user has no company, so the server refuses. The grid is
        // left without an adapter.
        FireInspectionActivity refused = start(new Intent(RuntimeEnvironment.getApplication(), FireInspectionActivity.class));
        await(() -> "您不是巡检员，无法使用此功能".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((AdapterView<?>) refused.findViewById(R.id.fire_inspection_gv)).getAdapter());

        // invited as patroller but not yet agreed: the patrol entry asks to agree first
        signedInWithRoles(6);
        // The membership is marked invited after `signedInWithRoles`. The menu still lists the
        // patrol entry first.
        place.status = FireRoutes.INVITED;
        FireInspectionActivity menu = openMenu();
        AdapterView<?> grid = menu.findViewById(R.id.fire_inspection_gv);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("定时巡查", ((TextView) first.findViewById(R.id.item_fragment_2nd_fuction_tv)).getText().toString());
        grid.performItemClick(first, 0, 0);
        // Runs the queued main-thread work of the click. Instead of launching a screen, the click
        // must show the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // agreed from the dialog: back on the menu 定时巡查 opens, and the menu keeps its entries
        int entries = grid.getAdapter().getCount();
        android.view.ViewGroup dialog = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The agree button is the second child of the dialog's last child. It launches the person
        // list for a result.
        click(((android.view.ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(1));   // 同意
        Intent toAgree = nextStarted(menu);
        // The request code of that launch must be 0 or more for the result to reach the menu.
        int requestCode = shadowOf(menu).getNextStartedActivityForResult().requestCode;
        CompanyPersonListActivity mine = start(toAgree);
        AdapterView<?> invitations = mine.findViewById(R.id.company_person_lv);
        await(() -> invitations.getAdapter().getCount() == 1);
        click(invitations.getAdapter().getView(0, null, invitations).findViewById(R.id.item_company_person_agree_btn));
        await(mine::isFinishing);
        // as Android does, the result comes back only to a request code of 0 or more
        assertTrue("no result comes back to request code " + requestCode, requestCode >= 0);
        // Hands the person list's result code and intent back to the menu. The menu then reads the
        // roles again and closes its dialog.
        shadowOf(menu).receiveResult(toAgree, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());   // the roles read again
        assertTrue(openEntry(menu, "定时巡查") instanceof ChoiceEquipmentActivity);
        // After the roles are read again, the grid must not gain or lose entries. Its count must
        // match the count taken before agreeing.
        assertEquals(entries, grid.getAdapter().getCount());
    }
}
