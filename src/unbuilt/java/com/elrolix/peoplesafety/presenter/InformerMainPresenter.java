/*
 * Loads two clue lists for the main informer screen, all clues and the user's own, and hands each
 * one to the InformerMainView. Both requests show the loading dialog, build the model on first
 * use, send the token stored in SpHelper, and dismiss the dialog as the first step of either
 * callback. A nonzero code or a null body becomes responseError, and a network failure becomes
 * requestFailure. On code 0, the list field is parsed into the matching entity type.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.InformerMainModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformerMainPresenter extends BasePresenter {
    private static final String TAG = "InformerMainPresenter";
    
    private InformerMainView mInformerMainView;

    /**
     * Built lazily from the view's context on the first request and then reused by both requests.
     */
    private InformerMainModel mInformerMainModel;

    public void setmInformerMainView(InformerMainView informerMainView) {
        this.mInformerMainView = informerMainView;
    }

    /**
     * The token is read from SpHelper at call time, so a token saved after this presenter was
     * created is still used.
     */
    public void getInformOfAll() {

        mInformerMainView.showLoadingDialog();

        if (mInformerMainModel == null) {
            mInformerMainModel = new InformerMainModel(mInformerMainView.getActContext());
        }


        mInformerMainModel.getInformListAll(SpHelper.getInstance().getToken(), new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // Because the dialog is dismissed before any parsing, it closes even when the
                // response turns out to be an error.
                mInformerMainView.dismissLoadingDialog();
                BaseJson baseJson = response.body();

                EventBusHelper.handleBaseJson(baseJson);

                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInformerMainView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        Type type = new TypeToken<List<InformerMainModel.InformAllEntity>>() {
                        }.getType();
                        // The list is serialized back to a string and parsed again with a
                        // TypeToken so that Gson yields InformAllEntity objects.
                        List<InformerMainModel.InformAllEntity> entityList = mGson.fromJson(baseJson.getList().toString(), type);
                        mInformerMainView.getInformAllSuccess(entityList);
                    }

                } else {
                    mInformerMainView.responseError(-1, "unknow error");
                }

            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInformerMainView.dismissLoadingDialog();

                // The throwable is passed to the view unchanged, for the view to report.
                mInformerMainView.requestFailure(t);
            }
        });
    }


    /**
     * Follows the same flow as getInformOfAll, but goes through getInformListMy and produces
     * InformMyEntity items for getInformMySuccess.
     */
    public void getInformOfMy() {

        mInformerMainView.showLoadingDialog();

        if (mInformerMainModel == null) {
            mInformerMainModel = new InformerMainModel(mInformerMainView.getActContext());
        }

        mInformerMainModel.getInformListMy(SpHelper.getInstance().getToken(), new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                mInformerMainView.dismissLoadingDialog();
                
                BaseJson baseJson = response.body();

                EventBusHelper.handleBaseJson(baseJson);


                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInformerMainView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        Type type = new TypeToken<List<InformerMainModel.InformMyEntity>>() {
                        }.getType();
                        List<InformerMainModel.InformMyEntity> entityList = mGson.fromJson(baseJson.getList().toString(), type);
                        mInformerMainView.getInformMySuccess(entityList);
                    }

                } else {
                    mInformerMainView.responseError(-1, "unknow error");
                }

            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInformerMainView.dismissLoadingDialog();

                mInformerMainView.requestFailure(t);
            }
        });
    }


    @Override
    public void cancelCall() {

    }


    /**
     * Each callback fires only for a code-0 response to its own request.
     */
    public interface  InformerMainView extends BaseView {

        void getInformAllSuccess(List<InformerMainModel.InformAllEntity> informList);
        
        void getInformMySuccess(List<InformerMainModel.InformMyEntity> informList);
    }
}
