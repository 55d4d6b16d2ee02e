package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * The model of VersionPresenter; the version check itself goes through the hub client. The old
 * home tab's banners (HomeFirstPresenter) come through it too.
 */
public class VersionModel extends BaseModel {

    public VersionModel(Context context) {
        super(context);
    }

    /** The banners of an area (api/annoOption/query). */
    public void getBanner(String token, String code, Callback<BaseJson> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", code);
        mCall = ApiClient.apiList.getBanner(token, params);
        mCall.enqueue(callback);
    }

    /** The banner reply: the area's banners. */
    public static class Banner {
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        /** One banner: its picture and where a tap goes. */
        public static class BannersBean {
            private String picUrl;
            private String jumpAddress;

            public String getPicUrl() {
                return picUrl;
            }

            public String getJumpAddress() {
                return jumpAddress;
            }
        }
    }
}
