/*
 * Loads and removes bind-contact data over Retrofit and hands the results to a ContactView. The
 * view must be set through setContactView before any request, because each request reads its
 * context and ids from it and reports back to it. Each request lazily creates the shared model and
 * shows a loading dialog. On a response it either reports an error or parses the response list
 * with Gson and passes it to the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CompanyPersonBean;
import com.elrolix.peoplesafety.javabean.EquipmentAllocationBean;
import com.elrolix.peoplesafety.model.BindContactListModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定联系人列表
 */

public class BindContactListPresenter extends BasePresenter {

    /**
     * Receiver of every result and error. It stays null until setContactView is called, and each
     * request method dereferences it.
     */
    private ContactView mContactView;
    /**
     * Created on the first request with the view's context and reused after that.
     */
    private BindContactListModel mModel;

    public void setContactView(ContactView view) {
        mContactView = view;
    }

    /**
     * Fetches the personnel for the view's company id and delivers them through setBindListData.
     */
    public void getPersonnelList() {
        if (mModel == null) {
            mModel = new BindContactListModel(mContactView.getActContext());
        }
        mContactView.showLoadingDialog();
        mModel.getPersonnelList(mContactView.getCompanyId(),
                new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        mContactView.dismissLoadingDialog();
                        // A missing body is reported with code -1 and a fixed message.
                        if (response.body() == null) {
                            mContactView.responseError(-1, "unknow error");
                            return;
                        }
                        BaseJson json = response.body();
                        // Any code other than 0 counts as a server error, and its code and error
                        // text go to the view unchanged.
                        if (json.getCode() != 0) {
                            mContactView.responseError(json.code, json.error);
                            return;
                        }
                        // The anonymous TypeToken subclass keeps the generic List element type at
                        // runtime, which Gson needs to build typed beans rather than maps.
                        // getList() is turned into its string form and parsed again.
                        Type type = new TypeToken<List<CompanyPersonBean>>() {
                        }.getType();
                        List<CompanyPersonBean> list = mGson.fromJson(json.getList().toString(), type);
                        mContactView.setBindListData(list);
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        // Network and conversion failures end here, and the dialog is dismissed
                        // before the failure is reported.
                        mContactView.dismissLoadingDialog();
                        mContactView.requestFailure(t);
                    }
                });

    }

    /**
     * Follows the same flow as getPersonnelList, but is scoped by company id, person id and the
     * caller's type, and yields EquipmentAllocationBean items for setBindData.
     */
    public void getBindData(int type) {
        if (mModel == null) {
            mModel = new BindContactListModel(mContactView.getActContext());
        }
        mContactView.showLoadingDialog();
        mModel.getBindList(mContactView.getCompanyId(), mContactView.getPersonId(), type,
                new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        mContactView.dismissLoadingDialog();
                        if (response.body() == null) {
                            mContactView.responseError(-1, "unknow error");
                            return;
                        }
                        BaseJson json = response.body();
                        if (json.getCode() != 0) {
                            mContactView.responseError(json.code, json.error);
                            return;
                        }
                        Type type = new TypeToken<List<EquipmentAllocationBean>>() {
                        }.getType();
                        List<EquipmentAllocationBean> list = mGson.fromJson(json.getList().toString(), type);
                        mContactView.setBindData(list);
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        mContactView.dismissLoadingDialog();
                        mContactView.requestFailure(t);
                    }
                });
    }

    /**
     * Deletes the binding for the row at position. The equipment id is looked up from the view
     * when the call is made, and the same position is passed back to unBindSuccess so the view can
     * update that row.
     */
    public void unBind(int position) {
        if (mModel == null) {
            mModel = new BindContactListModel(mContactView.getActContext());
        }
        mContactView.showLoadingDialog("正在删除");
        mModel.deleteBindContact(mContactView.getEquipmentId(position), mContactView.getPersonId(),
                new BaseCallback(mContactView) {
                    @Override
                    public void responseSuccess(BaseJson json) {
                        mContactView.unBindSuccess(position);
                    }
                });
    }

    public interface ContactView extends BaseView {
        void setBindListData(List<CompanyPersonBean> list);

        void setBindData(List<EquipmentAllocationBean> list);

        String getCompanyId();

        String getPersonId();

        String getEquipmentId(int position);

        String getId(int position);

        void unBindSuccess(int position);
    }


    @Override
    public void cancelCall() {

    }

}
