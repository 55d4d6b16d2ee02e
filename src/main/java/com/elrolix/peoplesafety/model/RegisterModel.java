package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

/**
 * The hub's registration calls: phone check, picture and SMS codes, the area list, registering by
 * phone and binding a WeChat identity to a phone.
 */
public class RegisterModel extends BaseModel {

    public RegisterModel(Context context) {
        super(context);
    }

    public void checkPhone(String phone, Callback<BaseJson> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        mCall = ApiClient.hubService.checkPhone(params);
        mCall.enqueue(callback);
    }

    public void getPicCode(Callback<BaseJson> callback) {
        mCall = ApiClient.hubService.getPicCode();
        mCall.enqueue(callback);
    }

    /**
     * Every caller hands the picture-code key first and the phone last.
     */
    public void getAuthCode(String key, String picCode, String phone, String lat, String lng, Callback<BaseJson> callback) {
        mCall = ApiClient.hubService.getAuthCode(key, picCode, phone, lat, lng);
        mCall.enqueue(callback);
    }

    public void getPickerCityList(Callback<BaseJson> callback) {
        mCall = ApiClient.hubService.getPickerCityList();
        mCall.enqueue(callback);
    }

    public void register(Map<String, String> params, Callback<BaseJson> callback) {
        mCall = ApiClient.hubService.register(params);
        mCall.enqueue(callback);
    }

    /** The police units a new user may belong to. */
    public void queryLuohePoliceOrg(Callback<BaseJson> callback) {
        mCall = com.elrolix.peoplesafety.Net.ApiClient.apiList.queryLuohePoliceOrg();
        mCall.enqueue(callback);
    }

    public void wechatLogin(Map<String, String> params, Callback<BaseJson> callback) {
        mCall = ApiClient.hubService.wechatLogin(params);
        mCall.enqueue(callback);
    }

    /** The services of the hub (the old all-services screen's entries). */
    public static class HostServiceEntity {
        /** One service: its name, icon (url), type and how it opens (properties); a screen's extra (DATA). */
        public static class ServicesBean implements Serializable {
            private String name;
            private String url;
            private String type;
            private Propertiy properties;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Propertiy getProperties() {
                return properties;
            }

            public void setProperties(Propertiy properties) {
                this.properties = properties;
            }
        }
    }

    /** How a service opens; a local entry carries only its icon. */
    public static class Propertiy implements Serializable {
        private String icon;

        public String getIcon() {
            return icon;
        }

        public Propertiy creatPro(String icon) {
            this.icon = icon;
            return this;
        }
    }
}
