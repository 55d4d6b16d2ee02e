/*
 * Robolectric tests that log in through the real login screen, then drive the home and mine tabs,
 * the web containers and the photo viewers. They check which screen each tap starts, which URL and
 * APP_TOKEN header each WebView loads, and which requests and records reach the inherited
 * `server`. Tests that depend on the phone's area call locate() before logging in. A page's
 * JavaScript bridge is reached by reflection through js(), which works on the first WebView found
 * under the screen's decor view.
 */
package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity;
import com.elrolix.peoplesafety.Activity.common.BigImgActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.FeedBackActivity;
import com.elrolix.peoplesafety.Activity.common.ImageActivity;
import com.elrolix.peoplesafety.Activity.common.LocalSpecialWebActivity;
import com.elrolix.peoplesafety.Activity.common.SafeImageActivity;
import com.elrolix.peoplesafety.Activity.common.ShowWebActivity;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.Activity.common.MessageAllActivity;
import com.elrolix.peoplesafety.Activity.common.ShowWebDetailActivity;
import com.elrolix.peoplesafety.View.scanner.CaptureActivity;
import com.elrolix.peoplesafety.fragment.NewHomeFragment;
import com.elrolix.peoplesafety.fragment.NewMineFragment;
import com.elrolix.peoplesafety.Activity.common.AccountSafeActivity;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.elrolix.peoplesafety.verify.creatcode.CreatCodeActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web jobs: the H5 container and its JavaScript bridge, as a page calls it.
 */
public class WebTest extends StandInTestCase {

    /** Puts the phone in Shijiazhuang's Chang'an district (adCode 130102). */
    private static void locate() {
        // The address fields ride in the fix's extras bundle next to the coordinates, so the area
        // travels with the fix itself rather than being looked up separately.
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
        // Robolectric's simulateLocation makes this the last known GPS location and hands it to
        // any registered listeners.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** Logs in through the login screen and opens the home screen it starts. */
    private HomeNewActivity loginToHome() throws Exception {
        // The user is added only when absent, so a test that adds this phone itself first, as the
        // verified-user test does with isVerify = 1, keeps the record it set up.
        if (!server.store.usersByPhone.containsKey("13800000001")) {
            server.store.addUser("13800000001", "secret1").name = "张三";
        }
        // The intent is built by hand, so the login screen opens directly rather than through the
        // launcher.
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        click(login.findViewById(R.id.bt_submit));
        // The submit must have started exactly the home screen, because the intent the login
        // screen launched is built here and returned as a HomeNewActivity.
        return start(nextStarted(login));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null
     * when the tree holds none.
     */
    private static WebView webViewOf(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls the "android" object the screen gave its page, as the page's script does. */
    private static Object js(Activity web, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webViewOf(web.getWindow().getDecorView())).getJavascriptInterface("android");
        // Methods are matched by name and argument count only, not by parameter types, and only
        // the bridge class's own declared methods are searched; for example js(web, "getBigImage",
        // "f42") picks the one-parameter getBigImage.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Lets the call go through even when the bridge class or method is not public.
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                // Idling the main looper runs whatever the bridge posted to the main thread, such
                // as starting a screen, so the caller's next check sees its effect.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return result;
            }
        }
        // Reached only when no declared method has both this name and this number of parameters.
        throw new NoSuchMethodException(method);
    }

    /** The view of the home screen's tab whose fragment is of the given class. */
    private static View tab(HomeNewActivity home, Class<? extends Fragment> type) {
        // A one-element array lets the lambda keep the fragment it found, and the wait also needs
        // the fragment's view, since requireView throws until the view has been created.
        Fragment[] tab = new Fragment[1];
        await(() -> (tab[0] = home.getSupportFragmentManager().findFragmentByTag(type.getName())) != null && tab[0].getView() != null);
        return tab[0].requireView();
    }

