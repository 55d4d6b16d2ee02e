/*
 * Drives the friends, guardians and guardian-group screens against the server's safe store and
 * checks both what the screens show and the rows they change on the server. Each test seeds the
 * store's friends, groups, members, records, watchers and invites directly, using row() maps. Most
 * tests sign in by saving a LoginBean through SpHelper instead of using the login screen, so they
 * start straight at the screen under test. Screens load asynchronously, so list assertions wait
 * with await until adapter or child counts settle. Rows are opened with click on a row view, or
 * with tap, which sends touch events for lists that react to touches.
 */
package com.elrolix.peoplesafety;

import android.Manifest;
import android.app.NotificationManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.AddressBookActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendDetailActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendGroupActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSelectActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.WatcherAgreeListActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.WatcherListActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.EditGroupActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.QrcodeGroupWebActivity;
import com.elrolix.peoplesafety.Activity.common.PushActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddingGroupActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupDetailActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupPostponeActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupSafeRecordActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupValidityActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.PhoneContacts;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends and guardians and guardian groups from the friends and groups screen,
 * against the stand-in safe service.
 */
public class SafeFriendsTest extends StandInTestCase {

    /** The phone is signed in as this user (the session a login leaves behind). */
    private Store.User signIn(Store.User user) {
        // The session matches what a login leaves: a token issued by the store for this user, plus
        // the user's id and phone.
        Map<String, Object> login = row("token", server.store.issueToken(user), "userId", user.userId, "phone", user.phone);
        // The map becomes a LoginBean through a Gson JSON round trip, so only keys that match
        // LoginBean's field names carry over; the result is then saved as the whole session.
        SpHelper.getInstance().saveAll(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(login), LoginBean.class));
        return user;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys sit at even positions and values at odd ones. row("id", "g1", "count", 2) gives
        // {id=g1, count=2} in that order. An odd argument count throws
        // ArrayIndexOutOfBoundsException at the last key, and a non-String key fails the cast. A
        // repeated key keeps its first position but takes the last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private FriendGroupActivity openFriendsAndGroups() throws ClassNotFoundException {
        // Each call starts a new screen from the application context. Its friends list,
        // recy_friend, is read directly, and its groups tab needs btn_right to be tapped.
        return start(new Intent(RuntimeEnvironment.getApplication(), FriendGroupActivity.class));
    }

    @Test
    public void aFriendOpenedFromTheListIsMadeDefaultGuardianAndBackThenDeleted() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");
        Map<String, Object> mine = row("id", friend.userId, "userId", me.userId, "friendId", friend.userId,
                "friendPhone", friend.phone, "friendName", "李四", "friendRemark", "李四", "defaulted", false);
        // The test keeps its own reference to this row map, so the server's changes to defaulted
        // can be watched on it directly.
        server.safe.friends.add(mine);
        long ended = System.currentTimeMillis();
        // One finished record for the friend, lasting ten minutes (600_000 ms before ended), is
        // the single trip the detail's list is expected to show.
        server.safe.records.put("r1", row("id", "r1", "userId", friend.userId, "status", 2, "startTime", ended - 600_000,
                "endTime", ended, "address", "中山路", "groupIds", new java.util.ArrayList<String>()));

        FriendGroupActivity screen = openFriendsAndGroups();
        RecyclerView list = screen.findViewById(R.id.recy_friend);
        // Both counts are awaited because the adapter holding the row is not enough: getChildAt(0)
        // needs the RecyclerView to have laid out a child.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.ll_content));
        FriendDetailActivity detail = start(nextStarted(screen));
        TextView name = detail.findViewById(R.id.tv_name);
        await(() -> "李四".contentEquals(name.getText()));
        // the friend's trips are listed under the profile
        RecyclerView trips = detail.findViewById(R.id.recy_record);
        await(() -> trips.getAdapter().getItemCount() == 1);

        click(detail.findViewById(R.id.iv_default));
        // Waiting on both the server row and the toast shows that the change reached the server
        // and that the screen reported it.
        await(() -> Boolean.TRUE.equals(mine.get("defaulted")) && "已设为默认守护人".equals(ShadowToast.getTextOfLatestToast()));
        // a second tap takes the default back
        click(detail.findViewById(R.id.iv_default));
        await(() -> Boolean.FALSE.equals(mine.get("defaulted")));

        click(detail.findViewById(R.id.btn_delete));
        await(detail::isFinishing);
        // Deleting removes the only friend row and finishes the detail screen.
        assertTrue(server.safe.friends.isEmpty());
        // the friends list hears of the deletion and reloads
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void myGroupOpenedFromTheGroupsTabShowsItsMembersAndIsDissolved() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User other = server.store.addUser("13800000002", "secret2");
        // expiryDate holds epoch milliseconds one day ahead, as a string, and memberCount 2
        // matches the two member rows added next.
        server.safe.groups.put("g1", row("id", "g1", "groupId", "g1", "name", "家人", "groupName", "家人",
                "expiryDate", String.valueOf(System.currentTimeMillis() + 86_400_000L), "userId", me.userId, "memberCount", 2));
        server.safe.members.add(row("memberId", "m1", "groupId", "g1", "userId", me.userId, "memberRemark", "我", "memberPhone", me.phone));
        // a member who has no remark is listed all the same
        server.safe.members.add(row("memberId", "m2", "groupId", "g1", "userId", other.userId, "memberPhone", other.phone));

        FriendGroupActivity screen = openFriendsAndGroups();
        // btn_right switches the screen to its groups tab, whose list is R.id.recycler.
        click(screen.findViewById(R.id.btn_right));
        RecyclerView groups = screen.findViewById(R.id.recycler);
        await(() -> groups.getAdapter().getItemCount() == 1 && groups.getChildCount() == 1);
        click(groups.getChildAt(0));
        GroupDetailActivity detail = start(nextStarted(screen));
        RecyclerView members = detail.findViewById(R.id.recycler);
        await(() -> members.getAdapter().getItemCount() == 2);

        click(detail.findViewById(R.id.iv_right));
        // Deletion sits behind the detail's popup menu and then a confirmation dialog. Afterwards
        // the group and every one of its member rows must be gone from the store.
        click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(detail::isFinishing);
        assertTrue(server.safe.groups.isEmpty());
        assertTrue(server.safe.members.isEmpty());
        await(() -> groups.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aMembersRowInTheGroupOpensThatMembersTripsOnly() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User other = server.store.addUser("13800000002", "secret2");
        server.safe.groups.put("g1", row("id", "g1", "groupId", "g1", "name", "家人", "groupName", "家人",
                "expiryDate", String.valueOf(System.currentTimeMillis() + 86_400_000L), "userId", me.userId, "memberCount", 2));
        server.safe.members.add(row("memberId", "m1", "groupId", "g1", "userId", me.userId, "memberRemark", "我", "memberPhone", me.phone));
        server.safe.members.add(row("memberId", "m2", "groupId", "g1", "userId", other.userId, "memberRemark", "老王", "memberPhone", other.phone));
        long ended = System.currentTimeMillis();
        // Each member gets one finished record in group g1, each with its own short address, so
        // the trips screen can be checked for whose records it lists.
        for (Store.User u : new Store.User[]{me, other}) {
            String id = "r" + u.phone;
            server.safe.records.put(id, row("id", id, "userId", u.userId, "userName", u == me ? "我" : "老王", "status", 2,
                    "startTime", ended - 600_000, "endTime", ended, "addressSimple", u == me ? "人民路" : "中山路",
                    "groupIds", new java.util.ArrayList<>(java.util.List.of("g1"))));
        }

        FriendGroupActivity screen = openFriendsAndGroups();
        click(screen.findViewById(R.id.btn_right));
        RecyclerView groups = screen.findViewById(R.id.recycler);
        await(() -> groups.getAdapter().getItemCount() == 1 && groups.getChildCount() == 1);
        click(groups.getChildAt(0));
        GroupDetailActivity detail = start(nextStarted(screen));
        RecyclerView members = detail.findViewById(R.id.recycler);
        await(() -> members.getChildCount() == 2);
        // Child 1 is the second member row, and that member's remark becomes the title of the
        // trips screen.
        click(members.getChildAt(1).findViewById(R.id.rl_onclick));

        GroupSafeRecordActivity trips = start(nextStarted(detail));
        assertEquals("老王的互助记录", ((TextView) trips.findViewById(R.id.tv_center)).getText().toString());
        RecyclerView list = trips.findViewById(R.id.recycler);
        await(() -> list.getChildCount() == 1);
        // Only the other member's record is listed, recognised by its short address; the signed-in
        // user's record in the same group is left out.
        assertEquals("中山路", ((TextView) list.getChildAt(0).findViewById(R.id.tv_simple_addr)).getText().toString());
    }

    @Test
    public void aScannedGroupCodeShowsTheGroupAndJoinsIt() throws Exception {
        Store.User owner = server.store.addUser("13800000002", "secret2");
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        server.safe.groups.put("g1", row("id", "g1", "groupId", "g1", "name", "家人", "groupName", "家人",
                "expiryDate", String.valueOf(System.currentTimeMillis() + 86_400_000L), "userId", owner.userId,
                "groupUsername", "老王", "memberCount", 1));
        server.safe.members.add(row("memberId", "m1", "groupId", "g1", "userId", owner.userId));

        // The data extra carries the scanned code text, and the test expects the SGJ prefix
        // followed by g1 to load group g1.
        AddingGroupActivity join = start(new Intent(RuntimeEnvironment.getApplication(), AddingGroupActivity.class).putExtra("data", "SGJg1"));
        TextView name = join.findViewById(R.id.tv_name);
        await(() -> "家人".contentEquals(name.getText()));
        click(join.findViewById(R.id.btn_join));
        await(join::isFinishing);
        assertTrue(server.safe.members.stream().anyMatch(m -> me.userId.equals(m.get("userId")) && "g1".equals(m.get("groupId"))));
        // Joining adds a member row for the signed-in user and raises memberCount from 1 to 2.
        assertEquals(2, server.safe.groups.get("g1").get("memberCount"));
    }

    @Test
    public void anExpiringGroupGetsTheExpiryPickedOnTheValidityScreen() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        String old = String.valueOf(System.currentTimeMillis() + 86_400_000L);
        server.safe.groups.put("g1", row("id", "g1", "groupId", "g1", "name", "家人", "groupName", "家人",
                "expiryDate", old, "userId", me.userId, "memberCount", 1));

        GroupValidityActivity validity = start(new Intent(RuntimeEnvironment.getApplication(), GroupValidityActivity.class).putExtra("id", "g1"));
        TextView text = validity.findViewById(R.id.tv_introduction);
        await(() -> text.getText().toString().contains("家人"));
        // no date picked yet: nothing is sent
        click(validity.findViewById(R.id.btn_postpone));
        // server.requests() lists the requests received; since none starts with PUT, the postpone
        // tap without a date sent no update.
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("PUT")));

        click(validity.findViewById(R.id.ll_select_time));
        // The date dialog is confirmed with whatever date it shows. The test only requires that
        // the stored expiry differ from the old one and parse as a positive long.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(validity.findViewById(R.id.btn_postpone));
        Intent done = nextStarted(validity);
        // A successful postpone continues to GroupPostponeActivity.
        assertEquals(GroupPostponeActivity.class.getName(), done.getComponent().getClassName());
        Object picked = server.safe.groups.get("g1").get("expiryDate");
        assertTrue(!old.equals(picked) && Long.parseLong((String) picked) > 0);
    }

    @Test
    public void thePhonesContactsAreListedByNameAndOneOpensInTheFriendProfile() throws Exception {
        // PhoneContacts is installed before any contact is inserted, and the READ_CONTACTS grant
        // lets the address book read them.
        PhoneContacts.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The numbers are saved with spaces and with dashes, and the profile is expected to
        // receive them as plain digits.
        addContact("张三", "138 0000 0003");
        addContact("李四", "138-0000-0004");

        // nothing in the program opens the address book: it is started as it stands
        AddressBookActivity book = start(new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class));
        RecyclerView list = book.findViewById(R.id.recy_friend);
        await(() -> list.getChildCount() == 2);
        // A to Z by the name's pinyin, the numbers as dialled
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张三", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // tap is used instead of click because these rows react through the list's touch listener.
        tap(list, list.getChildAt(1));
        Intent detail = nextStarted(book);
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        FriendInfo contact = (FriendInfo) detail.getSerializableExtra("data");
        assertEquals("张三", contact.getFriendName());
        // The separators are stripped: 138 0000 0003 reaches the profile as 13800000003.
        assertEquals("13800000003", contact.getFriendPhone());
    }

    @Test
    public void theFriendSearchShowsTheFriendsMatchingANameAndOpensTheOnePicked() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        // Each of the two friends gets an account of its own, so their user ids and the friend row
        // ids differ.
        for (String[] f : new String[][]{{"13800000002", "张三"}, {"13800000003", "李四"}}) {
            Store.User u = server.store.addUser(f[0], "secret");
            server.safe.friends.add(row("id", u.userId, "userId", me.userId, "friendId", u.userId,
                    "friendPhone", u.phone, "friendName", f[1], "friendRemark", f[1], "defaulted", false));
        }
        FriendGroupActivity screen = openFriendsAndGroups();
        RecyclerView friends = screen.findViewById(R.id.recy_friend);
        await(() -> friends.getAdapter().getItemCount() == 2);
        click(screen.findViewById(R.id.ll_select));

        FriendSelectActivity search = start(nextStarted(screen));
        RecyclerView list = search.findViewById(R.id.recyclerview);
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        // Typing does not remove rows: both stay as children, and only the visibility of each name
        // shows which one matches.
        await(() -> list.getChildCount() == 2);
        // the friends as delivered: 张三's row is hidden, 李四's shown
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_name).getVisibility());
        tap(list, list.getChildAt(1));
        Intent detail = nextStarted(search);
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800000003", ((FriendInfo) detail.getSerializableExtra("data")).getFriendPhone());
    }

    @Test
    public void aGuardianRequestReachesThePhoneAsAMessageIsAgreedToAndTheAskerSeesItConfirmed() throws Exception {
        Store.User owner = server.store.addUser("13800000002", "secret2");
        // The request list is expected to show this account name, not the name field of the
        // watcher row, which holds the name the asker gave the guardian.
        owner.name = "王五";
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        // isRegist 1 is the pending state, and agreeing is expected to set it to 2.
        Map<String, Object> asked = row("ownerId", owner.userId, "userId", me.userId, "tel", me.phone, "name", "老李", "isRegist", 1);
        server.safe.watchers.add(asked);

        // the server's message as the XMPP service hands it on: a notice, which opens the requests
        receiveMessage("{\"id\":\"m1\",\"event\":\"SAFETY_ADD\",\"subject\":\"亲友守护\",\"text\":\"王五请你做TA的亲友守护人\",\"body\":{}}");
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and the intent saved in its content PendingIntent
        // is what opens the requests screen.
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        WatcherAgreeListActivity requests = start(shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent());
        ListView asking = requests.findViewById(R.id.watcher_list_lv);
        await(() -> asking.getCount() == 1 && asking.getChildCount() == 1);
        assertEquals("王五", ((TextView) asking.getChildAt(0).findViewById(R.id.watcher_name_tv)).getText().toString());
        click(asking.getChildAt(0).findViewById(R.id.watcher_agree_btn));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        await(() -> Integer.valueOf(2).equals(asked.get("isRegist")));
        await(() -> asking.getChildCount() == 1 && "已确认".contentEquals(((TextView) asking.getChildAt(0).findViewById(R.id.watcher_agree_tag)).getText()));

        // the asker's phone: the push of the acceptance opens the guardians, the new one confirmed; a long press removes it
        signIn(owner);
        PushActivity pushed = start(new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("message",
                "{\"id\":\"m2\",\"event\":\"FRIEND_INVITE_ACCEPT\",\"subject\":\"亲友守护\",\"text\":\"老李已同意\",\"body\":{}}"));
        WatcherListActivity mine = start(shadowOf(pushed).getNextStartedActivity());
        ListView guardians = mine.findViewById(R.id.watcher_list_lv);
        await(() -> guardians.getChildCount() == 1);
        assertEquals("老李", ((TextView) guardians.getChildAt(0).findViewById(R.id.watcher_name_tv)).getText().toString());
        assertEquals("已确认", ((TextView) guardians.getChildAt(0).findViewById(R.id.watcher_agree_tag)).getText().toString());
        guardians.getChildAt(0).performLongClick();
        // The long press asks for confirmation; once the positive button is pressed, the watcher
        // row is removed on the server and the list empties.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> server.safe.watchers.isEmpty() && guardians.getCount() == 0);
    }

    /** The asked guardian who answers a request with 不守护TA refuses it, and the request is gone. */
    @Test
    public void aGuardianRequestAnsweredNotToGuardIsRemoved() throws Exception {
        Store.User owner = server.store.addUser("13800000002", "secret2");
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        server.safe.watchers.add(row("ownerId", owner.userId, "userId", me.userId, "tel", me.phone, "name", "老李", "isRegist", 1));

        // The same notice path as the agreeing test, but here the dialog's refusing button deletes
        // the watcher row.
        receiveMessage("{\"id\":\"m1\",\"event\":\"SAFETY_ADD\",\"subject\":\"亲友守护\",\"text\":\"请你做TA的亲友守护人\",\"body\":{}}");
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        WatcherAgreeListActivity requests = start(shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent());
        ListView asking = requests.findViewById(R.id.watcher_list_lv);
        await(() -> asking.getChildCount() == 1);
        click(asking.getChildAt(0).findViewById(R.id.watcher_agree_btn));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不守护TA"));
        await(() -> server.safe.watchers.isEmpty());
    }

    /** The guardian invites come a page at a time; scrolled to its end, the list adds the next page. */
    @Test
    public void theInvitesScrolledToTheirEndAddTheNextPage() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User from = server.store.addUser("13800000002", "secret2");
        // There are twelve pending invites (status 0) to the signed-in user. The first load shows
        // ten, so one more page brings the count to 12.
        for (int i = 1; i <= 12; i++) {
            server.safe.invites.add(row("id", "v" + i, "type", "0", "userId", from.userId, "userName", "", "phone", from.phone,
                    "userRemark", "邀请" + i, "userPhone", from.phone, "friendUserId", me.userId, "remark", "", "status", 0,
                    "createTime", System.currentTimeMillis()));
        }
        com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity invites = start(new Intent(RuntimeEnvironment.getApplication(),
                com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity.class));
        RecyclerView list = invites.findViewById(R.id.recy_friend);
        await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Scrolling far past the end of the list is what makes it load the next page.
        list.scrollBy(0, 100_000);
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void myGroupsNameAndIntroEditedFromItsDetailAreSavedAndListedAndItsCodePageNamesIt() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        server.safe.groups.put("g1", row("id", "g1", "groupId", "g1", "name", "家人", "groupName", "家人", "remark", "",
                "expiryDate", String.valueOf(System.currentTimeMillis() + 86_400_000L), "userId", me.userId, "memberCount", 1));
        server.safe.members.add(row("memberId", "m1", "groupId", "g1", "userId", me.userId, "memberRemark", "我", "memberPhone", me.phone));

        FriendGroupActivity screen = openFriendsAndGroups();
        click(screen.findViewById(R.id.btn_right));
        RecyclerView groups = screen.findViewById(R.id.recycler);
        await(() -> groups.getChildCount() == 1);
        click(groups.getChildAt(0));
        GroupDetailActivity detail = start(nextStarted(screen));
        click(detail.findViewById(R.id.iv_right));
        // The popup's edit item opens the edit screen, filled in with the group's current name.
        click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit));

        EditGroupActivity edit = start(nextStarted(detail));
        assertEquals("家人", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("老家");
        ((EditText) edit.findViewById(R.id.et_remark)).setText("爸妈和我");
        // tv_right saves the edit, and both the name and the remark must reach the server row by
        // the time the screen finishes.
        click(edit.findViewById(R.id.tv_right));
        await(edit::isFinishing);
        assertEquals("老家", server.safe.groups.get("g1").get("name"));
        assertEquals("爸妈和我", server.safe.groups.get("g1").get("remark"));
        // back from the detail, the groups list shows the new name
        detail.onBackPressed();
        await(() -> groups.getChildCount() == 1 && "老家".contentEquals(((TextView) groups.getChildAt(0).findViewById(R.id.tv_name)).getText()));

        // the group's face-to-face code: its page for this group
        click(detail.findViewById(R.id.iv_right));
        // The same detail instance opens its popup again, this time for the group code item.
        click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_group_code));
        QrcodeGroupWebActivity code = start(nextStarted(detail));
        // The code page's URL must end with the groups path and this group's id as the groupId
        // query.
        assertTrue(shadowOf((WebView) code.findViewById(R.id.web)).getLastLoadedUrl().endsWith("securityPatron/groups?groupId=g1"));
    }

    /** A contact saved on the phone as its contacts app saves one: a raw contact, its name row and its number row. */
    private static void addContact(String name, String number) {
        ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting an empty raw contact yields its id, and both data rows point back to it
        // through RAW_CONTACT_ID.
        long id = ContentUris.parseId(contacts.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues nameRow = new ContentValues();
        nameRow.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        nameRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        nameRow.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        contacts.insert(ContactsContract.Data.CONTENT_URI, nameRow);
        ContentValues numberRow = new ContentValues();
        numberRow.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        numberRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        numberRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // The number is stored as a mobile number.
        numberRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        contacts.insert(ContactsContract.Data.CONTENT_URI, numberRow);
    }

    /** A finger's tap on a list's row (lists that hear taps through their touch listener). */
    private static void tap(RecyclerView list, View row) {
        // The touch point is the row's centre in the list's own coordinates, since getLeft and
        // getTop are measured from the parent list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, form a tap and not a long press. Idling
        // the main looper then runs whatever the tap posted.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
