/*
 * Loads fire facility data from the server for one screen and passes the parsed result to a
 * FireFacilitiesListView. Both fetch methods share one lazily built model and follow the same
 * response path. The body is first given to EventBusHelper. A code of 0 with a usable list is then
 * converted with the inherited mGson and sent to the view. Every other outcome goes to
 * responseError, or to requestFailure when the transport fails. The two calls differ in the item
 * type they parse and in how they treat an empty list.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FireFacilitiesBean;
import com.elrolix.peoplesafety.model.FireFacilitiesListModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that fetches two facility lists and hands them to a FireFacilitiesListView. The view
 * must be set through attachView before either fetch, because the model is built
 * from the view's context.
 */
public class FireFacilitiesListPresenter extends BasePresenter {

    private static final String TAG = "FireFacilitiesListPrese";

    /**
     * Each callback reads this field when its response arrives, so the result goes to the view
     * attached at that moment, not the one attached when the request started.
     */
    FireFacilitiesListView mFireFacilitiesListView;

    /**
     * Created on the first fetch and reused after that, so it keeps the context of the first
     * attached view even if attachView is later given another view.
     */
    FireFacilitiesListModel mFireFacilitiesListModel;

    public void attachView(FireFacilitiesListView fireFacilitiesListView) {
        this.mFireFacilitiesListView = fireFacilitiesListView;
    }

    /**
     * currentPage goes to the model unchanged, so page numbering follows whatever the model and
     * server use.
     */
    public void requestList(int currentPage) {
        if (mFireFacilitiesListModel == null) {
            mFireFacilitiesListModel = new FireFacilitiesListModel(mFireFacilitiesListView.getActContext());
        }

        mFireFacilitiesListModel.fireFacilitiesList(currentPage, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // Retrofit leaves body() null when the HTTP status is not successful, and that
                // case lands in the -1 branch below.
                BaseJson baseJson = response.body();
                // Called before the null check, so it also receives a null body.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        if (baseJson.getList() != null) {
                            // An empty page never reaches showList; it goes to responseError with
                            // code 0 instead, for example page 3 of a result that has only 2
                            // pages.
                            if(baseJson.getList().size()>0){
                                // TypeToken keeps the generic element type that erasure would
                                // drop, so Gson builds FireFacilitiesBean objects instead of
                                // generic maps.
                                Type type = new TypeToken<List<FireFacilitiesBean>>() {
                                }.getType();
                                // getList() is turned back into JSON text with toString, then
                                // parsed again into the bean list.
                                List<FireFacilitiesBean> fireFacilitiesList = mGson.fromJson(baseJson.getList().toString(), type);
                                mFireFacilitiesListView.showList(fireFacilitiesList);
                            }else {
                                mFireFacilitiesListView.responseError(baseJson.getCode(), baseJson.getError());
                            }
                        } else {
                            mFireFacilitiesListView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else {
                        mFireFacilitiesListView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    // A missing body carries no server code, so -1 and a fixed message are
                    // reported.
                    mFireFacilitiesListView.responseError(-1, "unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Connection and conversion errors arrive here; this path does no parsing and
                // makes no EventBusHelper call.
                mFireFacilitiesListView.requestFailure(t);
            }
        });
    }

    /**
     * Fetches the equipment allocation list. Unlike the paged call, an empty list is still
     * delivered through showItems.
     */
    public void loadFacilityList() {
        if (mFireFacilitiesListModel == null) {
            mFireFacilitiesListModel = new FireFacilitiesListModel(mFireFacilitiesListView.getActContext());
        }

        mFireFacilitiesListModel.getFacilitiesList(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        if (baseJson.getList() != null) {
                            // Parses into the nested FireFacilitiesListItem type rather than
                            // FireFacilitiesBean.
                            Type type = new TypeToken<List<FireFacilitiesListPresenter.FireFacilitiesListItem>>() {
                            }.getType();
                            List<FireFacilitiesListPresenter.FireFacilitiesListItem> equipmentAllocationBeans = mGson.fromJson(baseJson.getList().toString(), type);
                            mFireFacilitiesListView.showItems(equipmentAllocationBeans);
                        } else {
                            mFireFacilitiesListView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else {
                        mFireFacilitiesListView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    mFireFacilitiesListView.responseError(-1, "unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mFireFacilitiesListView.requestFailure(t);
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    /**
     * On each completed request the presenter calls one of these: showList or showItems,
     * responseError, or requestFailure.
     */
    public interface FireFacilitiesListView extends BaseView {
        void showList(List<FireFacilitiesBean> fireFacilitiesList);
        void showItems(List<FireFacilitiesListItem> equipmentList);
    }

    /**
     * One row of the allocation list, created by Gson in loadFacilityList from each element of the
     * server's list.
     */
    public class FireFacilitiesListItem {
        private String id;
        private String personId;
        private String personName;
        private String unitId;
        private String unitName;
        private String facilitiesId;
        private String facilitiesName;
        /**
         * Both times are longs; a key absent from the JSON leaves the value at 0.
         */
        private long createTime;
        private long inspectionTime;
        private String createUserId;
        private String fireUnitId;
        /**
         * Kept as a String, like the interval that getFacilities reads in
         * FireInspectionFileAddPresenter.
         */
        private String interval;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getFacilitiesId() {
            return facilitiesId;
        }

        public void setFacilitiesId(String facilitiesId) {
            this.facilitiesId = facilitiesId;
        }

        public String getFacilitiesName() {
            return facilitiesName;
        }

        public void setFacilitiesName(String facilitiesName) {
            this.facilitiesName = facilitiesName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getInspectionTime() {
            return inspectionTime;
        }

        public void setInspectionTime(long inspectionTime) {
            this.inspectionTime = inspectionTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getFireUnitId() {
            return fireUnitId;
        }

        public void setFireUnitId(String fireUnitId) {
            this.fireUnitId = fireUnitId;
        }

        public String getInterval() {
            return interval;
        }

        /** The bound device's name, as the choice list shows it. */
        public String getName() {
            return facilitiesName;
        }

        /** When the device was last patrolled (0: never). */
        public long getTime() {
            return inspectionTime;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }
    }
}
