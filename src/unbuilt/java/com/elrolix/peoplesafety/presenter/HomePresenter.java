/*
 * Presenter for the home screen that sends network requests through one shared HomeModel and
 * passes the results to several separately registered view interfaces, or stores them in SpHelper
 * and announces them over EventBus. Most request methods build the model lazily from their own
 * view's context, so the matching setter has to run before the first call that may create it.
 * duMainSearch instead builds a new model every time. Responses arrive as BaseJson, either through
 * raw Retrofit callbacks that check the body and code themselves or through BaseCallback, whose
 * responseSuccess is overridden here. Some requests chain: updateVerifyStatus always follows with
 * getMyLastInfo, and getMyInvitationCode follows with checkInvitationCodeStatus.
 */
package com.elrolix.peoplesafety.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.View.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.IntegralPersonInfo;
import com.elrolix.peoplesafety.javabean.LocalFeature;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.model.HomeModel;
import com.elrolix.peoplesafety.model.RegisterModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BasePresenter {
    private static final String TAG = "HomePresenter";

    /**
     * Also the context source when updateVerifyStatus, getMyLastInfo, submitInvitationCode,
     * checkInvitationCodeStatus or checkPower must build mHomeModel, so setmHomeView must come
     * first in those cases.
     */
    private HomeView mHomeView;
    /**
     * Shared by every request once built, and built from whichever view's context is at hand at
     * that moment, except that duMainSearch replaces it on each call.
     */
    private HomeModel mHomeModel;
    private UnFinishCaseView mCaseView;
    private getIsVisibleFireView mFireView;
    private LocalFeatureView mLocalFeatureView;
    private DoMainSearchView mainSearchView;
    /**
     * Installed version code from the last checkVersion; it stays 0, or its previous value, if the
     * package lookup fails, and then any server minimum above it counts as required.
     */
    private int mVersionCode = 0;


    public void setmHomeView(HomeView homeView){
        mHomeView = homeView;
        // mContext is the inherited context that checkVersion uses for getPackageManager, so
        // checkVersion depends on this setter having run.
        this.mContext = homeView.getActContext();

    }

    @Override
    public void cancelCall() {

    }

    public void checkVersion(){
        if (mHomeModel == null){
            mHomeModel = new HomeModel(mHomeView.getActContext());
        }
        try {
            // Reads the versionCode of this app's own package; the value is sent to the server as
            // a string right after.
            mVersionCode = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "" + mVersionCode turns the number into text, e.g. 12 becomes "12".
        mHomeModel.checkVersion("" + mVersionCode, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {

                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                // A missing body or a null code is reported to the view as error -1, while a
                // network failure in onFailure is dropped silently.
                if (baseJson == null || baseJson.getCode() == null){
                    mHomeView.responseError(-1,"unknow error");
                    return;
                }
                // Code 1 means the server sent version data; any other code is treated as already
                // up to date.
                if (baseJson.getCode() == 1){
                    JsonObject jsonObject = baseJson.getObj().getAsJsonObject();
                    String url = jsonObject.getAsJsonPrimitive("url").getAsString();
                    int versionCode = jsonObject.getAsJsonPrimitive("leastVersionNumber").getAsInt();
                    // Worked case: installed 5 and leastVersionNumber 7 give needUpdate true, so
                    // canSkip is false and the update is forced; installed 7 or higher gives
                    // canSkip true.
                    boolean needUpdate = mVersionCode < versionCode;
                    mHomeView.hasNewVersion(url,!needUpdate);
                }else {
                    mHomeView.isLastVersion();
                }


            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {

            }
        });
    }



    //更新公安认证状态
    public void updateVerifyStatus(){
        if (mHomeModel == null){
            mHomeModel = new HomeModel(mHomeView.getActContext());
        }
        mHomeModel.updateVerifyStatus(SpHelper.getInstance().getToken(), new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // Runs on every HTTP response, before and regardless of the body check, so the
                // stored name is refreshed even when the body is empty.
                getMyLastInfo();
                BaseJson baseJson = response.body();
                if (baseJson == null){
                    return;
                }
                List<IntegralPersonInfo> list = mGson.fromJson(baseJson.getList().toString(),
                        new TypeToken<List<IntegralPersonInfo>>() {
                        }.getType());
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {

            }
        });
    }

    public void getMyLastInfo(){
        if (mHomeModel == null){
            mHomeModel = new HomeModel(mHomeView.getActContext());
        }
        // BaseCallback is given mHomeView and handles the non-success path, so only
        // responseSuccess is overridden here.
        mHomeModel.getMyInfo(SpHelper.getInstance().getToken(), new BaseCallback(mHomeView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                JsonObject jsonObject = baseJson.getObj().getAsJsonObject();
                // The name is saved and event 71 posted only when the returned object has a "name"
                // key; otherwise the stored name stays as it was and no event is sent.
                if (jsonObject.has("name")) {
                    String name = jsonObject.getAsJsonPrimitive("name").getAsString();
                    SpHelper.getInstance().setName(name);
                    EventBusHelper.sendEventBusMsg(71);
                }
            }
        });
    }

    //提交邀请码
    public void submitInvitationCode(String phone,String invitation_code){
        if (mHomeModel == null){
            mHomeModel = new HomeModel(mHomeView.getActContext());
        }
        mHomeModel.submitInvitationCode(phone, invitation_code, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // handleBaseJson runs before the null check, so it receives the raw body, which
                // may be null.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson == null){
                    return;
                }
                // Code 0 marks the invitation code as accepted locally; any other code stores
                // false, overwriting an earlier true.
                if (baseJson.getCode() == 0){
                    SpHelper.getInstance().setInvitationCodeStatus(true);
                }else {
                    SpHelper.getInstance().setInvitationCodeStatus(false);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {

            }
        });
    }

    //获取我的邀请码
    public void getMyInvitationCode(Context context){
        if (mHomeModel == null){
            // Unlike the other methods, this builds the model from the passed context, so it works
            // before any view has been set.
            mHomeModel = new HomeModel(context);
        }
        mHomeModel.getMyInvitationCode(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson == null){
                    return;
                }
                // Both checks are needed so that getAsString is reached only when the success code
                // comes with an actual value rather than a JSON null.
                if (baseJson.getCode() == 0 && !baseJson.getObj().isJsonNull()){
                    SpHelper.getInstance().setInvitationCode(baseJson.getObj().getAsString());
                    // By this point mHomeModel exists, so the chained checkInvitationCodeStatus
                    // does not need mHomeView to build it.
                    checkInvitationCodeStatus(baseJson.getObj().getAsString());
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {

            }
        });
    }

    //检查邀请码是否激活
    public void checkInvitationCodeStatus(String invitationCode){
        if (mHomeModel == null){
            mHomeModel = new HomeModel(mHomeView.getActContext());
        }
        mHomeModel.checkInvitationCodeStatus(invitationCode, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson == null){
                    return;
                }
                // Same mapping as submitInvitationCode: 0 stores true, anything else stores false.
                if (baseJson.getCode() == 0){
                    SpHelper.getInstance().setInvitationCodeStatus(true);
                }else {
                    SpHelper.getInstance().setInvitationCodeStatus(false);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {

            }
        });
    }

    //检查访问权限
    public void checkPower(){
        if (mHomeModel == null){
            mHomeModel = new HomeModel(mHomeView.getActContext());
        }
        mHomeModel.checkPower(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson == null){
                    return;
                }
                // A true status stores 1, and a false one stores -1 and posts event 18682 to
                // EventBus subscribers.
                if (baseJson.getStatus()){
                    //有权限
                    SpHelper.getInstance().setUnlockIdentity(1);

                }else {
                    //无权限
                    SpHelper.getInstance().setUnlockIdentity(-1);
                    EventBus.getDefault().post(new EventBusMessage(18682));
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Unlike checkVersion and the invitation-code requests, a network failure here
                // reaches the view.
                mHomeView.requestFailure(t);
            }
        });
    }

    public void setFireView(getIsVisibleFireView fireView){
        mFireView = fireView;
    }

    public void getIsVisibleFire(){
        if (mHomeModel == null){
            // Uses the fire view's context, so setFireView must be called first if no model exists
            // yet.
            mHomeModel = new HomeModel(mFireView.getActContext());
        }
        mHomeModel.getIsVisibleFire(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // AppUtils.setBaseView decides from the body and the view whether the response
                // counts as a success; only then is the raw BaseJson handed on, unparsed.
                if (AppUtils.setBaseView(baseJson,mFireView)) {
                    mFireView.getFireVisibleSuccess(baseJson);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // A network failure reaches the view as error -1 with the throwable's message.
                mFireView.responseError(-1,t.getMessage());
            }
        });
    }

    public void setLocalFeatureView(LocalFeatureView localeView){
        mLocalFeatureView = localeView;
    }

    public void getLocalFeature(String area_code){
        if (mHomeModel == null){
            // Needs setLocalFeatureView to have been called when the model has not yet been built.
            mHomeModel = new HomeModel(mLocalFeatureView.getActContext());
        }
        mHomeModel.getLocalPeature(area_code, new BaseCallback(mLocalFeatureView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // obj is turned back into a JSON string and parsed into LocalFeature with the
                // inherited mGson.
                LocalFeature feature = mGson.fromJson(baseJson.getObj().toString(),LocalFeature.class);
                mLocalFeatureView.getLocalfeatureSuccess(feature);
            }

        });
    }

    public void setCaseView(UnFinishCaseView v){
        mCaseView = v;
    }

    public void queryUnfinishCase(){
        if (mHomeModel == null){
            // Needs setCaseView to have been called when the model has not yet been built.
            mHomeModel = new HomeModel(mCaseView.getActContext());
        }
        mHomeModel.getUnfinishCase(new BaseCallback(mCaseView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The set is saved after either branch, so an empty result stores an empty set and
                // replaces any earlier topic ids.
                Set<String> topicIds = new HashSet<String>();
                if (baseJson.getList() == null || baseJson.getList().size() <= 0){
                    mCaseView.caseNonePolice();
                }else {
                    List<JsonElement> list = baseJson.getList();
                    //获取topicIds
                    for (JsonElement jsonElement : list){
                        // Each entry must carry a media object with an id, and the set removes
                        // duplicates; for example three cases with media ids a, b, a yield {a, b}.
                        String topicId = jsonElement.getAsJsonObject().get("media").getAsJsonObject().get("id").getAsString();
                        topicIds.add(topicId);
                    }
                    // Only the first case is converted and shown; the others contribute only their
                    // topic ids.
                    UnFinishInfo info = mGson.fromJson(list.get(0),UnFinishInfo.class);
                    mCaseView.caseFinishSuccess(info);
                }

                SpHelper.getInstance().saveTopicIdSet(topicIds);


            }
        });

    }

    public void setMainSearchView( DoMainSearchView searchView){
        mainSearchView = searchView;
    }

    public void duMainSearch(){
        // Always builds a fresh model from the search view's context, replacing the model the
        // other methods were sharing.
        mHomeModel = new HomeModel(mainSearchView.getActContext());
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        String[] sites = SpHelper.getAllSite();

        // Each stored site part overrides the matching location field only when non-empty; e.g.
        // sites {"", "X", ""} search with the location's province, city "X" and the location's
        // area.
        String province = sites[0].isEmpty() ? location.getProvince() : sites[0];
        String city = sites[1].isEmpty() ? location.getCity() : sites[1];
        String area = sites[2].isEmpty() ? location.getArea() : sites[2];
        // An empty coordinate string becomes 0.0 instead of being parsed.
        double lng = "".equals(location.getLng()) ? 0D : Double.valueOf(location.getLng());
        double lat = "".equals(location.getLat()) ? 0D : Double.valueOf(location.getLat());
        // The first two arguments are always sent as empty strings.
        mHomeModel.queryHomeAction("", "", province, city, area,lng,lat,
                new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson baseJson = response.body();
                        // Success needs a body with code 0; any other code, a null body or a
                        // network failure all end in getDuMainFails.
                        if (baseJson != null && baseJson.code == 0) {
                            // obj is mapped straight from the JsonElement with a new Gson rather
                            // than the inherited mGson.
                            RegisterModel.HostServiceEntity serviceEntity = new Gson().fromJson(baseJson.getObj(), RegisterModel.HostServiceEntity.class);
                            mainSearchView.getDuMainSeSuccess(serviceEntity);
                        } else {
                            mainSearchView.getDuMainFails();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        mainSearchView.getDuMainFails();
                    }
                });
    }



    /**
     * canSkip is true when the installed version already meets the server minimum, and false when
     * the update has to be taken.
     */
    public interface HomeView extends BaseView{
        void hasNewVersion(String url,boolean canSkip);
        void isLastVersion();
    }

    public interface getIsVisibleFireView extends BaseView{
        void getFireVisibleSuccess(BaseJson baseJson);
    }

    public interface LocalFeatureView extends BaseView{
        void getLocalfeatureSuccess(LocalFeature localFeature);
    }

    /**
     * caseFinishSuccess receives only the first unfinished case, and caseNonePolice is called when
     * the list is null or empty.
     */
    public interface UnFinishCaseView extends BaseView{
        void caseFinishSuccess(UnFinishInfo info);
        void caseNonePolice();
    }

    public interface ComPassDetailView extends BaseView{
        void getComPassDetail(String localTime);
    }
    /**
     * Receives the outcome of duMainSearch; getDuMainFails covers every non-success outcome.
     */
    public interface DoMainSearchView extends BaseView{
        void getDuMainSeSuccess(RegisterModel.HostServiceEntity hostServiceEntity);

        void getDuMainFails();
    }

    /**
     * Gson target for one entry of the unfinished-case list, so field names must match the JSON
     * keys media, caseId and time.
     */
    public static class UnFinishInfo{
        private Media media;
        private String caseId;
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Media getMedia() {
            return media;
        }

        public void setMedia(Media media) {
            this.media = media;
        }

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }
    }

    /**
     * Nested media object of a case; queryUnfinishCase reads its id straight from the JSON to use
     * as the topic id.
     */
    public static class Media {
        private String id;
        private String save;
        private String enhance;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Plain holder for a menu entry with id, name, directory flag, parent id and area code,
     * carrying no logic of its own.
     */
    public static class PoliceServerMenuEntity {
        private String id;
        private String name;
        private boolean isDirectory;
        private String parentId;
        private String areaCode;

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * For the boolean isDirectory field the setter drops the "is" prefix and the getter keeps
         * it, following bean naming for booleans.
         */
        public void setDirectory(boolean directory) {
            isDirectory = directory;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public boolean isDirectory() {
            return isDirectory;
        }

        public String getParentId() {
            return parentId;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
