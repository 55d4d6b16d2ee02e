package com.elrolix.peoplesafety;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.AddFriendActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The safe-guard jobs (J14-J20) against the stand-in safe service.
 */
public class SafeGuardTest extends StandInTestCase {

    /** The phone is signed in as this user (the session a login leaves behind). */
    private Store.User signIn(Store.User user) {
        SpHelper.getInstance().saveToken(server.store.issueToken(user));
        return user;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void j17AnInviteSentFromAddFriendIsAcceptedOnTheFriendsInviteList() throws Exception {
        Store.User me = signIn(server.store.addUser("13800000001", "secret1"));
        Store.User friend = server.store.addUser("13800000002", "secret2");

        FriendInviteActivity invites = open(FriendInviteActivity.class);
        click(invites.findViewById(R.id.iv_right));
        AddFriendActivity add = start(nextStarted(invites));
        ((EditText) add.findViewById(R.id.et_phone)).setText(friend.phone);
        ((EditText) add.findViewById(R.id.et_remark)).setText("小李");
        click(add.findViewById(R.id.btn_send));
        await(add::isFinishing);
        assertEquals(1, server.safe.invites.size());

        signIn(friend);
        FriendInviteActivity theirs = open(FriendInviteActivity.class);
        RecyclerView list = theirs.findViewById(R.id.recy_friend);
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.btn_red));
        await(() -> server.safe.friends.size() == 2);
        Map<String, Object> invite = server.safe.invites.get(0);
        assertEquals(1, invite.get("status"));
        assertTrue(server.safe.friends.stream().anyMatch(f -> me.userId.equals(f.get("userId")) && friend.userId.equals(f.get("friendId"))));
    }
}
