/*
 * Sends emergency alarms and related requests for the alarm screens and routes each server reply
 * to a view. Alarms and fire video rooms report to AlarmView, the guarded-trip check to
 * SafeAavailableView, and module-switch lookups to SwitchResultView. Each has its own attach
 * method, which must run before its request. attachView and setmSafeAavailableView both overwrite
 * the shared context field that VideoTypeModel is built from; attachResultView leaves it alone.
 * Requests go either through RxJava, on the io scheduler with results on the main thread, or
 * through Retrofit callbacks from VideoTypeModel.
 */
package com.elrolix.peoplesafety.presenter;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseRequestObserver;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.dialog.LoadingDialog;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ModelDetail;
import com.elrolix.peoplesafety.javabean.ModuleSwitch;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.model.VideoTypeModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoTypePresenter extends BasePresenter {
    private static final String TAG = "VideoTypePresenter";

    public static final String TYPE_SAFE = "safe";
    public static final String TYPE_PERSON = "person";
    public static final String TYPE_SOS = "sos";


    /**
     * Results of an alarm request: showAlarmHint fires only when the reply carries a hint list,
     * and then always before showAlarmInfo.
     */
    public interface AlarmView extends LoadingView{
        void showAlarmInfo(MediaInfoBean mediaInfo);
        void showNoPermission();
        void showAlarmHint(MediaInfoBean.AlarmHintInfo info);
    }

    private AlarmView view;

    public void attachView(AlarmView v) {
        this.view = v;
        context = v.getActContext();

    }

    /**
     * Adds the alarm module id (901 unless findModelDetail supplies one) to the caller's map,
     * which is changed in place, then posts it.
     */
    public void requestAlarm(Map<String, String> params) {
        String alarmModuleId = getModuleId("alarm");
        params.put("moduleId", alarmModuleId);
        postAlarm(params);
    }


    public void postAlarm(Map<String, String> params) {
        Lg.e(TAG, "---toAlarm===" + params);
        // The stored user token goes with each alarm.
        ApiClient.alarmService.alarm(SpHelper.getInstance().getToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRequestObserver(view) {

                    @Override
                    public void onSuccess(@NotNull BaseJson baseJson) {
                        // The dialog is dismissed before any branching, so it closes for success,
                        // MUST_AUTH and other codes alike.
                        view.dismissLoadingDialog();
                        if (baseJson.getCode() == 0) {
                            handleAlarmResult(baseJson);
                        } else if (baseJson.getCode() == EventBusHelper.MUST_AUTH) {
                            view.showNoPermission();
                        } else {
                            view.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    }
                });
    }

    /**
     * Parses obj into a MediaInfoBean. When the reply's list has at least one element, only its
     * first element is used as the alarm hint.
     */
    private void handleAlarmResult(BaseJson baseJson) {
        MediaInfoBean mediaInfoBean = gson.fromJson(baseJson.getObj(), MediaInfoBean.class);
        if (baseJson.getList() != null && baseJson.getList().size() > 0 && baseJson.getList().size() >= 1) {
            JsonElement element = baseJson.getList().get(0);
            MediaInfoBean.AlarmHintInfo alarmHintInfo = gson.fromJson(element.toString(), MediaInfoBean.AlarmHintInfo.class);
            // The first element must hold an alarmTips string. It becomes msg1, and the bean's
            // list is replaced by a one-element list of the parsed hint.
            mediaInfoBean.setMsg1(element.getAsJsonObject().get("alarmTips").getAsString());
            List<MediaInfoBean.AlarmHintInfo> list = new ArrayList<>();
            list.add(alarmHintInfo);
            mediaInfoBean.setList(list);//把info放入到list
            view.showAlarmHint(alarmHintInfo);
        }
        // Runs whether or not a hint was found.
        view.showAlarmInfo(mediaInfoBean);
    }

    /**
     * Logs a telephone or SMS alarm (type 200 = 110 call, 204 = 122 call, 203 = 110 SMS) with the
     * saved location; the dial goes ahead whatever the answer.
     */
    public void postTelephoto(String type) {
        new VideoTypeModel(context).postTelephoto(type, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                Lg.e(TAG, "---postTelephoto===" + t);
            }
        });
    }

    /**
     * Creates the fire alarm's video case (119); the room comes back to the alarm view as the 110
     * alarm's does.
     */
    public void creatFireVideoRoom(Map<String, String> params) {
        new VideoTypeModel(context).creatFireVideoRoom(params, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // A null body, which Retrofit gives for a non-2xx HTTP reply, is reported as code
                // -1. Every non-zero code, MUST_AUTH included, goes to responseError on this path.
                if (baseJson == null) {
                    view.responseError(-1, "unknow error");
                } else if (baseJson.getCode() == 0) {
                    handleAlarmResult(baseJson);
                } else {
                    view.responseError(baseJson.getCode(), baseJson.getError());
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Transport failures go to requestFailure rather than responseError.
                view.requestFailure(t);
            }
        });
    }

    /** Whether the guarded-trip service (亲友互助) is open where the user is. */
    public interface SafeAavailableView extends LoadingView {
        /** The server's answer; null when the request failed. */
        void isgetSafeAavailableSucccess(BaseJson baseJson);
    }

    private SafeAavailableView safeAavailableView;

    /**
     * Also overwrites the shared context, so whichever attach call ran last decides the context
     * VideoTypeModel is built from.
     */
    public void setmSafeAavailableView(SafeAavailableView v) {
        this.safeAavailableView = v;
        context = v.getActContext();
    }

    /** Asks whether the guarded-trip service is open at the saved location. */
    public void getSafeAavailable() {
        // The latitude, longitude and area code come from the location last saved in SpHelper.
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        new VideoTypeModel(context).getSafeAavailable(location.getLat(), location.getLng(), location.getAreacode(), new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // response.body() is null for a non-2xx HTTP reply, so the view can get null here
                // as well as from onFailure.
                safeAavailableView.isgetSafeAavailableSucccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                safeAavailableView.isgetSafeAavailableSucccess(null);
            }
        });
    }

    @Override
    public void start2() {

    }

    /**
     * True when the stored working mode is positive; loadModuleSwitch sends this as the "show"
     * flag.
     */
    public boolean isWorkingModeOn() {
        return SpHelper.getInstance().getWorkingMode() > 0;

    }

    /**
     * showResult is called for a plain success. Otherwise showResultWithError gets a dialog type
     * of 0, 1, 2 or 4 and the requested type.
     */
    public interface SwitchResultView extends LoadingView {
        void showResult(BaseJson baseJson);

        void showResultWithError(BaseJson baseJson, int errorType, String type);
    }

    private SwitchResultView resultView;


    /**
     * Leaves the shared context unchanged; loadModuleSwitch takes its dialog context from this
     * view directly.
     */
    public void attachResultView(SwitchResultView v) {
        this.resultView = v;
    }

    public void loadModuleSwitch(final String type, String moduleId) {
        // The dialog is dismissed in both onNext and onError, so each outcome closes it.
        final LoadingDialog loadingDialog = AppUtils.showCricleDialog(resultView.getActContext());

        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        Map<String, Object> params = new HashMap<>();
        // areaCode is sent only when the saved province is non-empty; moduleId and the
        // working-mode flag are always sent.
        if (!location.getProvince().isEmpty())
            params.put("areaCode", location.getAreacode());
        params.put("moduleId", moduleId);
        params.put("show", isWorkingModeOn());
        ApiClient.alarmService.getModuleSwitch(SpHelper.getInstance()
                .getToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseJson>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseJson value) {
                        handleSwitchResult(value);
                    }

                    // Chooses between a direct result and dialog type 4. Type 4 is used when the
                    // parsed switch has its confirm flag set, or when obj parses to null and the
                    // type is alarm, alarmSilence or alarmVoice.
                    private void handleSwitchResult(@NotNull BaseJson value) {
                        loadingDialog.dismiss();
                        boolean needConfirm = false;
                        // needConfirm matters only when obj parses to null; a parsed ModuleSwitch
                        // decides by its own confirm flag.
                        if (type.equals("alarmSilence") || type.equals("alarm") ) {
                            needConfirm = true;
                        } else if (type.equals("alarmVoice")){
                            needConfirm = true;
                        }
                        if (value != null) {
                            if (value.code == 0) {
                                ModuleSwitch moduleSwitch = gson.fromJson
                                        (value.getObj(), ModuleSwitch.class);
                                // Example: type "alarm" with obj parsing to null gives
                                // showResultWithError(value, 4, "alarm"), while type "clue" in the
                                // same case gives showResult(value).
                                if (moduleSwitch == null) {
                                    if (needConfirm) {
                                        resultView.showResultWithError(value, 4, type);
                                    } else {
                                        resultView.showResult(value);
                                    }
                                } else {
                                    if (!moduleSwitch.isConfirm()) {
                                        resultView.showResult(value);
                                    } else {
                                        resultView.showResultWithError(value, 4, type);
                                    }
                                }
                            } else {
                                // 900 -> 0, 901..930 -> 1, any other code -> 2
                                int dialogType = value.getCode() != 900 ? value.getCode() > 900 && value.getCode() <= 930 ? 1 : 2 : 0;
                                resultView.showResultWithError(value, dialogType, type);
                            }
                        }

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        loadingDialog.dismiss();
                        resultView.requestFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private ModelDetail findModelDetail(String typeName) {
        return null;
    }

    /**
     * Maps a feature type to its module id. Each known type falls back to a fixed id when
     * findModelDetail returns null, and an unknown type yields an empty string. For example,
     * "fire" gives "914" and "swindle" gives "911".
     */
    public String getModuleId(String type) {
        String moduleId = "";
        if (type.equals("alarm")){
            ModelDetail modelDetail = findModelDetail("alarm");
            if (null == modelDetail){
                moduleId = "901";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("alarmSilence")){
            ModelDetail modelDetail = findModelDetail("alarmSilence");
            if (null == modelDetail){
                moduleId = "902";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("clue")){
            ModelDetail modelDetail = findModelDetail("clue");
            if (null == modelDetail){
                moduleId = "801";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("safe")){
            ModelDetail modelDetail = findModelDetail("safe");
            if (null == modelDetail){
                moduleId = "701";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("personLost")){
            ModelDetail modelDetail = findModelDetail("personLost");
            if (null == modelDetail){
                moduleId = "601";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("alarmVoice")){
            ModelDetail modelDetail = findModelDetail("alarmVoice");
            if (null == modelDetail){
                moduleId = "905";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("swindle")){
            ModelDetail modelDetail = findModelDetail("swindle");
            if (null == modelDetail){
                moduleId = "911";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("abduct")){
            ModelDetail modelDetail = findModelDetail("abduct");
            if (null == modelDetail){
                moduleId = "912";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("traffic")){
            ModelDetail modelDetail = findModelDetail("traffic");
            if (null == modelDetail){
                moduleId = "913";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }else if (type.equals("fire")){
            ModelDetail modelDetail = findModelDetail("fire");
            if (null == modelDetail){
                moduleId = "914";
            }else {
                moduleId = modelDetail.getModuleId();
            }
        }
        return moduleId;
    }
}
