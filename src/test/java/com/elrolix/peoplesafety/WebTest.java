package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity;
import com.elrolix.peoplesafety.Activity.common.BigImgActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web jobs: the H5 container and its JavaScript bridge, as a page calls it.
 */
public class WebTest extends StandInTestCase {

    /** Puts the phone in Shijiazhuang's Chang'an district (adCode 130102). */
    private static void locate() {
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
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** Logs in through the login screen and opens the home screen it starts. */
    private HomeNewActivity loginToHome() throws Exception {
        if (!server.store.usersByPhone.containsKey("13800000001")) {
            server.store.addUser("13800000001", "secret1").name = "张三";
        }
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        click(login.findViewById(R.id.bt_submit));
        return start(nextStarted(login));
    }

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
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The view of the home screen's tab whose fragment is of the given class. */
    private static View tab(HomeNewActivity home, Class<? extends Fragment> type) {
        Fragment[] tab = new Fragment[1];
        await(() -> (tab[0] = home.getSupportFragmentManager().findFragmentByTag(type.getName())) != null && tab[0].getView() != null);
        return tab[0].requireView();
    }

    @Test
    public void j9TheHomeTabShowsTheAreaServicesAndBannerAndEachOpensItsScreen() throws Exception {
        locate();
        HomeNewActivity home = loginToHome();
        View tab = tab(home, NewHomeFragment.class);
        RecyclerView services = tab.findViewById(R.id.home_server_rv);
        // the area's first four services and "全部"
        await(() -> services.getChildCount() == 5);
        assertEquals("全部", ((TextView) services.getChildAt(4).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.big_service_ll).getVisibility());
        View sms = services.getChildAt(2);
        assertEquals("短信报警", ((TextView) sms.findViewById(R.id.tv_text)).getText().toString());
        click(sms);
        assertEquals(Intent.ACTION_SENDTO, nextStarted(home).getAction());

        View[] banner = new View[1];
        await(() -> (banner[0] = tab.findViewById(R.id.iv_banner)) != null);
        click(banner[0]);
        Intent page = nextStarted(home);
        assertEquals(CustomTopBarWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://rd.internal.example/h5/notice.html", page.getStringExtra(CustomTopBarWebActivity.WEB_TYPE_KEY));

        click(tab.findViewById(R.id.home_news_iv));
        assertEquals(MessageAllActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(tab.findViewById(R.id.home_qr_code_iv));
        assertEquals(CaptureActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void j11TheMineTabShowsTheUserAndOpensRealNameShareAndItsMenu() throws Exception {
        locate();
        HomeNewActivity home = loginToHome();
        click(home.findViewById(R.id.home_new_tab_mine));
        View tab = tab(home, NewMineFragment.class);
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("138****0001", ((TextView) tab.findViewById(R.id.tv_photo)).getText().toString());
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
        click(menu.getChildAt(1));
        assertEquals(AccountSafeActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // the update check asks the hub for the current version
        click(tab.findViewById(R.id.ll_side_verson));
        await(() -> "已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("api/version/android")));
    }

    @Test
    public void aVerifiedUserGetsTheElectronicIdInsteadOfRealName() throws Exception {
        server.store.addUser("13800000001", "secret1").isVerify = 1;
        HomeNewActivity home = loginToHome();
        click(home.findViewById(R.id.home_new_tab_mine));
        View tab = tab(home, NewMineFragment.class);
        assertEquals("查看电子证件", ((TextView) tab.findViewById(R.id.tv_side_file_status)).getText().toString());
        click(tab.findViewById(R.id.ll_side_file));
        assertEquals(CreatCodeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void j12APageOpensTheClueReportAfterTheModuleSwitchCheckAndABigImage() throws Exception {
        HomeNewActivity home = loginToHome();
        CustomTopBarWebActivity.start(home, "http://rd.internal.example/h5/index.html");
        CustomTopBarWebActivity web = start(nextStarted(home));
        WebView page = webViewOf(web.getWindow().getDecorView());
        assertEquals("http://rd.internal.example/h5/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(SpHelper.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("APP_TOKEN"));

        js(web, "pushFunctionAction", "clue");
        Intent clue = nextStarted(web);
        assertEquals(ClueReportActivity.class.getName(), clue.getComponent().getClassName());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("api/v1/moduleSwitch/check")));

        js(web, "getBigImage", "f42");
        Intent big = nextStarted(web);
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(ApiConstants.getWebFileUrl() + "f42", big.getStringExtra("url"));
    }

    @Test
    public void aPageWithoutTokenGetsNoneAndAnExpiredTokenSendsToLogin() throws Exception {
        HomeNewActivity home = loginToHome();
        CustomTopBarWebActivity.startWithToken(home, "http://rd.internal.example/h5/public.html", false);
        CustomTopBarWebActivity web = start(nextStarted(home));
        assertEquals("", shadowOf(webViewOf(web.getWindow().getDecorView())).getLastAdditionalHttpHeaders().get("APP_TOKEN"));

        js(web, "toLoginActivity");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpHelper.getInstance().getToken());
        assertTrue(web.isFinishing());
    }

    @Test
    public void j12AGuardRecordsTrackPageLoadsWithTheTokenUnderItsOwnersName() throws Exception {
        HomeNewActivity home = loginToHome();
        Bundle params = new Bundle();
        params.putString("safety_detail_id", "r7");
        params.putString("name", "李四");
        ShowWebDetailActivity.start(home, params);
        ShowWebDetailActivity detail = start(nextStarted(home));
        assertEquals("李四的轨迹记录", ((TextView) detail.findViewById(R.id.web_top_bar_title_tv)).getText().toString());
        WebView page = webViewOf(detail.findViewById(R.id.safety_detail_ll));
        assertEquals(com.elrolix.peoplesafety.Net.ApiConstants.getShowSafetyDetailUrl() + "id=r7", shadowOf(page).getLastLoadedUrl());
        assertEquals(SpHelper.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("APP_TOKEN"));
        click(detail.findViewById(R.id.web_top_bar_back_iv));
        assertTrue(detail.isFinishing());
    }
}
