/*
 * Drives the app's account screens under Robolectric against the inherited server object, whose
 * store, account and identity records each test fills first and checks afterwards. A test opens a
 * screen, types into its fields, clicks, and follows the intent the screen fired to the next
 * screen with start(nextStarted(...)). It then awaits the asynchronous result on the server, in
 * toasts, in dialogs or in the saved token. Sign-in comes from loggedInAt, which performs a real
 * password login before opening the screen under test. WeChat's side is played by wechatAnswers,
 * which answers the SDK request the app sent. Dialogs and their buttons are found by walking view
 * trees for their texts and labels.
 */
package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import com.elrolix.peoplesafety.Activity.common.AboutUsActivity;
import com.elrolix.peoplesafety.Activity.common.AccountSafeActivity;
import com.elrolix.peoplesafety.Activity.common.AppSetupActivity;
import com.elrolix.peoplesafety.Activity.common.ChangeNameActivity;
import com.elrolix.peoplesafety.Activity.common.FeedBackActivity;
import com.elrolix.peoplesafety.Activity.common.IntegralDetailListActivity;
import com.elrolix.peoplesafety.Activity.common.MineIntegralActivity;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Activity.common.SubmitInvitationCodeActivity;
import com.elrolix.peoplesafety.Activity.common.UserInfoActivity;
import com.elrolix.peoplesafety.Activity.common.setting_up.ChangePhotoActivity;
import com.elrolix.peoplesafety.Activity.common.setting_up.ChangeSuccessActivity;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.ModifyPasswordActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.WechatLoginActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AccountRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs past the password login: WeChat login, settings, profile and points,
 * version check.
 */
public class AccountSettingsTest extends StandInTestCase {

    /**
     * The launcher's first started intent must be the login screen; any other screen makes the
     * generic start fail with a ClassCastException here.
     */
    private LoginActivity openLogin() throws Exception {
        return start(nextStarted(launch()));
    }

