/*
 * Hosts a web page inside an embedded browser and lets the page control the top bar. initViews
 * picks the page from the intent extras. When started from HomeActivity it builds a police service
 * menu URL and title; otherwise it builds a track record URL from a safety detail id and a name.
 * initAgentWeb then loads that URL with the stored app token as a header and exposes a bridge
 * object to the page's script. Lifecycle callbacks are forwarded to the browser, and back
 * navigation walks the page history before closing the screen.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Net.ApiConstants;
import com.elrolix.peoplesafety.presenter.CompassPresenter;

public class ShowWebDetailActivity extends BaseActivity implements CompassPresenter.CompassView {

    @BindView(R.id.web_top_bar_close_iv)
    ImageView webTopBarCloseIv;
    @BindView(R.id.web_top_bar_title_tv)
    TextView webTopBarTitleTv;
    @BindView(R.id.safety_detail_ll)
    LinearLayout safetyDetailLl;
    @BindView(R.id.web_top_bar_action_tv)
    TextView webTopBarActionTv;

    private static final String TAG = "ShowSafetyDetailActivit";
    /**
     * Created in initAgentWeb and used by the lifecycle overrides and the back handling.
     */
    private AgentWeb agentWeb;
    /**
     * Stays null when the id extra for the chosen branch is empty, and is passed to go unchanged.
     */
    private String url;
    private String userName;
    private String safetyDetailId;
    private CompassPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // The browser is paused before the activity's own pause runs.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_safety_detail;
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The browser is destroyed while the activity is still intact, before the superclass
        // teardown.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Stores the caller's simple class name under activity_name, which initViews compares with
     * HomeActivity to choose the page. params are merged afterwards, so an entry in params with
     * that key would replace it.
     */
    public static void start(Activity context, Bundle params) {
        Intent starter = new Intent(context, ShowWebDetailActivity.class);
        starter.putExtra("activity_name", context.getClass().getSimpleName());
        starter.putExtras(params);
        context.startActivity(starter);
    }


    @Override
    protected void initViews() {
        // Remote debugging of page contents is enabled only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        String tag = getIntent().getStringExtra("activity_name");
        // For example, starting from HomeActivity with menu id 7, adcode 310000 and parent id 2
        // gives the police service base URL followed by serverId=7&areaCode=310000&parentId=2.
        if (!TextUtils.isEmpty(tag) && tag.equals(HomeActivity.class.getSimpleName())) {//2级菜单进来的
            Bundle params = getIntent().getExtras();
            String policeServerMenuId = params.getString("police_server_menu_id");
            String policeServerMenuName = params.getString("police_server_menu_name");
            String policeServerMenuAdCode = params.getString("police_server_menu_adcode");
            String policeServerMenuParentId = params.getString("police_server_menu_parent_id");
            //展示2级菜单url
            if (!TextUtils.isEmpty(policeServerMenuId)) {
                // Only the menu id is checked here; the area code and parent id are appended
                // exactly as they come from the extras.
                url = ApiConstants.getPoliceServerUrl() + "serverId=" + policeServerMenuId + "&areaCode=" + policeServerMenuAdCode + "&parentId=" + policeServerMenuParentId;
            }
            //展示菜单的名字
            if (TextUtils.isEmpty(policeServerMenuName)) {
                // Falls back to a string resource when the menu has no name.
                webTopBarTitleTv.setText(getString(R.string.home_page_2nd));
            } else {
                webTopBarTitleTv.setText(policeServerMenuName);
            }
        } else {//展示轨迹记录
            safetyDetailId = getIntent().getStringExtra("safety_detail_id");
            if (!TextUtils.isEmpty(safetyDetailId)) {
                // For example, safety_detail_id 42 gives the track record base URL followed by
                // id=42.
                url = ApiConstants.getShowSafetyDetailUrl() + "id=" + safetyDetailId;
            }
            userName = getIntent().getStringExtra("name");
            // Without a name the title is the fixed track record label; with a name, that name is
            // put in front of the same label.
            if (TextUtils.isEmpty(userName)) {
                webTopBarTitleTv.setText("轨迹记录");
            } else {
                webTopBarTitleTv.setText(userName + "的轨迹记录");
            }
        }
        // Runs last, so the browser loads the URL chosen above.
        initAgentWeb();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new CompassPresenter();
        // Registers this activity for the presenter's callbacks. All of those callbacks are empty
        // here, so the results of loadData do not change this screen.
        presenter.setView((CompassPresenter.CompassView) this);

        presenter.loadData();

    }

    private void initAgentWeb() {
        // Older platforms need a cookie sync manager to exist before any web view uses cookies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            com.just.agentweb.AgentWebConfig.debug();
        }
        // Layout params of -1, -1 make the browser fill its container. The stored token goes out
        // in the APP_TOKEN header, the default progress indicator is shown, and loading of url
        // starts at once.
        agentWeb = AgentWeb.with(this).setAgentWebParent(safetyDetailLl, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .additionalHttpHeader("APP_TOKEN", SpHelper.getInstance().getToken())
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Lg.i(TAG, "---onPageFinished===" + view.getContentHeight());

                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // 注册给 h5 调用的 "android" 对象
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new WebAppBridge());

    }

    /**
     * JavaScript interface methods are called on a browser thread, so each one posts its work to
     * the UI thread before it touches views.
     */
    private class WebAppBridge {
        @JavascriptInterface
        public void setTopBarTitle(String title) {
            Lg.i(TAG, "---setTopBarTitle===" + title);
            runOnUiThread(() -> postTopBarTitle(title));

        }

        private void postTopBarTitle(String title) {
            ShowWebDetailActivity.this.setTitle(title);
        }

        @JavascriptInterface
        public void setTopBarActionName(String actionName) {
            Lg.i(TAG, "---setTopBarActionName===" + actionName);
            runOnUiThread(() -> postTopBarActionName(actionName));
        }

        private void postTopBarActionName(String actionName) {
            ShowWebDetailActivity.this.setActionName(actionName);
        }
    }

    private void setTitle(String title) {
        webTopBarTitleTv.setText(title);
    }

    private void setActionName(String actionName) {
        webTopBarActionTv.setText(actionName);
    }

    /**
     * agentWeb.back returns false when there is no page history left to go back through; only in
     * that case is the activity finished.
     */
    private void handleBack() {
        if (!agentWeb.back()) {
            finish();
        } else {
            Lg.i(TAG, "---onBackPressed===");

        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick({R.id.web_top_bar_back_iv, R.id.web_top_bar_close_iv, R.id.web_top_bar_title_tv, R.id.web_top_bar_action_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.web_top_bar_back_iv:
                handleBack();


                break;
            case R.id.web_top_bar_close_iv:
                break;
            case R.id.web_top_bar_title_tv:
                // Tapping the title hides both the close icon and the action text.
                webTopBarCloseIv.setVisibility(View.GONE);
                webTopBarActionTv.setVisibility(View.GONE);
                break;
            case R.id.web_top_bar_action_tv://调用js
                agentWeb.getJsAccessEntrace().quickCallJs("");
                break;
        }

    }

    @Override
    public void onStringLoaded(String userType) {

    }

    @Override
    public void onJsonLoaded(JsonObject jsonObject) {
    }

    @Override
    public void onResult(String userId, boolean success, String info) {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onCodeReceived(int code) {

    }

    @Override
    public void responseError(int responseCode, String errorMsg) {

    }
}
