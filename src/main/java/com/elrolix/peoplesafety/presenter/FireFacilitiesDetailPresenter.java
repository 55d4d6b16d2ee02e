/*
 * Fetches one fire-facility record by id and hands the parsed FireFacilitiesDetailInfo to the
 * attached view. attachView must run first. The model is built lazily on the first request and
 * then reused. A reply without an obj is reported through the view's responseError, and other
 * failures stay with BaseCallback.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.FireFacilitiesDetailModel;

import java.util.List;

/**
 * Loads one collected fire device (api/fireFacilities/details) for the device detail screen.
 */
public class FireFacilitiesDetailPresenter extends BasePresenter {

    private FireFacilitiesDetailModel mModel;

    private FireFacilitiesDetailView mView;

    public void attachView(FireFacilitiesDetailView view) {
        mView = view;
    }

    public void requestDetail(String id) {
        // Built here rather than in attachView, so the view's context is needed only once a
        // request is made.
        if (mModel == null) {
            mModel = new FireFacilitiesDetailModel(mView.getActContext());
        }
        mView.showLoadingDialog();
        mModel.fireFacilitiesDetail(id, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Both a missing obj and an explicit JSON null count as no record; the reply's own
                // code and error text then go to responseError.
                if (baseJson.getObj() != null && !baseJson.getObj().isJsonNull()) {
                    mView.showDetail(gson.fromJson(baseJson.getObj(), FireFacilitiesDetailInfo.class));
                } else {
                    mView.responseError(baseJson.getCode(), baseJson.getError());
                }
            }
        });
    }

    public interface FireFacilitiesDetailView extends BaseView {
        void showDetail(FireFacilitiesDetailInfo detailInfo);
    }

    /**
     * The device as the server sends it: name (value), type, status (0..3), address, remarks,
     * who collected it for which unit and when, and its photo ids (file).
     */
    public static class FireFacilitiesDetailInfo {
        /**
         * Gson fills these fields by their JSON names, and several getters rename them: value is
         * read by getName, remarks by getDescription, unitName by getUnit and file by
         * getImageList.
         */
        private String id;
        private String value;
        private String typeName;
        private int status;
        private String address;
        private String remarks;
        private String unitName;
        private String userName;
        private long createTime;
        private List<String> file;

        public String getId() {
            return id;
        }

        public String getName() {
            return value;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getStatus() {
            return status;
        }

        public String getAddress() {
            return address;
        }

        public String getDescription() {
            return remarks;
        }

        public String getUnit() {
            return unitName;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Tools.timeToDate formats the stored millisecond timestamp again on each call.
         */
        public String getTime() {
            return Tools.timeToDate(createTime);
        }

        public List<String> getImageList() {
            return file;
        }
    }
}
