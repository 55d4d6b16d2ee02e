/*
 * Loads one page of fire inspection records for a unit code and passes them to a
 * FireInspectionFileListView. The model is created on first use from the view's context and then
 * kept. A code of 0 with a list yields FireInspectionBean items through
 * getFireInspectionFileListSuccess, and any other outcome goes to responseError or requestFailure.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.FireInspectionFileListModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FireInspectionFileListPresenter extends BasePresenter {

    /**
     * Must be set before getFireInspectionFileList, whose first call reads its context to build
     * the model.
     */
    FireInspectionFileListView mFireInspectionFileListView;

    FireInspectionFileListModel mFireInspectionFileListModel;

    public void setmFireInspectionFileListView(FireInspectionFileListView fireInspectionFileListView) {
        this.mFireInspectionFileListView = fireInspectionFileListView;
    }

    /**
     * Unlike requestList in FireFacilitiesListPresenter, an empty page counts as success here: an
     * empty JSON array reaches the view as an empty list.
     */
    public void getFireInspectionFileList(int currentPage,String unitCode) {
        if (mFireInspectionFileListModel==null){
            mFireInspectionFileListModel = new FireInspectionFileListModel(mFireInspectionFileListView.getActContext());
        }
        mFireInspectionFileListModel.fireInspectionLists(currentPage,unitCode, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        if (baseJson.getList() != null) {
                            Type type = new TypeToken<List<FireInspectionBean>>() {
                            }.getType();
                            // The list is re-serialized to text and parsed with the TypeToken, so
                            // the elements become FireInspectionBean objects rather than maps.
                            List<FireInspectionBean> inspectionBeanList = mGson.fromJson(baseJson.getList().toString(), type);
                            mFireInspectionFileListView.getFireInspectionFileListSuccess(inspectionBeanList);
                        } else {
                            mFireInspectionFileListView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else {
                        mFireInspectionFileListView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    // -1 marks a missing body, which Retrofit gives for unsuccessful HTTP
                    // statuses.
                    mFireInspectionFileListView.responseError(-1, "unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mFireInspectionFileListView.requestFailure(t);
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    public interface FireInspectionFileListView extends BaseView {
        void getFireInspectionFileListSuccess(List<FireInspectionBean> inspectionList);
    }

    /**
     * Gson fills one bean per list element; type and state stay 0 when their keys are missing, so
     * a 0 cannot be told apart from an absent value.
     */
    public static class FireInspectionBean {
        private String inspectionId;
        private String userName;
        private String unitName;
        /**
         * Held as text, like createTime in the detail record.
         */
        private String createTime;
        private int type;
        private int state;
        private String facilitiesName;

        public String getInspectionId() {
            return inspectionId;
        }

        public void setInspectionId(String inspectionId) {
            this.inspectionId = inspectionId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getFacilitiesName() {
            return facilitiesName;
        }

        public void setFacilitiesName(String facilitiesName) {
            this.facilitiesName = facilitiesName;
        }
    }
}