    @Test
    public void theHomeTabShowsTheAreaServicesAndBannerAndEachOpensItsScreen() throws Exception {
        // The fix comes before login so the home tab asks for the services of the simulated area.
        locate();
        HomeNewActivity home = loginToHome();
        View tab = tab(home, NewHomeFragment.class);
        RecyclerView services = tab.findViewById(R.id.home_server_rv);
        // the area's first four services and "全部"
        await(() -> services.getChildCount() == 5);
        // With four services plus the 全部 entry, that entry sits at index 4.
        assertEquals("全部", ((TextView) services.getChildAt(4).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.big_service_ll).getVisibility());
        // Index 2 is the SMS alarm service, which starts an ACTION_SENDTO intent rather than a
        // screen of the app.
        View sms = services.getChildAt(2);
        assertEquals("短信报警", ((TextView) sms.findViewById(R.id.tv_text)).getText().toString());
        click(sms);
        assertEquals(Intent.ACTION_SENDTO, nextStarted(home).getAction());

        View[] banner = new View[1];
        // The banner view appears only after its data arrives, so it is awaited and kept through
        // the same array holder as in tab().
        await(() -> (banner[0] = tab.findViewById(R.id.iv_banner)) != null);
        click(banner[0]);
        Intent page = nextStarted(home);
        assertEquals(CustomTopBarWebActivity.class.getName(), page.getComponent().getClassName());
        // The banner's link is handed to the web screen under WEB_TYPE_KEY.
        assertEquals("http://rd.internal.example/h5/notice.html", page.getStringExtra(CustomTopBarWebActivity.WEB_TYPE_KEY));

        click(tab.findViewById(R.id.home_news_iv));
        assertEquals(MessageAllActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(tab.findViewById(R.id.home_qr_code_iv));
        assertEquals(CaptureActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theMineTabShowsTheUserAndOpensRealNameShareAndItsMenu() throws Exception {
        locate();
        HomeNewActivity home = loginToHome();
        // The mine tab's fragment is shown only after its bottom-bar entry is tapped, which is why
        // tab() waits for it.
        click(home.findViewById(R.id.home_new_tab_mine));
        View tab = tab(home, NewMineFragment.class);
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        // The phone is masked: 13800000001 keeps its first three and last four digits, giving
        // 138****0001.
        assertEquals("138****0001", ((TextView) tab.findViewById(R.id.tv_photo)).getText().toString());
        // An unverified user sees 去实名认证, and ll_side_file then leads to CompareActivity; the
        // verified-user test checks the other branch.
        assertEquals("去实名认证", ((TextView) tab.findViewById(R.id.tv_side_file_status)).getText().toString());

        click(tab.findViewById(R.id.ll_side_file));
        assertEquals(CompareActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(tab.findViewById(R.id.ll_side_share));
        Intent share = nextStarted(home);
        assertEquals(CustomTopBarWebActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ApiConstants.getRecommendUrl(), share.getStringExtra(CustomTopBarWebActivity.WEB_TYPE_KEY));

        // the user's own menu from the hub: 报警历史, 设置, 推荐给好友
        RecyclerView menu = tab.findViewById(R.id.mine_menu_rv);
        await(() -> menu.getChildCount() == 3);
        // Index 1 of the three menu rows is 设置, which opens AccountSafeActivity.
        click(menu.getChildAt(1));
        assertEquals(AccountSafeActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // the update check asks the hub for the current version
        click(tab.findViewById(R.id.ll_side_verson));
        // The toast confirms the check finished before the version request is looked for among the
        // server's requests.
        await(() -> "已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("api/version/android")));
    }

    @Test
    public void aVerifiedUserGetsTheElectronicIdInsteadOfRealName() throws Exception {
        // The user is stored as verified before login, and loginToHome finds the phone already
        // present, so the flag stays in place.
        server.store.addUser("13800000001", "secret1").isVerify = 1;
        HomeNewActivity home = loginToHome();
        click(home.findViewById(R.id.home_new_tab_mine));
        View tab = tab(home, NewMineFragment.class);
        assertEquals("查看电子证件", ((TextView) tab.findViewById(R.id.tv_side_file_status)).getText().toString());
        click(tab.findViewById(R.id.ll_side_file));
        assertEquals(CreatCodeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aPageOpensTheClueReportAfterTheModuleSwitchCheckAndABigImage() throws Exception {
        HomeNewActivity home = loginToHome();
        // start only launches the intent from the home screen; the test picks that intent up and
        // creates the web screen itself.
        CustomTopBarWebActivity.start(home, "http://rd.internal.example/h5/index.html");
        CustomTopBarWebActivity web = start(nextStarted(home));
        WebView page = webViewOf(web.getWindow().getDecorView());
        assertEquals("http://rd.internal.example/h5/index.html", shadowOf(page).getLastLoadedUrl());
        // The page load carries the stored login token as its APP_TOKEN header.
        assertEquals(SpHelper.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("APP_TOKEN"));

        // The one bridge call with "clue" leads both to the moduleSwitch/check request and to the
        // start of ClueReportActivity.
        js(web, "pushFunctionAction", "clue");
        Intent clue = nextStarted(web);
        assertEquals(ClueReportActivity.class.getName(), clue.getComponent().getClassName());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("api/v1/moduleSwitch/check")));

        js(web, "getBigImage", "f42");
        Intent big = nextStarted(web);
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        // The file id is appended straight onto the web file base, so "f42" ends the viewer's URL.
        assertEquals(ApiConstants.getWebFileUrl() + "f42", big.getStringExtra("url"));
    }

    @Test
    public void aPageWithoutTokenGetsNoneAndAnExpiredTokenSendsToLogin() throws Exception {
        HomeNewActivity home = loginToHome();
        // With false the header is still sent, but with an empty APP_TOKEN value.
        CustomTopBarWebActivity.startWithToken(home, "http://rd.internal.example/h5/public.html", false);
        CustomTopBarWebActivity web = start(nextStarted(home));
        assertEquals("", shadowOf(webViewOf(web.getWindow().getDecorView())).getLastAdditionalHttpHeaders().get("APP_TOKEN"));

        // The single bridge call clears the stored token, starts LoginActivity and finishes the
        // web screen.
        js(web, "toLoginActivity");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpHelper.getInstance().getToken());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aGuardRecordsTrackPageLoadsWithTheTokenUnderItsOwnersName() throws Exception {
        HomeNewActivity home = loginToHome();
        Bundle params = new Bundle();
        // The title is the name followed by 的轨迹记录, so 李四 gives 李四的轨迹记录.
        params.putString("safety_detail_id", "r7");
        params.putString("name", "李四");
        ShowWebDetailActivity.start(home, params);
        ShowWebDetailActivity detail = start(nextStarted(home));
        assertEquals("李四的轨迹记录", ((TextView) detail.findViewById(R.id.web_top_bar_title_tv)).getText().toString());
        WebView page = webViewOf(detail.findViewById(R.id.safety_detail_ll));
        // The URL comes from the Net package's ApiConstants, not the api one, followed by "id="
        // and the record id r7.
        assertEquals(com.elrolix.peoplesafety.Net.ApiConstants.getShowSafetyDetailUrl() + "id=r7", shadowOf(page).getLastLoadedUrl());
        assertEquals(SpHelper.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("APP_TOKEN"));
        click(detail.findViewById(R.id.web_top_bar_back_iv));
        assertTrue(detail.isFinishing());
    }

    /** A JPEG photo the camera or the picker hands over. */
    private static java.io.File photo(String name) throws Exception {
        // The file sits in the cache dir and is overwritten when a file of the same name exists; a
        // 64 by 48 bitmap saved as JPEG at quality 90 gives a decodable image, so a viewer gets a
        // real drawable.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The image a viewer shows on its current page, once it has arrived. */
    private static ImageView shownImage(Activity viewer, int pager) {
        androidx.viewpager.widget.ViewPager pages = viewer.findViewById(pager);
        // The pager's children are indexed by getCurrentItem, and the wait lasts until that child
        // has a drawable, meaning the image has loaded.
        await(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(pages.getCurrentItem())).getDrawable() != null);
        return (ImageView) pages.getChildAt(pages.getCurrentItem());
    }

    /**
     * Nothing in the program starts ShowWebActivity or LocalSpecialWebActivity (no caller in the
     * first commit names them): each is started as its own code takes it, the first by its launcher.
     */
    @Test
    public void thePlainPagesLoadTheirRelativePagesWithTheTokenAndGoBack() throws Exception {
        HomeNewActivity home = loginToHome();
        // The page path is relative and is resolved against the server base, giving the
        // instruction page under the base host.
        ShowWebActivity.Companion.to(home, "开锁须知", "canna/pages/unlock/instruction.html");
        ShowWebActivity show = start(nextStarted(home));
        assertEquals("开锁须知", ((TextView) show.findViewById(R.id.tv_center)).getText().toString());
        WebView page = webViewOf(show.findViewById(R.id.ll_main));
        assertEquals("http://rd.internal.example/canna/pages/unlock/instruction.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(SpHelper.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("APP_TOKEN"));
        // the page followed a link: back returns to the first page, then closes the screen
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory("http://rd.internal.example/canna/pages/unlock/step.html");
        click(show.findViewById(R.id.iv_left));
        assertFalse(show.isFinishing());
        click(show.findViewById(R.id.iv_left));
        assertTrue(show.isFinishing());

        // the office guide (办事指南) page, its path under the skynet base, with the page's "android" bridge
        LocalSpecialWebActivity guide = start(new Intent(home, LocalSpecialWebActivity.class).putExtra("url", "web/notice/n1"));
        assertEquals("办事指南", ((TextView) guide.findViewById(R.id.tv_center)).getText().toString());
        page = webViewOf(guide.findViewById(R.id.ll_main));
        assertEquals(ApiConstants.getUrl("n1"), shadowOf(page).getLastLoadedUrl());
        assertEquals(SpHelper.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("APP_TOKEN"));
        // getPhoto takes no arguments; the test only needs the call to complete without throwing.
        js(guide, "getPhoto");
        click(guide.findViewById(R.id.iv_left));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aFeedbackPhotoOpensFullScreenClosesOnATapAndIsRemovedFromTheFeedback() throws Exception {
        // the feedback is sent with the area of the phone's fix
        locate();
        HomeNewActivity home = loginToHome();
        FeedBackActivity feedback = start(new Intent(home, FeedBackActivity.class));
        RecyclerView photos = feedback.findViewById(R.id.recycler_feedback);
        // the add cell: the album picks a photo, which is uploaded
        click(photos.getChildAt(0).findViewById(R.id.safe_photo_image));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        Intent pick = nextStarted(feedback);
        // The picker's result carries a file URI of the cached JPEG; the screen uploads it, and
        // the list grows to two cells, the photo and the add cell.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo("lamp.jpg"))));
        await(() -> photos.getAdapter().getItemCount() == 2);
        String id = server.identity.files.keySet().iterator().next();

        // Cell 0 is now the photo, and tapping it opens ImageActivity with the file id under IDS.
        click(photos.getChildAt(0).findViewById(R.id.safe_photo_image));
        Intent open = nextStarted(feedback);
        assertEquals(id, open.getStringExtra("IDS"));
        ImageActivity viewer = start(open);
        // The counter reads position over count, so one photo shows 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_num)).getText().toString());
        click(shownImage(viewer, R.id.viewpager));
        assertTrue(viewer.isFinishing());
        // The viewer fetched the image from the web file endpoint by the same id.
        assertTrue(server.requests().contains("GET rd.internal.example/skynet/web/file/" + id));

        click(photos.getChildAt(0).findViewById(R.id.safe_photo_remove));
        // Removing the photo leaves only the add cell.
        assertEquals(1, photos.getAdapter().getItemCount());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("路灯坏了");
        click(feedback.findViewById(R.id.btn_comit));
        await(() -> server.account.feedbacks.size() == 1);
        // After the removal the feedback goes out with an empty pictures field.
        assertEquals("", server.account.feedbacks.get(0).get("pictures"));
    }

    @Test
    public void aTripsPhotoOpensFullScreenFromItsSharedTimeline() throws Exception {
        HomeNewActivity home = loginToHome();
        // The friend owns trip r1 with status 1; its one note of type "0" lists two image ids,
        // "f1,f2", so its thumbnail row holds two images.
        standin.Store.User friend = server.store.addUser("13800000002", "secret2");
        java.util.Map<String, Object> trip = new java.util.LinkedHashMap<>();
        trip.put("id", "r1");
        trip.put("userId", friend.userId);
        trip.put("status", 1);
        server.safe.records.put("r1", trip);
        java.util.Map<String, Object> note = new java.util.LinkedHashMap<>();
        note.put("id", "n1");
        note.put("recordId", "r1");
        note.put("type", "0");
        note.put("content", "到公园了");
        note.put("imgIds", "f1,f2");
        note.put("createTime", String.valueOf(System.currentTimeMillis()));
        server.safe.affixes.add(note);
        server.safe.files.put("f1", java.nio.file.Files.readAllBytes(photo("f1.jpg").toPath()));
        server.safe.files.put("f2", java.nio.file.Files.readAllBytes(photo("f2.jpg").toPath()));

        com.elrolix.peoplesafety.Activity.SafeGuard.ShareInfoActivity info = start(new Intent(home,
                com.elrolix.peoplesafety.Activity.SafeGuard.ShareInfoActivity.class).putExtra("id", "r1").putExtra("type", "1"));
        RecyclerView timeline = info.findViewById(R.id.recycler);
        await(() -> timeline.getChildCount() == 1);
        ViewGroup thumbs = timeline.getChildAt(0).findViewById(R.id.ll_img);
        // The second thumbnail, index 1, is tapped, so the viewer opens at 2/2.
        click(thumbs.getChildAt(1));
        SafeImageActivity viewer = start(nextStarted(info));
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_num)).getText().toString());
        click(shownImage(viewer, R.id.vp_viewpager));
        assertTrue(viewer.isFinishing());
        // Trip images are fetched by id from the safe files endpoint, a different host and path
        // from the feedback viewer's.
        assertTrue(server.requests().contains("GET 192.168.0.9/skynet/safe/v1/files/f2"));
    }
}
