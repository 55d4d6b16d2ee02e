/*
 * Loads one page of the people in a company, deletes a person, and reports each result to the
 * view. setmCompanyPersonAdminListView must come first, because both requests read the view for
 * the model's context and for their results. The model is built on first use and shared by both
 * requests. A list reply is parsed into CompanyPersonAdminBean objects. An optional obj value in
 * the same reply supplies the company name.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.CompanyPersonAdminListModel;

import java.lang.reflect.Type;
import java.util.List;

public class CompanyPersonAdminListPresenter extends BasePresenter {

    /**
     * Must be set before any request, or the first model access throws a NullPointerException.
     */
    private CompanyPersonAdminListView mCompanyPersonAdminListView;

    private CompanyPersonAdminListModel mCompanyPersonAdminListModel;

    public void setmCompanyPersonAdminListView(CompanyPersonAdminListView mCompanyPersonAdminListView) {
        this.mCompanyPersonAdminListView = mCompanyPersonAdminListView;
    }

    /**
     * The list goes to the view before the company name, so the view receives
     * getCompanyPersonListSuccess first and getCompanyNameSuccess second, if at all.
     */
    public void getCompanyPersonList(String companyId, int currentPage) {
        if (mCompanyPersonAdminListModel == null) {
            mCompanyPersonAdminListModel = new CompanyPersonAdminListModel(mCompanyPersonAdminListView.getActContext());
        }

        mCompanyPersonAdminListModel.getCompanyPersonList(companyId, currentPage, new BaseCallback(mCompanyPersonAdminListView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A successful reply with no list is still reported as an error, using the code
                // and message from the body.
                if (baseJson.getList() == null) {
                    mCompanyPersonAdminListView.responseError(baseJson.getCode(), baseJson.getError());
                } else {
                    Type type = new TypeToken<List<CompanyPersonAdminBean>>(){}.getType();
                    // The JSON array is turned back into text, then parsed with the captured
                    // generic type so each element becomes a CompanyPersonAdminBean.
                    List<CompanyPersonAdminBean> list = mGson.fromJson(baseJson.getList().toString(), type);
                    mCompanyPersonAdminListView.getCompanyPersonListSuccess(list);
                    // Both checks are needed: obj can be absent (Java null) or an explicit JSON
                    // null, and getAsString throws on JsonNull.
                    if (baseJson.getObj() != null && !baseJson.getObj().isJsonNull()) {
                        mCompanyPersonAdminListView.getCompanyNameSuccess(baseJson.getObj().getAsString());
                    }
                }
            }
        });
    }

    /**
     * The body is not read; any success just calls deleteCompanyPersonSuccess.
     */
    public void deleteCompanyPerson(String userId, String companyIds) {
        if (mCompanyPersonAdminListModel == null) {
            mCompanyPersonAdminListModel = new CompanyPersonAdminListModel(mCompanyPersonAdminListView.getActContext());
        }
        mCompanyPersonAdminListModel.deleteCompanyPerson(userId, companyIds, new BaseCallback(mCompanyPersonAdminListView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mCompanyPersonAdminListView.deleteCompanyPersonSuccess();
            }
        });
    }

    /**
     * Nothing is cancelled, because the calls started here are not stored.
     */
    @Override
    public void cancelCall() {

    }

    /**
     * Gson fills these fields from each element of the list reply; createTime is a long and
     * userRole a list of integer codes.
     */
    public class CompanyPersonAdminBean {

        /**
         * 企业Id
         */
        private String companyId;
        /**
         * 企业Id
         */
        private String companyIds;
        /**
         * 企业名称
         */
        private String companyName;
        /**
         * 创建时间
         */
        private long createTime;
        /**
         * 人员id
         */
        private String userId;
        /**
         * 用户名
         */
        private String userName;
        /**
         * 权限
         */
        private List<Integer> userRole;


        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCompanyIds() {
            return companyIds;
        }

        public void setCompanyIds(String companyIds) {
            this.companyIds = companyIds;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this bean.
         */
        public List<Integer> getUserRole() {
            return userRole;
        }

        public void setUserRole(List<Integer> userRole) {
            this.userRole = userRole;
        }
    }

    /**
     * getCompanyNameSuccess is called only when the list reply also carries a non-null obj.
     */
    public interface CompanyPersonAdminListView extends BaseView {
        void getCompanyPersonListSuccess(List<CompanyPersonAdminBean> list);
        void deleteCompanyPersonSuccess();
        void getCompanyNameSuccess(String companyName);
    }

}
