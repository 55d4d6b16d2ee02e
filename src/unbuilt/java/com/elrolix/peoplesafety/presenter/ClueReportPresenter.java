/*
 * Loads the choices a clue-report screen offers and sends an agree flag for an info id.
 * getClueType, getClueTypeBranch and getClueTypeCity share one lazily built model and one
 * ClueReportView, which must be set first. Each of them shows a loading dialog and passes its
 * parsed list to the matching success callback. agreeInfoer reports to a separate AgreeInfoerView
 * and builds a fresh model on each call.
 */
package com.elrolix.peoplesafety.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueRemoteInfo;
import com.elrolix.peoplesafety.javabean.ClueReportTypeInfo;
import com.elrolix.peoplesafety.model.ClueReportModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClueReportPresenter extends BasePresenter {

   public static String TAG = ClueReportPresenter.class.getSimpleName();
   ClueReportModel mClueReportModel;
   ClueReportView mClueReportView;
    public void setmClueReportView(ClueReportView mClueReportView){
        this.mClueReportView=mClueReportView;
    }
    public interface ClueReportView extends BaseView {

        /**
         * isScrollRead comes from obj.infoStatus, and the raw BaseJson is passed along with the
         * parsed groups.
         */
        void getClueTypeSuccess(boolean isScrollRead,List<ClueReportTypeInfo.ClueGroupBean> clueGroup,BaseJson baseJson);

        void getClueTypeBranchSuccess(List<ClueRemoteInfo> clueTypeInfoList);

        void getClueTypeCitySuccess(List<ClueRemoteInfo> cityList);
    }
    public void getClueType(String fullClueType) {
        mClueReportView.showLoadingDialog();
        if (mClueReportModel==null){
            mClueReportModel=new ClueReportModel(mClueReportView.getActContext());
        }
        // BaseCallback receives the view and this code handles only the success case; fullClueType
        // is passed to the model after the callback.
        mClueReportModel.getClueType(new BaseCallback(mClueReportView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                Log.i(TAG, "responseSuccess: "+baseJson);
                // Expects obj to be an object holding a boolean infoStatus, while the groups come
                // from list.
                boolean isScrollRead = baseJson.getObj().getAsJsonObject().get("infoStatus").getAsBoolean();
                Type type = new TypeToken<List<ClueReportTypeInfo.ClueGroupBean>>(){}.getType();
                // The list is turned back into JSON text with toString and parsed as ClueGroupBean
                // items.
                List<ClueReportTypeInfo.ClueGroupBean> data = mGson.fromJson(baseJson.getList().toString(), type);
                mClueReportView.getClueTypeSuccess(isScrollRead,data,baseJson);
            }
        },fullClueType);
    }


    public void getClueTypeBranch(String id) {
        mClueReportView.showLoadingDialog();

        if (mClueReportModel==null){
            mClueReportModel=new ClueReportModel(mClueReportView.getActContext());
        }
        mClueReportModel.getClueTypeBranch(id, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // The dialog is closed before the body is checked, so it is dismissed on every
                // response, including error codes.
                mClueReportView.dismissLoadingDialog();

                BaseJson baseJson=response.body();
                EventBusHelper.handleBaseJson(baseJson);
                // A null body leads to no view callback at all.
                if (baseJson!=null){
                    if (baseJson.getCode()!=0){
                        mClueReportView.responseError(baseJson.getCode(),baseJson.getError());
                    }else {
                        Type type = new TypeToken<List<ClueRemoteInfo>>(){}.getType();
                        // Round-trips the list through JSON so its generic elements become
                        // ClueRemoteInfo objects.
                        List<ClueRemoteInfo> clueTypeInfo= mGson.fromJson(mGson.toJson(baseJson.getList(),type), type);
                        mClueReportView.getClueTypeBranchSuccess(clueTypeInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mClueReportView.requestFailure(t);

            }

        });

    }

    public void getClueTypeCity() {
        mClueReportView.showLoadingDialog();

        if (mClueReportModel==null){
            mClueReportModel=new ClueReportModel(mClueReportView.getActContext());
        }
        // Same flow as getClueTypeBranch, but it takes no id and reports to
        // getClueTypeCitySuccess.
        mClueReportModel.getClueTypeCity(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                mClueReportView.dismissLoadingDialog();

                BaseJson baseJson=response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson!=null){
                    if (baseJson.getCode()!=0){
                        mClueReportView.responseError(baseJson.getCode(),baseJson.getError());
                    }else {
                        Type type = new TypeToken<List<ClueRemoteInfo>>(){}.getType();
                        List<ClueRemoteInfo> clueTypeInfo= mGson.fromJson(mGson.toJson(baseJson.getList(),type), type);
                        mClueReportView.getClueTypeCitySuccess(clueTypeInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mClueReportView.requestFailure(t);

            }

        });

    }


    @Override
    public void cancelCall() {

    }

    /**
     * This view is separate from mClueReportView; agreeInfoer reads its context and reports to it,
     * so it must be set first.
     */
    private AgreeInfoerView agreeInfoerView;

    public void setAgreeInfoerView(AgreeInfoerView agreeInfoerView){
        this.agreeInfoerView=agreeInfoerView;
    }
    public interface AgreeInfoerView extends BaseView{
        void agreeInfoerSuccess(BaseJson baseJson);
    }

    public void agreeInfoer(String infoId, int isAgree) {
        // A new model is built on every call instead of reusing mClueReportModel.
        ClueReportModel clueReportModel = new ClueReportModel(agreeInfoerView.getActContext());
        // isAgree is sent as text, so 1 becomes "1"; on success the whole BaseJson goes to the
        // view.
        clueReportModel.agreeInfoer(infoId, isAgree+"", new BaseCallback(agreeInfoerView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                agreeInfoerView.agreeInfoerSuccess(baseJson);
            }
        });
    }
}
