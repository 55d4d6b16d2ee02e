/*
 * Drives the app's safety screens under Robolectric and checks what reaches the server's in-memory
 * store (invites, friends, groups, members, tones, notices, signs, helps, pushes, records). Each
 * test seeds rows straight into server.safe or server.store, signs a user in, starts a screen,
 * clicks its views, then awaits either a view change or a change in the stored rows, because the
 * screens answer asynchronously. The one piece of state shared across steps is the saved login
 * session: signIn overwrites it, so the order of signIn calls decides which user each later screen
 * acts as. Screens reached by a tap are run by feeding nextStarted(previous) into start.
 */
package com.elrolix.peoplesafety;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.AddFriendActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.AlarmWarnActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.WarningNameActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSafingActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeAccompanyActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.AddGatherActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.AddTeamerActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.ChangeTeamNameActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamQRcodeActivity;
import com.elrolix.peoplesafety.Activity.common.PushActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.CreatGatherActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.AddTeamMessageActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.GatherSignActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamFriendlyActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMessageDetailActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.SelectGatherSiteActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMapActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMapOthersActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.SearchSiteActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMessageActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddGroupActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddedGroupActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/**
 * The safe-guard jobs against the stand-in safe service.
 */
public class SafeGuardTest extends StandInTestCase {

