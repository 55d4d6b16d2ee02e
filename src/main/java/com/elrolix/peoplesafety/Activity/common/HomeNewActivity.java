package com.elrolix.peoplesafety.Activity.common;

import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.location.AMapLocation;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper;
import com.elrolix.peoplesafety.Utils.AllModelUtil;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.factorypush.PushConstant;
import com.elrolix.peoplesafety.javabean.AMapLocInfoEntity;
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity;
import com.elrolix.peoplesafety.javabean.ServicesBean;
import com.elrolix.peoplesafety.presenter.HomeNewPresenter;
import com.elrolix.peoplesafety.presenter.HomeNewView;
import com.elrolix.peoplesafety.presenter.VersionPresenter;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.presenter.push.PushPresenter;
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The home screen: three tabs (home, all services, mine) over one content area. It locates the
 * phone, keeps the area (location type) in Room, and on each area asks HomeNewPresenter for the
 * area's menus, banners and news, which reach the tabs through NewHomeViewModel. A service tapped
 * on any tab comes back through the view model's service click and is dispatched by AllModelUtil.
 */
public class HomeNewActivity extends BaseActivity implements HomeNewView, RadioGroup.OnCheckedChangeListener, VersionPresenter.HomeView {
    private static final String TAG = "HomeNewActivity";
    /**
     * The tabs' fragments, in the order of the radio buttons, by name: a tab shows once its
     * fragment is in the build (NewHomeFragment needs the alarm, web and message screens it opens;
     * NewMineFragment the settings and identity screens).
     */
    private static final String[] TABS = {
            "com.elrolix.peoplesafety.fragment.NewHomeFragment",
            "com.elrolix.peoplesafety.fragment.NewAllFunctionsFragment",
            "com.elrolix.peoplesafety.fragment.NewMineFragment"};

    private NewHomeViewModel viewModel;
    private HomeNewPresenter presenter;
    private AMapLocTypeEntity locTypeEntity;
    private RadioGroup tabs;
    private final PushPresenter pushPresenter = new PushPresenter();

    @Override
    protected int setViewId() {
        return R.layout.activity_home_new;
    }

    @Override
    protected void initView() {
        viewModel = new ViewModelProvider(this).get(NewHomeViewModel.class);
        presenter = new HomeNewPresenter(this);
        tabs = findViewById(R.id.home_new_tabs);
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.home_new_tab_home);
    }

    @Override
    protected void initData() {
        // the area: the last one stored, then each new one asks for its menus
        viewModel.getLocType().observe(this, type -> {
            if (type == null || TextUtils.isEmpty(type.getAdCode())) {
                return;
            }
            boolean changed = locTypeEntity == null || !type.getAdCode().equals(locTypeEntity.getAdCode());
            locTypeEntity = type;
            if (changed) {
                presenter.queryHomeAndAllMenu();
                presenter.getNewsList();
            }
        });
        viewModel.getServiceClick().observe(this, this::onServiceClick);
        String news = SpHelper.getInstance().getHomeNews();
        presenter.refreshHomeNews(news == null ? "" : news);
        presenter.refreshMyInfo();
        presenter.getFenceInfo();
        presenter.registFenceReceive();
        initFactoryPush();
        initLocation(this::onLocation);
        startLocation();
    }

    /** Each fix is kept; while the area follows the location (type 1, or none yet), it moves with it. */
    private void onLocation(AMapLocation location) {
        updateRealLocation(location);
        if (location == null || location.getErrorCode() != 0 || TextUtils.isEmpty(location.getAdCode())) {
            return;
        }
        AppDatabaseHelper.Companion.getInstance().saveAMapLocInfo(location);
        if (locTypeEntity == null || locTypeEntity.getLocType() == 1 || locTypeEntity.getLocType() == 4) {
            if (locTypeEntity == null || !location.getAdCode().equals(locTypeEntity.getAdCode())) {
                AppDatabaseHelper.Companion.getInstance().saveAMapLocType(new AMapLocTypeEntity(new AMapLocInfoEntity(location)));
            }
        }
    }

    /** A service tapped on a tab: "全部" opens the all-services tab, the rest go to the dispatcher. */
    private void onServiceClick(@Nullable ServicesBean bean) {
        if (bean == null) {
            return;
        }
        String pageType = bean.getProperties() == null ? "" : bean.getProperties().getType();
        Lg.i(TAG, "---onServiceClick===" + bean.getType() + " " + pageType);
        if ("ALL_MODEL".equals(pageType)) {
            tabs.check(R.id.home_new_tab_all);
            return;
        }
        String actionId = "tel".equals(pageType) || "sms".equals(pageType) ? pageType : bean.getType();
        String moduleId = bean.getProperties() == null ? "" : bean.getProperties().getModuleId();
        String phone = bean.getProperties() == null ? "" : bean.getProperties().getPhone();
        if (!AllModelUtil.functionNative(this, actionId, moduleId, phone)) {
            showShortToast(getString(R.string.home_service_unavailable));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = checkedId == R.id.home_new_tab_all ? 1 : checkedId == R.id.home_new_tab_mine ? 2 : 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TABS[i]);
            if (i == index) {
                if (fragment == null) {
                    try {
                        fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), TABS[i]);
                    } catch (Fragment.InstantiationException e) {
                        Lg.e(TAG, "---tab not in the build===" + TABS[i]);
                        continue;
                    }
                    transaction.add(R.id.home_new_content, fragment, TABS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // at once: check() in initView calls this twice, and the second call must find the first's fragment
        transaction.commitNowAllowingStateLoss();
    }

    /** The phone makers' push channels, each registering its id through PushPresenter. */
    private void initFactoryPush() {
        if (PushConstant.Companion.isBrandXiaomi()) {
            MiPushClient.registerPush(this, PushConstant.xmAppId, PushConstant.xmAppKey);
        }
        if (PushConstant.Companion.isBrandVivo()) {
            PushClient.getInstance(getApplicationContext()).initialize();
            PushClient.getInstance(getApplicationContext()).turnOnPush(code -> {
                String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                if (code == 0 && !TextUtils.isEmpty(regId)) {
                    pushPresenter.pushReg(regId);
                }
            });
        }
        if (PushConstant.Companion.isBrandOppo()) {
            pushPresenter.oppoPushReg(this);
        }
    }

    /** The mine tab's "版本更新" (AllModelUtil "update"): a new version installs, a patch downloads. */
    @Override
    public void onUpdateAvailable(String downloadUrl, boolean forced) {
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            new VersionUpdateHelper(this, downloadUrl, forced);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_not_has_tip), 1, AppConstants.requiredPermissions[3]);
        }
    }

    @Override
    public void onPatchAvailable(String downloadUrl) {
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            new VersionPresenter().downloadPatch(downloadUrl);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_not_has_tip), 1, AppConstants.requiredPermissions[3]);
        }
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    protected void onDestroy() {
        presenter.unregistFenceReceive();
        super.onDestroy();
    }

    @Override
    public NewHomeViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    @Override
    public AMapLocTypeEntity getLocTypeEntity() {
        return locTypeEntity;
    }
}
