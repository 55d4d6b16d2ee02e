/*
 * Runs the clue reporting flow across four screens, each with its own setter-injected view.
 * ClueReportView gets the report type groups, ClueTypeView gets the result of submitType,
 * ProvinceView gets area lists, and AgreeInfoerView gets the result of agreeInfoer.
 * loadDefaultTypes and loadEmergencyTypes only choose an area code and a needPw flag before
 * calling loadGroups. loadGroups normalizes the code, saves it in SpHelper, and parses the
 * server's flags and groups. The other methods build a fresh ClueOperationModel per call and pass
 * the parsed JSON to their view, so the matching setter must have run first.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Activity.common.share.ShareMessageHelper;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.AreaInfoEntity;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo;
import com.elrolix.peoplesafety.model.clue.ClueOperationModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClueReportPresenter extends BasePresenter {
    public static String TAG = "ClueReportPresenter";
    ClueReportView view;
    ClueOperationModel model;

    @Override
    public void start2() {

    }

    public void setView(ClueReportView v) {
        view = v;
    }

    public void loadDefaultTypes() {
        view.showLoadingDialog();
        // getLocation() must return a non-null location here, because its area code is read
        // directly.
        String areaCode = SpHelper.getInstance().getLocation().getAreacode();
        loadGroups(areaCode, false);
    }

    public void loadEmergencyTypes() {
        view.showLoadingDialog();
        // Uses a fixed area code together with needPw true, unlike the default path.
        String areaCode = "900100";
        loadGroups(areaCode, true);
    }

    /**
     * Unlike the two wrappers, this method does not open the loading dialog itself. Its model is
     * created once and reused across calls.
     */
    public void loadGroups(String areaCode, boolean needPw) {
        if (model == null) {
            model = new ClueOperationModel(view.getActContext());
        }
        // The resolved code, not the one passed in, is stored under AMAPLOCATION_CLUE_CODE and
        // sent to the model.
        areaCode = ShareMessageHelper.resolveAreaCode(areaCode);
        SpHelper.getInstance().putString("AMAPLOCATION_CLUE_CODE", areaCode);
        model.deleteClueFile(new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                Lg.i(TAG, "responseSuccess: " + json);
                boolean infor = false;
                // obj must be a JSON object, or getAsJsonObject throws. infoStatus and xinfang
                // each default to false when absent. For example, an obj holding only infoStatus
                // true shows the groups with info true and policeSpy false.
                if (json.getObj().getAsJsonObject().has("infoStatus")) {
                    infor = json.getObj().getAsJsonObject().get("infoStatus").getAsBoolean();
                } else {
                    infor = false;
                }

                boolean policeSpy = false;
                if (json.getObj().getAsJsonObject().has("xinfang")) {
                    policeSpy = json.getObj().getAsJsonObject().get("xinfang").getAsBoolean();
                }
                // setLocalImage is called only when clueLocalImage is present. Otherwise the view
                // is not told at all.
                if (json.getObj().getAsJsonObject().has("clueLocalImage")) {
                    boolean clueLocalImage = json.getObj().getAsJsonObject().get("clueLocalImage").getAsBoolean();
                    view.setLocalImage(clueLocalImage);
                }

                List<ClueReportTypeInfo.ClueGroupBean> beans = new ArrayList<>();
                // Without a list in the body, beans stays the empty list created above.
                if (json.list != null) {
                    beans = gson.fromJson(json.getList().toString(), new
                            TypeToken<List<ClueReportTypeInfo.ClueGroupBean>>() {
                            }.getType());
                }
                Lg.i(TAG, "---beans==" + beans);
                view.showGroups(policeSpy, infor, beans);
            }
        }, needPw, areaCode);
    }

    private ClueTypeView typeView;

    public void setTypeView(ClueTypeView view) {
        typeView = view;
    }

    public void submitType(String typeId, int degree) {
        ClueOperationModel model = new ClueOperationModel(typeView.getActContext());
        // degree is sent as a decimal string, so 3 becomes "3".
        model.confirmClue(typeId, degree + "", new JsonCallback(typeView) {
            @Override
            public void onSuccess(BaseJson json) {
                typeView.showTypeResult(json);
            }
        });
    }

    private ProvinceView provinceView;

    public void setProvinceView(ProvinceView view) {
        provinceView = view;
    }

    public void loadProvinces(String areaCode, boolean second) {
        ClueOperationModel model = new ClueOperationModel(provinceView.getActContext());
        model.rateClue(areaCode, second, new JsonCallback(provinceView) {
            @Override
            public void onSuccess(BaseJson json) {
                Type collectionType = new TypeToken<List<AreaInfoEntity.Province>>() {
                }.getType();
                // The body's list must be present here, since its text is parsed directly.
                List<AreaInfoEntity.Province> provinces = gson.fromJson(json.getList().toString(), collectionType);
                provinceView.showProvinces(provinces);
            }
        });
    }

    public interface ClueReportView extends LoadingView {
        void showGroups(boolean policeSpy, boolean info, List<ClueReportTypeInfo.ClueGroupBean> groups);

        void setLocalImage(boolean localImage);
    }

    public interface ClueTypeView extends LoadingView {
        void showTypeResult(BaseJson json);
    }

    public interface ProvinceView extends LoadingView {
        void showProvinces(List<AreaInfoEntity.Province> result);
    }

    private AgreeInfoerView agreeInfoerView;

    public void setAgreeInfoerView(AgreeInfoerView agreeInfoerView) {
        this.agreeInfoerView = agreeInfoerView;
    }

    public interface AgreeInfoerView extends BaseView {
        void agreeInfoerSuccess(BaseJson baseJson);
    }

    /**
     * Answers a police officer's request to take the user as informant: isAgree 1 agrees, 2 declines.
     */
    public void agreeInfoer(String infoId, int isAgree) {
        ClueOperationModel model = new ClueOperationModel(agreeInfoerView.getActContext());
        // isAgree is sent as its decimal string.
        model.agreeInfoer(infoId, isAgree + "", new JsonCallback(agreeInfoerView) {
            @Override
            public void onSuccess(BaseJson json) {
                agreeInfoerView.agreeInfoerSuccess(json);
            }
        });
    }
}
