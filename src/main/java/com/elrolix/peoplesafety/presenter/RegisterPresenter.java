/*
 * Runs the sign-up flow for a RegisterView. The expected order is checkPhone, which on success
 * requests the picture captcha, then sendAuthCode with the user's captcha answer and its key, then
 * register or wechatLogin. Each method builds the RegisterModel lazily from the view's context.
 * Results come back through the view callbacks, and successful logins are stored through SpHelper.
 * The presenter also fetches the region tree for the address picker with demo entries removed,
 * fetches fence info, and fills two parallel lists of police units for a picker.
 */
package com.elrolix.peoplesafety.presenter;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseRequestObserver;
import com.elrolix.peoplesafety.Base.HubSwitchCallback;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FenceInfoBean;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.model.RegisterModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter extends BasePresenter {
    private static final String TAG = "RegisterPresenter";
    /**
     * Must be set through setView before any request method, since every method reads it first.
     */
    RegisterView view;
    RegisterModel registerModel;
    /** The police units of the old register screen's picker, names and ids in the same order. */
    private final List<String> policeOrgNameList = new ArrayList<>();
    /**
     * Kept index-aligned with policeOrgNameList, so the name at position i belongs to the id at
     * position i. queryLuoheOrg is the only code that writes to either list.
     */
    private final List<String> policeOrgIdList = new ArrayList<>();

    public void setView(RegisterView view) {
        this.view = view;
    }

    /**
     * 注册
     *
     * @param phoneNumber      电话号码
     * @param pwd              密码
     * @param authCode         验证码
     */
    public void register(String phoneNumber, String pwd, String authCode,
                         String destinationCode, String residenceKeyCode,
                         String liveKeyCode, String streetKeyCode) {
        // The three region codes are sent under the keys province, city and district, in the same
        // order as the parameters.
        view.showLoadingDialog();
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("password", pwd);
        params.put("verificationCode", authCode);
        params.put("destinationCode", destinationCode);
        params.put("province", residenceKeyCode);
        params.put("city", liveKeyCode);
        params.put("district", streetKeyCode);
        registerModel.register(params, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // The dialog is dismissed on every outcome. This path dismisses it first, and
                // onFailure dismisses it after reporting the error.
                view.dismissLoadingDialog();
                BaseJson body = response.body();
                // Called before the null check, so EventBusHelper also sees a missing body.
                EventBusHelper.handleBaseJson(body);
                if (body != null) {
                    Lg.i(TAG, body.toString());
                    if (body.getCode() != 0) {
                        // A non-zero server code goes to the view together with the server's error
                        // text. Nothing is saved in that case.
                        view.responseError(body.getCode(), body.getError());
                    } else {
                        //注册初始化client
                        PeopleSafetyApplication.initApiClient();
                        view.onRegisterSuccess();
                        LoginBean loginBean = gson.fromJson(body.getObj(), LoginBean.class);
                        SpHelper.getInstance().saveAll(loginBean);
                    }
                } else {
                    // A missing body is reported with code -1 and a fixed message.
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.requestFailure(t);
                view.dismissLoadingDialog();
            }
        });
    }


    /**
     * 检查手机号
     *
     * @param phoneNumber 手机号
     */
    public void checkPhone(String phoneNumber) {
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        view.showLoadingDialog();
        // Code 1011 is shown to the view as error code 0 with the server's text. Code 0 moves on
        // to the captcha. Any other code produces no callback from this method.
        registerModel.checkPhone(phoneNumber, new HubSwitchCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                if (baseJson.code == 1011) {
                    view.responseError(0, baseJson.error);
                } else if (baseJson.code == 0) {
                    //检查手机号码成功后进行下一步 获取图形验证码
                    loadPicCode();
                    view.onCheckPhoneSuccess();
                }
            }
        });
    }

    @Override
    public void start2() {
    }

    public void queryFence(String accountId, String accountToken) {
        // Returns silently when either value is null or empty, so the view gets no callback at
        // all.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountToken)) {
            return;
        }
        // The request runs on RxJava's IO scheduler and the result is observed on the Android main
        // thread, which lets the view be updated directly.
        ApiClient.AccountApi
                .getFenceInfo(accountId, accountToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRequestObserver(view) {
                    @Override
                    public void onSuccess(@org.jetbrains.annotations.NotNull BaseJson baseJson) {
                        FenceInfoBean fenceInfoBean = gson.fromJson(baseJson.getObj(), FenceInfoBean.class);
                        view.onFenceInfo(fenceInfoBean);

                    }
                });
    }

    public void loadCityList() {
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        registerModel.getPickerCityList(new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                Lg.i(TAG, "---getPickList===" + baseJson.getList().get(0).toString());
                // Only the first list element is read, and its "cityList" array holds the
                // provinces.
                JsonObject jsonObject = gson.fromJson(baseJson.getList().get(0).toString(), JsonObject.class);
                JsonArray jsonArray = jsonObject.get("cityList").getAsJsonArray();
                if (jsonArray == null || jsonArray.size() == 0) {
                    // An empty province array reaches the view as an empty string rather than
                    // "[]".
                    view.onCityList("");
                    return;
                }
                // Walks three levels, province, city and area, each nested under a "cityList" key.
                // Entries whose "name" contains 演示 are removed through the iterator, which is the
                // only way to delete while looping. For example,
                // [{name:"A",cityList:[{name:"B演示"}]}] becomes [{name:"A",cityList:[]}].
                Iterator<JsonElement> jsonElementIterator = jsonArray.iterator();
                while (jsonElementIterator.hasNext()) {
                    JsonObject provinceObject = jsonElementIterator.next().getAsJsonObject();
                    if (provinceObject.get("name").getAsString().contains("演示")) {
                        jsonElementIterator.remove();
                    }
                    if (!provinceObject.has("cityList")) {
                        continue;
                    }
                    JsonArray cityListArray = provinceObject.get("cityList").getAsJsonArray();
                    if (cityListArray == null || cityListArray.size() == 0) {
                        continue;
                    }
                    Iterator<JsonElement> cityIterator = cityListArray.iterator();
                    while (cityIterator.hasNext()) {
                        JsonObject cityObject = cityIterator.next().getAsJsonObject();
                        if (cityObject.get("name").getAsString().contains("演示")) {
                            cityIterator.remove();
                        }
                        if (!cityObject.has("cityList")) {
                            continue;
                        }
                        JsonArray areaListArray = cityObject.get("cityList").getAsJsonArray();
                        if (areaListArray == null || areaListArray.size() == 0) {
                            continue;
                        }
                        Iterator<JsonElement> areaIterator = areaListArray.iterator();
                        while (areaIterator.hasNext()) {
                            JsonObject areaObject = areaIterator.next().getAsJsonObject();
                            if (areaObject.get("name").getAsString().contains("演示")) {
                                areaIterator.remove();
                            }
                        }
                    }
                }
                Lg.i(TAG, "---all===" + jsonArray);
                // The view receives the pruned tree as a JSON string, not as objects.
                view.onCityList(jsonArray.toString());
            }
        });
    }

    /**
     * Sends the WeChat identity together with the phone, the SMS code and the region, under the
     * keys built below.
     */
    public void wechatLogin(String openId, String unionId, String nickName, String sex,
                            String phone, String verificationCode, String areaCode,
                            String province, String city, String district) {

        view.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("unionid", unionId);
        map.put("nickname", nickName);
        map.put("sex", sex);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("areaCode", areaCode);
        map.put("phone", phone);
        map.put("verificationCode", verificationCode);
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }

        registerModel.wechatLogin(map, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                view.dismissLoadingDialog();
                // Here the login is saved before the view is told of success, which is the reverse
                // of the order used in register.
                LoginBean loginBean = gson.fromJson(baseJson.obj.toString(), LoginBean.class);
                SpHelper.getInstance().saveAll(loginBean);
                view.onRegisterSuccess();
            }
        });
    }

    /**
     * Returns the live list rather than a copy. Its contents change whenever queryLuoheOrg
     * succeeds.
     */
    public List<String> getPoliceOrgNameList() {
        return policeOrgNameList;
    }

    public List<String> getPoliceOrgIdList() {
        return policeOrgIdList;
    }

    /**
     * 查询可选的所属单位 (the police units listed for the old register screen's picker)
     */
    public void queryLuoheOrg() {
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        registerModel.queryLuohePoliceOrg(new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // Both lists are cleared before the null check, so a reply with no list leaves the
                // picker empty. The view is not notified, so callers read the getters afterwards.
                policeOrgNameList.clear();
                policeOrgIdList.clear();
                if (baseJson.getList() == null) {
                    return;
                }
                for (JsonElement element : baseJson.getList()) {
                    JsonObject org = element.getAsJsonObject();
                    // Each element must be an object with string "name" and "id" fields, and the
                    // two lists grow together.
                    policeOrgNameList.add(org.get("name").getAsString());
                    policeOrgIdList.add(org.get("id").getAsString());
                }
            }
        });
    }

    /**
     * 向服务器请求图形验证码
     */
    public void loadPicCode() {
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        registerModel.getPicCode(new HubSwitchCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // The image is delivered only when the object holds both "picB64" and "key".
                // Otherwise nothing reaches the view.
                if (baseJson.obj.getAsJsonObject().has("picB64")
                        && baseJson.obj.getAsJsonObject().has("key")) {
                    String picB64 = baseJson.obj.getAsJsonObject().get("picB64").getAsString();
                    String key = baseJson.obj.getAsJsonObject().get("key").getAsString();
                    // The key has to be passed back with the user's answer to sendAuthCode.
                    view.onPicCode(picB64, key);
                }
            }
        });
    }

    public void sendAuthCode(String phone, String picCode, String key) {
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        // The view is told the code is not yet sent before the request starts. It is switched to
        // true only on success, and this method never resets it after a failure.
        view.showLoadingDialog();
        view.onAuthCodeSent(false);
        registerModel.getAuthCode(phone, picCode, key,
                SpHelper.getInstance().getLocation().getLat(),
                SpHelper.getInstance().getLocation().getLng(), new HubSwitchCallback(view) {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        view.onAuthCodeSent(true);
                        view.onAuthCodeSuccess();
                    }
                });
    }


    public interface RegisterView extends LoadingView {
        /**
         * 检查手机号码成功
         */
        void onCheckPhoneSuccess();

        /**
         * 注册成功
         */
        void onRegisterSuccess();

        /**
         * 获取验证码成功
         */
        void onAuthCodeSuccess();

        /**
         * Called with false when a code request starts and with true once the server accepts it.
         */
        void onAuthCodeSent(boolean ready);

        /**
         * Receives the Base64 image text and the key that identifies this captcha.
         */
        void onPicCode(String picCode, String key);


        /**
         * Receives the filtered region tree as JSON, or an empty string when no provinces came
         * back.
         */
        void onCityList(String cityList);

        void onFenceInfo(FenceInfoBean fenceInfoBean);

    }
}
