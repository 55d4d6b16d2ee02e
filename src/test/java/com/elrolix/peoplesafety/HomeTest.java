/*
 * Drives the app's home screens end to end under Robolectric and checks both the views and what
 * `server` recorded: requests, saved menus, read flags, push registrations, cases and call logs.
 * Most tests first feed a GPS fix through locateIn, then log in through the real login screen with
 * loginToHome, then open the screen under test from the home. The other helpers press rows in
 * lists, either by touch (tapRow) or by finding a laid-out row and its named tile (groupRow, tile,
 * allServicesTile). Screens load their data asynchronously, so most checks wait with await rather
 * than assert at once. Some tests also read the app database or SpHelper preferences directly to
 * see what the home stored.
 */
package com.elrolix.peoplesafety;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.EventActivity;
import com.elrolix.peoplesafety.Activity.common.HomeActivity;
import com.elrolix.peoplesafety.Activity.common.HomeModelActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.GuardRecordActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity;
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.MessageAllActivity;
import com.elrolix.peoplesafety.Activity.common.MessageDetailActivity;
import com.elrolix.peoplesafety.Activity.common.MessageListActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity;
import com.elrolix.peoplesafety.Activity.common.ModelEditActivity;
import com.elrolix.peoplesafety.Activity.common.NewSelectAreaActivity;
import com.elrolix.peoplesafety.Activity.common.SelectAreaActivity;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.fragment.NewAllFunctionsFragment;
import com.elrolix.peoplesafety.javabean.ServicesBean;
import com.elrolix.peoplesafety.model.RegisterModel;
import com.elrolix.peoplesafety.services.LogoService;
import com.elrolix.peoplesafety.services.ReadMsgOneService;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.schedulers.Schedulers;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home jobs: the home screen after a login, its menus from the stand-in hub, editing the menu.
 */
public class HomeTest extends StandInTestCase {