    /**
     * Writes the text straight into the field, without key events; a missing id or a view that is
     * not an EditText throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The signing certificate of the WeChat app, as the phone's package manager reports it. */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The phone has the WeChat app. */
    private static void installWechat() {
        // Registers the package with Robolectric's package manager, so the WeChat SDK finds both
        // the installed app and its signature when it looks for them.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_SIGNATURE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * What WeChat does once the person agrees: it answers the app's SendAuth request through the
     * SDK's channel, an Intent to the app's wxapi.WXEntryActivity carrying the SendAuth.Resp.
     */
    private static Intent wechatAnswers(Intent request, String code) {
        // The request must be addressed to WeChat's package, or the app never asked WeChat at all.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The state is read back from the request's own extras, so an answer echoes whatever state
        // the intent carries; the forged-state test relies on this.
        String state = new SendAuth.Req(request.getExtras()).state;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // The response writes itself into the bundle in the SDK's format, which the app's entry
        // screen then parses.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=WECHAT_APP_ID";
        args.bundle = bundle;
        // send builds and starts the intent to the app's package; Robolectric records it instead
        // of running it, so the caller must start the returned intent itself.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void answerPictureCode() {
        // Waits for three things at once: the server has issued a picture code, the code dialog is
        // showing, and its image has loaded. Only then is the typed code the one the dialog asked
        // for.
        await(() -> !server.store.picCodes.isEmpty() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ((android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_verification_code)).getDrawable() != null);
        // Takes the first stored code; this is right only while a single picture code has been
        // issued, since with more the order depends on the store's map.
        String code = server.store.picCodes.values().iterator().next();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_verification_code)).setText(code);
        // Confirming the picture code is what lets the app ask for the SMS code; callers then
        // await it in smsCodes.
        click(dialog.findViewById(R.id.btn_verification_ok));
    }

    private static void locateAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The area rides in the fix's extras; the WeChat bind screen's site line and the
        // feedback's area come from this fix.
        Bundle address = new Bundle();
        address.putString("province", "河北省");
        address.putString("city", "石家庄市");
        address.putString("district", "长安区");
        address.putString("adCode", "130102");
        fix.setExtras(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the shadow manager's listeners and keeps it as the
        // last known fix, so tests call this before opening the screen that needs it.
        shadowOf(manager).simulateLocation(fix);
    }

    /** The button with the label in a view tree, as a person finds it. */
    private static android.view.View button(android.view.View view, String label) {
        // Depth-first, first match wins; contentEquals compares characters, so a styled label
        // still matches. Returns null when no button has the label, which tests use to assert that
        // a button is absent.
        if (view instanceof android.widget.Button && label.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = button(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in on the login screen and returns the settings screen, opened as the mine tab opens it. */
    private AppSetupActivity loggedInSettings(String phone, String password) throws Exception {
        return loggedInAt(AppSetupActivity.class, phone, password);
    }

    /** Logs in on the login screen, then opens the screen (as the mine tab or its menu does). */
    private <T extends Activity> T loggedInAt(Class<T> screen, String phone, String password) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, password);
        click(login.findViewById(R.id.bt_submit));
        // Success is judged by the intent to the home screen; that screen is not started here, and
        // the screen under test is opened directly instead.
        assertEquals(HomeNewActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // the phone destroys the login screen it finished, which leaves the EventBus
        assertTrue(login.isFinishing());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(login);
        return start(new Intent(login, screen));
    }

    /** Logs in and opens an entry of the mine tab's menu, dispatched by its code as the tab does. */
    private <T extends Activity> T fromMineMenu(String code, String phone, String password) throws Exception {
        HomeNewActivity home = loggedInAt(HomeNewActivity.class, phone, password);
        // Calls the menu's dispatch directly with the code instead of tapping an item; in the
        // tests below "config" leads to AccountSafeActivity and "myScore" to MineIntegralActivity.
        com.elrolix.peoplesafety.View.PeopleSafeUtil.HomeModelUtils.PersonInfoTo(code, home, "");
        // The type the caller assigns to must match the screen the code opens, or the cast fails.
        return start(nextStarted(home));
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsChangeThePasswordAndLogOutToTheLoginScreen() throws Exception {
        Store.User user = server.store.addUser("13800000021", "first1");
        AppSetupActivity settings = loggedInSettings("13800000021", "first1");
        // each row shows with its label; the exit dialog's buttons only once it is asked for
        for (int row : new int[]{R.id.rl_bind_wechat, R.id.rl_change, R.id.cache_rl, R.id.write_off_rl}) {
            // A height above zero means the row was laid out and visible, not just present in the
            // layout.
            assertTrue(settings.findViewById(row).getHeight() > 0);
        }
        assertEquals(false, settings.findViewById(R.id.bt_confirm).isShown());
        click(settings.findViewById(R.id.rl_change));
        ModifyPasswordActivity modify = start(nextStarted(settings));
        type(modify, R.id.modify_old_password_et, "wrong");
        type(modify, R.id.modify_new_password_et, "second2");
        type(modify, R.id.modify_repeat_new_password_et, "second2");
        click(modify.findViewById(R.id.modify_to_change_btn));
        // The request reached the server and the password is still the old one, so the wrong old
        // password was turned down rather than never sent.
        await(() -> server.requests().stream().anyMatch(r -> r.endsWith("api/changephonepassword")));
        assertEquals("first1", user.password);
        // Only the old password is retyped; the new and repeated fields still hold second2 from
        // before.
        type(modify, R.id.modify_old_password_et, "first1");
        click(modify.findViewById(R.id.modify_to_change_btn));
        await(() -> "second2".equals(user.password));

        // Kept before logging out, so the last line can check that the server no longer knows this
        // exact token.
        String token = user.token;
        click(settings.findViewById(R.id.rl_exit));
        click(settings.findViewById(R.id.bt_confirm));
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // Logging out empties the locally saved token.
        assertEquals("", SpHelper.getInstance().getToken());
        await(() -> server.store.byToken(token) == null);
    }

    @Test
    public void cancellingTheAccountRemovesItFromTheHub() throws Exception {
        server.store.addUser("13800000022", "pw22");
        AppSetupActivity settings = loggedInSettings("13800000022", "pw22");
        click(settings.findViewById(R.id.write_off_rl));
        // The confirming button is found by its label in the latest dialog's view tree, as a
        // person would find it.
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销"));
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // The account is gone from the store's phone index, not just logged out.
        assertEquals(null, server.store.usersByPhone.get("13800000022"));
    }

    @Test
    public void wechatLoginBindsAPhoneTheFirstTimeAndThenGoesStraightHome() throws Exception {
        installWechat();
        // A fix is set first: the bind screen shows a site line, awaited below, once it knows
        // where the phone is.
        locateAt(38.05, 114.55);
        // The 1 passed here comes back as the sex extra "1" on the bind screen's intent.
        Store.WxUser wx = server.store.addWxUser("小明", 1);
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.iv_wechat));
        // The auth code is minted by the store for this WeChat user, so the server can exchange it
        // for that user's openid and unionid.
        start(wechatAnswers(nextStarted(login), server.store.wxAuthCode(wx)));

        // No account carries this unionid yet, so instead of going home the login opens the bind
        // screen with the WeChat identity in its extras.
        Intent bind = nextStarted(login);
        assertEquals(WechatLoginActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(wx.openid, bind.getStringExtra("openid"));
        assertEquals(wx.unionid, bind.getStringExtra("unionid"));
        assertEquals("小明", bind.getStringExtra("nickname"));
        assertEquals("1", bind.getStringExtra("sex"));
        WechatLoginActivity wechatLogin = start(bind);
        await(() -> !((android.widget.TextView) wechatLogin.findViewById(R.id.wechat_site_tv)).getText().toString().isEmpty());
        type(wechatLogin, R.id.wechat_phone_et, "13900000009");
        // Asking for the SMS code first shows the picture code dialog; the SMS code is issued only
        // after answering it.
        click(wechatLogin.findViewById(R.id.wechat_code_tv));
        answerPictureCode();
        await(() -> server.store.smsCodes.containsKey("13900000009"));
        type(wechatLogin, R.id.wechat_code_et, server.store.smsCodes.get("13900000009"));
        click(wechatLogin.findViewById(R.id.wechat_submit_btn));
        assertEquals(HomeNewActivity.class.getName(), nextStarted(wechatLogin).getComponent().getClassName());
        Store.User user = server.store.usersByPhone.get("13900000009");
        // The account created for the new phone now carries the WeChat unionid, which is what lets
        // a later WeChat login skip binding.
        assertEquals(wx.unionid, user.unionId);
    }

    @Test
    public void aKnownWechatIdentityGoesStraightHomeAndAnAnswerToAnotherRequestIsDropped() throws Exception {
        installWechat();
        Store.WxUser wx = server.store.addWxUser("小红", 2);
        Store.User user = server.store.addUser("13900000010", "pw");
        // Linking the account to the WeChat user beforehand is what sends this login straight
        // home.
        user.unionId = wx.unionid;
        user.openid = wx.openid;
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.iv_wechat));
        Intent request = nextStarted(login);

        // an answer whose state is not the one this login asked with carries no sign-in
        Intent forged = new Intent(request);
        // This is the extras key that SendAuth.Req reads its state from, so wechatAnswers reads
        // the replaced state and echoes it back.
        forged.putExtra("_wxapi_sendauth_req_state", "someone else's");
        start(wechatAnswers(forged, server.store.wxAuthCode(wx)));
        // Running the main looper dry lets the app finish handling the forged answer before the
        // check that it made no call.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No request to the OAuth code exchange path reached the server, so the forged answer's
        // code was never used.
        assertEquals(0, server.requests().stream().filter(r -> r.contains("sns/oauth2")).count());

        // The genuine request gets a fresh code; the app, still waiting on its login, accepts this
        // answer.
        start(wechatAnswers(request, server.store.wxAuthCode(wx)));
        assertEquals(HomeNewActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The saved token is the one the server holds for the linked account.
        assertEquals(user.token, SpHelper.getInstance().getToken());
    }

    /** The text of the dialog on screen. */
    private static String dialogText(android.view.View view) {
        // A TextView ends the walk with its text and a newline; since buttons are TextViews, their
        // labels are part of the result too.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are visited in child order, and their texts are joined in that order.
            for (int i = 0; i < group.getChildCount(); i++) text.append(dialogText(group.getChildAt(i)));
        }
        return text.toString();
    }

    /** A package the hub doesn't hold is not installed: the update says the download failed. */
    @Test
    public void anUpdateWhosePackageTheHubLacksSaysTheDownloadFailed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 999 is above the installed version, so the check finds an update; leastVersion 998 makes
        // it one that cannot be put off.
        server.store.version.put("appVersion", 999);
        server.store.version.put("leastVersion", 998);
        // No entry is put in store.downloads for app.apk, so the download this path points to
        // fails.
        server.store.version.put("versionPath", "http://rd.internal.example/hub/download/app.apk");
        LoginActivity login = openLogin();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));
        await(() -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure nothing is handed to the installer.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOnTheHubOffersTheUpdateAndALeastVersionForcesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.store.version.put("appVersion", 999);
        server.store.version.put("versionPath", "http://rd.internal.example/hub/download/app.apk");
        openLogin();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        android.view.View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without a leastVersion the update is optional and offers a later button.
        assertEquals(true, button(shown, "以后再说") != null);
        click(button(shown, "以后再说"));

        server.store.version.put("leastVersion", 998);
        // The download now has content under the name the path ends with.
        server.store.downloads.put("app.apk", new byte[]{'P', 'K', 3, 4});
        // Opening the login screen again runs the version check again, against the changed store.
        LoginActivity login = openLogin();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        // With leastVersion set, the later button is absent, so the update cannot be dismissed.
        assertEquals(null, button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说"));
        // the package is downloaded and handed to the installer
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));
        // The installer is reached through an intent with the Android package archive MIME type.
        assertEquals("application/vnd.android.package-archive", nextStarted(login).getType());
    }

    /** While the update downloads, the mine tab's version row starts no second check. */
    @Test
    public void theVersionRowWaitsWhileTheUpdateDownloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.store.addUser("13800000041", "pw41");
        HomeNewActivity home = loggedInAt(HomeNewActivity.class, "13800000041", "pw41");
        // Set only after logging in, so the check made when the login screen opened found no newer
        // version and showed no dialog.
        server.store.version.put("appVersion", 999);
        server.store.version.put("versionPath", "http://rd.internal.example/hub/download/app.apk");
        server.store.downloads.put("app.apk", new byte[]{'P', 'K', 3, 4});
        click(home.findViewById(R.id.home_new_tab_mine));
        // The same row is tapped a second time below while the download runs.
        android.view.View row = home.findViewById(R.id.ll_side_verson);
        click(row);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));
        // performClick taps the row directly while the first update is still downloading.
        row.performClick();
        // The second tap shows only this toast, instead of starting another check.
        assertEquals("版本更新中，请稍后……", ShadowToast.getTextOfLatestToast());
        // the download ends in the installer
        assertEquals("application/vnd.android.package-archive", nextStarted(home).getType());
    }

    @Test
    public void theOldSettingsShowAboutUsAndSendFeedbackWithAPhoto() throws Exception {
        server.store.addUser("13800000031", "pw31");
        // the feedback is sent with the area of the phone's fix
        locateAt(38.05, 114.55);
        AccountSafeActivity settings = fromMineMenu("config", "13800000031", "pw31");
        // As on the newer settings screen, the exit confirm button stays hidden until it is asked
        // for.
        assertEquals(false, settings.findViewById(R.id.bt_confirm).isShown());
        click(settings.findViewById(R.id.ll_side_about_me));
        // About us only starts its screen; the test does not open it.
        assertEquals(AboutUsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings.findViewById(R.id.ll_feedback));
        FeedBackActivity feedback = start(nextStarted(settings));

        // nothing written and no photo: the screen refuses before asking the hub
        click(feedback.findViewById(R.id.btn_comit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // the add cell opens the photo choice; the camera screen takes the photo
        androidx.recyclerview.widget.RecyclerView photos = feedback.findViewById(R.id.recycler_feedback);
        // With no photo yet, the list's only cell is the add cell at position 0.
        click(photos.getChildAt(0).findViewById(R.id.safe_photo_image));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera));
        // The intent to the camera screen is kept, since its result must be delivered against it
        // below.
        Intent toCamera = nextStarted(feedback);
        ShowPhotoActivity camera = start(toCamera);
        click(camera.findViewById(R.id.show_photo_take_tv));
        Intent capture = nextStarted(camera);
        // The camera screen's private file field holds the path where it expects the photo; the
        // test writes a 64 by 48 JPEG there in place of a real capture.
        java.io.File photo = ReflectionHelpers.getField(camera, "file");
        // The folder may not exist in the test file system, so it is created before writing.
        photo.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera screen first gets the capture result as if the photo was taken, and then sets
        // its own result, read on the next line.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // Robolectric does not pass a finished screen's result on by itself, so the camera
        // screen's result code and intent are delivered to the feedback screen by hand.
        shadowOf(feedback).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Two cells means the photo was added beside the add cell.
        await(() -> photos.getAdapter().getItemCount() == 2);

        type(feedback, R.id.et_content, "小区路灯坏了");
        click(feedback.findViewById(R.id.btn_comit));
        await(() -> server.account.feedbacks.size() == 1);
        assertEquals("小区路灯坏了", server.account.feedbacks.get(0).get("content"));
        // The first file key on the identity server is what the feedback sends as pictures, so the
        // photo is uploaded before the feedback goes out.
        assertEquals(server.identity.files.keySet().iterator().next(), server.account.feedbacks.get(0).get("pictures"));
        await(feedback::isFinishing);
    }

    @Test
    public void theOldSettingsBindWechatToTheAccount() throws Exception {
        installWechat();
        Store.WxUser wx = server.store.addWxUser("小刚", 1);
        Store.User user = server.store.addUser("13800000032", "pw32");
        AccountSafeActivity settings = fromMineMenu("config", "13800000032", "pw32");
        // The bind row reads 未绑定 while no WeChat account is linked.
        assertEquals("未绑定", text(settings, R.id.tv_bind_wechat));
        click(settings.findViewById(R.id.rl_bind_wechat));
        // This time the request comes from the settings screen, and the answer goes to the same
        // entry screen as at login.
        start(wechatAnswers(nextStarted(settings), server.store.wxAuthCode(wx)));
        // After binding, the row shows the WeChat nickname in place of the unbound label.
        await(() -> "小刚".equals(text(settings, R.id.tv_bind_wechat)));
        assertEquals(wx.unionid, user.unionId);
        assertEquals(wx.openid, user.openid);
    }

    @Test
    public void changingThePhoneSendsTheSmsCodeToTheNewPhoneThenGoesToLogin() throws Exception {
        server.store.addUser("13800000033", "pw33");
        ChangePhotoActivity change = loggedInAt(ChangePhotoActivity.class, "13800000033", "pw33");
        // Ten digits are refused with the input toast before any picture code is asked for.
        type(change, R.id.et_photo, "1390000004");
        click(change.findViewById(R.id.tv_auth_code));
        assertEquals(change.getString(R.string.please_imput_phone_num), ShadowToast.getTextOfLatestToast());
        assertEquals(true, server.store.picCodes.isEmpty());

        type(change, R.id.et_photo, "13900000041");
        click(change.findViewById(R.id.tv_auth_code));
        answerPictureCode();
        await(() -> server.store.smsCodes.containsKey("13900000041"));
        // The code button's text turning to its countdown shows the SMS code was sent before the
        // change is submitted.
        await(() -> text(change, R.id.tv_auth_code).startsWith("重新获取"));
        click(change.findViewById(R.id.btn_change));
        ChangeSuccessActivity done = start(nextStarted(change));
        click(done.findViewById(R.id.btn_change));
        assertEquals(LoginActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        // the screen closes behind the login, so back there leaves the app
        assertEquals(true, done.isFinishing());
    }

    @Test
    public void theProfileSubmitsTheInviterCodeOnceAndTheInviterEarnsPoints() throws Exception {
        Store.User inviter = server.store.addUser("13800000034", "pw34");
        Store.User user = server.store.addUser("13800000035", "pw35");
        UserInfoActivity profile = loggedInAt(UserInfoActivity.class, "13800000035", "pw35");
        // The profile shows the user's own share code, as AccountRoutes derives it from the user.
        assertEquals(AccountRoutes.shareCode(user), text(profile, R.id.my_invitation_code_tv));
        click(profile.findViewById(R.id.rl_name));
        assertEquals(ChangeNameActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        click(profile.findViewById(R.id.submit_invitation_code_rl));
        SubmitInvitationCodeActivity submit = start(nextStarted(profile));
        // one's own code and an unknown code are refused, and the screen stays for another try
        type(submit, R.id.invitation_code_et, AccountRoutes.shareCode(user));
        click(submit.findViewById(R.id.submit_invitation_code_btn));
        await(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // YQ0 belongs to no user in the store.
        type(submit, R.id.invitation_code_et, "YQ0");
        click(submit.findViewById(R.id.submit_invitation_code_btn));
        await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, submit.isFinishing());

        // Spaces around the inviter's code do not cause a refusal.
        type(submit, R.id.invitation_code_et, " " + AccountRoutes.shareCode(inviter) + " ");
        click(submit.findViewById(R.id.submit_invitation_code_btn));
        await(submit::isFinishing);
        // The invitation earns the inviter 10 points in the account records.
        assertEquals(10, server.account.total(inviter));
        // invitedBy maps the invited user's id to the inviter's id.
        assertEquals(inviter.userId, server.account.invitedBy.get(user.userId));
        // the profile offers no second submission
        UserInfoActivity again = start(new Intent(submit, UserInfoActivity.class));
        assertEquals(android.view.View.GONE, again.findViewById(R.id.submit_invitation_code_rl).getVisibility());
    }

    @Test
    public void myPointsShowTheTotalRankRulesAndThePagedHistory() throws Exception {
        Store.User user = server.store.addUser("13800000036", "pw36");
        Store.User better = server.store.addUser("13800000037", "pw37");
        for (Store.User u : new Store.User[]{user, better}) {
            u.province = "河北省";
            u.city = "石家庄市";
            // Same province and city for both, but different districts, which sets the ranks
            // checked below.
            u.district = u == user ? "长安区" : "桥西区";
        }
        for (int i = 1; i <= 12; i++) {
            // Twelve entries of 5 points total 60 and fill more than one page of history.
            server.account.addScore(user, "线索举报" + i, 5);
        }
        // 100 points puts the other user ahead in province and city; because that user is in
        // another district, this user stays first in the district.
        server.account.addScore(better, "实名认证", 100);
        MineIntegralActivity points = fromMineMenu("myScore", "13800000036", "pw36");
        await(() -> "60".equals(text(points, R.id.tv_integral_num)));
        assertEquals("2", text(points, R.id.tv_integral_province_num));
        assertEquals("2", text(points, R.id.tv_integral_city_num));
        assertEquals("1", text(points, R.id.tv_integral_area_num));
        // The district rank's label is built from the user's district name.
        assertEquals("长安区排名", text(points, R.id.tv_area));
        androidx.recyclerview.widget.RecyclerView rules = points.findViewById(R.id.recycler);
        // The rules list shows every score rule the account server holds.
        await(() -> rules.getAdapter().getItemCount() == server.account.scoreRules.size());

        // the second page fails once: the next scroll to the end asks for it again
        server.account.scorePageFailingOnce = 2;
        click(points.findViewById(R.id.tv_right));
        IntegralDetailListActivity details = start(nextStarted(points));
        androidx.recyclerview.widget.RecyclerView list = details.findViewById(R.id.recycler);
        // the first page has ten, the end of the list loads the rest; newest first
        await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end reaches the list's end and asks for the next page.
        list.scrollBy(0, 100_000);
        await(() -> server.account.scorePageFailingOnce == 0 && "unknow error".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling up a little first makes the next scroll reach the end again, so the list asks
        // for page 2 a second time.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
        // All 12 entries: ten from page one and two from page two.
        await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        // Idling the looper lets the list lay out its top rows before child 0 is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Newest first: the last score added, number 12, heads the list with its +5.
        assertEquals("线索举报12", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.name_Tv)).getText().toString());
        assertEquals("+5", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_Integral_num)).getText().toString());
    }
}
