/*
 * Loads the two informer lists for the main informer screen: the latest clues from everyone and
 * the current user's own clues. Both methods take the same path. They show the loading dialog,
 * create the model if needed, and request with the token stored in SpHelper. The Retrofit callback
 * then dismisses the dialog, passes the body to EventBusHelper and branches on it: a null body or
 * a non-zero code goes to responseError, and code 0 has its list parsed into typed entities for
 * the view. setView must be called first.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.clue.InformerMainModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformerMainPresenter extends BasePresenter {
    private static final String TAG = "InformerMainPresenter";

    private InformerMainModel model;
    private InformerMainView view;

    public void setView(InformerMainView view) {
        this.view = view;
    }

    public interface InformerMainView extends LoadingView {

        void showAllInforms(List<InformerMainModel.InformAllEntity> informAll);

        void showMyInforms(List<InformerMainModel.InformMyEntity> informMy);
    }


    @Override
    public void start2() {

    }


    /**
     * 加载 最新线索
     */
    public void loadAllInforms() {
        view.showLoadingDialog();
        if (model == null)
            model = new InformerMainModel(view.getActContext());
        model.getInformListAll(SpHelper.getInstance().getToken(),
                new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        // Dismissing the dialog comes first in both callbacks, so it closes
                        // whatever the outcome.
                        view.dismissLoadingDialog();
                        BaseJson baseJson = response.body();
                        // The body is handed to EventBusHelper before the null check, so that
                        // helper also receives null bodies.
                        EventBusHelper.handleBaseJson(baseJson);
                        if (baseJson != null) {
                            // Any non-zero code is a business failure, and the server's code and
                            // message are forwarded to the view unchanged.
                            if (baseJson.getCode() != 0) {//业务失败
                                view.responseError(baseJson.getCode(), baseJson.getError());
                            } else {
                                // The anonymous TypeToken subclass keeps the generic element type
                                // that Gson needs to build a List of InformAllEntity. The list is
                                // turned back into JSON text with toString and then re-parsed into
                                // that type.
                                Type type = new TypeToken<List<InformerMainModel.InformAllEntity>>() {
                                }.getType();
                                List<InformerMainModel.InformAllEntity> informsAll = gson.fromJson(baseJson.getList().toString(), type);
                                view.showAllInforms(informsAll);
                            }
                        } else {//网络开小差
                            // Retrofit gives a null body for non-success HTTP responses. That case
                            // is reported with code -1 and a fixed try-again message.
                            view.responseError(-1, "网络开小差了，请稍候再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        view.dismissLoadingDialog();
                        // Transport failures such as no connection or a timeout go to
                        // requestFailure rather than responseError.
                        view.requestFailure(t);
                    }
                });
    }

    /**
     * 加载 我的线索
     */
    public void loadMyInforms() {
        view.showLoadingDialog();
        if (model == null)
            model = new InformerMainModel(view.getActContext());
        model.getInformListMy(SpHelper.getInstance().getToken(),
                new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        view.dismissLoadingDialog();
                        BaseJson baseJson = response.body();
                        EventBusHelper.handleBaseJson(baseJson);
                        if (baseJson != null) {
                            if (baseJson.getCode() != 0) {//业务失败
                                view.responseError(baseJson.getCode(), baseJson.getError());
                            } else {
                                // Same flow as loadAllInforms, except the list is parsed as
                                // InformMyEntity items and sent to showMyInforms.
                                Type type = new TypeToken<List<InformerMainModel.InformMyEntity>>() {
                                }.getType();
                                List<InformerMainModel.InformMyEntity> informsMy = gson.fromJson(baseJson.getList().toString(), type);
                                view.showMyInforms(informsMy);
                            }
                        } else {//网络开小差
                            view.responseError(-1, "网络开小差了，请稍候再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        view.dismissLoadingDialog();
                        view.requestFailure(t);
                    }
                });
    }

}