    /**
     * Builds a GPS Location with the given coordinates and an extras Bundle holding province,
     * city, district and adCode, then hands it to the shadow LocationManager. Tests call it before
     * loginToHome so the home's first fix already carries that adCode.
     */
    private static void locateIn(double lat, double lng, String adCode) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        // The adCode put here is the value tests later wait for on
        // home.getLocTypeEntity().getAdCode(), for example "130102".
        address.putString("adCode", adCode);
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // simulateLocation delivers the fix to the listeners registered on the shadowed system
        // LocationManager.
        shadowOf(manager).simulateLocation(fix);
    }

    /** Logs in through the login screen and opens the home screen it starts. */
    private HomeNewActivity loginToHome() throws Exception {
        // The user must exist in server.store before the form is submitted, with the same phone
        // and password typed below.
        server.store.addUser("13800000001", "secret1");
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        // Submitting makes the login screen start its next activity. nextStarted takes that intent
        // and start runs it, so the caller gets the home the login actually launched, typed here
        // as HomeNewActivity.
        click(login.findViewById(R.id.bt_submit));
        return start(nextStarted(login));
    }

    /** Taps a row of a list that reads taps from touches (OnRecyclerItemClickListener). */
    private static void tapRow(RecyclerView list, int index) {
        // getChildAt indexes the attached children, not adapter positions, so index must point at
        // a row that is already laid out.
        View row = list.getChildAt(index);
        // Aims at the row's centre in the list's own coordinates. For example, a row with left 0
        // and width 1080 gives x = 540.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Because the list reads taps from touches, a DOWN and an UP at the same point, 50 ms
        // apart, are dispatched to the list itself instead of clicking the row view.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the tap posted before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anAreaPickedFromTheHubTreeBecomesTheHomeAreaAndItsMenusAreAsked() throws Exception {
        // The home starts in area 130102 and must have taken it before the picker opens, so the
        // later switch to 130104 is a real change.
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        await(() -> home.getLocTypeEntity() != null && "130102".equals(home.getLocTypeEntity().getAdCode()));

        NewSelectAreaActivity select = start(new Intent(home, NewSelectAreaActivity.class));
        RecyclerView list = select.findViewById(R.id.recycler);
        // The picker's first level from the server has two rows. Row 0 leads to a level of one
        // row, and that row leads to two rows, where the second row is picked.
        await(() -> list.getChildCount() == 2);
        tapRow(list, 0);
        await(() -> list.getChildCount() == 1);
        tapRow(list, 0);
        await(() -> list.getChildCount() == 2);
        // Counting requests before the last tap limits the menu check below to requests made after
        // the area was picked.
        int before = server.requests().size();
        tapRow(list, 1);
        // Picking that row closes the picker at once, before the home has updated.
        assertTrue(select.isFinishing());
        await(() -> home.getLocTypeEntity() != null && "130104".equals(home.getLocTypeEntity().getAdCode()));
        // The picked area comes back with locType 2 together with adCode 130104.
        assertEquals(2, home.getLocTypeEntity().getLocType());
        // A menu search after the pick shows the home asked for the new area's menus.
        await(() -> server.requests().subList(before, server.requests().size()).stream().anyMatch(r -> r.contains("api/menu/search")));
    }

    @Test
    public void allServicesLoadForTheAreaAndTheEditedMenuIsSavedOnTheHub() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        await(() -> home.getLocTypeEntity() != null && "130102".equals(home.getLocTypeEntity().getAdCode()));
        // The menu query is subscribed on the io scheduler and blocked on, so it runs off the main
        // thread. The wait ends once six menu entries are stored.
        await(() -> AppDatabase.getInstance().getMenuDao().queryAllMenuListSync().subscribeOn(Schedulers.io()).blockingGet().size() == 6);
        // Editing starts only after the home has requested the personal menu.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("api/menu/personal")));

        ModelEditActivity edit = start(new Intent(home, ModelEditActivity.class));
        LinearLayout list = edit.findViewById(R.id.model_edit_list_ll);
        // There is one CheckBox per stored menu entry, six in all.
        await(() -> list.getChildCount() == 6);
        // Checks exactly the boxes whose label ends with the SMS-alarm or clue-report name and
        // unchecks the rest, so the saved menu should hold just those two.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            box.setChecked(box.getText().toString().endsWith("短信报警") || box.getText().toString().endsWith("线索举报"));
        }
        click(edit.findViewById(R.id.model_edit_save_btn));
        Store.User user = server.store.usersByPhone.get("13800000001");
        // The save reaches server.home.homeMenus asynchronously, keyed by the user's id.
        await(() -> server.home.homeMenus.containsKey(user.userId));
        // The server keeps the saved types in list order: sms110, then clue.
        assertEquals(Arrays.asList("sms110", "clue"), server.home.homeMenus.get(user.userId));
        // The local home menu for area 130102 shrinks from the full set to the two kept entries.
        await(() -> AppDatabase.getInstance().getMenuDao().getHomeMenus("", "130102").subscribeOn(Schedulers.io()).blockingGet().size() == 2);
        List<ServicesBean> saved = AppDatabase.getInstance().getMenuDao().getHomeMenus("", "130102").subscribeOn(Schedulers.io()).blockingGet();
        // The first saved entry matches the server's order.
        assertEquals("sms110", saved.get(0).getType());
    }

    @Test
    public void aMessageShowsInTheCentreOpensAndIsReadOnTheServer() throws Exception {
        HomeNewActivity home = loginToHome();
        // addMessage returns the new message's id, which is later matched against the detail
        // intent and the read flag.
        String id = server.home.addMessage("好友邀请", "张三邀请你成为守护人", "1");

        MessageAllActivity centre = start(new Intent(home, MessageAllActivity.class));
        // Opening the system tab creates the fragment that is then found by its TAB_SYSTEM_NAME
        // tag.
        click(centre.findViewById(R.id.rl_system));
        LinearLayout list = centre.getSupportFragmentManager().findFragmentByTag(MessageAllActivity.TAB_SYSTEM_NAME)
                .requireView().findViewById(R.id.msg_list_ll);
        // The list is a LinearLayout with one TextView child per message.
        await(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().contains("张三邀请你成为守护人"));

        click(list.getChildAt(0));
        // The row's tap passes the message id to the detail screen under EXTRA_MESSAGE_ID.
        Intent open = nextStarted(centre);
        assertEquals(id, open.getStringExtra(MessageDetailActivity.EXTRA_MESSAGE_ID));
        MessageDetailActivity detail = start(open);
        TextView content = detail.findViewById(R.id.message_detail_content_tv);
        await(() -> "张三邀请你成为守护人".contentEquals(content.getText()));
        // The read flag is checked right after the content shows, so opening the detail is
        // expected to have marked the message read by then.
        assertEquals(Boolean.TRUE, server.home.message(id).get("isRead"));
    }
    @Test
    public void theArticlesOfATypeListAndOpenTheirPage() throws Exception {
        HomeNewActivity home = loginToHome();
        // An article of type "2" sits beside the server's type "1" article, so the type "1" list
        // must leave it out and show exactly one row.
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("id", "b7");
        other.put("title", "另一类文章");
        other.put("type", "2");
        server.home.articles.add(other);

        // The screen takes the article type and its top-bar title from the intent extras.
        Intent open = new Intent(home, EventActivity.class).putExtra("type", "1").putExtra("title", "警情通报");
        EventActivity events = start(open);
        assertEquals("警情通报", ((TextView) events.findViewById(R.id.tv_center)).getText().toString());
        RecyclerView list = events.findViewById(R.id.recycler);
        await(() -> list.getChildCount() == 1);
        assertEquals("防范电信诈骗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        click(list.getChildAt(0));
        Intent page = nextStarted(events);
        assertEquals(CustomTopBarWebActivity.class.getName(), page.getComponent().getClassName());
        // The web screen gets its URL under WEB_TYPE_KEY, and it ends in the detail path of
        // article a1.
        assertTrue(page.getStringExtra(CustomTopBarWebActivity.WEB_TYPE_KEY).contains("api/appArticle/toDetail/a1"));
    }
    @Test
    public void anOppoPhoneRegistersItsPushIdForTheUserOnTheHome() throws Exception {
        // setBrand makes Build.BRAND read "OPPO" for this test, which selects the OPPO push
        // registration.
        ShadowBuild.setBrand("OPPO");
        locateIn(38.05, 114.55, "130102");
        loginToHome();
        // Each entry of pushRegs holds the token and the raw JSON body of one registration call.
        await(() -> !server.home.pushRegs.isEmpty());
        Map<String, Object> reg = server.home.pushRegs.get(0);
        // The registration carries the token the server gave this user at login.
        assertEquals(server.store.usersByPhone.get("13800000001").token, reg.get("token"));
        JsonObject body = JsonParser.parseString((String) reg.get("body")).getAsJsonObject();
        assertTrue(body.get("regId").getAsString().startsWith("OPPO_"));
        // tunnels must be a one-element JSON array naming the brand.
        assertEquals("[\"OPPO\"]", body.get("tunnels").toString());
    }
    @Test
    public void readMsgOneServiceMarksTheMessageItIsGivenReadOnTheServer() throws Exception {
        HomeNewActivity home = loginToHome();
        String id = server.home.addMessage("警情通报", "您的报警已处理", "5");
        // A second message is added so the test can show that only the given id is marked read.
        String other = server.home.addMessage("好友邀请", "李四邀请你成为守护人", "1");

        // startReadService only records a service start. The test takes that intent from the
        // shadow application and runs the service itself.
        ReadMsgOneService.startReadService(home, id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ReadMsgOneService.class, started).create().startCommand(0, 1);
        await(() -> Boolean.TRUE.equals(server.home.message(id).get("isRead")));
        // The other message stays unread.
        assertEquals(Boolean.FALSE, server.home.message(other).get("isRead"));
    }
    @Test
    public void anEmptyNextPageOfArticlesSaysSoAndTheNextPullAsksThatPageAgain() throws Exception {
        HomeNewActivity home = loginToHome();
        // Adds articles a2 to a10 of type "1". With the one already on the server, the first load
        // shows ten rows.
        for (int i = 2; i <= 10; i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", "a" + i);
            a.put("title", "文章" + i);
            a.put("type", "1");
            server.home.articles.add(a);
        }
        EventActivity events = start(new Intent(home, EventActivity.class).putExtra("type", "1").putExtra("title", "警情通报"));
        RecyclerView list = events.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        // Scrolling far past the end asks for the next page. That page comes back empty, so a
        // toast appears and the count stays at 10.
        list.scrollBy(0, 100_000);
        await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling back up and down again asks for more once more. The empty result did not
        // advance the page, so the pages asked are 1, 2, 2.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100_000);
        await(() -> server.home.articlePagesAsked.size() == 3);
        assertEquals(Arrays.asList("1", "2", "2"), server.home.articlePagesAsked);
    }

    @Test
    public void theOldHomeShowsItsThreeTabsAndItsServiceTileOpensTheSmsAlarm() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        // The old home is opened only after the home menus for 130102 are in the database.
        await(() -> AppDatabase.getInstance().getMenuDao().getHomeMenus("", "130102").subscribeOn(Schedulers.io()).blockingGet().size() > 0);

        HomeActivity old = start(new Intent(home, HomeActivity.class));
        androidx.viewpager.widget.ViewPager pager = old.findViewById(R.id.home_vp);
        // The pager has three pages, one per bottom tab.
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView services = old.findViewById(R.id.recy_server);
        // The old home shows four service tiles, and the third one is the SMS alarm.
        await(() -> services.getChildCount() == 4);
        View sms = services.getChildAt(2);
        assertEquals("短信报警", ((TextView) sms.findViewById(R.id.tv_text)).getText().toString());
        click(sms);
        // The SMS tile starts an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, nextStarted(old).getAction());

        // The third tab's radio button moves the pager to item 2, whose mine menu then appears.
        click(old.findViewById(R.id.home_rg_3rd_rb));
        assertEquals(2, pager.getCurrentItem());
        await(() -> old.findViewById(R.id.mine_menu_rv) != null);
        // The phone is shown masked. 13800000001 keeps its first three and last four digits:
        // 138****0001.
        assertEquals("138****0001", ((TextView) old.findViewById(R.id.tv_photo)).getText().toString());
    }

    @Test
    public void theOldHomesMessageListShowsTheMessagesReadsThemAllAndOpensAnInvite() throws Exception {
        HomeNewActivity home = loginToHome();
        // The invite is added first, so with the newest first it sits at row 1, below the notice.
        String invite = server.home.addMessage("好友邀请", "张三邀请你成为守护人", "1");
        String notice = server.home.addMessage("警情通报", "您的报警已处理", "5");

        HomeActivity old = start(new Intent(home, HomeActivity.class));
        click(old.findViewById(R.id.iv_news));
        MessageListActivity list = start(nextStarted(old));
        RecyclerView rows = list.findViewById(R.id.message_list_lv);
        await(() -> rows.getChildCount() == 2);
        // the newest first
        assertEquals("张三邀请你成为守护人", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_detail)).getText().toString());
        // Opening the list marks every shown message read on the server, without opening either
        // one.
        await(() -> Boolean.TRUE.equals(server.home.message(invite).get("isRead")) && Boolean.TRUE.equals(server.home.message(notice).get("isRead")));

        // Tapping the invite row's content opens the friend invite screen.
        click(rows.getChildAt(1).findViewById(R.id.content));
        assertEquals(FriendInviteActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    /** The AMap geofence's broadcast of entering (1) or leaving (2) a fence, as the old home registered it. */
    private static void fenceEvent(HomeActivity home, int event, String fenceId) {
        // The broadcast carries the action and the event and customId extras the old home's
        // receiver reads. Idling the looper lets that receiver run before the caller checks.
        home.sendBroadcast(new Intent("com.location.apis.geofencedemo.broadcast").putExtra("event", event).putExtra("customId", fenceId));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theOldHomeTakesTheAreaOfAnEnteredFenceAndDropsItOnlyWhenThatFenceIsLeft() throws Exception {
        // the new home's own fence fetch (the stand-in holds none) clears the stored fences: it ends first
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("FENCE_SERVICE_INFO", "-");
        HomeNewActivity home = loginToHome();
        // Once the value is empty, that fetch is over and cannot overwrite the fences written
        // next.
        await(() -> com.elrolix.peoplesafety.Utils.SpHelper.getInstance().getString("FENCE_SERVICE_INFO").isEmpty());
        // the fences the old home fetched a moment ago, kept as it keeps them
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("FENCE_SERVICE_INFO", "[{\"fenceId\":\"f1\",\"areaProvince\":\"河北省\","
                + "\"areaCity\":\"石家庄市\",\"areaDistrict\":\"桥西区\",\"areaCode\":\"130104\",\"fence\":[{\"lat\":\"38.0\",\"lng\":\"114.5\"}]}]");
        // The fetch time is stored as now, next to the fences.
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putString("FENCE_SERVICE_TIME", String.valueOf(System.currentTimeMillis()));
        HomeActivity old = start(new Intent(home, HomeActivity.class));

        fenceEvent(old, 1, "f1");
        // Entering f1 sets index 3 of the current site to f1's areaCode, 130104.
        assertEquals("130104", com.elrolix.peoplesafety.Utils.SpHelper.getAllSite()[3]);
        fenceEvent(old, 2, "f9");
        // Leaving a fence other than the one entered, here f9, keeps the area.
        assertEquals("130104", com.elrolix.peoplesafety.Utils.SpHelper.getAllSite()[3]);
        fenceEvent(old, 2, "f1");
        // Leaving f1 itself clears the area to an empty string.
        assertEquals("", com.elrolix.peoplesafety.Utils.SpHelper.getAllSite()[3]);
    }

    @Test
    public void theOldAreaPickerWalksTheHubsTreeAndBackClimbsOneLevel() throws Exception {
        HomeNewActivity home = loginToHome();
        SelectAreaActivity select = start(new Intent(home, SelectAreaActivity.class));
        RecyclerView list = select.findViewById(R.id.recycler);
        // The top level has two rows. Tapping row 0 descends to a level of one row.
        await(() -> list.getChildCount() == 2);
        tapRow(list, 0);
        await(() -> list.getChildCount() == 1);
        // Back above the top level climbs back to two rows and keeps the screen open. A second
        // back, at the top, finishes it.
        select.onBackPressed();
        await(() -> list.getChildCount() == 2);
        assertTrue(!select.isFinishing());
        select.onBackPressed();
        assertTrue(select.isFinishing());
    }

    /**
     * Builds a service in the form the server sends, with properties made by creatPro. It is used
     * for the DATA extra of the old all-services screen.
     */
    private static RegisterModel.HostServiceEntity.ServicesBean hubService(String name, String type) {
        RegisterModel.HostServiceEntity.ServicesBean service = new RegisterModel.HostServiceEntity.ServicesBean();
        service.setName(name);
        service.setType(type);
        service.setProperties(new RegisterModel.Propertiy().creatPro(""));
        return service;
    }

    /** The old all-services screen, opened from the home with the area's hub services (its DATA). */
    private HomeModelActivity openAllServices() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        await(() -> home.getLocTypeEntity() != null && "130102".equals(home.getLocTypeEntity().getAdCode()));
        // Three services, alarm, safeRecord and clue, go in an ArrayList that putExtra takes as a
        // Serializable.
        ArrayList<RegisterModel.HostServiceEntity.ServicesBean> data = new ArrayList<>(Arrays.asList(
                hubService("一键报警", "alarm"), hubService("安全回执", "safeRecord"), hubService("线索举报", "clue")));
        HomeModelActivity screen = start(new Intent(home, HomeModelActivity.class).putExtra("DATA", data));
        // the groups of DATA, the personal centre, then the area's two service types from the server
        await(() -> ((RecyclerView) screen.findViewById(R.id.ll_main)).getAdapter().getItemCount() == 7);
        // The tests use these rows: 0 the alarm group, 2 the group holding the safe-record tile, 3
        // the personal centre, 4 household services and 5 exit-entry services.
        return screen;
    }

    /** The group row at position of the screen's list, scrolled into view. */
    private static View groupRow(HomeModelActivity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.ll_main);
        // Only laid-out rows have view holders, so the row is scrolled into view and the looper
        // idled before findViewHolderForAdapterPosition.
        rows.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The service tile named name in a group row. */
    private static View tile(View row, String name) {
        RecyclerView grid = row.findViewById(R.id.rv_services);
        // Looks through the attached tiles by label. A missing tile fails the test with the tile's
        // name.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_text)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void theOldAllServicesScreenShowsTheAreasServicesAndOpensTheTappedOnes() throws Exception {
        HomeModelActivity screen = openAllServices();
        View passport = groupRow(screen, 5);
        assertEquals("出入境服务", ((TextView) passport.findViewById(R.id.text)).getText().toString());
        click(tile(passport, "护照办理"));
        // The passport tile opens the web screen with a URL containing the passport path.
        assertTrue(nextStarted(screen).getStringExtra(CustomTopBarWebActivity.WEB_TYPE_KEY).contains("police/crj/passport"));

        click(tile(groupRow(screen, 2), "安全回执"));
        assertEquals(GuardRecordActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // an alarm goes through the module switch check, then the case is opened and its call starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.elrolix.peoplesafety.Base.AppConstants.requiredPermissions);
        View alarm = groupRow(screen, 0);
        assertEquals(screen.getString(R.string.home_model_alarm_name), ((TextView) alarm.findViewById(R.id.text)).getText().toString());
        click(tile(alarm, "一键报警"));
        assertEquals(WebRtcActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The module switch check must appear among the requests, and exactly one case must exist
        // on the server.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("api/v1/moduleSwitch/check")));
        assertEquals(1, server.alarm.cases.size());
    }

    private static Object iconOf(View tile) {
        // Reads the private model field of the request target Glide sets as a tag on the icon
        // view. Tests compare it with a mipmap id.
        return ReflectionHelpers.getField(tile.findViewById(R.id.iv_icon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
    }

    /** The personal centre's tiles on the old all-services screen show their own icons and open their screens. */
    @Test
    public void thePersonalCentreTilesOfTheOldAllServicesScreenOpenTheirScreens() throws Exception {
        HomeModelActivity screen = openAllServices();
        View mine = groupRow(screen, 3);
        assertEquals("个人中心", ((TextView) mine.findViewById(R.id.text)).getText().toString());
        // the image each tile's icon loads (Glide's request on the view)
        assertEquals(R.mipmap.application_btn_history, iconOf(tile(mine, "报警历史")));
        assertEquals(R.mipmap.application_btn_setup, iconOf(tile(mine, "设置")));
        click(tile(mine, "报警历史"));
        assertEquals(com.elrolix.peoplesafety.Activity.alarm.ReportRecordActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        click(tile(mine, "设置"));
        assertEquals(com.elrolix.peoplesafety.Activity.common.AccountSafeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void anAreaServiceNotOpenYetIsRefusedOnTheOldAllServicesScreen() throws Exception {
        HomeModelActivity screen = openAllServices();
        View household = groupRow(screen, 4);
        // This row holds household services, and one of its tiles is refused below.
        assertEquals("户政服务", ((TextView) household.findViewById(R.id.text)).getText().toString());
        click(tile(household, "居住证办理"));
        // The refusal shows as a toast.
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // A null next activity means the tap started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsOwnFragmentAlone() throws Exception {
        HomeNewActivity home = loginToHome();
        click(home.findViewById(R.id.home_new_tab_all));
        // Keeps the fragments placed in home_new_content that are not hidden. After the all tab is
        // tapped, exactly one remains, the all-functions fragment.
        List<Fragment> shown = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.home_new_content && !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof NewAllFunctionsFragment);
    }

    /** The all-services tab, tapped, with its groups shown. */
    private static RecyclerView allServices(HomeNewActivity home) {
        click(home.findViewById(R.id.home_new_tab_all));
        RecyclerView groups = home.findViewById(R.id.home_all_model_item_rv);
        // Waits for two groups, with three tiles in the second, before callers look for tiles.
        await(() -> groups.getChildCount() == 2 && ((ViewGroup) groups.getChildAt(1).findViewById(R.id.item_all_menu_group_gv)).getChildCount() == 3);
        return groups;
    }

    /** The tile named name on the all-services tab. */
    private static View allServicesTile(RecyclerView groups, String name) {
        for (int g = 0; g < groups.getChildCount(); g++) {
            // Searches every laid-out group, so a name can be found in any group.
            ViewGroup grid = groups.getChildAt(g).findViewById(R.id.item_all_menu_group_gv);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.item_all_menu_tv)).getText().toString())) {
                    return grid.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void theTilesOfAGroupSitSideBySideOnTheAllServicesTab() throws Exception {
        locateIn(38.05, 114.55, "130102");
        ViewGroup grid = allServices(loginToHome()).getChildAt(0).findViewById(R.id.item_all_menu_group_gv);
        for (int i = 1; i < grid.getChildCount(); i++) {
            // Equal tops mean every tile shares the first tile's row, and each right edge must
            // stay inside the grid.
            assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(i).getTop());
            assertTrue(grid.getChildAt(i).getRight() <= grid.getWidth());
        }
    }

    @Test
    public void recommendOnTheMineTabOpensTheRecommendPage() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        click(home.findViewById(R.id.home_new_tab_mine));
        RecyclerView menu = home.findViewById(R.id.mine_menu_rv);
        // The mine menu has three rows, and the third one is the recommend entry.
        await(() -> menu.getChildCount() == 3);
        assertEquals("推荐给好友", ((TextView) menu.getChildAt(2).findViewById(R.id.item_mine_tv)).getText().toString());
        click(menu.getChildAt(2));
        Intent page = nextStarted(home);
        assertEquals(CustomTopBarWebActivity.class.getName(), page.getComponent().getClassName());
        // The web screen must get exactly ApiConstants.getRecommendUrl().
        assertEquals(ApiConstants.getRecommendUrl(), page.getStringExtra(CustomTopBarWebActivity.WEB_TYPE_KEY));
    }

    @Test
    public void theBellShowsADotWhileTheServerHoldsUnreadMessages() throws Exception {
        // The message exists before login, so the home's first unread check finds it.
        server.home.addMessage("好友邀请", "张三邀请你成为守护人", "1");
        HomeNewActivity home = loginToHome();
        View dot = home.findViewById(R.id.tv_red_paint);
        await(() -> dot.getVisibility() == View.VISIBLE);
    }

    /** The first fix in another province than the last area switches the launcher to that province's icon. */
    @Test
    public void aFixInAnotherProvinceSwitchesTheLauncherIcon() throws Exception {
        // The last chosen area lies in another province, so the fix below is the first one outside
        // it.
        com.elrolix.peoplesafety.Utils.SpHelper.getInstance().putChooseLocInfo("江苏省", "南京市", "玄武区", "320102");
        locateIn(38.05, 114.55, "130102");
        loginToHome();
        Intent[] logo = new Intent[1];
        // Polls the started services for the LogoService intent. It is stored in a one-element
        // array so the lambda can assign it.
        await(() -> (logo[0] = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> i.getComponent() != null && LogoService.class.getName().equals(i.getComponent().getClassName())).findFirst().orElse(null)) != null);
        // The service is built from that intent and run here, since starting it only recorded the
        // intent.
        Robolectric.buildService(LogoService.class, logo[0]).create().startCommand(0, 1);
        android.content.ComponentName hebei = new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils.COMPOMENT_LIST[1]);
        // Success is COMPOMENT_LIST[1] becoming enabled in the package manager.
        await(() -> RuntimeEnvironment.getApplication().getPackageManager().getComponentEnabledSetting(hebei)
                == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /** The home's SMS tile (type sms, number 110) takes the sms110 path: logged, then an SMS to 12110. */
    @Test
    public void theHomesSmsTileIsLoggedAndWritesToThePoliceSmsNumber() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        RecyclerView services = home.findViewById(R.id.home_server_rv);
        // The new home shows five tiles, and the third is the SMS alarm.
        await(() -> services.getChildCount() == 5);
        View sms = services.getChildAt(2);
        assertEquals("短信报警", ((TextView) sms.findViewById(R.id.tv_text)).getText().toString());
        click(sms);
        assertEquals("smsto:12110", nextStarted(home).getDataString());
        // Besides the SMS intent, exactly one telephone log of type "203" is recorded on the
        // server.
        await(() -> server.alarm.telephoneLogs.size() == 1);
        assertEquals("203", server.alarm.telephoneLogs.get(0).get("type"));
    }

    /** An SMS tile without a number does nothing, and the home still answers the next tap (the 110 tile dials). */
    @Test
    @SuppressWarnings("unchecked")
    public void aTileWithoutANumberDoesNothingAndTheHomeStillAnswers() throws Exception {
        locateIn(38.05, 114.55, "130102");
        ((Map<String, Object>) ((List<?>) server.home.groups.get(0).get("services")).get(2)).put("phone", "");
        HomeNewActivity home = loginToHome();
        RecyclerView services = home.findViewById(R.id.home_server_rv);
        await(() -> services.getChildCount() == 5);
        click(services.getChildAt(2));
        // A tile without a number starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(services.getChildAt(1));
        // The next tap still works: the 110 tile dials tel:110.
        assertEquals("tel:110", nextStarted(home).getDataString());
    }

    /** A module the area has closed is refused after the switch check; opened, it opens. */
    @Test
    public void aModuleClosedInTheAreaIsRefusedAndOpensOnceOpened() throws Exception {
        locateIn(38.05, 114.55, "130102");
        HomeNewActivity home = loginToHome();
        RecyclerView groups = allServices(home);
        // Module switches are keyed by area and module, here 130102/m-safe.
        server.store.moduleSwitches.put("130102/m-safe", "closed");
        click(allServicesTile(groups, "亲友互助"));
        // The refusal toast comes after the switch check answers, so the test waits for it.
        await(() -> "此功能尚未开通。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        // With the entry removed, the same tile opens the safe-going screen.
        server.store.moduleSwitches.remove("130102/m-safe");
        click(allServicesTile(groups, "亲友互助"));
        assertEquals(SafegoingAllActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
