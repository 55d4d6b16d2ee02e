/*
 * Lists the signed-in person's company-role invitations, sends that person's answer, and reports
 * both results to the attached view. attachView stores the view and builds the
 * CompanyPersonListModel, so it must run before either request. Each request opens the loading
 * dialog itself and leaves the rest of the response handling to BaseCallback, which is given the
 * view. CompanyPerson is the Gson target for each listed entry.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.CompanyPersonListModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in person's company-role invitations (api/companyPersonLogging/list) and the answer to
 * them (api/companyPerson/editOpinion: 2 agree, 3 refuse).
 */
public class CompanyPersonPresenter extends BasePresenter {

    private CompanyPersonView mView;

    private CompanyPersonListModel mModel;

    public void attachView(CompanyPersonView view) {
        mView = view;
        mModel = new CompanyPersonListModel(view.getActContext());
    }

    /**
     * A reply without a list reaches the view as an empty list rather than being skipped.
     */
    public void getPersonList() {
        mView.showLoadingDialog();
        mModel.getCompanyPersonList(new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                List<CompanyPerson> persons = new ArrayList<>();
                if (baseJson.getList() != null) {
                    persons = gson.fromJson(baseJson.getList(), new TypeToken<List<CompanyPerson>>() {
                    }.getType());
                }
                mView.showPersons(persons);
            }
        });
    }

    /**
     * The status is sent as given and echoed back to the view on success, so the view can tell an
     * agree (2) from a refuse (3) without keeping its own state. The anonymous callback captures
     * it, which is why it is final.
     */
    public void updateStatus(final int status) {
        mView.showLoadingDialog();
        mModel.getCompanyPersonEditOpinion(status, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.onOperationSuccess(status);
            }
        });
    }

    public interface CompanyPersonView extends BaseView {
        void showPersons(List<CompanyPerson> persons);

        /** The answer was taken; type is the status sent (2 agreed, 3 refused). */
        void onOperationSuccess(int type);
    }

    /** One invitation: the person, the company (name), its status (1 sent .. 4 deleted) and roles. */
    public static class CompanyPerson {
        private String userId;
        private String userName;
        private String name;
        private int status;
        private long createTime;
        /**
         * Role codes as integers; Gson leaves this null when the entry has no roles member.
         */
        private List<Integer> roles;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<Integer> getRoles() {
            return roles;
        }
    }
}
