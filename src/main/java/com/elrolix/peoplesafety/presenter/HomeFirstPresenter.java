/*
 * Loads banners for the first home tab and hands them to a BannerView. loadBanner creates one
 * VersionModel lazily, sends the stored token and a code, and guarantees the view a non-empty list
 * by filling in a placeholder banner when the reply has none.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.VersionModel;

import java.util.Collections;
import java.util.List;

/**
 * 主页第1个tab的Presenter
 */

public class HomeFirstPresenter extends BasePresenter {

    private static final String logTag = "HomeFirstPresenter";
    private BannerView bannerView;
    private VersionModel versionModel;

    @Override public void start2() {

    }

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * The token comes from SpHelper at call time, not from the view, so it reflects the latest
     * saved session.
     */
    public void loadBanner(String code) {
        if (versionModel == null) {
            versionModel = new VersionModel(bannerView.getActContext());
        }
        Lg.i(logTag, "---getBanner===");
        versionModel.getBanner(SpHelper.getInstance().getToken(), code,
            new JsonCallback(bannerView) {
                @Override public void onSuccess(BaseJson response) {
                    JsonElement bodyData = response.getObj();
                    VersionModel.Banner banner = gson.fromJson(bodyData, VersionModel.Banner.class);
                    // gson returns null for a null or JSON-null object, so an empty Banner stands
                    // in and the steps below still run.
                    if (banner == null) {
                        Lg.i(logTag, "---getBanner.fail===");
                        banner = new VersionModel.Banner();
                    }
                    // A null or empty banner list becomes a one-element list holding a blank
                    // BannersBean, so onBannersLoaded always gets at least one item.
                    if (banner.getBanners() == null || banner.getBanners().size() == 0) {
                        banner.setBanners(Collections.singletonList(new VersionModel.Banner.BannersBean()));
                    }
                    bannerView.onBannersLoaded(banner.getBanners());
                }
            });
    }

    public interface BannerView extends LoadingView {
        void onBannersLoaded(List<VersionModel.Banner.BannersBean> banner);
    }
}