    /** The phone is signed in as this user (the session a login leaves behind). */
    private Store.User signIn(Store.User user) {
        // Builds the login map from a token the store issues for this user plus the user's id and
        // phone. Round-tripping it through Gson turns those keys into LoginBean fields, and
        // saveAll stores that bean as the current session. Screens started after this call act as
        // this user. The user is returned so a call can be wrapped around addUser.
        Map<String, Object> login = row("token", server.store.issueToken(user), "userId", user.userId, "phone", user.phone);
        SpHelper.getInstance().saveAll(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(login), LoginBean.class));
        return user;
    }

    /**
     * Starts a screen from a bare explicit Intent with no extras, using the application as
     * context. The type bound lets callers get the concrete activity back without a cast.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * One user sends an invite and the other accepts it; the accept is expected to leave two
     * friend rows, one per side, and mark the invite with status 1.
     */
    @Test
    public void anInviteSentFromAddFriendIsAcceptedOnTheFriendsInviteList() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");

        FriendInviteActivity invites = open(FriendInviteActivity.class);
        click(invites.findViewById(R.id.iv_right));
        // The add screen is reached by the intent the invite list started after iv_right was
        // tapped.
        AddFriendActivity add = start(nextStarted(invites));
        ((EditText) add.findViewById(R.id.et_phone)).setText(friend.phone);
        ((EditText) add.findViewById(R.id.et_remark)).setText("小李");
        click(add.findViewById(R.id.btn_send));
        // Sending is asynchronous, so the invite count is checked only once the add screen has
        // closed itself.
        await(add::isFinishing);
        assertEquals(1, server.safe.invites.size());

        // The session is switched before the list opens, so the second list loads the invites
        // addressed to the friend rather than the ones the inviter sent.
        signIn(friend);
        FriendInviteActivity theirs = open(FriendInviteActivity.class);
        RecyclerView list = theirs.findViewById(R.id.recy_friend);
        // Both counts are awaited: the adapter may hold the row before the RecyclerView has laid
        // it out as child 0, and the click needs the laid-out child.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.btn_red));
        // Waiting for the second friend row and not the first makes sure both sides of the
        // friendship were written before status and remark are checked.
        await(() -> server.safe.friends.size() == 2);
        Map<String, Object> invite = server.safe.invites.get(0);
        assertEquals(1, invite.get("status"));
        // the inviter's new friend goes by the remark given with the invite
        assertTrue(server.safe.friends.stream().anyMatch(f -> me.userId.equals(f.get("userId")) && friend.userId.equals(f.get("friendId"))
                && "小李".equals(f.get("friendRemark"))));
    }

    /**
     * A pending invite (status 0) is seeded directly; refusing it with btn_blue should set status
     * 2, drop it from the list, and add no friend rows.
     */
    @Test
    public void aRefusedInviteMakesNoFriendsAndLeavesTheList() throws Exception {
        Store.User me = server.store.addUser("13800000001", "secret1");
        Store.User friend = signIn(server.store.addUser("13800000002", "secret2"));
        // The test keeps its own reference to this map and later polls it, so the check at the
        // await only works if the server updates this same map object in place.
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("id", "inv1");
        invite.put("type", "0");
        invite.put("userId", me.userId);
        invite.put("userRemark", "小王");
        invite.put("userPhone", me.phone);
        invite.put("friendUserId", friend.userId);
        invite.put("status", 0);
        server.safe.invites.add(invite);

        FriendInviteActivity invites = open(FriendInviteActivity.class);
        RecyclerView list = invites.findViewById(R.id.recy_friend);
        await(() -> list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.btn_blue));
        // Comparing from Integer.valueOf(2) keeps the poll false, not failing, while the status is
        // still 0 or missing.
        await(() -> Integer.valueOf(2).equals(invite.get("status")));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.safe.friends.isEmpty());
    }

    /**
     * Reads its arguments as key, value pairs into an insertion-ordered map; for example row("id",
     * "g1", "userId", "u1") gives {id=g1, userId=u1}. A repeated key keeps its last value, a
     * non-String key throws ClassCastException, and an odd argument count throws
     * ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    private Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The signed-in user is a plain member of a group owned by someone else; leaving it should
     * empty the joined list and delete only that user's membership.
     */
    @Test
    public void leavingAJoinedGroupTakesItOffTheJoinedList() throws Exception {
        Store.User owner = server.store.addUser("13800000002", "secret2");
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        // The expiry is written as milliseconds since the epoch in a String, set 86,400,000 ms (24
        // hours) after now.
        server.safe.groups.put("g1", row("id", "g1", "groupId", "g1", "name", "家人", "groupName", "家人",
                "expiryDate", String.valueOf(System.currentTimeMillis() + 86_400_000L), "userId", owner.userId, "groupUsername", "老王"));
        server.safe.members.add(row("memberId", "m1", "groupId", "g1", "userId", owner.userId));
        server.safe.members.add(row("memberId", "m2", "groupId", "g1", "userId", me.userId));

        AddedGroupActivity joined = open(AddedGroupActivity.class);
        RecyclerView list = joined.findViewById(R.id.recycler);
        await(() -> list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.tv_back_group));
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, server.safe.members.size());
        assertEquals(owner.userId, server.safe.members.get(0).get("userId"));
    }

    /**
     * One recorded tone, stored with its audio bytes under the same id a1, is seeded; the screen
     * is expected to list two tones, the system one at position 0 and the recorded one at position
     * 1.
     */
    @Test
    public void aRecordedToneBecomesTheDefaultAndIsRenamedWhileTheSystemToneStays() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        // The file row gives the recorded tone's audioId a1 something to point at in the file
        // store.
        server.safe.files.put("a1", new byte[]{1, 2, 3});
        Map<String, Object> recorded = new LinkedHashMap<>();
        recorded.put("userId", me.userId);
        recorded.put("audioId", "a1");
        recorded.put("audioName", "录音1");
        recorded.put("system", false);
        recorded.put("defaultTone", false);

        server.safe.tones.add(recorded);

        AlarmWarnActivity tones = open(AlarmWarnActivity.class);
        RecyclerView list = tones.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // the system's alarm (first) can't be deleted: no request goes out
        click(list.getChildAt(0).findViewById(R.id.tv_delete));
        // Checked at once and without awaiting, since the point is that tapping delete on the
        // system tone sends nothing at all.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("DELETE")));
        // Tapping the recorded row's content picks it as the default, and the awaited change is on
        // the test's own map, which the server updates in place.
        click(list.getChildAt(1).findViewById(R.id.ll_content));
        await(() -> Boolean.TRUE.equals(recorded.get("defaultTone")));
        assertEquals(false, server.safe.tones.get(0).get("defaultTone"));

        // Rename opens a separate screen; saving there must write the new name onto the seeded row
        // and then close that screen.
        click(list.getChildAt(1).findViewById(R.id.tv_rename));
        WarningNameActivity rename = start(nextStarted(tones));
        ((EditText) rename.findViewById(R.id.et_content)).setText("回家提醒");
        click(rename.findViewById(R.id.tv_right));
        await(() -> "回家提醒".equals(recorded.get("audioName")));
        await(rename::isFinishing);
    }

    /**
     * The first save is tried with only a name, to show the screen rejects it locally, before the
     * expiry is picked and the save goes through.
     */
    @Test
    public void aGroupMadeOnAddGroupIsKeptWithItsNameAndExpiryAndTheOwnerAsMember() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        AddGroupActivity add = open(AddGroupActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("家人");
        // no expiry picked yet: nothing is sent
        click(add.findViewById(R.id.tv_right));
        // The toast is read straight after the click because the check happens before any request.
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.safe.groups.isEmpty());

        click(add.findViewById(R.id.ll_select_time));
        // Confirms the date picker dialog that ll_select_time opened, accepting whatever date it
        // shows.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(add.findViewById(R.id.tv_right));
        await(add::isFinishing);
        // The store held no groups before this save, so its only value is the group just made.
        Map<String, Object> group = server.safe.groups.values().iterator().next();
        assertEquals("家人", group.get("name"));
        assertEquals(me.userId, group.get("userId"));
        // The expiry is only checked as a positive epoch value, since the picked date depends on
        // the clock when the test runs.
        assertTrue(Long.parseLong((String) group.get("expiryDate")) > 0);
        assertTrue(server.safe.members.stream().anyMatch(m -> me.userId.equals(m.get("userId")) && group.get("id").equals(m.get("groupId"))));
    }

    /**
     * Clicks the view showing the confirm text in the newest dialog. It acts on whichever dialog
     * was shown last, so it must come right after the click that opens the picker.
     */
    private static void pickInDialog() {
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    /**
     * The team name comes back from a separate name screen into tv_team; saving without a validity
     * period is refused locally, and a full save closes the screen and opens the new team's map.
     */
    @Test
    public void aTeamNamedAndDatedOnCreatGatherIsMadeAndItsMapShowsIt() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        CreatGatherActivity create = open(CreatGatherActivity.class);
        click(create.findViewById(R.id.ll_change_name));
        ChangeTeamNameActivity name = start(nextStarted(create));
        ((EditText) name.findViewById(R.id.et_content)).setText("周末爬山");
        click(name.findViewById(R.id.tv_right));
        TextView team = create.findViewById(R.id.tv_team);
        // The name screen hands its text back to the still-open create screen, so the test waits
        // for tv_team to change instead of checking at once.
        await(() -> "周末爬山".contentEquals(team.getText()));
        // no validity picked yet: refused before anything is sent
        click(create.findViewById(R.id.btn_ok));
        assertEquals("名称和有效期为必填项", ShadowToast.getTextOfLatestToast());
        assertTrue(server.safe.groups.isEmpty());

        click(create.findViewById(R.id.ll_valid));
        pickInDialog();
        click(create.findViewById(R.id.btn_ok));
        await(create::isFinishing);
        Map<String, Object> made = server.safe.groups.values().iterator().next();
        assertEquals("周末爬山", made.get("name"));
        assertEquals(me.userId, made.get("userId"));
        // Even though create is finishing, the intent it started for the team map is still queued
        // and can be run.
        TeamMapActivity map = start(nextStarted(create));
        // The map is tied to the new team only through the groupId extra, which must equal the id
        // the server gave the group.
        assertEquals(made.get("id"), map.getIntent().getStringExtra("groupId"));
        TextView title = map.findViewById(R.id.tv_center);
        await(() -> "周末爬山".contentEquals(title.getText()));
    }

    /**
     * The captain posts a notice from the team's notice list; a time alone is refused, and after a
     * site is picked and text entered, exactly one notice is stored for t1.
     */
    @Test
    public void aNoticeWithTimeAndPlacePostedFromTheTeamMapIsListed() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        server.safe.groups.put("t1", row("id", "t1", "groupId", "t1", "name", "周末爬山", "userId", me.userId));
        server.safe.members.add(row("memberId", "m1", "groupId", "t1", "userId", me.userId));
        // the site picker opens where the team map saw the phone
        TeamMapActivity map = teamMapAtTheNorthGate();
        click(map.findViewById(R.id.tv_message));
        TeamMessageActivity notices = start(nextStarted(map));
        click(notices.findViewById(R.id.iv_right));
        AddTeamMessageActivity add = start(nextStarted(notices));
        click(add.findViewById(R.id.ll_select_time));
        pickInDialog();
        // no place yet: nothing is posted
        click(add.findViewById(R.id.btn_ok));
        assertEquals("请选择集合地点", ShadowToast.getTextOfLatestToast());
        assertTrue(server.safe.notices.isEmpty());

        click(add.findViewById(R.id.ll_select_site));
        SelectGatherSiteActivity site = start(nextStarted(add));
        TextView where = site.findViewById(R.id.tv_location);
        // The site picker fills tv_location from the location saved by the map screen, so the test
        // waits for text before confirming the site.
        await(() -> where.getText().length() > 0);
        // tv_ok hands the picked site back to the add screen, which is why the next save passes
        // the place check.
        click(site.findViewById(R.id.tv_ok));
        ((EditText) add.findViewById(R.id.et_content)).setText("北门集合");
        click(add.findViewById(R.id.btn_ok));
        await(add::isFinishing);
        assertEquals(1, server.safe.notices.size());
        assertEquals("北门集合", server.safe.notices.get(0).get("remark"));
        assertEquals("t1", server.safe.notices.get(0).get("groupId"));
        RecyclerView list = notices.findViewById(R.id.recycler);
        // The notice list screen, still open under the add screen, is expected to reload and show
        // the new notice.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A team t1 of the signed-in captain and one member, 李四 (member m2). */
    private Store.User teamOfTwo() {
        // The captain is signed in and returned. The captain's member row m1 is added before the
        // other member's m2, and later tests rely on that order when they read list positions 0
        // and 1 and getMemberList().get(0) and get(1).
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User li = server.store.addUser("13800000002", "secret2");
        // The group row carries team set to true and the captain's userId as owner.
        server.safe.groups.put("t1", row("id", "t1", "groupId", "t1", "name", "周末爬山", "userId", me.userId, "team", true));
        server.safe.members.add(row("memberId", "m1", "groupId", "t1", "userId", me.userId, "memberRemark", "我", "memberPhone", me.phone));
        server.safe.members.add(row("memberId", "m2", "groupId", "t1", "userId", li.userId, "memberRemark", "李四", "memberPhone", li.phone));
        return me;
    }

    /** Team t1's map, the phone at the north gate: the map keeps its fix (the notice screens open there). */
    private TeamMapActivity teamMapAtTheNorthGate() throws Exception {
        // The GPS reading carries its address fields in its extras Bundle, and it is stamped with
        // the current time.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        android.os.Bundle address = new android.os.Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        address.putString("address", "长安区北门");
        fix.setExtras(address);
        // The shadow LocationManager hands this reading to location listeners; the map for t1 is
        // started only after that.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        TeamMapActivity map = start(new Intent(RuntimeEnvironment.getApplication(), TeamMapActivity.class).putExtra("groupId", "t1"));
        // The helper returns only once the app's saved location has a latitude. Later screens such
        // as the site picker and the notice screens start from that saved location.
        await(() -> SpHelper.getInstance().getLocation() != null && SpHelper.getInstance().getLocation().getLat() != null);
        return map;
    }

    /**
     * Follows one notice from the team map through its detail screen to the sign-in list, signs in
     * the second member, then reopens the list to see that member already signed.
     */
    @Test
    public void theCaptainSignsAMemberInAtANoticeAndTheSignListShowsItSigned() throws Exception {
        teamOfTwo();
        // The notice closes 3,600,000 ms (one hour) after now, and its times are epoch
        // milliseconds in Strings.
        server.safe.notices.add(row("id", "n1", "groupId", "t1", "remark", "北门集合", "lat", "38.05", "lng", "114.55",
                "finalTime", String.valueOf(System.currentTimeMillis() + 3_600_000L), "createTime", String.valueOf(System.currentTimeMillis())));
        TeamMapActivity map = teamMapAtTheNorthGate();
        click(map.findViewById(R.id.tv_message));
        TeamMessageActivity notices = start(nextStarted(map));
        RecyclerView noticeList = notices.findViewById(R.id.recycler);
        // A non-null view holder means row 0 is bound and laid out, so its itemView can be
        // clicked.
        await(() -> noticeList.findViewHolderForAdapterPosition(0) != null);
        click(noticeList.findViewHolderForAdapterPosition(0).itemView);
        TeamMessageDetailActivity detail = start(nextStarted(notices));
        click(detail.findViewById(R.id.tv_sign));
        // This intent is kept so the same sign-in list can be opened a second time at the end.
        Intent signing = nextStarted(detail);
        GatherSignActivity sign = start(signing);
        RecyclerView list = sign.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second member, m2, as teamOfTwo orders the member rows.
        assertEquals("李四", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_user_name)).getText().toString());
        // Tapping the row only selects the member; nothing is sent until tv_right submits the
        // selection.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(sign.findViewById(R.id.tv_right));
        await(sign::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.safe.signs.size());
        assertEquals("m2", server.safe.signs.get(0).get("memberId"));

        // opened again, the list from the server has 李四 signed: a tap no longer toggles him
        GatherSignActivity again = start(signing);
        RecyclerView signed = again.findViewById(R.id.recycler);
        await(() -> signed.getAdapter().getItemCount() == 2 && signed.findViewHolderForAdapterPosition(1) != null);
        // Status 1 marks the signed member and 0 the captain, who was not signed, which matches
        // the one sign row stored for m2.
        assertEquals(1, again.getMemberList().get(1).getStatus());
        assertEquals(0, again.getMemberList().get(0).getStatus());
        click(signed.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("成员已签到", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starting team help from the map invites every member except the captain; for a team of two
     * that is one member, m2, whose row is then tagged as not accepted.
     */
    @Test
    public void teamHelpFromTheTeamMapListsTheMembersAndInvitesThem() throws Exception {
        teamOfTwo();
        TeamMapActivity map = start(new Intent(RuntimeEnvironment.getApplication(), TeamMapActivity.class).putExtra("groupId", "t1"));
        click(map.findViewById(R.id.tv_help));
        TeamFriendlyActivity help = start(nextStarted(map));
        TextView hint = help.findViewById(R.id.tv_hint);
        TextView button = help.findViewById(R.id.btn_back);
        // With two member rows, the hint counts one, showing the captain is left out of the count.
        await(() -> "队伍成员(1人)".contentEquals(hint.getText()));
        assertEquals("发送邀请", button.getText().toString());
        click(button);
        await(() -> "结束互助".contentEquals(button.getText()) && hint.getText().toString().contains("未接受1人"));
        assertEquals(1, server.safe.helps.size());
        // The stored help row lists the invited members by memberId, not by userId.
        assertEquals(java.util.Arrays.asList("m2"), server.safe.helps.get(0).get("memberIds"));
        RecyclerView list = help.findViewById(R.id.recycler);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("未接受", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag)).getText().toString());
    }

    /**
     * The same help screen intent is run first as the member, whose request is refused and whose
     * button stays usable, then as the captain, whose second tap ends the call after a confirm
     * dialog.
     */
    @Test
    public void teamHelpIsStartedOnlyByTheCaptainWhoEndsItFromTheSameButton() throws Exception {
        Store.User me = teamOfTwo();
        Intent helpOfT1 = new Intent(RuntimeEnvironment.getApplication(), TeamFriendlyActivity.class).putExtra("groupId", "t1");
        // a member's invite is refused, and the button works again
        signIn(server.store.usersByPhone.get("13800000002"));
        TeamFriendlyActivity asMember = start(helpOfT1);
        TextView memberButton = asMember.findViewById(R.id.btn_back);
        // The click waits until the member list has loaded, so the refusal comes from the captain
        // check and not from an empty screen.
        await(() -> asMember.getInfoList().size() == 1);
        click(memberButton);
        await(() -> "只有队长可以发起互助".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(memberButton.isClickable());
        assertTrue(server.safe.helps.isEmpty());

        signIn(me);
        TeamFriendlyActivity help = start(helpOfT1);
        TextView button = help.findViewById(R.id.btn_back);
        await(() -> help.getInfoList().size() == 1);
        click(button);
        // The onclick value of 1 on the help info is awaited together with the button text, so the
        // second tap acts on a started call.
        await(() -> "结束互助".contentEquals(button.getText()) && "1".equals(help.getHelpInfo().getOnclick()));
        click(button);
        // Ending the call asks for confirmation first; only the positive button sets ended on the
        // stored help row and closes the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        await(help::isFinishing);
        assertEquals(true, server.safe.helps.get(0).get("ended"));
    }

    /**
     * The captain's help invite reaches the member's phone as a HELP_INVITE push, which
     * opens the invite; agreeing is recorded and opens the guardian pick for a trip of that call,
     * which the captain's team help then shows under way.
     */
    @Test
    public void aMemberAgreesToTheCaptainsHelpInviteFromItsPushAndTravelsForIt() throws Exception {
        // The help call is started from a map that has a saved location, then the session switches
        // to the member before the push is opened.
        Store.User me = teamOfTwo();
        TeamMapActivity map = teamMapAtTheNorthGate();
        click(map.findViewById(R.id.tv_help));
        TeamFriendlyActivity help = start(nextStarted(map));
        await(() -> help.getInfoList().size() == 1);
        click(help.findViewById(R.id.btn_back));
        // One push row is expected, addressed to the invited member, with the message the push
        // screen is later given.
        await(() -> server.safe.pushes.size() == 1);
        String helpId = (String) server.safe.helps.get(0).get("id");

        // Screens opened from here on act as the member.
        Store.User li = signIn(server.store.usersByPhone.get("13800000002"));
        assertEquals(li.userId, server.safe.pushes.get(0).get("userId"));
        PushActivity pushed = start(new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("message", (String) server.safe.pushes.get(0).get("message")));
        // the last started first: the invite over the home screen
        AddGatherActivity invite = start(org.robolectric.Shadows.shadowOf(pushed).getNextStartedActivity());
        assertEquals(com.elrolix.peoplesafety.Activity.common.HomeNewActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        TextView team = invite.findViewById(R.id.tv_group_name);
        await(() -> "周末爬山".contentEquals(team.getText()));
        click(invite.findViewById(R.id.btn_add));
        Intent picking = nextStarted(invite);
        // Agreeing passes the help call's id on to the guardian pick screen, and it records m2 as
        // accepted on the help row.
        assertEquals(helpId, picking.getStringExtra("helpId"));
        assertEquals(java.util.Arrays.asList("m2"), server.safe.helps.get(0).get("acceptedIds"));

        runXmppService();
        // The app's required permissions are granted before the pick screen starts.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.elrolix.peoplesafety.Base.AppConstants.requiredPermissions);
        FriendSafingActivity pick = start(picking);
        // Confirming the pick starts the accompanied trip screen and stores one trip record
        // carrying the help call's id.
        click(pick.findViewById(R.id.tv_right));
        assertTrue(start(nextStarted(pick)) instanceof SafeAccompanyActivity);
        await(() -> server.safe.records.size() == 1);
        assertEquals(helpId, server.safe.records.values().iterator().next().get("helpId"));

        // Reopened as the captain from the same intent, the team help screen counts the member's
        // trip as travelling.
        signIn(me);
        TeamFriendlyActivity status = start(help.getIntent());
        TextView hint = status.findViewById(R.id.tv_hint);
        await(() -> hint.getText().toString().contains("出行中1人"));
    }

    /** A help invite agreed to once the captain has ended that call opens no trip and is not recorded. */
    @Test
    public void anInviteToAnEndedHelpCallOpensNoTrip() throws Exception {
        // The help row h1 is seeded already ended. Its lists are mutable ArrayLists, so a server
        // that appended to acceptedIds could do so; the test expects it not to.
        teamOfTwo();
        server.safe.helps.add(row("id", "h1", "groupId", "t1", "memberIds", new java.util.ArrayList<>(java.util.List.of("m2")),
                "acceptedIds", new java.util.ArrayList<String>(), "ended", true));
        signIn(server.store.usersByPhone.get("13800000002"));
        AddGatherActivity invite = start(new Intent(RuntimeEnvironment.getApplication(), AddGatherActivity.class)
                .putExtra("groupId", "t1").putExtra("helpId", "h1"));
        click(invite.findViewById(R.id.btn_add));
        await(() -> "互助已结束".equals(ShadowToast.getTextOfLatestToast()));
        // A null next activity means the invite screen launched nothing at all, neither the
        // guardian pick nor anything else.
        assertEquals(null, org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity());
        assertFalse(invite.isFinishing());
        assertTrue(((java.util.List<?>) server.safe.helps.get(0).get("acceptedIds")).isEmpty());
    }

    /** From the team map the captain adds a friend to the team, and the map then counts three; the map also opens the team's QR code. */
    @Test
    public void theCaptainAddsAFriendToTheTeamFromTheTeamMap() throws Exception {
        // A friend of the captain who is not yet in team t1 is seeded; adding them from the team
        // map should raise the stored memberCount to 3 and update the map's member count.
        Store.User me = teamOfTwo();
        Store.User wang = server.store.addUser("13800000003", "secret3");
        server.safe.friends.add(row("id", wang.userId, "userId", me.userId, "friendId", wang.userId,
                "friendPhone", wang.phone, "friendName", "", "friendRemark", "王五", "defaulted", false));
        TeamMapActivity map = start(new Intent(RuntimeEnvironment.getApplication(), TeamMapActivity.class).putExtra("groupId", "t1"));
        TextView members = map.findViewById(R.id.tv_member_num);
        // The map shows the two member rows of teamOfTwo before anything is added.
        await(() -> "队伍成员（2）".contentEquals(members.getText()));
        click(map.findViewById(R.id.tv_qrcode));
        TeamQRcodeActivity qr = start(nextStarted(map));
        assertEquals("队伍二维码", ((TextView) qr.findViewById(R.id.tv_center)).getText().toString());

        click(map.findViewById(R.id.tv_add_teamer));
        AddTeamerActivity add = start(nextStarted(map));
        RecyclerView friends = add.findViewById(R.id.recy_friend);
        await(() -> friends.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 1080 by 1920 so that its first row sits
        // under the point (10, 10) that the touch events below hit.
        friends.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        friends.layout(0, 0, 1080, 1920);
        // The down and up events share downTime t, the up coming 50 ms later, which together form
        // a single tap on the first friend row.
        long t = android.os.SystemClock.uptimeMillis();
        friends.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        friends.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        click(add.findViewById(R.id.tv_right));
        await(() -> server.safe.members.stream().anyMatch(m -> "t1".equals(m.get("groupId")) && wang.userId.equals(m.get("userId"))));
        // memberCount is read from the stored group t1 itself, so the server is expected to keep
        // that count on the group row.
        assertEquals(3, server.safe.groups.get("t1").get("memberCount"));
        // the open team map reads the team again
        await(() -> "队伍成员（3）".contentEquals(members.getText()));
    }

    /** The meeting point is searched for by name on SearchSiteActivity, picked, and the team made carries it. */
    @Test
    public void aMeetingPointFoundBySearchIsTheNewTeamsNotice() throws Exception {
        // Two place tips are seeded for the search, and the query typed later is expected to match
        // only the first; the team then made must carry that tip's name, address and point in its
        // notice.
        signIn(server.store.addUser("13800000001", "secret1"));
        com.amap.api.services.help.Tip park = new com.amap.api.services.help.Tip();
        park.setName("北门公园");
        park.setAddress("长安区北大街1号");
        park.setPoint(new com.amap.api.services.core.LatLonPoint(38.07, 114.57));
        com.amap.api.services.help.Tip station = new com.amap.api.services.help.Tip();
        station.setName("火车站");
        station.setAddress("桥西区中华南大街");
        station.setPoint(new com.amap.api.services.core.LatLonPoint(38.01, 114.48));
        // The tips are added to the static Inputtips.PLACES list, which the test expects the
        // search screen to read its results from.
        com.amap.api.services.help.Inputtips.PLACES.add(park);
        com.amap.api.services.help.Inputtips.PLACES.add(station);
        // the phone is located (a map screen keeps the fix the site picker opens at)
        teamMapAtTheNorthGate();

        CreatGatherActivity create = open(CreatGatherActivity.class);
        click(create.findViewById(R.id.ll_select_gather_site));
        SelectGatherSiteActivity site = start(nextStarted(create));
        TextView where = site.findViewById(R.id.tv_location);
        await(() -> where.getText().length() > 0);
        // Tapping the location text opens the search screen.
        click(where);
        SearchSiteActivity search = start(nextStarted(site));
        ((EditText) search.findViewById(R.id.et_search)).setText("公园");
        RecyclerView found = search.findViewById(R.id.recycler);
        await(() -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null);
        assertEquals("北门公园", ((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address_name)).getText().toString());
        click(found.findViewHolderForAdapterPosition(0).itemView);
        // Picking a result closes the search at once and writes the tip's address, not its name,
        // into the picker's location text.
        assertTrue(search.isFinishing());
        assertEquals("长安区北大街1号", where.getText().toString());
        click(site.findViewById(R.id.tv_ok));
        assertEquals("长安区北大街1号", ((TextView) create.findViewById(R.id.tv_gather_site)).getText().toString());

        click(create.findViewById(R.id.ll_change_name));
        ChangeTeamNameActivity name = start(nextStarted(create));
        ((EditText) name.findViewById(R.id.et_content)).setText("周末爬山");
        click(name.findViewById(R.id.tv_right));
        click(create.findViewById(R.id.ll_valid));
        pickInDialog();
        click(create.findViewById(R.id.ll_gather_time));
        // The meeting time uses the same confirm helper, so each pickInDialog must follow its own
        // opening click.
        pickInDialog();
        click(create.findViewById(R.id.btn_ok));
        await(create::isFinishing);
        Map<String, Object> notice = server.safe.notices.get(0);
        assertEquals(server.safe.groups.keySet().iterator().next(), notice.get("groupId"));
        assertEquals("北门公园", notice.get("address"));
        assertEquals("长安区北大街1号", notice.get("detailAddress"));
        // The coordinates are stored as Strings, so the LatLonPoint of 38.07, 114.57 must appear
        // as "38.07" and "114.57".
        assertEquals("38.07", notice.get("lat"));
        assertEquals("114.57", notice.get("lng"));
    }

    /** A member (not the captain) opens the team from the safe hub: its name, members and notices. */
    @Test
    public void aMemberOpensTheTeamFromTheHubAndReadsItsNotices() throws Exception {
        // The captain's trip r1 is seeded with status 1 and one location point, so the member's
        // map can draw the captain; the member then signs in and enters through the hub.
        Store.User captain = teamOfTwo();
        server.safe.notices.add(row("id", "n1", "groupId", "t1", "remark", "北门集合", "lat", "38.05", "lng", "114.55",
                "finalTime", String.valueOf(System.currentTimeMillis() + 3_600_000L), "createTime", String.valueOf(System.currentTimeMillis())));
        // the captain is on the way
        server.safe.records.put("r1", row("id", "r1", "userId", captain.userId, "status", 1));
        server.safe.locs.put("r1", new java.util.ArrayList<>(java.util.List.of(row("lat", "38.06", "lng", "114.56"))));
        signIn(server.store.usersByPhone.get("13800000002"));
        SafegoingAllActivity hub = open(SafegoingAllActivity.class);
        // The hub sets gather status 2 for a team member; theCaptainsTeamButtonOpensTheCaptainsMap
        // shows the captain gets 3, and the button opens a different map.
        await(() -> hub.getGatherStatus() == 2);
        click(hub.findViewById(R.id.iv_gather));
        TeamMapOthersActivity map = start(nextStarted(hub));
        TextView title = map.findViewById(R.id.tv_center);
        await(() -> "周末爬山".contentEquals(title.getText()));
        assertEquals("队伍成员（2）", ((TextView) map.findViewById(R.id.tv_member_num)).getText().toString());
        // the meeting point and the captain are on the map
        java.util.Map<Object, Double> drawn = new java.util.HashMap<>();
        // Each marker's latitude is keyed by its attached object; two markers with the same object
        // would overwrite each other here and show as one.
        for (com.amap.api.maps.model.Marker m : map.aMap.getMapScreenMarkers()) drawn.put(m.getObject(), m.getPosition().latitude);
        // The meeting point is drawn at the notice's latitude 38.05 and the captain, keyed by
        // member id m1, at the trip's last point 38.06. Map equality ignores order.
        assertEquals(java.util.Map.of("集合位置", 38.05, "m1", 38.06), drawn);
        click(map.findViewById(R.id.tv_message));
        TeamMessageActivity notices = start(nextStarted(map));
        RecyclerView list = notices.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The hub's team button opens the captain's map for the captain, the member's for a member. */
    @Test
    public void theCaptainsTeamButtonOpensTheCaptainsMap() throws Exception {
        teamOfTwo();
        SafegoingAllActivity hub = open(SafegoingAllActivity.class);
        // Gather status 3 is what the hub reaches for the team's captain.
        await(() -> hub.getGatherStatus() == 3);
        click(hub.findViewById(R.id.iv_gather));
        assertEquals(TeamMapActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    /** Calls no screen makes yet still form their requests: a group's members, a file, a page of watch records. */
    @Test
    public void groupMembersFileAndWatchRecordRequestsAreFormed() {
        // Call.request() builds the HTTP request without sending it, so only the URL is checked.
        // For example getGatherRecords("t", "g1", "u1") puts g1 into the path and u1 into the
        // userId query.
        assertTrue(com.elrolix.peoplesafety.api.ApiClient.alarmService.getGatherRecords("t", "g1", "u1").request().url().toString()
                .endsWith("safe/v1/groups/g1/members?userId=u1"));
        assertTrue(com.elrolix.peoplesafety.api.ApiClient.safeService.getFile("t", "f1").request().url().toString().endsWith("safe/v1/files/f1"));
        // getWatchRecords puts the group id into the path and the page number into the page query,
        // so page 2 becomes page=2.
        assertTrue(com.elrolix.peoplesafety.api.ApiClient.alarmService.getWatchRecords("g1", 2).request().url().toString()
                .endsWith("api/safetyRecord/recordFriends/g1?page=2"));
    }
}
