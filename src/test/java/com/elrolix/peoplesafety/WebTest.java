package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity;
import com.elrolix.peoplesafety.Activity.common.BigImgActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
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

    /** Logs in through the login screen and opens the home screen it starts. */
    private HomeNewActivity loginToHome() throws Exception {
        server.store.addUser("13800000001", "secret1");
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
}
