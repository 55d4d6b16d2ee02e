/*
 * Sends three requests for the view (add a person to a company, check a phone number against a
 * company, and load a user's company list) and hands each outcome back to the view.
 * setmCompanyPersonAddView must be called before any request method, because each one reads the
 * view for its context and for every result. All three share one model, which is built from the
 * view's context on first use and then reused. The add request reads the raw Retrofit response
 * itself. The check and the list requests pass a BaseCallback built on the view and override only
 * responseSuccess.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.CompanyPersonAddModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyPersonAddPresenter extends BasePresenter {

    /**
     * Receives every callback and supplies the context for the model; a request made before it is
     * set fails with a NullPointerException.
     */
    private CompanyPersonAddView mCompanyPersonAddView;
    /**
     * Stays null until the first request, then is kept for the life of the presenter.
     */
    private CompanyPersonAddModel mCompanyPersonAddModel;

    public void setmCompanyPersonAddView(CompanyPersonAddView mCompanyPersonAddView) {
        this.mCompanyPersonAddView = mCompanyPersonAddView;
    }

    /**
     * Shows the loading dialog and sends six form fields. A response code of 0 counts as success;
     * any other code is passed on with the body's error text; a missing body is reported as code
     * -1. The dialog is dismissed on the response path, while onFailure only calls requestFailure.
     */
    public void addCompanyPerson(String tel, String companyId, String companyName, String companyIds, String roles, String userName) {
        mCompanyPersonAddView.showLoadingDialog();
        if (mCompanyPersonAddModel == null) {
            mCompanyPersonAddModel = new CompanyPersonAddModel(mCompanyPersonAddView.getActContext());
        }
        // The capacity of 5 is only a starting size; the map holds six keys and grows as needed.
        Map<String, String> map = new HashMap<>(5);
        map.put("companyId", companyId);
        map.put("companyName", companyName);
        map.put("tel", tel);
        map.put("companyIds", companyIds);
        map.put("roles", roles);
        map.put("userName", userName);
        mCompanyPersonAddModel.addCompanyPerson(map, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // The body goes to EventBusHelper before the null check, so that helper also
                // receives null bodies.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mCompanyPersonAddView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        mCompanyPersonAddView.addCompanyPersonSuccess();
                    }
                } else {
                    mCompanyPersonAddView.responseError(-1, "unknow error");
                }
                // Runs after the success branch and after both error branches.
                mCompanyPersonAddView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mCompanyPersonAddView.requestFailure(t);
            }
        });
    }

    /**
     * Nothing is cancelled, because this presenter keeps no reference to the calls it starts.
     */
    @Override
    public void cancelCall() {

    }

    /**
     * Any success reaches getUserSuccess with no data, since the body is not read.
     */
    public void companyPersonJudge(String tel, String companyId) {
        if (mCompanyPersonAddModel == null) {
            mCompanyPersonAddModel = new CompanyPersonAddModel(mCompanyPersonAddView.getActContext());
        }
        mCompanyPersonAddModel.companyPersonJudge(tel, companyId, new BaseCallback(mCompanyPersonAddView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mCompanyPersonAddView.getUserSuccess();
            }
        });
    }

    /**
     * The list is turned back into JSON text and parsed by Gson into Company objects. Each parsed
     * company then gets type 2 before the whole list goes to the view. When the body has no list,
     * the view is not called from this method.
     */
    public void getCompanyList(String userId) {
        if (mCompanyPersonAddModel == null) {
            mCompanyPersonAddModel = new CompanyPersonAddModel(mCompanyPersonAddView.getActContext());
        }
        mCompanyPersonAddModel.getCompanyList(userId, new BaseCallback(mCompanyPersonAddView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                if (baseJson.getList() != null) {
                    // The anonymous TypeToken subclass keeps the generic List<Company> type, which
                    // Gson needs to build typed elements.
                    Type type = new TypeToken<List<Company>>(){}.getType();
                    List<Company> comPanyList = mGson.fromJson(baseJson.getList().toString(), type);
                    for (Company temp:comPanyList) {
                        temp.setCompanyType(2);
                    }
                    mCompanyPersonAddView.getCompanyListSuccess(comPanyList);
                }
            }
        });
    }


    public interface CompanyPersonAddView extends BaseView {
        void addCompanyPersonSuccess();
        void getUserSuccess();
        void getCompanyListSuccess(List<Company> companyList);
    }
    /**
     * The company-named accessors read and write the grid fields. For example, setCompanyType(2)
     * stores 2 in gridLevel, and getCompanyName returns gridName.
     */
    public class Company{
        String gridName;
        int gridLevel;
        String gridId;

        public String getCompanyName() {
            return gridName;
        }
        public void setCompanyName(String companyName) {
            this.gridName = companyName;
        }
        public int getCompanyType() {
            return gridLevel;
        }
        public void setCompanyType(int companyType) {
            this.gridLevel = companyType;
        }
        public String getCompanyId() {
            return gridId;
        }
        public void setCompanyId(String companyId) {
            this.gridId = companyId;
        }
    }
}
