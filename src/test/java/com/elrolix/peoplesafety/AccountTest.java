/*
 * Drives the login, registration and password-reset screens end to end through Robolectric,
 * against a test server whose `server.store` holds users, picture codes and SMS codes. Each test
 * seeds the store, types into the real views and clicks. It then uses `await` to wait for network
 * results, and checks the next started activity, the toasts, the token and user id saved by
 * `SpHelper`, or the stored user. The helpers read the picture and SMS codes back out of the
 * store, so a screen must have asked for them before a helper can answer.
 */
package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import com.elrolix.peoplesafety.Activity.common.CheckPhoneActivity;
import com.elrolix.peoplesafety.Activity.common.HomeActivity;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.RegisterActivity;
import com.elrolix.peoplesafety.Activity.common.RegistersActivity;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the login screen: log in, register, reset a forgotten password.
 */
public class AccountTest extends StandInTestCase {

    /** From the launcher to the login screen, with no login stored. */
    private LoginActivity openLogin() throws Exception {
        // `launch()` starts the launcher, and `nextStarted` takes the intent it fired. With no
        // saved login that intent is expected to be the login screen, which `start` turns into a
        // running LoginActivity.
        return start(nextStarted(launch()));
    }

    /**
     * Writes straight into the EditText found by id, so that view must be in the screen's current
     * layout or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String lastToast() {
        // Returns the latest toast's text, or null if none has shown yet; the waits put the
        // constant first in `equals` so that null is tolerated.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Types the picture code the stand-in drew into the dialog, as the person reads it off the
     * picture the screen shows (the screen keeps that picture's key in the named field).
     */
    private void answerPictureCode(Activity screen, String keyField) {
        // A one-element array lets the lambda hand back the key it read, since a lambda can only
        // capture effectively final locals.
        String[] key = new String[1];
        // Waits until three things hold: the screen has set its key field, the store has a code
        // under that key, and the code dialog is showing. Typing any earlier would find no dialog
        // or no code.
        await(() -> (key[0] = ReflectionHelpers.getField(screen, keyField)) != null
                && server.store.picCodes.containsKey(key[0]) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_verification_code)).setText(server.store.picCodes.get(key[0]));
        click(dialog.findViewById(R.id.btn_verification_ok));
    }

    private String awaitSms(String phone) {
        // The store gets an SMS code only after a picture code is accepted, so this call must
        // follow `answerPictureCode`.
        await(() -> server.store.smsCodes.containsKey(phone));
        return server.store.smsCodes.get(phone);
    }

    /** The phone's GPS has a fix in Shijiazhuang's Chang'an district (the AMap stand-in reports it). */
    private static void giveLocationFix() {
        // The fix carries the address parts as extras. Its adCode later becomes the registered
        // user's area code, as the registration test checks.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.05);
        fix.setLongitude(114.55);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow manager passes the fix to listeners and keeps it as the last known GPS
        // location, so a screen that asks after this call still gets it.
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void registeredUserLogsInAndReachesHome() throws Exception {
        // `addUser` returns the stored user, whose token and id the login must save on the phone.
        Store.User user = server.store.addUser("13800000001", "secret1");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pass, "secret1");
        click(login.findViewById(R.id.bt_submit));

        // A successful login saves the server's token and user id through `SpHelper` before the
        // home screen starts; both must equal the seeded user's.
        Intent home = nextStarted(login);
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(user.token, SpHelper.getInstance().getToken());
        assertEquals(user.userId, SpHelper.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() throws Exception {
        server.store.addUser("13800000001", "secret1");
        LoginActivity login = openLogin();
        // With both fields empty the click is refused on the phone with one toast; with only a
        // phone typed it gets the password toast. The count below proves neither click reached
        // api/login.
        click(login.findViewById(R.id.bt_submit));
        assertEquals(login.getString(R.string.sign_name), lastToast());
        type(login, R.id.et_phone, "13800000001");
        click(login.findViewById(R.id.bt_submit));
        assertEquals(login.getString(R.string.please_input_password), lastToast());
        assertEquals(0, server.requests().stream().filter(r -> r.endsWith("api/login")).count());

        type(login, R.id.et_pass, "wrong");
        click(login.findViewById(R.id.bt_submit));
        // The wrong-password refusal comes from the server, so the test waits for its message. It
        // then checks that no screen opened and no token was saved.
        await(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SpHelper.getInstance().getToken());

        // a test account's number fills in no password
        type(login, R.id.et_phone, "15900000000");
        assertEquals("wrong", ((EditText) login.findViewById(R.id.et_pass)).getText().toString());
    }

    @Test
    public void newUserRegistersWithCodesAndTheFencedAreaThenReachesHome() throws Exception {
        // The fix must exist before the register screen opens, since the screen looks up the area
        // fence from it and shows the province, city and district joined.
        giveLocationFix();

        LoginActivity login = openLogin();
        click(login.findViewById(R.id.bt_new));
        RegistersActivity register = start(shadowOf(login).getNextStartedActivity());
        // Waits for the area-fence request and then for the site text, so typing starts only once
        // the area is known.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("api/areaFences/geo")));
        await(() -> "河北省石家庄市长安区".equals(((android.widget.TextView) register.findViewById(R.id.tv_site)).getText().toString()));

        type(register, R.id.et_photo, "13900000002");
        // Asking for the SMS code first opens the picture-code dialog; this screen keeps the
        // picture's key in `picKey`.
        click(register.findViewById(R.id.tv_auth_code));
        answerPictureCode(register, "picKey");
        String sms = awaitSms("13900000002");
        type(register, R.id.et_auth_code, sms);
        type(register, R.id.et_one_pwd, "pass123");
        type(register, R.id.et_two_pwd, "pass123");
        click(register.findViewById(R.id.btn_register));

        Intent home = nextStarted(register);
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        // Finds the new user by phone. Its areaCode must equal the fix's adCode 130102, which
        // shows the area from the location went up with the registration.
        Store.User user = server.store.usersByPhone.get("13900000002");
        assertNotNull(user);
        assertEquals("130102", user.areaCode);
        assertEquals(user.token, SpHelper.getInstance().getToken());
    }

    @Test
    public void oldRegisterScreenRegistersWithCodesAndOpensTheOldHome() throws Exception {
        giveLocationFix();

        // nothing in the program starts the old screen any more; it locates itself on opening
        RegisterActivity register = start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // Waits until the fix's adCode is saved as the location's area code before the host-check
        // event is posted.
        await(() -> "130102".equals(SpHelper.getInstance().getLocation().getAreacode()));
        // the old host check that followed a fix is not in the tree: its event, as it would post it
        EventBusHelper.sendEventBusMsg(EventBusHelper.CHECK_HOST_SUCCESS);
        // The address text appearing after the event is the sign that the screen is ready for
        // input.
        await(() -> "河北省石家庄市长安区".equals(((android.widget.TextView) register.findViewById(R.id.registe_home_from_tv)).getText().toString()));
        type(register, R.id.et_tel, "13900000005");
        click(register.findViewById(R.id.bt_code_again));
        answerPictureCode(register, "picKey");
        type(register, R.id.et_code, awaitSms("13900000005"));
        type(register, R.id.et_pass, "pass555");
        type(register, R.id.et_re_pass, "pass555");
        click(register.findViewById(R.id.bt_submit));

        // The old screen opens HomeActivity rather than HomeNewActivity; the store keeps the
        // password exactly as typed.
        assertEquals(HomeActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        Store.User user = server.store.usersByPhone.get("13900000005");
        assertNotNull(user);
        assertEquals("pass555", user.password);
        assertEquals(user.token, SpHelper.getInstance().getToken());
    }

    @Test
    public void forgottenPasswordIsResetWithCodesAndOnlyTheNewOneLogsIn() throws Exception {
        // Keeps the user object, because the store changes its password field in place, and the
        // wait after submit polls that field.
        Store.User user = server.store.addUser("13800000003", "oldpass");
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_forget_pass));
        CheckPhoneActivity reset = start(shadowOf(login).getNextStartedActivity());
        type(reset, R.id.et_tel, "13800000003");
        click(reset.findViewById(R.id.bt_code_again));
        // This screen keeps its picture key in `imageKey`, not `picKey`.
        answerPictureCode(reset, "imageKey");
        String sms = awaitSms("13800000003");
        type(reset, R.id.et_code, sms);
        type(reset, R.id.et_pass, "newpass");
        type(reset, R.id.et_re_pass, "newpass");
        click(reset.findViewById(R.id.bt_submit));
        // The reset starts no screen to wait for, so the test waits for the stored password itself
        // to change.
        await(() -> "newpass".equals(user.password));

        // A fresh login screen tries both passwords: the server refuses the old one with its
        // message, and the new one reaches HomeNewActivity.
        LoginActivity again = openLogin();
        type(again, R.id.et_phone, "13800000003");
        type(again, R.id.et_pass, "oldpass");
        click(again.findViewById(R.id.bt_submit));
        await(() -> "用户名或密码错误".equals(lastToast()));
        type(again, R.id.et_pass, "newpass");
        click(again.findViewById(R.id.bt_submit));
        assertEquals(HomeNewActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
